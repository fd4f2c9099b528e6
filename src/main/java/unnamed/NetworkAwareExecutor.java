/*
 * A thread pool for Picasso bitmap work whose size follows the active network and whose queue runs
 * higher-priority requests first. updatePoolSize sets equal core and maximum sizes from the
 * connection type and mobile subtype, from 1 thread on slow mobile up to 4 on wifi-class links.
 * submit wraps each task in a PriorityFutureTask, which the PriorityBlockingQueue orders by
 * Picasso priority and then by sequence number. Tasks given to submit must be BitmapHunter
 * instances.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkAwareExecutor extends ThreadPoolExecutor {

    public NetworkAwareExecutor() {
        // Three threads and no keep-alive. The PriorityBlockingQueue is unbounded, so no thread
        // beyond the core size is ever started, and queued entries must be Comparable, which
        // PriorityFutureTask provides.
        super(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new PicassoUtils.PicassoThreadFactory());
    }

    /**
     * Example: for LTE the maximum goes to 4, then the core to 3, then the maximum to 3; for GPRS,
     * 4, then 1, then 1. Each step keeps the core no larger than the maximum.
     */
    public void updatePoolSize(NetworkInfo networkInfo) {
        // The core size may not exceed the maximum, so the maximum is first raised to the largest
        // size below; with the unbounded queue this starts no thread.
        setMaximumPoolSize(4);

        // Size the pool by the type and speed of the active network.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

            // Wifi, WiMAX and Ethernet get 4 threads, mobile is split by subtype below, and
            // Bluetooth and every other type get 3.
            switch (networkInfo.getType()) {

                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                case ConnectivityManager.TYPE_ETHERNET:
                    setCorePoolSize(4);
                    setMaximumPoolSize(4);
                    break;

                case ConnectivityManager.TYPE_MOBILE:

                    // GPRS and EDGE get 1 thread; UMTS, CDMA and the EVDO types get 2; LTE, eHRPD,
                    // HSPA+ and any other subtype get 3.
                    switch (networkInfo.getSubtype()) {

                        // mobile, slow
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            setCorePoolSize(1);
                            setMaximumPoolSize(1);
                            break;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            setCorePoolSize(2);
                            setMaximumPoolSize(2);
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            setCorePoolSize(3);
                            setMaximumPoolSize(3);
                            break;

                        default:
                            setCorePoolSize(3);
                            setMaximumPoolSize(3);
                    }
                    break;

                case ConnectivityManager.TYPE_BLUETOOTH:
                default:
                    setCorePoolSize(3);
                    setMaximumPoolSize(3);
            }
        } else {
            // With no network, or one not connected or connecting, the pool returns to the
            // constructor's size of 3.
            setCorePoolSize(3);
            setMaximumPoolSize(3);
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        // The cast throws ClassCastException for a task that is not a BitmapHunter; the wrapper is
        // returned so the caller can cancel it or wait on it.
        PriorityFutureTask ftask = new PriorityFutureTask((BitmapHunter) task);
        execute(ftask);
        return ftask;
    }

    private static final class PriorityFutureTask extends FutureTask<BitmapHunter>
            implements Comparable<PriorityFutureTask> {

        public final BitmapHunter task;

        public PriorityFutureTask(BitmapHunter task) {
            // null is the value the future yields when the hunter finishes normally.
            super(task, null);
            this.task = task;
        }

        @Override
        public int compareTo(PriorityFutureTask other) {
            // Example: HIGH against NORMAL gives a negative result, so HIGH runs first; two NORMAL
            // tasks with sequences 5 and 7 give -2, so the one numbered 5 runs first.
            Picasso.Priority p1 = task.getPriority();
            Picasso.Priority p2 = other.task.getPriority();

            // High-priority requests are "lesser" so they are sorted to the front.
            // Equal priorities are sorted by sequence number to provide FIFO ordering.
            return (p1 == p2 ? task.sequence - other.task.sequence : p2.ordinal() - p1.ordinal());
        }
    }

}
