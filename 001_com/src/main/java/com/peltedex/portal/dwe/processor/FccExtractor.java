/*
 * Turns table definitions from a Liquibase-style XML changelog into one pretty-printed JSON
 * metadata file for each selected table. The constructor loads the extractor configuration and
 * reads the list of wanted table names once. process then unmarshals the schema file with JAXB and
 * passes each change set child to createJSONExtract, which builds the metadata through
 * generateMetadataForBO and writes it with Gson. Errors are logged rather than thrown: a table
 * with an unparsable length or scale is skipped, a failed write skips only that file, and any
 * other exception in process stops the remaining change sets.
 */
package com.peltedex.portal.dwe.processor;

import com.peltedex.ccb.common.CommonConstant;
import com.peltedex.ccb.util.Extractor;
import com.peltedex.ccb.util.XmlConfigManager;
import com.peltedex.ccb.vo.DWExtractMetaData;
import com.peltedex.ccb.vo.DdExtractorConfig;
import com.peltedex.ccb.vo.Field;
import com.peltedex.ccb.vo.FieldProperty;
import com.peltedex.ccb.vo.SchemaMappingType;
import com.peltedex.fcc.vo.Column;
import com.peltedex.fcc.vo.Constraints;
import com.peltedex.fcc.vo.CreateTable;
import com.peltedex.fcc.vo.DatabaseChangeLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FccExtractor implements Extractor {
	private static final Logger LOGGER = LoggerFactory.getLogger(FccExtractor.class);
	protected DdExtractorConfig ddExtractorConfig;
	/**
	 * This is a relative name, so the file is looked up in the working directory; the constructor
	 * reads it once, so changing this field afterwards does not change tableList.
	 */
	protected String extractListFileName = "extractList.txt";
	/**
	 * Names of the tables to export, replaced in the constructor; while it stays empty,
	 * createJSONExtract writes nothing.
	 */
	protected List<String> tableList = new ArrayList<String>();
	/**
	 * Resolved against the input location of the schema mapping when process builds the input
	 * path.
	 */
	protected String inputSchemaFileName = "ddl.xml";

	public FccExtractor(String configFileName) {
		XmlConfigManager configManager = new XmlConfigManager(configFileName);
		ddExtractorConfig = configManager.getConfig();
		// A missing list file gives an empty list here, not an exception, so the extractor is
		// still built but exports no table.
		tableList = getTableList(extractListFileName);
	}
	
	/**
	 * Creates and populates {@link DWExtractMetaData} instance.
	 * 
	 * @param table input parameter of type {@link CreateTable}
	 * @return instace of {@link DWExtractMetaData}, or null when a length or scale cannot be parsed
	 */
	protected DWExtractMetaData  generateMetadataForBO(CreateTable table) {
		DWExtractMetaData metaData = new DWExtractMetaData();
		metaData.setProductName(ddExtractorConfig.getCommonConfigs().getProductName());
		metaData.setProductVersion(ddExtractorConfig.getCommonConfigs().getProductVersion());
		metaData.setName(table.getTableName()); //BO Name
		List<Field> fields = new ArrayList<Field>();
		List<String> keyFieldNames = new ArrayList<String>();
		// Entries that are not Column objects are skipped, so only columns become fields, in their
		// document order.
		List<Object> cols = table.getColumnOrAny();
		try {
			if(cols!=null) {
				for(Object obj : cols) {
					if (!(obj instanceof Column)) {
			            continue;
			        }
					Column col = (Column) obj;
					Field field = new Field();
					field.setFieldName(col.getName());
					field.setFieldDescription(col.getRemarks());
					int length = 0;
					int scale = 0;
					String lenStr = null;
					String columnType = col.getType();
					// Splits a type such as NUMBER(22, 7) into dataType NUMBER and lenStr 22, 7;
					// the bracket must come after index 0, otherwise the whole type is kept as
					// dataType and no length is read.
					int lengthBraceOpenIndex = columnType.indexOf(CommonConstant.LEFT_BRACKET);
					int lengthBraceClosedIndex = columnType.indexOf(CommonConstant.RIGHT_BRACKET);
					String dataType = columnType;
					if (lengthBraceOpenIndex > 0) {
						dataType = columnType.substring(0, lengthBraceOpenIndex).trim();
						lenStr = columnType.substring(lengthBraceOpenIndex + 1, lengthBraceClosedIndex);
					}
					if (dataType != null) {
						dataType = dataType.trim();
					}
					field.setDataType(dataType);
					
					// Populate length
					if (lenStr != null && lenStr.length() > 0) {
						// The comparison ignores case, so char(3) also takes this branch and
						// yields length 3.
						if (CommonConstant.DATA_TYPE_CHAR.equalsIgnoreCase(dataType)) {
							// Char - the declared length, e.g. CHAR(3)
							length = Integer.parseInt(lenStr.trim());
						} else {
							lenStr = lenStr.trim();
							// Numeric field e.g. NUMBER(22, 7)
							int commaIdx = lenStr.indexOf(CommonConstant.COMMA_SEPARATOR);
							if (commaIdx != -1) {
								length = Integer.parseInt(lenStr.substring(0, commaIdx));
								
								if (commaIdx < lenStr.length()) {
									// An input such as "NUMBER(22,)" makes this parse throw. The
									// catch below then drops the whole table: no file is written.
									scale = Integer.parseInt(lenStr.substring(commaIdx + 1).trim());
									
									// The scale is kept as a string property of the field, e.g.
									// value 7 for NUMBER(22, 7), alongside the numeric length.
									FieldProperty property = new FieldProperty();
									property.setPropertyType(CommonConstant.PROPERTY_NAME_SCALE);
									property.setPropertyValue(String.valueOf(scale));
									List<FieldProperty> lst = field.getOtherProperties();
									// Appends to any properties already on the field rather than
									// replacing them.
									if (lst == null) {
										lst = new ArrayList<FieldProperty>(1);
									}
									lst.add(property);
									field.setOtherProperties(lst);
								}
							} else {
								// e.g. varchar(500)
								length = Integer.parseInt(lenStr);
							}
						}
						// Set only when a bracketed length was found; otherwise the field's length
						// is left untouched.
						field.setLength(length);
					} else {
						LOGGER.warn(String.format("Length is absent for '%s' column.", col.getName()));
					}
					
					// Populate is-nullable
					boolean isNullable = true;
					List<Object> objList = col.getContent();
					if (objList != null) {
						for (Object content : objList) {
							if (!(content instanceof Constraints)) {
					            continue;
					        }
							Constraints constraints = (Constraints) content;
							// A primary key both clears nullability and adds the column to the key
							// list; for such a Constraints entry, its nullable attribute is not
							// consulted.
							if ("TRUE".equalsIgnoreCase(constraints.getPrimaryKey())) {
								isNullable = false;
								keyFieldNames.add(col.getName());
							} else if ("FALSE".equalsIgnoreCase(constraints.getNullable())) {
								isNullable = false;
							}
						}
					}
					field.setNullable(isNullable);
					fields.add(field);
				}
				// When cols is null, the metadata is still returned with product and name but
				// without fields or key names set.
				metaData.setFields(fields);
				metaData.setKeyFieldNames(keyFieldNames);
			} else {
				LOGGER.error("No column entry within createTable.");
			}
		} catch (NumberFormatException e) {
			LOGGER.error(String.format("Invalid length or scale in table %s, no file is written.", table.getTableName()), e);
			// A null result tells createJSONExtract to write no file for this table; the other
			// tables continue.
			return null;
		}
		return metaData;
	}
	
	/**
	 * Any Exception, including a missing or malformed schema file, is logged in the catch below,
	 * and the finally block logs the end message in every case.
	 */
	@Override
	public void process() {
		LOGGER.info("FccExtractor starts...");
		try {
			SchemaMappingType schemaMapping = ddExtractorConfig.getSchemaMapping();
			String inputLocation = schemaMapping.getInputLocation();
			File inputSchemaFile = new File(inputLocation + File.separator + inputSchemaFileName);
			// The context is bound to DatabaseChangeLog, whose package declares the changelog
			// namespace as qualified, so the XML elements must be in that namespace to be read.
			JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseChangeLog.class);
	        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			DatabaseChangeLog dbChangeLog = (DatabaseChangeLog) jaxbUnmarshaller.unmarshal(inputSchemaFile);
			LOGGER.debug(String.format("%s has been loaded successfully.", inputSchemaFileName));
			if(dbChangeLog!=null) {
				String outputLocation = schemaMapping.getOutputLocation();
				List<Object> list =  dbChangeLog.getChangeSetOrIncludeOrIncludeAll();
				if (list!=null) {
					for (Object obj : list) {
						// Only change sets are read; other top-level entries are ignored.
						if (!(obj instanceof DatabaseChangeLog.ChangeSet)) {
				            continue;
				        }
						DatabaseChangeLog.ChangeSet changeSet = (DatabaseChangeLog.ChangeSet) obj;
						String changeSetId = changeSet.getId();
						LOGGER.debug("Going to read changeSet having ID: " + changeSetId);
						List<Object> children = changeSet.getChangeSetChildren();
						if(children!=null) {
							for(Object child : children) {
								// Children that are not CreateTable entries are ignored inside
								// createJSONExtract.
								createJSONExtract(child,outputLocation);
							}
						} else {
							LOGGER.error(String.format("ChangeSet with ID %s doesn't have any child.", changeSetId));
						}
						LOGGER.debug("Processed changeSet having ID: " + changeSetId);
					}
				} else {
					LOGGER.error("Changesets missing. Please check: " + inputSchemaFileName);
				}
			} else {
				LOGGER.error("DatabaseChangeLog missing. Please check: " + inputSchemaFileName);
			}
		} catch(Exception e) {
			LOGGER.error("Error in generating JSON schema for FCC.", e);
		} finally {
			LOGGER.info("FccExtractor ends.");
		}
	}
	
	protected List<String>getTableList(String extractListFileName){
        List<String> lines = new ArrayList<>();
        // Lines are kept as read, not trimmed, so a name with surrounding spaces will not match a
        // table name later.
        try(Scanner scanner = new Scanner(new File(extractListFileName))) {
        		while (scanner.hasNextLine()) {
                	final String lineFromFile = scanner.nextLine();
                    // skip if the line is blank
                    if (StringUtils.isNotBlank(lineFromFile)) {
                        lines.add(lineFromFile);
                    }
                }
    	} catch(FileNotFoundException e) {
    		// A missing file is only logged, and the empty list is returned.
    		LOGGER.error("An error occurred. " + e.getMessage());
    	}
    	return lines;
	}
	
	protected void createJSONExtract(Object child, String outputLocation) {
		if (child instanceof CreateTable) {
			 CreateTable createTable = (CreateTable) child;
			 String tableName = createTable.getTableName();
			 // Matching uses List.contains, so a listed name must equal the changelog table name
			 // exactly, including case.
			 if(!tableList.isEmpty()&&tableList.contains(tableName)) {
				 LOGGER.debug("Going to process for table: " + tableName);
				 // For example, table ACCOUNTS is written to outputLocation/ACCOUNTS.json,
				 // replacing any existing file of that name.
				 String outputFileName = String.format("%s.json", tableName);
				 DWExtractMetaData metaData = generateMetadataForBO(createTable);
				 if (metaData == null) {
					 return;
				 }
				 // try-with-resources closes the writer, flushing the JSON, even when
				 // serialization fails.
				 try (FileWriter writer = new FileWriter(outputLocation + File.separator + outputFileName)) {
			        Gson gson = new GsonBuilder().setPrettyPrinting().create();
		            gson.toJson(metaData, writer);
					LOGGER.debug(String.format("%s has been created successfully.", outputFileName));
				 } catch(Exception e) {
					 LOGGER.error(String.format("Error in writing %s", outputFileName), e);
				 }
			 }
		}
	}
}
