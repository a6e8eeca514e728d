/*
 * Constants shared by the extractor code: property names, data type names with their default
 * lengths, separators, product names, a date-time pattern and status words. The product name
 * strings match the values of the ProductName enum, and Runner compares FCC with the value of each
 * configured product. The class is final and cannot be instantiated, so its members are only ever
 * read statically.
 */
package com.peltedex.ccb.common;

/**
 * Collection of common constants regarding the domain of this project.
 *
 */
public final class CommonConstant {

    /**
     * Being private, this constructor stops any instance from being created.
     */
    private CommonConstant() {

    }

    public static final String PROPERTY_NAME_SCALE = "scale";

    public static final String PROPERTY_NAME_ALIAS_NAME = "aliasName";

    public static final String DATA_TYPE_DECIMAL = "Decimal";

    public static final String DATA_TYPE_TIMESTAMP = "Timestamp";

    public static final String DATA_TYPE_DATE = "Date";

    public static final String DATA_TYPE_DATETIME = "datetime";

    public static final String DATA_TYPE_CLOB = "clob";

    public static final String DATA_TYPE_BLOB = "blob";

    public static final String DATA_TYPE_CHAR = "CHAR";

    public static final int TIMESTAMP_LENGTH = 20;

    public static final int DATE_LENGTH = 10;

    public static final int DATETIME_LENGTH = 20;

    /**
     * Integer.MAX_VALUE is the largest int, so this length puts no int-sized limit on a clob.
     */
    public static final int CLOB_DEFAULT_LENGTH = Integer.MAX_VALUE;

    public static final int BLOB_DEFAULT_LENGTH = Integer.MAX_VALUE;

    public static final String COMMA_SEPARATOR = ",";

    public static final String DOT_SEPARATOR = ".";

    public static final String LEFT_BRACKET = "(";

    public static final String RIGHT_BRACKET = ")";

    public static final String LOANIQ = "LoanIQ";

    public static final String ESSENCE = "Essence";

    public static final String FSSO = "FSSO";

    public static final String MM = "MM";

    public static final String FCC = "FCC";

    /**
     * This pattern gives 18 characters: eight date digits, an underscore, then nine time digits
     * ending with milliseconds.
     */
    public static final String DATE_TIME_FORMAT = "yyyyMMdd_HHmmssSSS";

    public static final String STATUS_SUCCESS = "SUCCESS";

    public static final String STATUS_FAILURE = "FAILURE";
}
