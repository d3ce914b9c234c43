package com.dorroria.dorroria.dto;

/**
 * Empty response to add_giftfavorite; the reply body is not read.
 */
public class AddGiftFavoriteDTO {
}
