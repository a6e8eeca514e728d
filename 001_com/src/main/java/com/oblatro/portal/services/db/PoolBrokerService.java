package com.oblatro.portal.services.db;

import com.oblatro.portal.core.util.JetspeedResources;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Hands out pooled connections to the portal database named by the portal settings
 * (database.default.driver, .url, .username, .password).
 */
public final class PoolBrokerService {

    private static HikariDataSource dataSource;

    /** The last connection handed out on each thread, which rollbackTransaction acts on. */
    private static final ThreadLocal<Connection> CURRENT = new ThreadLocal<>();

    private PoolBrokerService() {
    }

    private static synchronized HikariDataSource getDataSource() {
        if (dataSource == null) {
            HikariConfig config = new HikariConfig();
            config.setDriverClassName(JetspeedResources.getString("database.default.driver"));
            config.setJdbcUrl(JetspeedResources.getString("database.default.url"));
            config.setUsername(JetspeedResources.getString("database.default.username"));
            config.setPassword(JetspeedResources.getString("database.default.password", ""));
            dataSource = new HikariDataSource(config);
        }
        return dataSource;
    }

    /**
     * The caller owns the returned connection and must close it.
     */
    public static Connection getConnection() throws SQLException {
        Connection connection = getDataSource().getConnection();
        CURRENT.set(connection);
        return connection;
    }

    /**
     * Rolls back the open transaction of the last connection this thread was given, if any.
     */
    public static void rollbackTransaction() throws SQLException {
        Connection connection = CURRENT.get();
        CURRENT.remove();
        if (connection != null && !connection.isClosed() && !connection.getAutoCommit()) {
            connection.rollback();
        }
    }
}
