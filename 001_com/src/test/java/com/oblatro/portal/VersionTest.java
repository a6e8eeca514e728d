/*
 * Checks that Version.main logs exactly one message, the version string, by attaching a logback
 * ListAppender to Version's logger and reading the captured events.
 */
package com.oblatro.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class VersionTest {

    @Test
    void mainLogsThePortalVersion() {
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        // A logback appender records nothing until it is started.
        appender.start();
        ((Logger) LoggerFactory.getLogger(Version.class)).addAppender(appender);

        Version.main(new String[0]);

        assertEquals(1, appender.list.size());
        assertEquals("Current version of Portal is: FCC_6.0.6.2_20220819.10-demobank.", appender.list.get(0).getFormattedMessage());
    }
}
