package com.oblatro.portal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class defines the BUILD number for the Portal environment.
 */
public final class Version {

    private static final Logger LOG = LoggerFactory.getLogger(Version.class);

    /**
     * Both values are fixed constants, so changing them needs a rebuild.
     */
    private static final String VERSION = "FCC_6.0.6.2_20220819.10-demobank";

    private static final String BUILD = "602278";

    /**
     * Returns the BUILD number to the caller
     *
     * @return BUILD
     */

    public static String getBuildNumber() {

        return BUILD;
    }

    /**
     * Returns the VERSION to the caller
     *
     * @return VERSION
     */
    public static String getVersion() {

        return VERSION;
    }

    /**
     * This method logs the VERSION
     *
     * @param args - Parameters to be passed
     */
    public static void main(final String[] args) {

        // Only VERSION is logged here, not BUILD.
        LOG.info("Current version of Portal is: " + VERSION + ".");
    }
}
