package com.peltedex.fcc.fcconcloud.audit;

import com.oblatro.portal.common.services.AuditService;
import com.oblatro.portal.security.GTPSecurity;

import java.util.Collections;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Example of the calling portal's part, which is not part of this code: a request whose action is
 * audited, made by a user of the portal database, audited with two objects it touched. Run from
 * the application root: {@code AuditExample <company> <user> <X-Forwarded-For> [action]}.
 */
public class AuditExample {

    public static void main(String[] args) throws Exception {
        TurbineConfig config = new TurbineConfig(".", Collections.singletonMap("configuration", "config/configuration.xml"));
        config.initialize();
        if (Turbine.getConfiguration() == null) {
            throw new IllegalStateException("Turbine did not initialise from config/configuration.xml");
        }
        AuditService auditService = (AuditService) TurbineServices.getInstance().getService(GTPAuditMicroServiceIntegrtionService.SERVICE_NAME);

        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/portal");
        request.addHeader("X-Forwarded-For", args[2]);
        RunData data = TurbineRunDataFacade.getRunData(request, new MockHttpServletResponse(), config);
        data.setAction(args.length > 3 ? args[3] : "SaveBeneficiary");
        data.setUser(GTPSecurity.getUser(args[1], GTPSecurity.getCompany(args[0])));

        auditService.audit(data, "Y");
        auditService.updateContext(data, runData -> "Beneficiary 1001 saved");
        auditService.updateContext(data, runData -> "Account 2002 linked", "N");
        auditService.saveContext(data);
    }
}
