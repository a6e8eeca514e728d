package com.oblatro.portal.interfaces.core;

/**
 * A failure of an interfaces bundle or of one of its components.
 */
public class InterfaceException extends Exception {

    private static final long serialVersionUID = 1L;

    public InterfaceException(String message) {
        super(message);
    }

    public InterfaceException(String message, Throwable cause) {
        super(message, cause);
    }
}
