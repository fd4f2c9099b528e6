/*
 * Collects timestamped marks from any thread into one shared list and turns them into a per-thread
 * timing report. reset clears the list and sets the start time; addEntry and addThreadTotal append
 * marks. getReport works out how long each mark lasted and formats one line per mark relative to
 * the start, and logReport sends that text to ServerLogger. Until reset is called, the report only
 * says the start time is not set.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimingProfiler {
    public static final String TAG = "Xw";
    /**
     * -1 means not set; reset stores the elapsed-realtime clock here.
     */
    public static long startTime = -1L;
    /**
     * Guarded by its own lock in reset, addEntry and getReport.
     */
    public static final List<TimingEntry> entries = new ArrayList<TimingProfiler.TimingEntry>();

    public static class TimingEntry {
        public final long threadId;
        public final long timeStamp;
        /**
         * Set by computeTimes to the gap until the same thread's next mark, or for a total mark to
         * the time since that run's first mark; it stays 0 for a thread's last mark.
         */
        public long timeTaken;
        public final String description;
        public boolean isTotal;

        public TimingEntry(final String description) {
            threadId = Thread.currentThread().getId();
            timeStamp = SystemClock.elapsedRealtime();
            this.description = description;
        }
    }
    
    /**
     * Ends a thread's run, so the thread's next mark starts a new one.
     */
    public static void addThreadTotal() {
        final TimingEntry entry = new TimingEntry("(Thread Total)");
        entry.isTotal = true;
        addEntry(entry);
    }
    
    public static String getReport() {
        final StringBuilder report = CommonUtils.newStringBuilder("Start time: ");
        if (startTime < 0) {
            report.append("Not set!");
        } else {
            synchronized (entries) {
                // Runs inside the lock, so no mark is added while times are computed.
                computeTimes();
                report.append(startTime);
                report.append("\nThread\tTime Stamp\tTime Taken\tDescription\n");

                for (final TimingEntry entry : entries) {
                    // Columns are thread id, ms since start, ms taken and description; a 200 ms
                    // mark on thread 12, 1500 ms after start, gives "  12\t  1500\t   200\t...".
                    final String line = String
                            .format("%4d\t%6d\t%6d\t%s\n", entry.threadId, (entry.timeStamp - startTime), entry.timeTaken, entry.description);
                    report.append(line);
                }
            }
        }
        return report.toString();
    }
    
    public static void logReport() {
        final String report = getReport();
        ServerLogger.logInfo(TAG, report);
    }
    
    public static void reset() {
        synchronized (entries) {
            entries.clear();
            startTime = SystemClock.elapsedRealtime();
        }
    }
    
    /**
     * Walks the marks in order, keeping each thread's first and latest mark; a thread 5 that marks
     * at 100 and 150 and then a total at 300 gets 50, 150 and 200.
     */
    public static void computeTimes() {
        final Map<Long, TimingEntry> lastEntryMap = new HashMap<Long, TimingEntry>();
        final Map<Long, TimingEntry> firstEntryMap = new HashMap<Long, TimingEntry>();
        for (final TimingEntry entry : entries) {
            TimingEntry firstEntry = firstEntryMap.get(entry.threadId);
            if (firstEntry == null) {
                firstEntryMap.put(entry.threadId, entry);
            }
            final TimingEntry lastEntry = lastEntryMap.get(entry.threadId);
            if (lastEntry != null) {
                lastEntry.timeTaken = (entry.timeStamp - lastEntry.timeStamp);
            }
            if (entry.isTotal) {
                // A total with no earlier mark in its run was just stored as its own first mark,
                // so it gets 0.
                entry.timeTaken = entry.timeStamp - firstEntryMap.get(entry.threadId).timeStamp;
                // Storing null has the same effect on get as removing, so the next mark opens a
                // fresh run.
                lastEntryMap.put(entry.threadId, null);
                firstEntryMap.put(entry.threadId, null);
            } else {
                lastEntryMap.put(entry.threadId, entry);
            }
        }
    }
    
    public static void addEntry(final TimingEntry entry) {
        synchronized (entries) {
            final String TAG = TimingProfiler.class.getSimpleName();
            entries.add(entry);
        }
    }

}
