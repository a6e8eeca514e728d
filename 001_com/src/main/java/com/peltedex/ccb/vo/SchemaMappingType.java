package com.peltedex.ccb.vo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SchemaMappingType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SchemaMappingType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="inputLocation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="outputLocation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="mappings">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="mapping" type="{}MappingType" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SchemaMappingType", propOrder = { "inputLocation", "outputLocation", "mappings" })
public class SchemaMappingType {

    // Required in the schema but not read by XmlExtractor, which only uses outputLocation and
    // mappings.
    @XmlElement(required = true)
    protected String inputLocation;
    // XmlExtractor joins this to each mapping's output with the file separator, so it should not
    // end with one.
    @XmlElement(required = true)
    protected String outputLocation;
    // May still be null if the element is absent, since unmarshalling here does not validate.
    // XmlExtractor calls getMapping() on it directly.
    @XmlElement(required = true)
    protected Mappings mappings;

    /**
     * Gets the value of the inputLocation property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInputLocation() {
        return inputLocation;
    }

    /**
     * Sets the value of the inputLocation property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setInputLocation(String value) {
        this.inputLocation = value;
    }

    /**
     * Gets the value of the outputLocation property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOutputLocation() {
        return outputLocation;
    }

    /**
     * Sets the value of the outputLocation property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOutputLocation(String value) {
        this.outputLocation = value;
    }

    /**
     * Gets the value of the mappings property.
     * 
     * @return possible object is {@link Mappings }
     * 
     */
    public Mappings getMappings() {
        return mappings;
    }

    /**
     * Sets the value of the mappings property.
     * 
     * @param value allowed object is {@link Mappings }
     * 
     */
    public void setMappings(Mappings value) {
        this.mappings = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="mapping" type="{}MappingType" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "mapping" })
    public static class Mappings {

        // The schema allows one or more mapping elements (maxOccurs unbounded). Their order in the
        // XML is the order in which files are written.
        @XmlElement(required = true)
        protected List<MappingType> mapping;

        /**
         * Gets the value of the mapping property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the mapping property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getMapping().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link MappingType }
         * 
         * 
         * @return The value of the mapping property.
         */
        public List<MappingType> getMapping() {
            // Created on first use, so getMapping() never returns null; an empty mappings element
            // yields an empty list.
            if (mapping == null) {
                mapping = new ArrayList<MappingType>();
            }
            return this.mapping;
        }

    }

}
