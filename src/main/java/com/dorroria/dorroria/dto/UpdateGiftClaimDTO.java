package com.dorroria.dorroria.dto;

/**
 * Empty response to update_giftclaim; the reply body is not read.
 */
public class UpdateGiftClaimDTO {
}
