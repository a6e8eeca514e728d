package com.peltedex.ccb.vo;

/**
 * A named property of a field, such as its scale.
 */
public class FieldProperty {

    private String propertyType;
    private String propertyValue;

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
