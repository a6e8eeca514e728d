package com.peltedex.ccb.vo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * 
 * Config bean for common product info
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productEntry" })
@XmlRootElement(name = "AppConfig")
public class AppConfig {

    // Field access binds each ProductEntry element straight into this list.
    protected List<ProductEntry> productEntry;

    /**
     * Gets the value of the productEntry property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there
     * is not a &lt;CODE&gt;set&lt;/CODE&gt; method for the productEntry
     * property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getProductEntry().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProductEntry }
     * 
     * 
     * @return The value of the productEntry property.
     */
    public List<ProductEntry> getProductEntry() {
        // Created on first use, so callers never see null; with no entries the list is empty.
        if (productEntry == null) {
            productEntry = new ArrayList<ProductEntry>();
        }
        return this.productEntry;
    }

}
