/*
 * Reads one product's configuration file into a DdExtractorConfig with JAXB as soon as it is
 * constructed. If reading or unmarshalling throws, the error is logged and the config stays null.
 */
package com.peltedex.ccb.util;

import com.peltedex.ccb.vo.DdExtractorConfig;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration manager for the full configuration for a specific product 
 * or class that implements Extractor
 *
 */
public class XmlConfigManager {

	private final static Logger LOGGER = LoggerFactory.getLogger(XmlConfigManager.class);

	private DdExtractorConfig config;

	public XmlConfigManager(String configFile) {

		try {
			File xmlFile = new File(configFile);
			JAXBContext jaxbContext = JAXBContext.newInstance(DdExtractorConfig.class);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			this.config = (DdExtractorConfig) jaxbUnmarshaller.unmarshal(xmlFile);
			LOGGER.debug(String.format("%s loaded successfully.", configFile));
		} catch (Exception e) {
			LOGGER.error(String.format("Error in loading configs from %s", configFile), e);
		}

	}

	/**
	 * Returns null when loading failed, and XmlExtractor.process checks for exactly that before it
	 * extracts anything.
	 */
	public DdExtractorConfig getConfig() {
		return config;
	}

}
