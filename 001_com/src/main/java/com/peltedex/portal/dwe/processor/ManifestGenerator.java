/*
 * Moves finished extract files to their destination, writes a JSON status document for them into
 * that folder, and returns the status. The three-argument generateJsonOutput works out a version
 * string, reads the incremental extract names and moves the files. It then looks up the last run
 * time and hands everything to the seven-argument overload. That overload lists the destination
 * folder and builds a ManifestFileDto, with one DetailsDto per qualifying incremental file. It
 * writes the DTO as indented JSON and returns its status. Both getLastExecutionTime variants read
 * LAST_RUN_DTTM from GTP_DATA_EXTRACT and differ only in where the connection comes from.
 */
package com.peltedex.portal.dwe.processor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.peltedex.ccb.common.CommonConstant;
import com.peltedex.portal.dwe.common.DWEResourceProvider;
import com.peltedex.portal.dwe.common.DetailsDto;
import com.peltedex.portal.dwe.common.ManifestFileDto;
import com.peltedex.portal.dwe.scheduledjobs.DWEScheduler;
import com.peltedex.portal.dwe.utils.DWEUtiles;
import com.oblatro.portal.Version;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManifestGenerator {
    
    private static final Logger LOG = LoggerFactory.getLogger(ManifestGenerator.class);
    
    /**
     * Used for systemDate, businessDate, the end times parsed from file names and the formatted
     * last run time.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Fourteen digits with no separators, embedded in the output file name.
     */
    private static final String DATE_FORMAT = "yyyyMMddHHmmss";
    
    private static final String JSON_OUTPUT_FILE_PREFIX = "Manifest_FCC_";
    private static final String JSON_OUTPUT_FILE_EXTENSION = ".json";

    /**
     * Binds the bank abbreviation first and the extract type second; only the first returned row
     * is read.
     */
    private static final String GET_LAST_EXECUTION_TIME_QUERY = "select LAST_RUN_DTTM from GTP_DATA_EXTRACT where BANK_ABBV_NAME = ? and EXTRACT_TYPE = ? ";
    
    public String generateJsonOutput(String sourceDirectory, String extractType, String bankName)
	    throws IOException {
	String scriptellaManifestVersion;
	String version = Version.getVersion();
	// Example: "FCC_12_Patch_3.5" is cut before its last '.' to "FCC_12_Patch_3", "FCC_" is
	// dropped and "_Patch_" becomes ".", giving "12.3". A version with no '.' falls back to the
	// configured constant.
	if (version.lastIndexOf('.') != -1) {
	    scriptellaManifestVersion = version.substring(0, version.lastIndexOf('.')).replaceAll("FCC_", "").replaceAll("_Patch_", ".");
	} else {
	    scriptellaManifestVersion = DWEResourceProvider.SCRPTELL_MANIFEST_VERSION;
	}
	List<String> incrementalExtractList = DWEScheduler.getExtractListfromFile(DWEResourceProvider.SCRPTELL_MANIFEST_INCRLIST_FILE_PATH);
	String locationOfExtract = DWEUtiles.getDestinationDirectory(DWEResourceProvider.SCRPTELL_MANIFEST_EXTRACT_LOCATION, extractType, bankName);
	// The move has to succeed first because the overload scans the destination, not the source. On
	// failure an IOException is thrown and no JSON is written.
	boolean filesMoved = DWEUtiles.createMoveDirectory(sourceDirectory, locationOfExtract);
	if (!filesMoved) {
	    throw new IOException("Files not moved from the source location");
	}
	// This is null when no row exists or the query fails; the overload then substitutes the
	// configured initial date-time.
	String lastExecutionDate = getLastExecutionTime(bankName, extractType);
	return generateJsonOutput(DWEResourceProvider.SCRPTELL_MANIFEST_PRODUCT, extractType, bankName, scriptellaManifestVersion, locationOfExtract, incrementalExtractList, lastExecutionDate);
    }

    /**
     * locationOfExtract must name an existing directory, or listFiles returns null and the scan
     * loop throws. Status starts as success and only the count check below can turn it to failure.
     */
    public String generateJsonOutput(String product, String systemType, String bankAbbervationName, String version,
	    String locationOfExtract, List<String> incrementalExtractList, String lastExecutionDate) throws IOException {
	final SimpleDateFormat sdfDate = new SimpleDateFormat(DATE_TIME_FORMAT);
	final SimpleDateFormat sdfDateTime = new SimpleDateFormat(DATE_FORMAT);
	// Two separate Date objects are used, so the file name stamp and systemDate can fall on
	// different seconds at a boundary.
	final String timeStamp = sdfDateTime.format(new Date());
	final String systemDateTime = sdfDate.format(new Date());
	final String businessDate = systemDateTime.split(" ")[0];
	ManifestFileDto manifestFileDto = new ManifestFileDto();
	manifestFileDto.setBusinessDate(businessDate);
	manifestFileDto.setProduct(product);
	manifestFileDto.setLocationOfExtract(locationOfExtract);
	manifestFileDto.setVersion(version);
	manifestFileDto.setSystemDate(systemDateTime);
	manifestFileDto.setEntity(bankAbbervationName);
	manifestFileDto.setStatus(CommonConstant.STATUS_SUCCESS);
	manifestFileDto.setTypeOfExtract(systemType);
	// Only null is replaced; an empty string is kept as the start time.
	if(lastExecutionDate == null) {
	    lastExecutionDate = DWEResourceProvider.SCRPTELL_MANIFEST_INITIAL_DATETIME;
	}
	ArrayList<DetailsDto> details = new ArrayList<>();
	List<String> extractfileList = listFilesForFolder(new File(locationOfExtract));
	for (String extractfileName : extractfileList) {
	    DetailsDto detailsDto = new DetailsDto();
	    StringBuilder fileName = new StringBuilder();
	    // the part after the last '_' starts with yyyyMMddHHmmss
	    int endFileDateInd = extractfileName.lastIndexOf('_');
	    // Characters 1–4 after the last '_' give the year, 5–6 the month, 7–8 the day, 9–10 the
	    // hour, 11–12 the minute and 13–14 the second, joined as yyyy-MM-dd HH:mm:ss. Fewer than
	    // 14 characters after the last '_' throw StringIndexOutOfBoundsException.
	    String toDate = extractfileName.substring(endFileDateInd + 1, endFileDateInd + 5) + "-" + extractfileName.substring(endFileDateInd + 5, endFileDateInd + 7) + "-"
		    + extractfileName.substring(endFileDateInd + 7, endFileDateInd + 9) + " " + extractfileName.substring(endFileDateInd + 9, endFileDateInd + 11) + ":"
		    + extractfileName.substring(endFileDateInd + 11, endFileDateInd + 13) + ":" + extractfileName.substring(endFileDateInd + 13, endFileDateInd + 15);
	    String[] arr = extractfileName.split("_");
	    // The base name joins every part except the last three, with no separator. Example:
	    // "CUST_ADDR_A_B_C" gives "CUSTADDR". A name with three or fewer parts gives an empty base
	    // and is skipped.
	    for (int i = 0; i < arr.length - 3; i++) {
		fileName.append(arr[i]);
	    }
	    // Three conditions must all hold: a non-blank base name, an exact match against a trimmed
	    // list entry, and a case-sensitive INCR_LOAD substring somewhere in the full file name.
	    if (StringUtils.isNotBlank(fileName.toString()) && incrementalExtractList.contains(fileName.toString().trim()) && extractfileName.contains(DWEResourceProvider.INCR_LOAD)) {
		detailsDto.setName(fileName.toString());
		// The period runs from the previous recorded run to the time stamped in the file name.
		detailsDto.setStartDateTime(lastExecutionDate);
		detailsDto.setEndDateTime(toDate);
		details.add(detailsDto);
	    }
	}
	// Compares the number of configured names with the number of listed files. A difference either
	// way marks failure, but the JSON is still written.
	if (incrementalExtractList.size() != extractfileList.size()) {
	    manifestFileDto.setStatus(CommonConstant.STATUS_FAILURE);
	}
	// Details are attached only for the incremental type (case-insensitive); for other types the
	// field is left unset.
	if (DWEResourceProvider.INCR_LOAD.equalsIgnoreCase(systemType)) {
	    manifestFileDto.setDetails(details);
	}
	String jsonOutputFilename = new StringBuilder().append(JSON_OUTPUT_FILE_PREFIX).append(timeStamp).append(JSON_OUTPUT_FILE_EXTENSION).toString();
	// The JSON is written after the scan, so it is not counted among this run's files.
	String jsonOutputFilePath = new StringBuilder().append(locationOfExtract).append("/").append(jsonOutputFilename).toString();
	// PrintWriter creates or truncates the file, and try-with-resources closes it even if
	// serialization throws.
	try (PrintWriter pw = new PrintWriter(jsonOutputFilePath);) {
	    ObjectMapper mapper = new ObjectMapper();
	    mapper.enable(SerializationFeature.INDENT_OUTPUT);
	    pw.write(mapper.writeValueAsString(manifestFileDto));
	    pw.flush();
	}
	return manifestFileDto.getStatus();
    }

    /**
     * Only names of regular files directly inside folder end up in the returned list.
     */
    private static List<String> listFilesForFolder(final File folder) {
	List<String> extractfileList = new ArrayList<>();
	for (final File fileEntry : folder.listFiles()) {
	    if (fileEntry.isDirectory()) {
		listFilesForFolder(fileEntry);
	    } else {
		extractfileList.add(fileEntry.getName());
	    }
	}
	return extractfileList;
    }

    /**
     * Returns the formatted LAST_RUN_DTTM, or null if there is no row or any exception occurs;
     * exceptions are logged and the resources are closed in finally.
     */
    public static String getLastExecutionTime(String bankName, String extractType) {
	String lastExecutionTime = null;
	Connection connection = null;
	PreparedStatement preparedStatement = null;
	ResultSet resultSet = null;
	Timestamp timestamp = null;
	SimpleDateFormat sdfDate = new SimpleDateFormat(DATE_TIME_FORMAT);
	try {
	    connection = PoolBrokerService.getConnection();
	    preparedStatement = connection.prepareStatement(GET_LAST_EXECUTION_TIME_QUERY);
	    preparedStatement.setString(1, bankName);
	    preparedStatement.setString(2, extractType);
	    resultSet = preparedStatement.executeQuery();
	    if (resultSet.next()) {
		timestamp = resultSet.getTimestamp("LAST_RUN_DTTM");
		// A SQL NULL gives a null Timestamp, so format throws; the catch then logs it and null is
		// returned.
		lastExecutionTime = sdfDate.format(timestamp);
		LOG.info("Last execution time : " + lastExecutionTime);
	    }
	} catch (Exception e) {
	    LOG.error(e.getMessage(), e);
	} finally {
	    DWEUtiles.closeResources(connection, preparedStatement, resultSet);
	}
	return lastExecutionTime;
    }
    
    /**
     * Same lookup, but the connection is built from the supplied Properties, as the command-line
     * launcher does.
     */
    public static String getLastExecutionTime(String bankName, String extractType, Properties properties) {
	String lastExecutionTime = null;
	Connection connection = null;
	PreparedStatement preparedStatement = null;
	ResultSet resultSet = null;
	Timestamp timestamp = null;
	SimpleDateFormat sdfDate = new SimpleDateFormat(DATE_TIME_FORMAT);
	try {
	    connection = DWEUtiles.getConnection(properties);
	    preparedStatement = connection.prepareStatement(GET_LAST_EXECUTION_TIME_QUERY);
	    preparedStatement.setString(1, bankName);
	    preparedStatement.setString(2, extractType);
	    resultSet = preparedStatement.executeQuery();
	    if (resultSet.next()) {
		timestamp = resultSet.getTimestamp("LAST_RUN_DTTM");
		lastExecutionTime = sdfDate.format(timestamp);
		LOG.info("Last execution time : " + lastExecutionTime);
	    }
	} catch (Exception e) {
	    LOG.error(e.getMessage(), e);
	} finally {
	    DWEUtiles.closeResources(connection, preparedStatement, resultSet);
	}
	return lastExecutionTime;
    }

}
