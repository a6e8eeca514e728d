package com.oblatro.portal.common.services.schedule;

import org.apache.turbine.services.schedule.JobEntry;

/**
 * A Turbine job entry that runs for one bank.
 */
public class GTPJobEntry extends JobEntry {

    private final String bankAbbvName;

    public GTPJobEntry(String bankAbbvName) {
        this.bankAbbvName = bankAbbvName;
    }

    public String getBankAbbvName() {
        return bankAbbvName;
    }
}
