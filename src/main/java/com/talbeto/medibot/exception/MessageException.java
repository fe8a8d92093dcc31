/*
 * A checked exception built from a message string alone.
 */
package com.talbeto.medibot.exception;

public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
