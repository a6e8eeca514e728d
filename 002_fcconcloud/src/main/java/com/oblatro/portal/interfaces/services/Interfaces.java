/*
 * Builds each named bundle on its first request and caches it in BUNDLES for later calls.
 * createBundle creates each listed class through its no-argument constructor and keeps the first
 * one as the bundle's entry point. It links each component to the one before it only when that
 * earlier one is an AbstractObjectProducer.
 */
package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The interfaces bundles of the portal settings: {@code interfaces.bundle.NAME.components} lists
 * the classes of the bundle's components in order; each producer among them hands its objects to
 * the next.
 */
public final class Interfaces {

    private static final Map<String, Bundle> BUNDLES = new ConcurrentHashMap<>();

    private Interfaces() {
    }

    public static Bundle getBundle(String name) throws InterfaceException {
        Bundle bundle = BUNDLES.get(name);
        if (bundle == null) {
            bundle = createBundle(name);
            // A failed build throws before this put, so nothing is cached and the next call tries
            // again.
            BUNDLES.put(name, bundle);
        }
        return bundle;
    }

    private static Bundle createBundle(String name) throws InterfaceException {
        String[] classNames = JetspeedResources.getStringAsArray("interfaces.bundle." + name + ".components");
        // An absent or empty components setting yields no classes and is reported as an unknown
        // bundle.
        if (classNames.length == 0) {
            throw new InterfaceException("No interfaces bundle " + name + " in the portal settings");
        }
        ObjectConsumer first = null;
        Object previous = null;
        for (String className : classNames) {
            ObjectConsumer component;
            try {
                // trim lets the list carry spaces around the names. A class that is not an
                // ObjectConsumer fails the cast and is reported as a missing component.
                component = (ObjectConsumer) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new InterfaceException("Bundle " + name + ": no component " + className, e);
            }
            // For the list [A, B, C] where only A is a producer, A hands to B, but C is created
            // and linked to nothing, because B is not a producer.
            if (first == null) {
                first = component;
            } else if (previous instanceof AbstractObjectProducer) {
                ((AbstractObjectProducer) previous).addConsumer(component);
            }
            previous = component;
        }
        return new Bundle(first);
    }
}
