package com.oblatro.portal.interfaces.core;

import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

/**
 * A chain of interface components: running it hands the object to the first component, and
 * each producer hands what it produces on to the next.
 */
public class Bundle {

    private final ObjectConsumer first;

    public Bundle(ObjectConsumer first) {
        this.first = first;
    }

    public void run(Object object) throws InterfaceException {
        first.handle(object);
    }
}
