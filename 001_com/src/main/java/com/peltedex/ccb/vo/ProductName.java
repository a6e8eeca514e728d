package com.peltedex.ccb.vo;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProductName.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ProductName">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="LoanIQ"/>
 *     &lt;enumeration value="Essence"/>
 *     &lt;enumeration value="FSSO"/>
 *     &lt;enumeration value="MM"/>
 *     &lt;enumeration value="FCC"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ProductName")
@XmlEnum
public enum ProductName {

    @XmlEnumValue("LoanIQ")
    LOAN_IQ("LoanIQ"),
    @XmlEnumValue("Essence")
    ESSENCE("Essence"),
    FSSO("FSSO"),
    MM("MM"),
    FCC("FCC");
    private final String value;

    ProductName(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive. A null or unknown value throws
     * IllegalArgumentException with that value as the message.
     */
    public static ProductName fromValue(String v) {
        for (ProductName c : ProductName.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
