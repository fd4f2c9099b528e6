/*
 * Reports native heap figures for nested debug tracing: traceEnter and traceExit request a garbage
 * collection, move a shared atomic depth counter, then call _trace, which formats heap size and
 * free size in megabytes behind three spaces per depth level.
 */
package jp.talveren.rpgplus.util;

import android.os.Debug;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A class to assist with debugging native heap sizes
 */
public class HeapTrace {

    private static AtomicInteger depth = new AtomicInteger(0);

    public static void traceEnter(String msg) {
        System.gc();
        depth.incrementAndGet();
        _trace("* ENTER ", msg);
    }

    public static void traceExit(String msg) {
        System.gc();
        // At depth 0, ENTER increments first and formats with one indent, while the matching EXIT
        // decrements first and formats with none.
        depth.decrementAndGet();
        _trace("* EXIT  ", msg);
    }

    public static void _trace(String prefix, String msg) {
        float used = ((float) Debug.getNativeHeapSize()) / (1024 * 1024);
        float free = ((float) Debug.getNativeHeapFreeSize()) / (1024 * 1024);
        StringBuilder buf = new StringBuilder();
        int dep = depth.get();
        for (int i = 0; i < dep; i++) {
            buf.append("   ");
        }
        buf.append(prefix);
        buf.append(msg);
        buf.append("[used: ");
        buf.append(used);
        buf.append("mb free: ");
        buf.append(free);
        buf.append("mb");
        buf.append("]");
    }
}
