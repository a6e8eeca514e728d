/*
 * Holds a company's database id and abbreviated name, both fixed at construction. The id is
 * offered as an int and as a BigDecimal.
 */
package com.oblatro.portal.security;

import java.math.BigDecimal;

/**
 * A company of the portal database.
 */
public class GTPCompany {

    private final int id;

    private final String name;

    public GTPCompany(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getIdAsInt() {
        return id;
    }

    public BigDecimal getIdAsBigDecimal() {
        // The BigDecimal has scale 0, so an id of 42 becomes 42, not 42.0.
        return BigDecimal.valueOf(id);
    }

    public String getName() {
        return name;
    }
}
