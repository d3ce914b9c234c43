package com.dorroria.dorroria.dto;

/**
 * Empty response to update_quizdirty; the reply body is not read.
 */
public class UpdateQuizDirtyDTO {
}
