package com.dorroria.dorroria.dto;

/**
 * Empty response to "update_fnsearch"; only its arrival is used.
 */
public class UpdateFNSearchDTO {
}
