package com.oblatro.portal.security;

import org.apache.turbine.services.security.ldap.LDAPUser;

/**
 * A portal user: a Turbine user held in memory (Turbine's LDAPUser keeps its attributes without a
 * security service), with its database id, company and language.
 */
public class GTPUser extends LDAPUser {

    private static final long serialVersionUID = 1L;

    private final int id;

    private final GTPCompany company;

    private final String language;

    public GTPUser(int id, String userName, GTPCompany company, String language) {
        this.id = id;
        this.company = company;
        this.language = language;
        setUserName(userName);
    }

    @Override
    public int getId() {
        return id;
    }

    public GTPCompany getCompany() {
        return company;
    }

    public int getCompanyId() {
        return company.getIdAsInt();
    }

    public String getLanguage() {
        return language;
    }
}
