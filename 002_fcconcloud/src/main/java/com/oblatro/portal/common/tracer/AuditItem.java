/*
 * Wraps an Auditable as one item of an audit. The constructor asks the wrapped object for its
 * audit text once, with the request's RunData, and stores it in the context field. The other
 * fields are Field holders that callers fill later through their getters. toExportedXML lists the
 * six fields and renders them through Audit.toXML, so item XML and audit XML share one layout.
 */
package com.oblatro.portal.common.tracer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * One audited object of an audit: its text (context), result, whether it is the master item, and
 * its ids.
 */
public class AuditItem implements Auditable {

    /** One field of the item. */
    public static class Field {

        private Object value;

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }

    private final Auditable auditable;
    /**
     * The holders are final, but their values change through setValue on the returned Field.
     */
    private final Field audit_item_id = new Field();
    private final Field audit_id = new Field();
    private final Field context = new Field();
    private final Field result = new Field();
    private final Field master = new Field();
    private final Field item_id1 = new Field();

    public AuditItem(Auditable auditable, RunData data) {
        this.auditable = auditable;
        // The context is captured at construction. Later getAuditText calls ask the wrapped object
        // again, so they can differ from the stored context.
        context.setValue(auditable.getAuditText(data));
    }

    @Override
    public String getAuditText(RunData data) {
        return auditable.getAuditText(data);
    }

    /**
     * Takes an Integer, so the exported audit_item_id is that number's toString; null leaves the
     * element empty.
     */
    public void setAudit_item_id(Integer id) {
        audit_item_id.setValue(id);
    }

    /**
     * The item's fields as XML elements, an unset one empty.
     */
    public String toExportedXML() {
        // The LinkedHashMap keeps the insertion order, which fixes the element order in the XML.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("audit_item_id", audit_item_id.getValue());
        fields.put("audit_id", audit_id.getValue());
        fields.put("context", context.getValue());
        fields.put("result", result.getValue());
        fields.put("master", master.getValue());
        fields.put("item_id1", item_id1.getValue());
        return Audit.toXML(fields);
    }

    public Field getAudit_item_id() {
        return audit_item_id;
    }

    public Field getAudit_id() {
        return audit_id;
    }

    public Field getContext() {
        return context;
    }

    public Field getResult() {
        return result;
    }

    public Field getMaster() {
        return master;
    }

    public Field getItem_id1() {
        return item_id1;
    }
}
