package com.oblatro.portal.common.tracer;

import org.apache.turbine.util.RunData;

/**
 * An object whose changes are audited; its audit text describes it in the audit record.
 */
public interface Auditable {

    String getAuditText(RunData data);
}
