package com.oblatro.portal.common.tools;

import com.oblatro.portal.services.db.PoolBrokerService;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

/**
 * Portal helpers.
 */
public final class Utils {

    private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private static final Pattern IPV6_CHARACTERS = Pattern.compile("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*");

    private Utils() {
    }

    /**
     * True when the text is an IPv4 address in dotted decimal or an IPv6 address.
     */
    public static boolean isValidIPAddress(String address) {
        if (address == null) {
            return false;
        }
        if (IPV4.matcher(address).matches()) {
            return true;
        }
        if (!IPV6_CHARACTERS.matcher(address).matches()) {
            return false;
        }
        try {
            // a text of hex digits, colons and dots is parsed as a literal, with no name lookup
            return InetAddress.getByName(address) instanceof Inet6Address;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /**
     * The next value of the portal database's sequence of this name.
     */
    public static int getNextId(String sequence) throws SQLException {
        try (Connection connection = PoolBrokerService.getConnection();
                Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery("select next value for " + sequence)) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
