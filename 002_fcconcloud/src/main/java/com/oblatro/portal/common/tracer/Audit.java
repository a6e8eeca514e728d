/*
 * Holds one GTP_AUDIT row. retrieve fills every field from the row with the given id, and the
 * setters fill the fields otherwise. fields() gathers the values under fixed names in a fixed
 * order and formats the timestamp. toJSON and toExportedXML both build from fields(), so the two
 * outputs share names and the date format. toXML is package-visible, so AuditItem renders its
 * fields in the same element layout.
 */
package com.oblatro.portal.common.tracer;

import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.XML;

/**
 * The audit record of one request: its action, client address, time, user, company, type and
 * result. Its JSON and exported XML give the time as dd/MM/yyyy HH:mm:ss.
 */
public class Audit {

    public static final String DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";

    /**
     * The column order here must match the indices 1 to 7 that retrieve reads.
     */
    private static final String SELECT_AUDIT = "select ACTION_CODE, IP_ADDR, DATE_TIME, USER_ID, COMPANY_ID, TYPE, RESULT from GTP_AUDIT where AUDIT_ID = ?";

    private BigDecimal audit_id;
    private String action_code;
    private String IP_addr;
    private Timestamp timestamp;
    private BigDecimal user_id;
    private BigDecimal company_id;
    private String type;
    private String result;

    /**
     * Loads the audit with this id from GTP_AUDIT.
     */
    public void retrieve(BigDecimal auditId) throws GTPException {
        // Try-with-resources closes the connection and statement on both the normal and the
        // exception path.
        try (Connection connection = PoolBrokerService.getConnection();
                PreparedStatement statement = connection.prepareStatement(SELECT_AUDIT)) {
            statement.setBigDecimal(1, auditId);
            try (ResultSet rs = statement.executeQuery()) {
                // A missing id is a GTPException, not an empty audit. No field is assigned before
                // this check, so the object keeps its earlier values.
                if (!rs.next()) {
                    throw new GTPException("No audit " + auditId);
                }
                // The id is taken from the argument, since the query does not select AUDIT_ID.
                audit_id = auditId;
                action_code = rs.getString(1);
                IP_addr = rs.getString(2);
                timestamp = rs.getTimestamp(3);
                user_id = rs.getBigDecimal(4);
                company_id = rs.getBigDecimal(5);
                type = rs.getString(6);
                result = rs.getString(7);
            }
        } catch (SQLException e) {
            // Any SQL failure is wrapped with its cause, so callers only deal with GTPException.
            throw new GTPException(null, "Audit " + auditId + " could not be read", e);
        }
    }

    private Map<String, Object> fields() {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("audit_id", audit_id);
        fields.put("action_code", action_code);
        fields.put("IP_addr", IP_addr);
        // A fresh formatter is made on each call, so no SimpleDateFormat instance is shared
        // between threads. The day comes first, followed by a 24-hour time with seconds.
        fields.put("date_time", timestamp == null ? null : new SimpleDateFormat(DATE_TIME_FORMAT).format(timestamp));
        fields.put("user_id", user_id);
        fields.put("company_id", company_id);
        fields.put("type", type);
        fields.put("result", result);
        return fields;
    }

    /**
     * The audit as JSON for a user of the given language; unset fields are left out.
     */
    public JSONObject toJSON(String language) {
        JSONObject json = new JSONObject(fields());
        // The language is added only to the JSON; it is not one of fields(), so the XML has no
        // language element.
        json.put("language", language);
        return json;
    }

    /**
     * The audit's fields as XML elements, an unset one empty.
     */
    public String toExportedXML() {
        return toXML(fields());
    }

    static String toXML(Map<String, Object> fields) {
        StringBuilder xml = new StringBuilder();
        // Each entry becomes <name>value</name> in map order, with the value's toString escaped.
        // For example, audit_id 7 and a null type give "<audit_id>7</audit_id>…<type></type>".
        fields.forEach((name, value) -> xml.append('<').append(name).append('>')
                .append(value == null ? "" : XML.escape(value.toString())).append("</").append(name).append('>'));
        return xml.toString();
    }

    public BigDecimal getAudit_id() {
        return audit_id;
    }

    public void setAudit_id(BigDecimal audit_id) {
        this.audit_id = audit_id;
    }

    public String getAction_code() {
        return action_code;
    }

    public void setAction_code(String action_code) {
        this.action_code = action_code;
    }

    public void setIP_addr(String IP_addr) {
        this.IP_addr = IP_addr;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public BigDecimal getUser_id() {
        return user_id;
    }

    public void setUser_id(BigDecimal user_id) {
        this.user_id = user_id;
    }

    public BigDecimal getCompany_id() {
        return company_id;
    }

    public void setCompany_id(BigDecimal company_id) {
        this.company_id = company_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
