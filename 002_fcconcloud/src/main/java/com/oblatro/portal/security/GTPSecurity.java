/*
 * Reads one company by its abbreviated name, and one user by login name within a company's id.
 * Each lookup uses its own pooled connection, which is closed before returning. Company lookups
 * fail with GTPException, or with CompanyNotFoundException when no row matches. User lookups fail
 * with Turbine's DataBackendException, both for a missing row and for SQL errors. A caller
 * resolves the company first, because getUser needs its id.
 */
package com.oblatro.portal.security;

import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;

/**
 * Reads the portal's companies and users from the portal database.
 */
public final class GTPSecurity {

    private static final String SELECT_COMPANY = "select COMPANY_ID, ABBV_NAME from GTP_COMPANY where ABBV_NAME = ?";
    /**
     * The company id narrows the login name, so the same login in two companies gives two distinct
     * users.
     */
    private static final String SELECT_USER = "select USER_ID, LOGIN_NAME, LANGUAGE from GTP_USER where LOGIN_NAME = ? and COMPANY_ID = ?";

    private GTPSecurity() {
    }

    /**
     * The company of this abbreviated name.
     */
    public static GTPCompany getCompany(String name) throws GTPException {
        try (Connection connection = PoolBrokerService.getConnection();
                PreparedStatement statement = connection.prepareStatement(SELECT_COMPANY)) {
            statement.setString(1, name);
            try (ResultSet rs = statement.executeQuery()) {
                // Only the first row is read; any further rows with the same name are ignored.
                if (!rs.next()) {
                    // This exception is not an SQLException, so it passes the catch below
                    // unwrapped.
                    throw new CompanyNotFoundException("Company " + name + " not found");
                }
                return new GTPCompany(rs.getInt(1), rs.getString(2));
            }
        } catch (SQLException e) {
            throw new GTPException(null, "Company " + name + " could not be read", e);
        }
    }

    /**
     * The user of this login name in the company; an unknown one is a DataBackendException
     * "Unknown User".
     */
    public static GTPUser getUser(String name, GTPCompany company) throws UnknownEntityException, DataBackendException {
        try (Connection connection = PoolBrokerService.getConnection();
                PreparedStatement statement = connection.prepareStatement(SELECT_USER)) {
            statement.setString(1, name);
            // company must not be null, since its id is read here.
            statement.setInt(2, company.getIdAsInt());
            try (ResultSet rs = statement.executeQuery()) {
                if (!rs.next()) {
                    // Thrown inside the try but not an SQLException, so it reaches the caller as
                    // is, with its "Unknown User" text.
                    throw new DataBackendException("Unknown User " + name + " in company " + company.getName());
                }
                // The user holds the company object that was passed in, not one read again from
                // the row.
                return new GTPUser(rs.getInt(1), rs.getString(2), company, rs.getString(3));
            }
        } catch (SQLException e) {
            throw new DataBackendException("User " + name + " could not be read", e);
        }
    }
}
