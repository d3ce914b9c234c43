package com.dorroria.dorroria.dto;

/**
 * Empty response to send_chatmsg; the reply body is not read.
 */
public class SendChatMsgDTO {
}
