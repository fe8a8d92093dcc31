/*
 * A checked exception carrying an ErrorDetail, whose message becomes the exception message; all
 * constructors chain to the last one.
 */
package com.talbeto.medibot.exception;

public class CodedException extends Exception {
    ErrorDetail	error;

    public CodedException(int code, String message) {
        this(new ErrorDetail(code, message));
    }

    public CodedException(int code, String message, Exception srcEx) {
        this(new ErrorDetail(code, message), srcEx);
    }

    public CodedException(ErrorDetail error) {
        this(error, null);
    }

    public CodedException(ErrorDetail error, Exception srcEx) {
        // error must not be null, as its message is read before the field is set.
        super(error.getMessage(), srcEx);
        this.error = error;
    }

    public ErrorDetail getError() {
        return this.error;
    }
}
