package jp.talveren.core.time;

import android.os.SystemClock;

import java.util.Date;

import unnamed.GameServices;
import unnamed.ServerClock;

/**
 * The game's view of time: the server clock (synchronised by the start chain) and the time since
 * this manager was created, at game start.
 */
public class TimeManager {

    private final long startElapsed = SystemClock.elapsedRealtime();

    private static ServerClock clock() {
        return GameServices.messageCenter;
    }

    /** Server time now, in milliseconds. */
    public long getCurrentTimeInMillis() {
        return clock().nowMillis();
    }

    public long inMillis() {
        return getCurrentTimeInMillis();
    }

    /** Server time now, in seconds. */
    public long getCurrentTimeInSeconds() {
        return clock().nowSeconds();
    }

    public long inSeconds() {
        return getCurrentTimeInSeconds();
    }

    public Date getCurrentDate() {
        return clock().now();
    }

    /** Seconds since the game started. */
    public long getElapsedTimeInSeconds() {
        return (SystemClock.elapsedRealtime() - startElapsed) / 1000L;
    }

    public long sinceGameStart() {
        return getElapsedTimeInSeconds();
    }

    /** A server date string ("yyyy-MM-dd HH:mm:ss", server zone) as a Date; epoch 0 when unreadable. */
    public Date parseDate(String text) {
        return clock().parse(text);
    }

    public String formatDate(Date date) {
        return clock().format(date);
    }

    /** True when the server time now lies within durationHours after startDate. */
    public boolean isAvailable(Date startDate, long durationHours) {
        return clock().isWithinDuration(startDate, durationHours);
    }
}
