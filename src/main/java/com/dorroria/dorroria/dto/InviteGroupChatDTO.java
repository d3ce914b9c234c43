package com.dorroria.dorroria.dto;

/**
 * Empty response to invite_groupchat; the reply body is not read.
 */
public class InviteGroupChatDTO {
}
