package com.dorroria.dorroria.dto;

/**
 * Empty response to remove_giftfavorite; the reply body is not read.
 */
public class RemoveGiftFavoriteDTO {
}
