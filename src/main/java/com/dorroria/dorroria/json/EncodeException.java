/*
 * Unchecked exception, with or without a message, so callers need not declare it.
 */
package com.dorroria.dorroria.json;

public class EncodeException extends RuntimeException {

    public EncodeException(String errorMessage) {
        super(errorMessage);
    }

    public EncodeException() {
    }
}
