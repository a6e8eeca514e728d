package com.oblatro.portal.common.binder;

/**
 * What the portal settings bind to a screen: the action code its requests are audited under.
 */
public class GTPScreenDescriptor {

    private final String actionCode;

    public GTPScreenDescriptor(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionCode() {
        return actionCode;
    }
}
