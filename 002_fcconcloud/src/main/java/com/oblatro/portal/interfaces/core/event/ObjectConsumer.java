package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InterfaceException;

/**
 * A component of an interfaces bundle that takes the objects handed to it.
 */
public interface ObjectConsumer {

    void handle(Object object) throws InterfaceException;
}
