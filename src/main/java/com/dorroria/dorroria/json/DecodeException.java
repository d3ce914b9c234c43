/*
 * Unchecked exception, with or without a message, so callers need not declare it.
 */
package com.dorroria.dorroria.json;

public class DecodeException extends RuntimeException {
    public DecodeException() {}

    public DecodeException(String errorMessage) {
        super(errorMessage);
    }
}
