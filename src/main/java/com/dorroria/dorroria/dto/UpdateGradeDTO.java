package com.dorroria.dorroria.dto;

/**
 * Empty response to update_grade; the reply body is not read.
 */
public class UpdateGradeDTO {
}
