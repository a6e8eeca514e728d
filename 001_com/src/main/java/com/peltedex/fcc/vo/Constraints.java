package com.peltedex.fcc.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The constraints of a column, kept as the text of their attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Constraints {

    @XmlAttribute(name = "primaryKey")
    protected String primaryKey;
    @XmlAttribute(name = "nullable")
    protected String nullable;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getNullable() {
        return nullable;
    }
}
