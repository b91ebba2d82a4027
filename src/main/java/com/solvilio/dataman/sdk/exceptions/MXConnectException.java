package com.solvilio.dataman.sdk.exceptions;

/**
 * A failure to reach a reader through the MXConnect companion app.
 */
public class MXConnectException extends Exception {

    /**
     * Callers match on this message's text, so its wording matters.
     */
    public MXConnectException(String message) {
        super(message);
    }
}
