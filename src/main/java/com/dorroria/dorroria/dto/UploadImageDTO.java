package com.dorroria.dorroria.dto;

/**
 * Empty response to upload_image; the reply body is not read.
 */
public class UploadImageDTO {
}
