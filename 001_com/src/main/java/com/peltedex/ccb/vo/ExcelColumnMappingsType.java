package com.peltedex.ccb.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExcelColumnMappingsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExcelColumnMappingsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fieldName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dataType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="nullableFlag" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="primaryKeyFlag" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="aliasName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExcelColumnMappingsType", propOrder = { "fieldName", "description", "dataType", "nullableFlag",
        "primaryKeyFlag", "aliasName" })
public class ExcelColumnMappingsType {

    // The propOrder above fixes the element order; a renamed field must be renamed there too.
    @XmlElement(required = true)
    protected String fieldName;
    // Optional (minOccurs 0), so it may be null after unmarshalling.
    protected String description;
    // Free text with no schema restriction. The DATA_TYPE_ constants in CommonConstant use mixed
    // case, so compare with care.
    @XmlElement(required = true)
    protected String dataType;
    // Held as a string, not a boolean, so whatever text the XML holds comes through unchanged.
    @XmlElement(required = true)
    protected String nullableFlag;
    // Also a string; same rule as nullableFlag.
    @XmlElement(required = true)
    protected String primaryKeyFlag;
    // Optional and may be null. Its name matches CommonConstant.PROPERTY_NAME_ALIAS_NAME.
    protected String aliasName;

    /**
     * Gets the value of the fieldName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Sets the value of the fieldName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setFieldName(String value) {
        this.fieldName = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the dataType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * Sets the value of the dataType property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDataType(String value) {
        this.dataType = value;
    }

    /**
     * Gets the value of the nullableFlag property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNullableFlag() {
        return nullableFlag;
    }

    /**
     * Sets the value of the nullableFlag property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setNullableFlag(String value) {
        this.nullableFlag = value;
    }

    /**
     * Gets the value of the primaryKeyFlag property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPrimaryKeyFlag() {
        return primaryKeyFlag;
    }

    /**
     * Sets the value of the primaryKeyFlag property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPrimaryKeyFlag(String value) {
        this.primaryKeyFlag = value;
    }

    /**
     * Gets the value of the aliasName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAliasName() {
        return aliasName;
    }

    /**
     * Sets the value of the aliasName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAliasName(String value) {
        this.aliasName = value;
    }

}
