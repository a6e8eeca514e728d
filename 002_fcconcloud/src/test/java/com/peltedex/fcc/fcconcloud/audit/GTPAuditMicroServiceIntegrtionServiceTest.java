/*
 * Runs the AuditService that Turbine registers as "GTPAuditMicroService" against the local HTTP
 * server of AuditMicroServiceStandIn, which hands out tokens and keeps every audit record posted
 * to it. start() seeds an H2 database with one company and one user, starts Turbine, starts the
 * server and points the audit and token URLs at it before it looks up the service. Each test
 * builds a RunData for alice with request() and drives audit, updateContext, saveContext or
 * validateContext on it. It then checks either the records the server received or the Audit left
 * in the request's temp storage. The server, its records list and the service are static and
 * shared by all tests, and nothing clears the records.
 */
package com.peltedex.fcc.fcconcloud.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblatro.portal.common.services.AuditService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Audit;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPSecurity;
import com.peltedex.stubs.audit.AuditMicroServiceStandIn;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.rundata.DefaultTurbineRunData;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineConfig;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The audit service as the portal runs it: a Turbine service of the web application's settings,
 * sending to the audit micro-service stand-in.
 */
class GTPAuditMicroServiceIntegrtionServiceTest {

    /**
     * Kept so that request() can build RunData against the same Turbine configuration.
     */
    private static TurbineConfig config;
    private static AuditMicroServiceStandIn standIn;
    private static AuditService service;

    @BeforeAll
    static void start() throws Exception {
        // try-with-resources closes the H2 file database at ./db/portal before Turbine starts.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:./db/portal", "sa", "");
                Statement statement = connection.createStatement()) {
            statement.execute("RUNSCRIPT FROM 'classpath:portal-schema.sql'");
            // Clearing both tables leaves the inserts below as the only rows, so the user_id 7 and
            // company_id 3 that the first test asserts come from them.
            statement.execute("DELETE FROM GTP_USER");
            statement.execute("DELETE FROM GTP_COMPANY");
            statement.execute("INSERT INTO GTP_COMPANY(COMPANY_ID, ABBV_NAME, BANK_ABBV_NAME) VALUES (3, 'ACME', 'DEMOBANK')");
            statement.execute("INSERT INTO GTP_USER(USER_ID, LOGIN_NAME, COMPANY_ID, BANK_ABBV_NAME) VALUES (7, 'alice', 3, 'DEMOBANK')");
        }
        // The configuration path is resolved against the working directory ".".
        config = new TurbineConfig(".", Collections.singletonMap("configuration", "config/configuration.xml"));
        // Turbine must be initialised before JetspeedResources and Turbine.getConfiguration() are
        // read below.
        config.initialize();
        // Port 0 lets the system pick a free port, which getPort() reads back. The server accepts
        // only the client id and secret from the portal's settings, and it appends records to a
        // fresh temp file.
        standIn = new AuditMicroServiceStandIn(0, JetspeedResources.getString("ffdc.client.id"),
                JetspeedResources.getString("ffdc.client.secret"), Files.createTempFile("audit", ".jsonl"));
        // Both URLs are set before the service is fetched on the next line.
        Turbine.getConfiguration().setProperty("audit.api.url", "http://localhost:" + standIn.getPort() + "/audit");
        Turbine.getConfiguration().setProperty("ffdc.token.url", "http://localhost:" + standIn.getPort() + "/token");
        service = (AuditService) TurbineServices.getInstance().getService("GTPAuditMicroService");
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    private static RunData request(String forwardedFor) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/portal");
        request.setRemoteAddr("192.0.2.1");
        // A null argument leaves out the header, so the tests can check the fallback to the remote
        // address.
        if (forwardedFor != null) {
            request.addHeader("X-Forwarded-For", forwardedFor);
        }
        RunData data = TurbineRunDataFacade.getRunData(request, new MockHttpServletResponse(), config);
        data.setAction("SaveBeneficiary");
        data.setUser(GTPSecurity.getUser("alice", GTPSecurity.getCompany("ACME")));
        return data;
    }

    @Test
    void auditRecordIsSentOnceWithTokenUserCompanyAndItems() throws Exception {
        RunData data = request("203.0.113.7, 10.0.0.1");

        // audit opens the record with result "Y". The two updateContext calls add items, the
        // second with result "N", and only saveContext sends, so exactly one record arrives.
        service.audit(data, "Y");
        service.updateContext(data, runData -> "Beneficiary 1001 saved");
        service.updateContext(data, runData -> "Account 2002 linked", "N");
        service.saveContext(data);

        assertEquals(1, standIn.getRecords().size());
        JSONObject record = new JSONObject(standIn.getRecords().get(0));
        assertEquals("SaveBeneficiary", record.getString("action_code"));
        assertEquals("203.0.113.7", record.getString("IP_addr"));
        assertEquals(7, record.getInt("user_id"));
        assertEquals(3, record.getInt("company_id"));
        // The time is sent as a JSON number, not as a formatted string.
        assertTrue(record.get("date_time") instanceof Long);
        // The token travels only in the Authorization header that the server checks, never in the
        // record body.
        assertFalse(record.has("access-token"));
        JSONArray items = record.getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals("Beneficiary 1001 saved", items.getJSONObject(0).getString("context"));
        assertEquals("N", items.getJSONObject(1).getString("result"));
        // No field of the record or of any item may serialise to an empty string.
        for (String key : record.keySet()) {
            assertNotEquals("", record.get(key).toString(), key);
        }
        for (int i = 0; i < items.length(); i++) {
            for (String key : items.getJSONObject(i).keySet()) {
                assertNotEquals("", items.getJSONObject(i).get(key).toString(), key);
            }
        }
    }

    @Test
    void levelsUpToTheApplicationsAreAudited() {
        // Only the action names configured for auditing pass. An unknown name such as
        // "NotConfigured" gives false rather than an error.
        assertTrue(service.isLevelAudited("SaveBeneficiary"));
        assertTrue(service.isLevelAudited("login"));
        assertFalse(service.isLevelAudited("ViewBeneficiary"));
        assertFalse(service.isLevelAudited("NotConfigured"));
    }

    @Test
    void invalidClientAddressBecomesEmpty() throws Exception {
        // Here the forwarded value cannot be parsed as an address.
        RunData data = request("not-an-address");

        service.audit(data, "Y");

        // audit() leaves its Audit in the request's temp storage under "__audit_item".
        Audit audit = (Audit) data.getTemplateInfo().getTemp("__audit_item");
        assertTrue(audit.toExportedXML().contains("<IP_addr></IP_addr>"));
    }

    @Test
    void withoutForwardedForTheRemoteAddressOfThisRequestAloneIsUsed() throws Exception {
        // The first call shows that the remote address is used when there is no header.
        RunData earlier = request(null);
        service.audit(earlier, "Y");
        assertTrue(((Audit) earlier.getTemplateInfo().getTemp("__audit_item")).toExportedXML().contains("<IP_addr>192.0.2.1</IP_addr>"));
        RunData data = request(null);
        ((DefaultTurbineRunData) data).setRequest(null);

        service.audit(data, "Y");

        Audit audit = (Audit) data.getTemplateInfo().getTemp("__audit_item");
        assertTrue(audit.toExportedXML().contains("<IP_addr></IP_addr>"));
    }

    @Test
    void validateContextGivesTheFirstItemAnIdFromTheSequence() throws Exception {
        RunData data = request("203.0.113.7");
        service.audit(data, "Y");
        AuditItem item = new AuditItem(runData -> "Beneficiary 1001 saved", data);
        service.updateContext(data, item);
        // This takes a value from the sequence itself, so if before is 41, validateContext must
        // give the item 42.
        int before = Utils.getNextId("GTP_AUDIT_ITEM_SEQ");

        Audit audit = service.validateContext(data);

        assertNotNull(audit);
        assertEquals(before + 1, item.getAudit_item_id().getValue());
        // The item added to the context is marked as master "Y".
        assertEquals("Y", item.getMaster().getValue());
    }
}
