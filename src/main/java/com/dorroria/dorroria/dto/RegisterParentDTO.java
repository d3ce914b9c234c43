package com.dorroria.dorroria.dto;

/**
 * Empty response to register_parent; the reply body is not read.
 */
public class RegisterParentDTO {
}
