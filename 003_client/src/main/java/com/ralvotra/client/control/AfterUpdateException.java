package com.ralvotra.client.control;

/**
 * Thrown when the after-update handler fails; the value is already written. The message is the
 * handler's.
 */
public class AfterUpdateException extends Exception {
    
    public AfterUpdateException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
