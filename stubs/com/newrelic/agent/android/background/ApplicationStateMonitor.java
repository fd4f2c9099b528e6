// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no registry serves. This
// build collects no New Relic data; calls are handed on to the plain Android behaviour.
package com.newrelic.agent.android.background;

/** Counts the started activities of the process, to tell whether the application is in the foreground. */
public class ApplicationStateMonitor {

    private static final ApplicationStateMonitor instance = new ApplicationStateMonitor();

    private int startedActivities;

    public static ApplicationStateMonitor getInstance() {
        return instance;
    }

    public synchronized void activityStarted() {
        startedActivities++;
    }

    public synchronized void activityStopped() {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }
}
