/*
 * Reads the portal settings from one of two sources: the configuration Turbine holds once it is
 * initialised, or else the settings file, loaded on first need and cached in a static field. Every
 * getter goes through the synchronized getConfiguration, which picks the source again on each
 * call. So a file read early in a run gives way to Turbine's configuration as soon as Turbine has
 * one. A file that cannot be read is logged and replaced by an empty configuration, so later
 * lookups fall back to their defaults.
 */
package com.oblatro.portal.core.util;

import java.io.File;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.turbine.Turbine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The portal settings: Turbine's configuration once Turbine is initialised; before that (the
 * command-line programs), the same settings file read from the working directory.
 */
public final class JetspeedResources {

    private static final Logger LOG = LoggerFactory.getLogger(JetspeedResources.class);

    /** The portal settings file, relative to the application root. */
    public static final String SETTINGS_FILE = "config/TurbineResources.properties";

    /**
     * Cache of the file-based settings. It is built on the first lookup made while Turbine has no
     * configuration, then reused as is, even if the file later changes.
     */
    private static Configuration fileConfiguration;

    private JetspeedResources() {
    }

    /**
     * Synchronized so that two threads reaching the fallback at the same time build only one file
     * configuration.
     */
    private static synchronized Configuration getConfiguration() {
        Configuration configuration = Turbine.getConfiguration();
        if (configuration != null) {
            return configuration;
        }
        if (fileConfiguration == null) {
            try {
                // The path is relative, so it resolves against the process's working directory,
                // which must be the application root.
                fileConfiguration = new PropertiesConfiguration(new File(SETTINGS_FILE));
            } catch (Exception e) {
                LOG.warn("Portal settings " + SETTINGS_FILE + " could not be read, defaults apply", e);
                fileConfiguration = new BaseConfiguration();
            }
        }
        return fileConfiguration;
    }

    public static String getString(String key) {
        return getConfiguration().getString(key);
    }

    public static String getString(String key, String defaultValue) {
        return getConfiguration().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getConfiguration().getBoolean(key, defaultValue);
    }

    public static String[] getStringAsArray(String key) {
        return getConfiguration().getStringArray(key);
    }
}
