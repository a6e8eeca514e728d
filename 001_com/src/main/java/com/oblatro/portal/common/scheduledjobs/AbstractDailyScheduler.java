package com.oblatro.portal.common.scheduledjobs;

import com.oblatro.portal.common.services.schedule.GTPJobEntry;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.turbine.modules.ScheduledJob;

/**
 * Base of the scheduled jobs that run once a day for a bank; records in GTP_JOB_TREATMENT the day
 * a job entry was last treated.
 */
public abstract class AbstractDailyScheduler extends ScheduledJob {

    private static final String UPDATE_LAST_TREATMENT = "update GTP_JOB_TREATMENT set LAST_TREATMENT_DATE = ? where TASK = ? and BANK_ABBV_NAME = ?";
    private static final String INSERT_LAST_TREATMENT = "insert into GTP_JOB_TREATMENT(TASK, BANK_ABBV_NAME, LAST_TREATMENT_DATE) values (?, ?, ?)";

    /**
     * Records that the job entry's task was treated today for its bank.
     */
    public static void updateLastTreament(GTPJobEntry jobEntry) throws SQLException {
        Date today = new Date(System.currentTimeMillis());
        try (Connection connection = PoolBrokerService.getConnection()) {
            int updated;
            try (PreparedStatement update = connection.prepareStatement(UPDATE_LAST_TREATMENT)) {
                update.setDate(1, today);
                update.setString(2, jobEntry.getTask());
                update.setString(3, jobEntry.getBankAbbvName());
                updated = update.executeUpdate();
            }
            if (updated == 0) {
                try (PreparedStatement insert = connection.prepareStatement(INSERT_LAST_TREATMENT)) {
                    insert.setString(1, jobEntry.getTask());
                    insert.setString(2, jobEntry.getBankAbbvName());
                    insert.setDate(3, today);
                    insert.execute();
                }
            }
        }
    }
}
