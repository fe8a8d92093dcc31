/*
 * Holds a numeric code and a message set once at construction; only the message has a getter.
 */
package com.talbeto.medibot.exception;

/**
 * An error's code and message, as CodedException carries them.
 */
public class ErrorDetail {
    int code;
    String message;

    public ErrorDetail(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
