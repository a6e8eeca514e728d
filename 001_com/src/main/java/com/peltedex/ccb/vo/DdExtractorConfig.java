package com.peltedex.ccb.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * 
 * Parent config bean for common configs, schema mapping and excel
 * column mappings.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "commonConfigs", "schemaMapping", "excelColumnMappings" })
@XmlRootElement(name = "ddExtractorConfig")
public class DdExtractorConfig {

    // required marks the element as mandatory in the generated schema. Unmarshalling here runs
    // without a schema, so a missing element still ends up as null.
    @XmlElement(required = true)
    protected CommonConfigsType commonConfigs;
    // XmlExtractor reads this without a null check, so a product config needs this element.
    @XmlElement(required = true)
    protected SchemaMappingType schemaMapping;
    @XmlElement(required = true)
    protected ExcelColumnMappingsType excelColumnMappings;

    /**
     * Gets the value of the commonConfigs property.
     * 
     * @return possible object is {@link CommonConfigsType }
     * 
     */
    public CommonConfigsType getCommonConfigs() {
        return commonConfigs;
    }

    /**
     * Sets the value of the commonConfigs property.
     * 
     * @param value allowed object is {@link CommonConfigsType }
     * 
     */
    public void setCommonConfigs(CommonConfigsType value) {
        this.commonConfigs = value;
    }

    /**
     * Gets the value of the schemaMapping property.
     * 
     * @return possible object is {@link SchemaMappingType }
     * 
     */
    public SchemaMappingType getSchemaMapping() {
        return schemaMapping;
    }

    /**
     * Sets the value of the schemaMapping property.
     * 
     * @param value allowed object is {@link SchemaMappingType }
     * 
     */
    public void setSchemaMapping(SchemaMappingType value) {
        this.schemaMapping = value;
    }

    /**
     * Gets the value of the excelColumnMappings property.
     * 
     * @return possible object is {@link ExcelColumnMappingsType }
     * 
     */
    public ExcelColumnMappingsType getExcelColumnMappings() {
        return excelColumnMappings;
    }

    /**
     * Sets the value of the excelColumnMappings property.
     * 
     * @param value allowed object is {@link ExcelColumnMappingsType }
     * 
     */
    public void setExcelColumnMappings(ExcelColumnMappingsType value) {
        this.excelColumnMappings = value;
    }

}
