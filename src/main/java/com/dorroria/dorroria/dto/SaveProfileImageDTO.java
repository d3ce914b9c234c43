package com.dorroria.dorroria.dto;

/**
 * Empty response to save_profileimage; the reply body is not read.
 */
public class SaveProfileImageDTO {
}
