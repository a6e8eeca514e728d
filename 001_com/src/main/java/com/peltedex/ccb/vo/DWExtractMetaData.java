/*
 * A plain holder that is filled only through its setters and has no getters. It is read back by
 * serialization, and the JSON keys are these field names, as the runner test's reads of
 * productName, name, fields and keyFieldNames show.
 */
package com.peltedex.ccb.vo;

import java.util.List;

/**
 * Metadata of one extracted table, written as JSON: product, table name, fields and key fields.
 */
public class DWExtractMetaData {

    private String productName;
    private String productVersion;
    private String name;
    private List<Field> fields;
    /**
     * Names of the primary-key columns; the ACCOUNT table in the runner test yields just ID.
     */
    private List<String> keyFieldNames;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setKeyFieldNames(List<String> keyFieldNames) {
        this.keyFieldNames = keyFieldNames;
    }
}
