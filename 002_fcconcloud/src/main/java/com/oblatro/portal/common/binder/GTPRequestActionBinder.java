package com.oblatro.portal.common.binder;

import com.oblatro.portal.core.util.JetspeedResources;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.apache.turbine.util.parser.ParameterParser;

/**
 * Binds requests to action codes from the portal settings: {@code binder.screen.SCREEN} gives a
 * screen's action code, {@code binder.modules} lists the modules and {@code binder.actions.MODULE}
 * each module's actions.
 */
public final class GTPRequestActionBinder {

    private GTPRequestActionBinder() {
    }

    /**
     * The descriptor of the screen, or null when the settings bind none to it.
     */
    public static GTPScreenDescriptor getScreenDescriptor(String screen, ParameterParser parameters) {
        if (screen == null) {
            return null;
        }
        String actionCode = JetspeedResources.getString("binder.screen." + screen);
        return actionCode == null ? null : new GTPScreenDescriptor(actionCode);
    }

    /**
     * Each module's action codes, by module name.
     */
    public static Map<String, Vector<String>> getActionCodes() {
        Map<String, Vector<String>> actionCodes = new Hashtable<>();
        for (String module : JetspeedResources.getStringAsArray("binder.modules")) {
            actionCodes.put(module, new Vector<>(Arrays.asList(JetspeedResources.getStringAsArray("binder.actions." + module))));
        }
        return actionCodes;
    }
}
