package unnamed;

import android.os.SystemClock;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Server time is the last synced offset plus the time elapsed since the sync. elapsedRealtime is
 * not affected by device wall-clock changes.
 */
public class ServerClock {

    public final DateFormat dateFormat;
    public final ThreadLocal<DateFormat> threadFormat = new ThreadLocal<DateFormat>();
    public volatile long elapsedBase;
    public volatile long serverOffset;
    public volatile long drift = 0;
    /** Server time in ms received with the config, not yet applied; 0 when none is pending. */
    public volatile long serverTime;
    /** Server time in ms of the last leaderboard update; 0 when none yet. */
    public volatile long leaderboardUpdatedAt;

    public ServerClock() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats and parses in a fixed Los Angeles zone, whatever the device's zone is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
    }


    /**
     * @return a point in time, in milliseconds
     */
    public long nowMillis() {
        // Example: serverOffset 1,000,000, drift 500 and 2,000 ms since markSync give 1,002,500.
        return serverOffset + drift + (SystemClock.elapsedRealtime() - elapsedBase);
    }

    /**
     * @return a point in time, in seconds
     */
    public long nowSeconds() {
        // Integer division truncates, so 1,999 ms gives 1.
        return nowMillis() / 1000L;
    }

    public long sinceSync() {
        return SystemClock.elapsedRealtime() - elapsedBase;
    }

    public void markSync() {
        // Only the base is reset; serverOffset is not changed here.
        elapsedBase = SystemClock.elapsedRealtime();
    }

    /** Applies a pending serverTime: from this moment on, now is that server time. */
    public void syncServerTime() {
        long received = serverTime;
        if (received != 0) {
            serverOffset = received;
            serverTime = 0;
            markSync();
        }
    }

    /** Drops a received server time not yet applied, so a new config request starts clean. */
    public void refresh() {
        serverTime = 0;
    }

    /** Records when the lockbox leaderboard entries were last replaced. */
    public void notifyLeaderboardUpdated() {
        leaderboardUpdatedAt = nowMillis();
    }

    public Date now() {
        return new Date(nowMillis());
    }

    public boolean hasPassed(Date aDate) {
        // Null never counts as passed. A date equal to now is not passed, while isInFuture counts
        // it as future.
        return aDate != null && aDate.getTime() < nowMillis();
    }

    public boolean isWithin(Date start, Date end) {
        // Without a valid start and end there is no limit
        if (start == null || start.getTime() <= 0 || end == null || end.getTime() <= 0) {
            return true;
        }
        long endMillis = end.getTime();
        long currentTime = nowMillis();
        return currentTime >= start.getTime() && currentTime <= endMillis;
    }

    public boolean isWithinDuration(Date start, long durationInHours) {
        // Return true if start date is invalid
        if (start == null || start.getTime() <= 0) {
            return true;
        }

        // Calculate end date
        long endMillis = addHours(start, durationInHours);
        long currentTime = nowMillis();
        return currentTime >= start.getTime() && currentTime <= endMillis;
    }

    public String format(final Date date) {
        DateFormat d = threadFormat.get();
        if (d == null) {
            // SimpleDateFormat is not thread-safe, so each thread lazily gets its own clone.
            d = (DateFormat) this.dateFormat.clone();
            threadFormat.set(d);
        }
        return d.format(date);
    }

    public boolean isInFuture(Date aDate) {
        return aDate != null && aDate.getTime() >= nowMillis();
    }

    public Date parse(final String dateString) {
        if (dateString == null) {
            // Null and unparsable strings both give epoch 0, which the range checks treat as
            // unbounded.
            return new Date(0);
        }

        DateFormat d = threadFormat.get();
        if (d == null) {
            d = (DateFormat) this.dateFormat.clone();
            threadFormat.set(d);
        }

        try {
            return d.parse(dateString);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    public static long addHours(Date date, long duration) {
        // Computed in long arithmetic because duration is long.
        return date.getTime() + (duration * 60 * 60 * 1000);
    }

}
