/*
 * Tracks which session each user name was last bound to. When Turbine's user attribute is added or
 * replaced, the listener records that session and invalidates any different session the name had
 * before. When a session is destroyed, it is removed from the map and the open-session count
 * drops.
 */
package com.oblatro.portal.services.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.turbine.om.security.User;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one session a user: when a user is bound to a session (Turbine's session key), that
 * user's earlier session is invalidated. Logs the number of open sessions.
 */
public class UniqueSessionListener implements HttpSessionListener, HttpSessionAttributeListener {

    private static final Logger LOG = LoggerFactory.getLogger(UniqueSessionListener.class);

    private final AtomicInteger openSessions = new AtomicInteger();

    private final Map<String, HttpSession> sessionsByUser = new ConcurrentHashMap<>();

    @Override
    public void sessionCreated(HttpSessionEvent event) {
        LOG.debug("Session created, {} open", openSessions.incrementAndGet());
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent event) {
        // Removes one map entry whose value is this session, so the map does not keep destroyed
        // sessions.
        sessionsByUser.values().remove(event.getSession());
        LOG.debug("Session destroyed, {} open", openSessions.decrementAndGet());
    }

    @Override
    public void attributeAdded(HttpSessionBindingEvent event) {
        if (User.SESSION_KEY.equals(event.getName()) && event.getValue() instanceof User) {
            String userName = ((User) event.getValue()).getName();
            // A user without a name is neither tracked nor able to end other sessions.
            if (userName == null) {
                return;
            }
            HttpSession earlier = sessionsByUser.put(userName, event.getSession());
            // Rebinding a user in the same session, as a replacement does, must not invalidate
            // that session.
            if (earlier != null && earlier != event.getSession()) {
                LOG.info("User {} opened a new session, the earlier one is closed", userName);
                // Invalidating fires sessionDestroyed for the earlier session. By then the map
                // already points to the new session, so no entry is removed.
                earlier.invalidate();
            }
        }
    }

    @Override
    public void attributeReplaced(HttpSessionBindingEvent event) {
        // A replaced user value is handled exactly like a newly added one.
        attributeAdded(event);
    }
}
