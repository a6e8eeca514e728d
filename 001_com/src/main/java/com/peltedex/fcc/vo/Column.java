/*
 * JAXB binds a Liquibase column element to this class through its fields: the name, type and
 * remarks attributes plus any constraints children.
 */
package com.peltedex.fcc.vo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A column of a createTable: name, type, remarks and its constraints.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Column {

    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "type")
    protected String type;
    @XmlAttribute(name = "remarks")
    protected String remarks;

    /**
     * Only constraints children are bound, and each entry is a Constraints even though the list is
     * typed Object, so readers cast.
     */
    @XmlElement(name = "constraints", type = Constraints.class)
    protected List<Object> content;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Created on first call, so a column without constraints gives an empty list rather than null.
     */
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return content;
    }
}
