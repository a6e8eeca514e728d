package com.oblatro.portal.common.tracer;

/**
 * No company of that name in the portal database.
 */
public class CompanyNotFoundException extends GTPException {

    private static final long serialVersionUID = 1L;

    public CompanyNotFoundException(String message) {
        super(message);
    }
}
