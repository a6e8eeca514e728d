package com.oblatro.portal.common.actions;

import org.apache.turbine.util.RunData;

/**
 * Helpers of the login actions.
 */
public final class LoginUtils {

    /** The request parameter that carries the login name. */
    public static final String USERNAME_PARAMETER = "username";

    private LoginUtils() {
    }

    public static String getUserNameFromDataParameters(RunData data) {
        return data.getParameters().getString(USERNAME_PARAMETER);
    }
}
