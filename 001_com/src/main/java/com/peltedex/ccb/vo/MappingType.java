package com.peltedex.ccb.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One mapping of an input source to the output JSON file it is converted into.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingType", propOrder = { "input", "output" })
public class MappingType {

    @XmlElement(required = true)
    protected String input;
    @XmlElement(required = true)
    protected String output;

    public String getInput() {
        return input;
    }

    public String getOutput() {
        return output;
    }
}
