package com.dorroria.dorroria.dto;

/**
 * Empty response to update_chatimage; the reply body is not read.
 */
public class UpdateChatImageDTO {
}
