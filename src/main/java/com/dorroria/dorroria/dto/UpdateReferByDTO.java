package com.dorroria.dorroria.dto;

/**
 * Empty response to update_referby; the reply body is not read.
 */
public class UpdateReferByDTO {
}
