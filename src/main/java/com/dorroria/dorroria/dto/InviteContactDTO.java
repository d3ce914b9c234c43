package com.dorroria.dorroria.dto;

/**
 * Empty response to invite_contact; the reply body is not read.
 */
public class InviteContactDTO {
}
