/*
 * Runs the DWE scheduled job the way Turbine runs it, for bank DEMOBANK, then checks what the run
 * left behind. Turbine is initialised once for the class, and the test data is reseeded before
 * each test. Each test builds a job entry and hands it to ScheduledJobLoader. The entry's email
 * selects the extract: none gives the daily delta (DLY_DLTA), and "FULL" gives the full snapshot
 * (FL_SNPSHT). The assertions read the extract folder's files and manifest, the extract rows and
 * the GTP_JOB_TREATMENT table.
 */
package com.peltedex.portal.dwe.scheduledjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oblatro.portal.common.services.schedule.GTPJobEntry;
import com.peltedex.portal.dwe.DweTestData;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.Collections;

import org.apache.turbine.modules.ScheduledJobLoader;
import org.apache.turbine.util.TurbineConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * DWEScheduler as Turbine runs it: found through module.packages by ScheduledJobLoader.
 */
class DWESchedulerTest {

    @BeforeAll
    static void initTurbine() {
        // Must run before any loader call, since the loader resolves the job from this
        // configuration.
        new TurbineConfig(".", "config/TurbineResources.properties").initialize();
    }

    @BeforeEach
    void seed() throws Exception {
        // Reseeding before each test lets each one expect a single extract row and a single
        // treatment row.
        DweTestData.seed();
    }

    private void run(String email) throws Exception {
        GTPJobEntry jobEntry = new GTPJobEntry("DEMOBANK");
        jobEntry.setTask("DWEScheduler");
        jobEntry.setEmail(email);
        // The task set on the entry and the name given to exec are the same job name.
        ScheduledJobLoader.getInstance().exec(jobEntry, "DWEScheduler");
    }

    @Test
    void deltaExtractWritesManifestWithDetailsAndRecordsRunAndTreatment() throws Exception {
        run(null);

        File folder = DweTestData.onlyExtractFolder("DLY_DLTA", "DEMOBANK");
        assertEquals(3, DweTestData.lines(folder, "GTP_COMPANY_DLY_DLTA_").size());
        assertEquals(4, DweTestData.lines(folder, "GTP_USER_DLY_DLTA_").size());
        String manifest = String.join("\n", DweTestData.lines(folder, "Manifest_FCC_"));
        assertTrue(manifest.contains("\"status\" : \"SUCCESS\""));
        assertTrue(manifest.contains("\"name\" : \"GTPUSER\""));
        // With the seeded data, the delta manifest's start time is 1900-01-01 00:00:00.
        assertTrue(manifest.contains("\"startDateTime\" : \"1900-01-01 00:00:00\""));
        assertEquals(Collections.singletonList("DEMOBANK/DLY_DLTA"), DweTestData.extractRows());
        try (Connection connection = DweTestData.connect(); Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("SELECT TASK, BANK_ABBV_NAME, LAST_TREATMENT_DATE FROM GTP_JOB_TREATMENT")) {
            assertTrue(rs.next());
            assertEquals("DWEScheduler", rs.getString(1));
            assertEquals("DEMOBANK", rs.getString(2));
            // Compares against today's date, so the run and this check must fall on the same day.
            assertEquals(Date.valueOf(LocalDate.now()), rs.getDate(3));
        }
    }

    @Test
    void fullEmailRunsTheFullSnapshot() throws Exception {
        run("FULL");

        File folder = DweTestData.onlyExtractFolder("FL_SNPSHT", "DEMOBANK");
        assertEquals(3, DweTestData.lines(folder, "GTP_COMPANY_FL_SNPSHT_").size());
        // The full snapshot's manifest has null details, whereas the delta's names GTPUSER.
        assertTrue(String.join("\n", DweTestData.lines(folder, "Manifest_FCC_")).contains("\"details\" : null"));
        assertEquals(Collections.singletonList("DEMOBANK/FL_SNPSHT"), DweTestData.extractRows());
    }
}
