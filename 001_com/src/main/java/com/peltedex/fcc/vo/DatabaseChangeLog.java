/*
 * The root of the JAXB tree read from a Liquibase changelog. The changelog holds ChangeSets, each
 * ChangeSet holds CreateTables, and each CreateTable holds Columns with their Constraints.
 * Elements not declared in this tree, such as the addColumn change in the runner test's changelog,
 * are passed over while unmarshalling. That is why ACCOUNT there keeps four fields.
 */
package com.peltedex.fcc.vo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a Liquibase changelog; its changeSets are bound, include and includeAll entries are
 * left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "databaseChangeLog")
public class DatabaseChangeLog {

    /**
     * Holds only ChangeSet objects despite the Object element type, so readers cast each entry.
     */
    @XmlElement(name = "changeSet", type = ChangeSet.class)
    protected List<Object> changeSetOrIncludeOrIncludeAll;

    public List<Object> getChangeSetOrIncludeOrIncludeAll() {
        if (changeSetOrIncludeOrIncludeAll == null) {
            changeSetOrIncludeOrIncludeAll = new ArrayList<Object>();
        }
        return changeSetOrIncludeOrIncludeAll;
    }

    /**
     * One changeSet: its createTable changes are bound, other changes are left out.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ChangeSet {

        @XmlAttribute(name = "id", required = true)
        protected String id;

        /**
         * Only createTable children are bound, each as a CreateTable; other change elements in a
         * changeSet are not kept.
         */
        @XmlElement(name = "createTable", type = CreateTable.class)
        protected List<Object> changeSetChildren;

        public String getId() {
            return id;
        }

        /**
         * Created on first call, so a changeSet with no createTable gives an empty list.
         */
        public List<Object> getChangeSetChildren() {
            if (changeSetChildren == null) {
                changeSetChildren = new ArrayList<Object>();
            }
            return changeSetChildren;
        }
    }
}
