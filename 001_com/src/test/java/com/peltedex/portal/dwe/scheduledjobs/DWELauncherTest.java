/*
 * Runs DWELauncher.main with bank, script path and extract type flags against the database that
 * DweTestData reseeds before each test. The successful run is checked end to end: the bank's files
 * land in one folder under extracts/FL_SNPSHT/<bank>, a manifest is written beside them, one
 * GTP_DATA_EXTRACT row is recorded and the staging folder is left empty. The other cases check
 * that a failing script or a blank bank leaves neither files nor rows. The last checks that
 * DWEScheduler.updateLastExecution keeps one row per bank and type.
 */
package com.peltedex.portal.dwe.scheduledjobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peltedex.portal.dwe.DweTestData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DWELauncherTest {

    @BeforeEach
    void seed() throws Exception {
        DweTestData.seed();
    }

    @Test
    void fullExtractMovesTheBanksFilesWritesTheManifestAndRecordsTheRun() throws Exception {
        DWELauncher.main(new String[] { "-bank", "DEMOBANK", "-scriptPath", "config/dwe/FCC_EXTRACTS_FL_SNPSHT.xml",
                "-extractType", "FL_SNPSHT" });

        File folder = DweTestData.onlyExtractFolder("FL_SNPSHT", "DEMOBANK");
        List<String> companies = DweTestData.lines(folder, "GTP_COMPANY_FL_SNPSHT_");
        // Three lines here against four in the staging test that covers every bank: the other
        // bank's company is left out.
        assertEquals(3, companies.size());
        assertTrue(companies.get(1).startsWith("\"1\",\"ACME\""));
        assertTrue(companies.get(2).startsWith("\"2\",\"GLOBEX\""));
        assertEquals(4, DweTestData.lines(folder, "GTP_USER_FL_SNPSHT_").size());
        String manifest = String.join("\n", DweTestData.lines(folder, "Manifest_FCC_"));
        assertTrue(manifest.contains("\"status\" : \"SUCCESS\""));
        assertTrue(manifest.contains("\"entity\" : \"DEMOBANK\""));
        assertEquals(Collections.singletonList("DEMOBANK/FL_SNPSHT"), DweTestData.extractRows());
        // The run's staging subfolder stays but is emptied, since its files were moved.
        assertEquals(0, new File("extracts/staging/FL_SNPSHT").listFiles()[0].list().length);
    }

    @Test
    void failedExtractIsNeitherMovedNorRecorded(@TempDir Path dir) throws Exception {
        // Copies the real script and swaps one table name so that its user query fails mid-run.
        String script = new String(Files.readAllBytes(Paths.get("config/dwe/FCC_EXTRACTS_FL_SNPSHT.xml")));
        Path broken = dir.resolve("broken.xml");
        // The search text, trailing space included, must match the script exactly. Otherwise
        // replace changes nothing, and the run would use a working script.
        Files.write(broken, script.replace("FROM GTP_USER ", "FROM GTP_NO_SUCH_TABLE ").getBytes());

        DWELauncher.main(new String[] { "-bank", "DEMOBANK", "-scriptPath", broken.toString(), "-extractType", "FL_SNPSHT" });

        assertFalse(new File("extracts/FL_SNPSHT").exists());
        assertTrue(DweTestData.extractRows().isEmpty());
    }

    @Test
    void blankBankStopsBeforeAnyWork() throws Exception {
        // A blank bank is expected to stop the launcher before any folder is created or any row is
        // recorded.
        DWELauncher.main(new String[] { "-bank", "", "-scriptPath", "config/dwe/FCC_EXTRACTS_FL_SNPSHT.xml",
                "-extractType", "FL_SNPSHT" });

        assertFalse(new File("extracts").exists());
        assertTrue(DweTestData.extractRows().isEmpty());
    }

    @Test
    void updateLastExecutionInsertsThenUpdates() throws Exception {
        Properties properties = new Properties();
        properties.load(getClass().getClassLoader().getResourceAsStream("./config/dwe.properties"));
        Timestamp first = Timestamp.valueOf("2026-01-01 10:00:00");
        Timestamp second = Timestamp.valueOf("2026-01-02 10:00:00");

        // The second call for the same bank and type is expected to overwrite the row rather than
        // add one. So exactly one row, holding the later time, remains.
        DWEScheduler.updateLastExecution(first, "DEMOBANK", "DLY_DLTA", properties);
        DWEScheduler.updateLastExecution(second, "DEMOBANK", "DLY_DLTA", properties);

        try (Connection connection = DweTestData.connect(); Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("SELECT LAST_RUN_DTTM FROM GTP_DATA_EXTRACT")) {
            assertTrue(rs.next());
            assertEquals(second, rs.getTimestamp(1));
            assertFalse(rs.next());
        }
    }
}
