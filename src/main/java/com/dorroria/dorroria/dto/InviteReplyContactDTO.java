package com.dorroria.dorroria.dto;

/**
 * Empty response to invitereply_contact; the reply body is not read.
 */
public class InviteReplyContactDTO {
}
