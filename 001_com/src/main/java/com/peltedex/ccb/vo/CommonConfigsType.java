package com.peltedex.ccb.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Config bean for the common product info: the product name and version written into each
 * extracted metadata file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommonConfigsType", propOrder = { "productName", "productVersion" })
public class CommonConfigsType {

    @XmlElement(required = true)
    protected String productName;
    @XmlElement(required = true)
    protected String productVersion;

    public String getProductName() {
        return productName;
    }

    public String getProductVersion() {
        return productVersion;
    }
}
