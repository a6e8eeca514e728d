package com.peltedex.ccb.util;

import com.peltedex.ccb.vo.DWExtractMetaData;
import com.peltedex.ccb.vo.DdExtractorConfig;
import com.peltedex.ccb.vo.MappingType;
import com.peltedex.ccb.vo.SchemaMappingType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract Class that will convert metadata table information to JSON file obtained by the source 
 * file . Strategy implemented differently depending on product type.
 *
 */
public abstract class XmlExtractor implements Extractor {

	/**
	 * Null when the product config could not be loaded.
	 */
	protected DdExtractorConfig ddExtractorConfig;
	private static final Logger LOGGER = LoggerFactory.getLogger(XmlExtractor.class);
	
	public XmlExtractor(String productXmlConfig) {
		XmlConfigManager configManager = new XmlConfigManager(productXmlConfig);
		ddExtractorConfig = configManager.getConfig();
	}

	/**
	 * Abstract method to define the way to extract meta data
	 * @param inputLocationXmlMapping - The input Location and mapping of the input to the output file ex: src\main\resources\FCC\IBBACLC.xml,FCC.IBBACLC.json;
	 * @return - DWExtractMetaData - The extracted meta data in a bean form
	 * @throws JAXBException
	 */
	protected abstract DWExtractMetaData generateMetadataForBO(String inputLocationXmlMapping) throws JAXBException;

	@Override
	public void process() {

		LOGGER.info("XmlExtractor starts...");
		if (ddExtractorConfig == null) {
			LOGGER.error("No product config loaded, nothing is extracted.");
			return;
		}
		SchemaMappingType schemaMapping = ddExtractorConfig.getSchemaMapping();
		String outputLocation = schemaMapping.getOutputLocation();

		List<MappingType> lstMappings = schemaMapping.getMappings().getMapping();
		LOGGER.debug(String.format("List of extracts: %d", lstMappings.size()));

		for (MappingType mappingType : lstMappings) {
			String inputLocationXmlMapping = mappingType.getInput();
			String outputJsonFile = mappingType.getOutput();

			// The file is opened before conversion, so a failed mapping can leave an empty file
			// behind. Example: out and FCC.IBBACLC.json give out/FCC.IBBACLC.json. FileWriter uses
			// the platform default charset.
			try (FileWriter writer = new FileWriter(outputLocation + File.separator + outputJsonFile)) {
				DWExtractMetaData result = generateMetadataForBO(inputLocationXmlMapping);
				// Pretty printing makes the output indented, multi-line JSON.
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				gson.toJson(result, writer);
				LOGGER.debug(String.format("%s has been created successfully.", outputJsonFile));
			} catch (Exception e) {
				LOGGER.error(String.format("Error in converting %s", inputLocationXmlMapping), e);
			}
		}
		LOGGER.info("XmlExtractor ends.");
	}
}
