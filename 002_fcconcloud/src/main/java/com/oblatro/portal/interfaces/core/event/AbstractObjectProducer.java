package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

import java.util.ArrayList;
import java.util.List;

/**
 * A component of an interfaces bundle that hands the objects it produces to the components after
 * it in the bundle.
 */
public abstract class AbstractObjectProducer {

    private final List<ObjectConsumer> consumers = new ArrayList<>();

    public void addConsumer(ObjectConsumer consumer) {
        consumers.add(consumer);
    }

    protected void produce(Object object) throws InterfaceException {
        for (ObjectConsumer consumer : consumers) {
            consumer.handle(object);
        }
    }
}
