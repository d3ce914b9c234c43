package com.dorroria.dorroria.dto;

/**
 * Request without properties; it is sent as an empty object.
 */
public class GetGiftContactInfoReqDTO {
}
