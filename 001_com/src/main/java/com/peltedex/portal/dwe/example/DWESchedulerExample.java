package com.peltedex.portal.dwe.example;

import com.oblatro.portal.common.services.schedule.GTPJobEntry;

import org.apache.turbine.Turbine;
import org.apache.turbine.modules.ScheduledJobLoader;
import org.apache.turbine.util.TurbineConfig;

/**
 * Example of the host's part in running the DWEScheduler job: the portal's scheduler, which makes
 * the GTPJobEntry objects, is not part of this code. Run from the application root:
 * {@code DWESchedulerExample <bank> [FULL]}.
 */
public class DWESchedulerExample {

    public static void main(String[] args) throws Exception {
        new TurbineConfig(".", "config/TurbineResources.properties").initialize();
        if (Turbine.getConfiguration() == null) {
            throw new IllegalStateException("Turbine did not initialise from config/TurbineResources.properties");
        }
        GTPJobEntry jobEntry = new GTPJobEntry(args[0]);
        jobEntry.setTask("DWEScheduler");
        if (args.length > 1) {
            jobEntry.setEmail(args[1]);
        }
        ScheduledJobLoader.getInstance().exec(jobEntry, jobEntry.getTask());
    }
}
