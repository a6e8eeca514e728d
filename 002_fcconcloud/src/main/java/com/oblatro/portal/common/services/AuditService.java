/*
 * Declares the Turbine service that audits a request. As the audit example calls it, audit comes
 * first with the action status ("Y" or "N" there). Then updateContext is called once for each
 * touched object, optionally with a result. Finally saveContext is called for the same RunData.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.Audit;
import com.oblatro.portal.common.tracer.Auditable;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * The portal's audit service: audits a request's action and the objects it touched.
 */
public interface AuditService extends Service {

    void audit(RunData data, String actionStatus);

    void updateContext(RunData data, Auditable object);

    void updateContext(RunData data, Auditable object, String result);

    void updateContext(RunData data, Auditable object, String result, boolean isMaster);

    void saveContext(RunData data);

    Audit validateContext(RunData data);

    boolean isLevelAudited(String levelName);
}
