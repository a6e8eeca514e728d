package com.oblatro.portal.common.tracer;

/**
 * The portal's checked exception.
 */
public class GTPException extends Exception {

    private static final long serialVersionUID = 1L;

    public GTPException(String message) {
        super(message);
    }

    /**
     * @param errorCode the portal error code, or null; it leads the message when given
     * @param message   what failed
     * @param cause     the underlying failure
     */
    public GTPException(String errorCode, String message, Throwable cause) {
        super(errorCode == null ? message : errorCode + " - " + message, cause);
    }
}
