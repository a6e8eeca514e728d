/*
 * Command-line run of one extract for one bank. It parses options and loads dwe.properties from
 * the classpath, then runs the script into a working directory and moves its output to the
 * destination. It builds the manifest and records the run time only when the status is success.
 * Connection settings, paths and manifest values all come from the properties, and the same
 * Properties object is passed to the database helpers. Any failure is logged and swallowed, so
 * main always returns normally.
 */
package com.peltedex.portal.dwe.scheduledjobs;

import com.peltedex.ccb.common.CommonConstant;
import com.peltedex.portal.dwe.common.DWEResourceProvider;
import com.peltedex.portal.dwe.processor.ManifestGenerator;
import com.peltedex.portal.dwe.processor.ScriptellaExecutor;
import com.peltedex.portal.dwe.utils.DWEUtiles;
import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DWELauncher {
    private static final Logger LOGGER = LoggerFactory.getLogger(DWELauncher.class);
    
    /**
     * Option names are matched case-insensitively against args 0, 2 and 4.
     */
    private static String BANK = "-bank";
    private static String SCRIPT_PATH = "-scriptPath";
    private static String TYPE = "-extractType";
    
    public static void main(String[] args) {
	String bankName = "";
	String scriptPath = "./config/FCC_EXTRACTS_FL_SNPSHT.xml";
	String propPath  = "./config/dwe.properties";
	String incrPath = "./config/incrementalExtractList.txt";
	String type = DWEResourceProvider.FULL_LOAD;
	// Exactly six arguments are read as three name/value pairs in any order, e.g. "-extractType X
	// -bank B -scriptPath S". Unknown names are ignored and a repeated name keeps its last value.
	// Any other count keeps the defaults, so the bank stays blank and the run stops below.
	if (args.length == 6) {
	    if (args[0].equalsIgnoreCase(BANK)) {
		bankName = args[1];
	    } else if (args[0].equalsIgnoreCase(SCRIPT_PATH)) {
		scriptPath = args[1];
	    } else if (args[0].equalsIgnoreCase(TYPE)) {
		type = args[1];
	    }
	    if (args[2].equalsIgnoreCase(BANK)) {
		bankName = args[3];
	    } else if (args[2].equalsIgnoreCase(SCRIPT_PATH)) {
		scriptPath = args[3];
	    } else if (args[2].equalsIgnoreCase(TYPE)) {
		type = args[3];
	    }
	    if (args[4].equalsIgnoreCase(BANK)) {
		bankName = args[5];
	    } else if (args[4].equalsIgnoreCase(SCRIPT_PATH)) {
		scriptPath = args[5];
	    } else if (args[4].equalsIgnoreCase(TYPE)) {
		type = args[5];
	    }
	} else {
	    LOGGER.info("Usage of program argument :: " + BANK + " <bank abbreviated name> " + SCRIPT_PATH + " <script path>");
	}
	LOGGER.info("DWELauncher called ...");
	try {
	    // Thrown inside the try, so it is only logged.
	    if (StringUtils.isBlank(bankName)) {
		throw new GTPException("Bank Name Cannot be Empty");
	    }
	    Properties properties = new Properties();
	    properties.load(DWELauncher.class.getClassLoader().getResourceAsStream(propPath));
	    LOGGER.info("dwe.properties file loaded successfully ...");
	    List<String> incrementalList = DWEScheduler.getExtractListfromFile(incrPath);
	    // The time is captured before the extract starts, so the stored last run time is this
	    // run's start, which later becomes the next incremental run's start.
	    Timestamp timestamp = new Timestamp(System.currentTimeMillis());
	    // The working directory depends on the extract type, so full and incremental runs write to
	    // different folders.
	    String exractDirectory = DWEUtiles.getExractDirectory(properties.getProperty(DWEResourceProvider.MANIFEST_FILE_LOCATION), type);
	    Map<String, String> subst = new HashMap<>();
	    subst.put(DWEResourceProvider.DRIVER, properties.getProperty(DWEResourceProvider.DEFAULT_CONNECTION_DRIVER));
	    subst.put(DWEResourceProvider.URL, properties.getProperty(DWEResourceProvider.DEFAULT_CONNECTION_URL));
	    subst.put(DWEResourceProvider.USER, properties.getProperty(DWEResourceProvider.DEFAULT_CONNECTION_USER));
	    subst.put(DWEResourceProvider.PASSWORD, properties.getProperty(DWEResourceProvider.DEFAULT_CONNECTION_PASSWORD));
	    subst.put(DWEResourceProvider.PATH, exractDirectory);
	    subst.put(DWEResourceProvider.BANK_NAME, bankName);
	    DWEUtiles.createDirectory(exractDirectory);
	    new ScriptellaExecutor().execute(scriptPath, subst);
	    LOGGER.info("Data extract completed successfully ...");

	    String locationOfExtract = DWEUtiles.getDestinationDirectory(properties.getProperty(DWEResourceProvider.MANIFEST_EXTRACT_LOCATION), type, bankName);
	    boolean filesMoved = DWEUtiles.createMoveDirectory(exractDirectory, locationOfExtract);
	    if (!filesMoved) {
		throw new IOException("Files not moved from the source location");
	    }
	    // The Properties-based lookup is used here; a null or blank result falls back to the
	    // configured initial date-time.
	    String lastExecutionDate = ManifestGenerator.getLastExecutionTime(bankName, type, properties);
	    if(StringUtils.isBlank(lastExecutionDate)) {
		lastExecutionDate = properties.getProperty(DWEResourceProvider.MANIFEST_INITIAL_DATETIME);
	    }
	    ManifestGenerator manifestGenerator = new ManifestGenerator();
	    String responseStatus = manifestGenerator.generateJsonOutput(properties.getProperty(DWEResourceProvider.MANIFEST_PRODUCT), type, bankName,
		    properties.getProperty(DWEResourceProvider.MANIFEST_VERSION), locationOfExtract, incrementalList, lastExecutionDate);
	    // If the status is not success, the exception skips the update, leaving LAST_RUN_DTTM as
	    // it was so the next run starts from the same point.
	    if (!responseStatus.equals(CommonConstant.STATUS_SUCCESS)) {
		throw new GTPException(
			"Failed to update database for the due to status " + responseStatus + " extract type " + type + " at time " + timestamp);
	    }
	    LOGGER.info("Manifest generated successfully ...");   
	    // Updates the existing row for this bank and type, or inserts one if none exists.
	    DWEScheduler.updateLastExecution(timestamp, bankName, type, properties);
	    LOGGER.info("Database updated successfully ...");
	} catch (Exception e) {
	    LOGGER.error(e.getMessage(), e);
	}
	LOGGER.info("DWELauncher extraction completed ...");
    }
}
