/*
 * Runs a Scriptella ETL script file with a map of substitution values. A main method runs a full
 * snapshot script, taking the driver from a classpath properties resource and the other connection
 * settings from constants.
 */
package com.peltedex.portal.dwe.processor;

import com.peltedex.portal.dwe.common.DWEResourceProvider;
import com.peltedex.portal.dwe.scheduledjobs.DWELauncher;
import com.peltedex.portal.dwe.utils.DWEUtiles;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scriptella.execution.EtlExecutor;

public class ScriptellaExecutor {
    private static final Logger LOG = LoggerFactory.getLogger(ScriptellaExecutor.class);
    
    /**
     * Scriptella's EtlExecutor takes a URL, so the file path is converted through File.toURI.
     */
    public void execute(String xmlFilePath, Map<String, String> map) {
	// A failure is logged and thrown, so callers stop before they move files or build the manifest.
	try {
	    URL xmlPath = new File(xmlFilePath).toURI().toURL();
	    EtlExecutor.newExecutor(xmlPath, map).execute();
	} catch(Exception e) {
	    LOG.error(e.getMessage(), e);
	    throw new IllegalStateException("Extract failed: " + xmlFilePath, e);
	}
    }
    
    public static void main(String[] args) throws IOException {
		String path = "./config/dwe/dwe.properties";
		Properties properties = new Properties();
		// This resolves against the class loader; a missing resource gives a null stream, and load
		// throws.
		properties.load(DWELauncher.class.getClassLoader().getResourceAsStream(path));
		String exractDirectory = DWEUtiles.getExractDirectory(DWEResourceProvider.SCRPTELL_MANIFEST_FILE_LOCATION, DWEResourceProvider.FULL_LOAD);
		Map<String, String> subst = new HashMap<>();
		subst.put(DWEResourceProvider.DRIVER, properties.getProperty(DWEResourceProvider.DEFAULT_CONNECTION_DRIVER));
		subst.put(DWEResourceProvider.URL, DWEResourceProvider.SCRPTELL_DEFAULT_CONNECTION_URL);
		subst.put(DWEResourceProvider.USER, DWEResourceProvider.SCRPTELL_DEFAULT_CONNECTION_USER);
		subst.put(DWEResourceProvider.PASSWORD, DWEResourceProvider.SCRPTELL_DEFAULT_CONNECTION_PASSWORD);
		subst.put(DWEResourceProvider.PATH, exractDirectory);
		// The output directory is created before the script runs so the script can write into it.
		DWEUtiles.createDirectory(exractDirectory);
		new ScriptellaExecutor().execute( "./config/dwe/FCC_EXTRACTS_FL_SNPSHT.xml", subst);
    }
}
