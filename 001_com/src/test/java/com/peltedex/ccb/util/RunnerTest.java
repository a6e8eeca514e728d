/*
 * Drives Runner end to end. Each test writes a changelog, a product config that points input and
 * output at a temporary folder, and an AppConfig listing product entries. It then runs Runner.main
 * and reads the JSON files left behind. The extract list names three of the four tables, so
 * AUDIT_LOG is expected to get no file. The last test instead subclasses XmlExtractor to check
 * that a product config which does not exist stops it before any metadata is generated.
 */
package com.peltedex.ccb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peltedex.ccb.vo.DWExtractMetaData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runner from an AppConfig.xml to the JSON metadata files; extractList.txt is read from the
 * working directory, as the program does.
 */
class RunnerTest {

    /**
     * Four createTable changes over two changeSets. ACCOUNT mixes a type with length and scale,
     * one with length only and one bare, and is followed by an addColumn that must not become a
     * fifth field. LEDGER's NUMBER(22,) has an empty scale.
     */
    private static final String DDL = "<databaseChangeLog xmlns=\"http://www.liquibase.org/xml/ns/dbchangelog\">"
            + "<changeSet id=\"1\" author=\"dev\"><createTable tableName=\"ACCOUNT\">"
            + "<column name=\"ID\" type=\"NUMBER(22, 7)\" remarks=\"account id\"><constraints primaryKey=\"true\"/></column>"
            + "<column name=\"NAME\" type=\"VARCHAR(35)\"><constraints nullable=\"false\"/></column>"
            + "<column name=\"STATUS\" type=\"CHAR(3)\"/>"
            + "<column name=\"CREATED\" type=\"TIMESTAMP\"/>"
            + "</createTable><addColumn tableName=\"ACCOUNT\"><column name=\"X\" type=\"VARCHAR(2)\"/></addColumn></changeSet>"
            + "<changeSet id=\"2\" author=\"dev\"><createTable tableName=\"BRANCH\"><column name=\"CODE\" type=\"VARCHAR(3)\"/></createTable>"
            + "<createTable tableName=\"AUDIT_LOG\"><column name=\"ID\" type=\"NUMBER(10)\"/></createTable>"
            + "<createTable tableName=\"LEDGER\"><column name=\"AMOUNT\" type=\"NUMBER(22,)\"/></createTable></changeSet>"
            + "</databaseChangeLog>";

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so no JSON file carries
     * over between tests.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void writeInput() throws IOException {
        // Written into the working directory rather than the temporary folder, because the program
        // reads the extract list from there.
        Files.write(Paths.get("extractList.txt"), "ACCOUNT\nBRANCH\nLEDGER\n".getBytes());
        Files.write(dir.resolve("ddl.xml"), DDL.getBytes());
        // inputLocation and outputLocation both name the temporary folder. That folder holds
        // ddl.xml and is where read() looks for the JSON files; the mappings element is empty.
        Files.write(dir.resolve("FCC.xml"), ("<ddExtractorConfig><commonConfigs><productName>FCC</productName>"
                + "<productVersion>6.0</productVersion></commonConfigs><schemaMapping><inputLocation>" + dir
                + "</inputLocation><outputLocation>" + dir + "</outputLocation><mappings/></schemaMapping>"
                + "</ddExtractorConfig>").getBytes());
    }

    /**
     * Wraps the given productEntry elements in an AppConfig root, writes the file and passes its
     * path as the only argument.
     */
    private void run(String entries) throws IOException {
        Path appConfig = dir.resolve("AppConfig.xml");
        Files.write(appConfig, ("<AppConfig>" + entries + "</AppConfig>").getBytes());
        Runner.main(new String[] { appConfig.toString() });
    }

    /**
     * Parses the file named after the table, e.g. ACCOUNT.json. If the file does not exist,
     * readAllBytes throws and the test fails.
     */
    private JsonObject read(String table) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(table + ".json")))).getAsJsonObject();
    }

    @Test
    void writesOneJsonFilePerListedTable() throws IOException {
        run("<productEntry productName=\"FCC\" enabled=\"true\" configXml=\"" + dir.resolve("FCC.xml") + "\"/>");

        JsonObject account = read("ACCOUNT");
        assertEquals("FCC", account.get("productName").getAsString());
        assertEquals("6.0", account.get("productVersion").getAsString());
        assertEquals("ACCOUNT", account.get("name").getAsString());
        // Four, not five: the column from the addColumn change does not count.
        assertEquals(4, account.getAsJsonArray("fields").size());
        assertEquals("BRANCH", read("BRANCH").get("name").getAsString());
        // AUDIT_LOG is in the changelog but not in extractList.txt.
        assertFalse(Files.exists(dir.resolve("AUDIT_LOG.json")));
    }

    @Test
    void typesLengthsScaleNullabilityAndKeys() throws IOException {
        run("<productEntry productName=\"FCC\" enabled=\"true\" configXml=\"" + dir.resolve("FCC.xml") + "\"/>");

        JsonObject account = read("ACCOUNT");
        JsonArray fields = account.getAsJsonArray("fields");
        // Fields follow the changelog's column order, so index 0 is ID.
        JsonObject id = fields.get(0).getAsJsonObject();
        assertEquals("NUMBER", id.get("dataType").getAsString());
        // NUMBER(22, 7) splits into type NUMBER, length 22 and a scale property of 7, even with
        // the space after the comma.
        assertEquals(22, id.get("length").getAsInt());
        assertEquals("account id", id.get("fieldDescription").getAsString());
        JsonObject scale = id.getAsJsonArray("otherProperties").get(0).getAsJsonObject();
        assertEquals("scale", scale.get("propertyType").getAsString());
        assertEquals("7", scale.get("propertyValue").getAsString());
        // ID carries no nullable attribute, yet it counts as not nullable because it is the
        // primary key.
        assertFalse(id.get("nullable").getAsBoolean());

        JsonObject name = fields.get(1).getAsJsonObject();
        assertEquals("VARCHAR", name.get("dataType").getAsString());
        assertEquals(35, name.get("length").getAsInt());
        // With no scale, the property list stays null, so the key is missing from the JSON.
        assertNull(name.get("otherProperties"));
        assertFalse(name.get("nullable").getAsBoolean());

        JsonObject status = fields.get(2).getAsJsonObject();
        assertEquals("CHAR", status.get("dataType").getAsString());
        assertEquals(3, status.get("length").getAsInt());
        // STATUS has no constraints element at all, so it counts as nullable.
        assertTrue(status.get("nullable").getAsBoolean());

        JsonObject created = fields.get(3).getAsJsonObject();
        assertEquals("TIMESTAMP", created.get("dataType").getAsString());
        assertEquals(0, created.get("length").getAsInt());

        // Only ID has primaryKey true, so it is the one key name.
        assertEquals(1, account.getAsJsonArray("keyFieldNames").size());
        assertEquals("ID", account.getAsJsonArray("keyFieldNames").get(0).getAsString());
    }

    @Test
    void aTableWithAnUnparsableScaleGetsNoFileAndTheOthersStillDo() throws IOException {
        run("<productEntry productName=\"FCC\" enabled=\"true\" configXml=\"" + dir.resolve("FCC.xml") + "\"/>");

        // The empty scale in NUMBER(22,) is expected to drop LEDGER alone, while BRANCH from the
        // same run is still written.
        assertFalse(Files.exists(dir.resolve("LEDGER.json")));
        assertEquals("BRANCH", read("BRANCH").get("name").getAsString());
    }

    @Test
    void anExtractorWithoutItsProductConfigDoesNothing() {
        // Points at a product config that does not exist. The override fails the test if process
        // ever reaches metadata generation, so a pass means it stopped earlier.
        new XmlExtractor(dir.resolve("missing.xml").toString()) {
            @Override
            protected DWExtractMetaData generateMetadataForBO(String inputLocationXmlMapping) {
                throw new AssertionError("no mapping without a config");
            }
        }.process();
    }

    @Test
    void disabledAndNonFccEntriesAreSkipped() throws IOException {
        // The first entry is disabled and the second names another product. Neither should produce
        // output, even though both point at a valid config.
        run("<productEntry productName=\"FCC\" enabled=\"false\" configXml=\"" + dir.resolve("FCC.xml") + "\"/>"
                + "<productEntry productName=\"LoanIQ\" enabled=\"true\" configXml=\"" + dir.resolve("FCC.xml") + "\"/>");

        assertFalse(Files.exists(dir.resolve("ACCOUNT.json")));
        assertFalse(Files.exists(dir.resolve("BRANCH.json")));
    }
}
