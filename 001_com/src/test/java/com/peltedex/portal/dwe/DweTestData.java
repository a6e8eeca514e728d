package com.peltedex.portal.dwe;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;

/**
 * The tests' database and folders, in the scratch copy of the application root that the tests run
 * in: the schema, two companies and three users of DEMOBANK beside another bank's, no extract yet.
 */
public final class DweTestData {

    public static final String URL = "jdbc:h2:./db/portal";

    private DweTestData() {
    }

    public static Connection connect() throws SQLException {
        return DriverManager.getConnection(URL, "sa", "");
    }

    public static void seed() throws SQLException, IOException {
        try (Connection connection = connect(); Statement statement = connection.createStatement()) {
            statement.execute("RUNSCRIPT FROM 'classpath:portal-schema.sql'");
            for (String table : new String[] { "GTP_DATA_EXTRACT", "GTP_JOB_TREATMENT", "GTP_USER", "GTP_COMPANY" }) {
                statement.execute("DELETE FROM " + table);
            }
            statement.execute("INSERT INTO GTP_COMPANY(COMPANY_ID, ABBV_NAME, NAME, BANK_ABBV_NAME) VALUES "
                    + "(1, 'ACME', 'Acme', 'DEMOBANK'), (2, 'GLOBEX', 'Globex', 'DEMOBANK'), (3, 'INITECH', 'Initech', 'OTHERBANK')");
            statement.execute("INSERT INTO GTP_USER(USER_ID, LOGIN_NAME, COMPANY_ID, BANK_ABBV_NAME, LANGUAGE) VALUES "
                    + "(1, 'alice', 1, 'DEMOBANK', 'en'), (2, 'bob', 1, 'DEMOBANK', 'en'), (3, 'carol', 2, 'DEMOBANK', 'fr'), "
                    + "(4, 'dave', 3, 'OTHERBANK', 'en')");
        }
        FileUtils.deleteDirectory(new File("extracts"));
    }

    /** The rows of GTP_DATA_EXTRACT as BANK/TYPE strings. */
    public static List<String> extractRows() throws SQLException {
        try (Connection connection = connect(); Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("SELECT BANK_ABBV_NAME, EXTRACT_TYPE FROM GTP_DATA_EXTRACT ORDER BY 1, 2")) {
            List<String> rows = new java.util.ArrayList<>();
            while (rs.next()) {
                rows.add(rs.getString(1) + "/" + rs.getString(2));
            }
            return rows;
        }
    }

    /** The one folder that an extract of this type and bank was moved to. */
    public static File onlyExtractFolder(String type, String bank) {
        File[] folders = new File("extracts/" + type + "/" + bank).listFiles();
        if (folders == null || folders.length != 1) {
            throw new AssertionError("expected one extract folder, found " + Arrays.toString(folders));
        }
        return folders[0];
    }

    /** The lines of the file in the folder whose name starts with the prefix. */
    public static List<String> lines(File folder, String prefix) throws IOException {
        File[] files = folder.listFiles((dir, name) -> name.startsWith(prefix));
        if (files == null || files.length != 1) {
            throw new AssertionError("expected one " + prefix + " file in " + folder);
        }
        return Files.readAllLines(files[0].toPath()).stream().filter(line -> !line.isEmpty()).collect(Collectors.toList());
    }
}
