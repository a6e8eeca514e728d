/*
 * The binding of a Liquibase createTable element: its required tableName attribute and its column
 * children.
 */
package com.peltedex.fcc.vo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A Liquibase createTable change: the table name and its columns.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CreateTable {

    @XmlAttribute(name = "tableName", required = true)
    protected String tableName;

    /**
     * Each entry is a Column despite the Object element type. Child elements other than column are
     * not bound.
     */
    @XmlElement(name = "column", type = Column.class)
    protected List<Object> columnOrAny;

    public String getTableName() {
        return tableName;
    }

    /**
     * Created on first call, so a table with no column children gives an empty list, not null.
     */
    public List<Object> getColumnOrAny() {
        if (columnOrAny == null) {
            columnOrAny = new ArrayList<Object>();
        }
        return columnOrAny;
    }
}
