package com.peltedex.ccb.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProductEntry.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProductEntry">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="productName" use="required" type="{}ProductName" />
 *       &lt;attribute name="enabled" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="configXml" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductEntry")
public class ProductEntry {

    /**
     * The value must be one of the ProductName enum values.
     */
    @XmlAttribute(name = "productName", required = true)
    protected ProductName productName;
    /**
     * A primitive boolean defaults to false, so an entry without this attribute is treated as
     * disabled and skipped.
     */
    @XmlAttribute(name = "enabled", required = true)
    protected boolean enabled;
    /**
     * Optional, so it may be null even for an enabled entry; Runner passes it on unchecked.
     */
    @XmlAttribute(name = "configXml")
    protected String configXml;

    /**
     * Gets the value of the productName property.
     * 
     * @return possible object is {@link ProductName }
     * 
     */
    public ProductName getProductName() {
        return productName;
    }

    /**
     * Sets the value of the productName property.
     * 
     * @param value allowed object is {@link ProductName }
     * 
     */
    public void setProductName(ProductName value) {
        this.productName = value;
    }

    /**
     * Gets the value of the enabled property.
     * 
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the configXml property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConfigXml() {
        return configXml;
    }

    /**
     * Sets the value of the configXml property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setConfigXml(String value) {
        this.configXml = value;
    }

}
