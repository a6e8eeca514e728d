/*
 * Runs ScriptellaExecutor.main against the freshly seeded H2 database. It expects a single new
 * staging folder holding every bank's rows, not one bank's.
 */
package com.peltedex.portal.dwe.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peltedex.portal.dwe.DweTestData;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScriptellaExecutorTest {

    @Test
    void mainWritesEveryBanksCompaniesAndUsersToANewStagingFolder() throws Exception {
        DweTestData.seed();

        ScriptellaExecutor.main(new String[0]);

        File[] folders = new File("extracts/staging/FL_SNPSHT").listFiles();
        assertEquals(1, folders.length);
        List<String> companies = DweTestData.lines(folders[0], "GTP_COMPANY_FL_SNPSHT_");
        // Three seeded companies give four lines, and the other bank's company is the last line.
        // Likewise, four users give five lines.
        assertEquals(4, companies.size());
        assertTrue(companies.get(3).startsWith("\"3\",\"INITECH\""));
        List<String> users = DweTestData.lines(folders[0], "GTP_USER_FL_SNPSHT_");
        assertEquals(5, users.size());
        assertTrue(users.get(4).startsWith("\"4\",\"dave\""));
    }
}
