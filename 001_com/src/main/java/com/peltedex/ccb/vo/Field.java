/*
 * A bean describing one column for the JSON metadata; only otherProperties has a getter as well as
 * a setter.
 */
package com.peltedex.ccb.vo;

import java.util.List;

/**
 * Metadata of one column: name, description, data type, length, nullability and any other
 * properties such as the scale.
 */
public class Field {

    private String fieldName;
    private String fieldDescription;
    private String dataType;
    /**
     * Taken from the type, e.g. 22 for NUMBER(22, 7). A type with no parentheses, such as
     * TIMESTAMP, leaves it at the int default of 0.
     */
    private int length;
    private boolean nullable;
    /**
     * Left null when a column has no extra property, so Gson leaves the key out. The runner test
     * expects a scale entry of 7 for NUMBER(22, 7).
     */
    private List<FieldProperty> otherProperties;

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldDescription(String fieldDescription) {
        this.fieldDescription = fieldDescription;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public List<FieldProperty> getOtherProperties() {
        return otherProperties;
    }

    public void setOtherProperties(List<FieldProperty> otherProperties) {
        this.otherProperties = otherProperties;
    }
}
