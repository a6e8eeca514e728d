/*
 * Tests ManifestGenerator.generateJsonOutput on empty files created in a temporary folder. Each
 * case checks the returned status and the text of the single Manifest_FCC_ file written beside
 * them. The expected-extract list holds two names with no underscores, while the files are named
 * with underscores, such as GTP_COMPANY_...; the reported details use the list's names.
 */
package com.peltedex.portal.dwe.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManifestGeneratorTest {

    private static final List<String> LIST = Arrays.asList("GTPCOMPANY", "GTPUSER");

    @TempDir
    Path folder;

    /**
     * Creates the named files, runs the generator over the folder and joins the status and the
     * manifest text with a newline, so one string can be searched for both. Exactly one manifest
     * must be written.
     */
    private String generate(String type, String... files) throws IOException {
        for (String file : files) {
            Files.createFile(folder.resolve(file));
        }
        String status = new ManifestGenerator().generateJsonOutput("P", type, "DEMOBANK", "1.0", folder.toString(), LIST,
                "2026-01-01 08:00:00");
        List<Path> manifests = Files.list(folder).filter(p -> p.getFileName().toString().startsWith("Manifest_FCC_"))
                .collect(Collectors.toList());
        assertEquals(1, manifests.size());
        return status + "\n" + new String(Files.readAllBytes(manifests.get(0)));
    }

    @Test
    void deltaDetailsComeFromTheFileNames() throws IOException {
        // Each file name's trailing fourteen-digit stamp is expected back as endDateTime in
        // yyyy-MM-dd HH:mm:ss form. startDateTime is the value passed to the generator.
        String result = generate("DLY_DLTA", "GTP_COMPANY_DLY_DLTA_20260102093015.csv", "GTP_USER_DLY_DLTA_20260102093016.csv");

        assertTrue(result.startsWith("SUCCESS\n"));
        assertTrue(result.contains("\"name\" : \"GTPCOMPANY\",\n    \"startDateTime\" : \"2026-01-01 08:00:00\",\n"
                + "    \"endDateTime\" : \"2026-01-02 09:30:15\""));
        assertTrue(result.contains("\"name\" : \"GTPUSER\""));
    }

    @Test
    void filesNotMatchingTheListGiveFailure() throws IOException {
        // Only one of the two listed extracts has a file, which gives FAILURE both as the return
        // value and inside the manifest.
        String result = generate("DLY_DLTA", "GTP_COMPANY_DLY_DLTA_20260102093015.csv");

        assertTrue(result.startsWith("FAILURE\n"));
        assertTrue(result.contains("\"status\" : \"FAILURE\""));
    }

    @Test
    void fullSnapshotHasNoDetails() throws IOException {
        // A full snapshot's manifest has a null details entry instead of per-file times.
        String result = generate("FL_SNPSHT", "GTP_COMPANY_FL_SNPSHT_20260102093015.csv", "GTP_USER_FL_SNPSHT_20260102093015.csv");

        assertTrue(result.startsWith("SUCCESS\n"));
        assertTrue(result.contains("\"details\" : null"));
    }
}
