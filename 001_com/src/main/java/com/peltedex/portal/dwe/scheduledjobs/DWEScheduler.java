/*
 * Scheduled job that extracts data for the bank named on the job entry, then builds the manifest
 * through ManifestGenerator and records the run. It also holds helpers shared with DWELauncher:
 * one reads a name list from a text file, the other updates or inserts the last run time for a
 * bank and extract type in GTP_DATA_EXTRACT. Settings, paths and script files come from
 * DWEResourceProvider constants. The order is extract, then move and manifest, then the database
 * update only on success, then AbstractDailyScheduler.updateLastTreament.
 */
package com.peltedex.portal.dwe.scheduledjobs;

import com.peltedex.ccb.common.CommonConstant;
import com.peltedex.portal.dwe.common.DWEResourceProvider;
import com.peltedex.portal.dwe.processor.ManifestGenerator;
import com.peltedex.portal.dwe.processor.ScriptellaExecutor;
import com.peltedex.portal.dwe.utils.DWEUtiles;
import com.oblatro.portal.common.scheduledjobs.AbstractDailyScheduler;
import com.oblatro.portal.common.services.schedule.GTPJobEntry;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.modules.ScheduledJob;
import org.apache.turbine.services.schedule.JobEntry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DWEScheduler extends ScheduledJob {

    private static final Logger LOG = LoggerFactory.getLogger(DWEScheduler.class);
    
    /**
     * Parameter order is timestamp, type, bank; the insert below uses bank, type, timestamp.
     */
    private static final String UPDATE_LAST_EXECUTION_QUERY = "update GTP_DATA_EXTRACT set LAST_RUN_DTTM = ? where EXTRACT_TYPE = ? and BANK_ABBV_NAME= ? ";
    private static final String INSERT_INTO_GTP_DATA_EXTRACT = "INSERT INTO GTP_DATA_EXTRACT(BANK_ABBV_NAME,EXTRACT_TYPE,LAST_RUN_DTTM) VALUES (?,?,?)";
    
    /**
     * The type defaults to incremental. A job that is not a GTPJobEntry causes a
     * ClassCastException, which the catch logs.
     */
    @Override
    public void run(JobEntry job) throws Exception {
        LOG.info("DWEScheduler called ...");
	String type = DWEResourceProvider.INCR_LOAD;
	try {
	    GTPJobEntry jobEntry = (GTPJobEntry) job;
	    String bankName = jobEntry.getBankAbbvName();
	    if (StringUtils.isBlank(bankName)) {
		throw new GTPException("Bank Name cannot be empty");
	    }
	    // The time is captured before the extract, so it marks the start of this run.
	    Timestamp timestamp = new Timestamp(System.currentTimeMillis());
	    Map<String, String> subst = new HashMap<>();
	    subst.put(DWEResourceProvider.DRIVER, DWEResourceProvider.SCRPTELL_DEFAULT_CONNECTION_DRIVER);
	    subst.put(DWEResourceProvider.URL, DWEResourceProvider.SCRPTELL_DEFAULT_CONNECTION_URL);
	    subst.put(DWEResourceProvider.USER, DWEResourceProvider.SCRPTELL_DEFAULT_CONNECTION_USER);
	    subst.put(DWEResourceProvider.PASSWORD, DWEResourceProvider.SCRPTELL_DEFAULT_CONNECTION_PASSWORD);
	    subst.put(DWEResourceProvider.BANK_NAME, bankName);
	    // The incremental directory is computed up front and replaced in the full branch.
	    String exractDirectory = DWEUtiles.getExractDirectory(DWEResourceProvider.SCRPTELL_MANIFEST_FILE_LOCATION, type);
	    // the job's email field selects a full extract
	    if (DWEResourceProvider.TYPE_FULL.equalsIgnoreCase(jobEntry.getEmail())) {
		type = DWEResourceProvider.FULL_LOAD;
		exractDirectory = DWEUtiles.getExractDirectory(DWEResourceProvider.SCRPTELL_MANIFEST_FILE_LOCATION, type);
		subst.put(DWEResourceProvider.PATH, exractDirectory);
		DWEUtiles.createDirectory(exractDirectory);
		new ScriptellaExecutor().execute(DWEResourceProvider.SCRPTELL_FULL_EXTRACT_FILE_PATH, subst);
		LOG.info("Data extract (Full) completed successfully ...");
	    } else {
		subst.put(DWEResourceProvider.PATH, exractDirectory);
		DWEUtiles.createDirectory(exractDirectory);
		new ScriptellaExecutor().execute(DWEResourceProvider.SCRPTELL_INCL_EXTRACT_FILE_PATH, subst);
		LOG.info("Data extract (Delta) completed successfully ...");
	    }
	    ManifestGenerator manifestGenerator = new ManifestGenerator();
	    // Receives the working directory; generateJsonOutput moves the files to the destination
	    // itself before scanning.
	    String responseStatus = manifestGenerator.generateJsonOutput(exractDirectory, type, bankName);
	    LOG.info("Manifest generated successfully ...");
	    if (!CommonConstant.STATUS_SUCCESS.equals(responseStatus)) {
		throw new GTPException("Failed to update database for the due to status " + responseStatus + " for bank " + bankName +" extract type " + type + " at time " + timestamp);
	    }
	    updateLastExecution(timestamp, jobEntry.getBankAbbvName(), type);
	    LOG.info("Database updated successfully ...");
	    // Reached only after a success status and the row update.
	    AbstractDailyScheduler.updateLastTreament(jobEntry);
	    LOG.info("Last execution for parameter updated successfully ...");
	} catch (Exception e) {
	    LOG.error(e.getMessage(), e);
	}
	LOG.info("DWEScheduler extraction completed ...");
    }

    /**
     * Updates the row for the bank and type; if no row matched, it inserts a new one on a fresh
     * pooled connection. Exceptions are logged, not rethrown, so the caller still goes on to log
     * success.
     */
    public static void updateLastExecution(Timestamp currTimestamp, String bankName, String extractType) {        
	Connection connection = null;
	PreparedStatement preparedStatement = null;
	try {
	    connection = PoolBrokerService.getConnection();
	    preparedStatement = connection.prepareStatement(UPDATE_LAST_EXECUTION_QUERY);
	    preparedStatement.setTimestamp(1, currTimestamp);
	    preparedStatement.setString(2, extractType);
	    preparedStatement.setString(3, bankName);
	    int executeUpdate = preparedStatement.executeUpdate();
	    if(executeUpdate == 0) {
		// The first connection is closed before the second is taken, and finally closes the
		// second.
		DWEUtiles.closeResources(connection, preparedStatement, null);
		connection = PoolBrokerService.getConnection();
		preparedStatement = connection.prepareStatement(INSERT_INTO_GTP_DATA_EXTRACT);
		preparedStatement.setString(1, bankName);
		preparedStatement.setString(2, extractType);
		preparedStatement.setTimestamp(3, currTimestamp);
		preparedStatement.execute();
	    }
	    // This logs 0 when the insert path ran.
	    LOG.info("Number of records updated: " + executeUpdate);
	} catch (Exception e) {
	    LOG.error(e.getMessage(), e);
	} finally {
	    DWEUtiles.closeResources(connection, preparedStatement, null);
	}
    }

    
    /**
     * Returns an empty list for a blank path or a file that cannot be read (the error is logged).
     * Each line is trimmed and blank lines are kept as empty strings, which count toward the size
     * check in ManifestGenerator.
     */
    public static List<String> getExtractListfromFile(String filePath) {
	List<String> listValues = new ArrayList<>();
	if(StringUtils.isBlank(filePath)) {
	    return listValues;
	}
	File file = new File(filePath);
	try (BufferedReader bfReader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = bfReader.readLine()) != null) {
                listValues.add(line.trim());
            }
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
	return listValues;
    }
    
    /**
     * Same update-then-insert as above, with connections built from the supplied Properties.
     */
    public static void updateLastExecution(Timestamp currTimestamp, String bankName, String extractType, Properties properties) {        
	Connection connection = null;
	PreparedStatement preparedStatement = null;
	try {
	    connection = DWEUtiles.getConnection(properties);
	    preparedStatement = connection.prepareStatement(UPDATE_LAST_EXECUTION_QUERY);
	    preparedStatement.setTimestamp(1, currTimestamp);
	    preparedStatement.setString(2, extractType);
	    preparedStatement.setString(3, bankName);
	    int executeUpdate = preparedStatement.executeUpdate();
	    if(executeUpdate == 0) {
		DWEUtiles.closeResources(connection, preparedStatement, null);
		connection = DWEUtiles.getConnection(properties);
		preparedStatement = connection.prepareStatement(INSERT_INTO_GTP_DATA_EXTRACT);
		preparedStatement.setString(1, bankName);
		preparedStatement.setString(2, extractType);
		preparedStatement.setTimestamp(3, currTimestamp);
		preparedStatement.execute();
	    }
	    LOG.info("Number of records updated: " + executeUpdate);
	} catch (Exception e) {
	    LOG.error(e.getMessage(), e);
	} finally {
	    DWEUtiles.closeResources(connection, preparedStatement, null);
	}
    }

}
