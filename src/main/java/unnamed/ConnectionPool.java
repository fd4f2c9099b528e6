package unnamed;

import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Pool of reusable connections whose idle members are evicted by a background cleanup task. */
public final class ConnectionPool {
  /** Background threads are used to clean up expired connections. */
  public static final Executor EXECUTOR = new ThreadPoolExecutor(0 /* corePoolSize */,
      Integer.MAX_VALUE /* maximumPoolSize */, 60L /* keepAliveTime */, TimeUnit.SECONDS,
      new SynchronousQueue<>(), SourceDrainer.newThreadFactory("OkHttp ConnectionPool", true));

  public final int maxIdleConnections;
  public final long keepAliveDurationNs;

  public final Runnable cleanupRunnable = new CleanupTask(this);

  public final Deque<RealConnection> connections = new ArrayDeque<>();
  public final RouteDatabase routeDatabase = new RouteDatabase();
  /**
   * Only cleanup() clears this flag, and only when the pool holds no connections.
   */
  public boolean cleanupRunning;

  /**
   * Creates a pool that holds up to 5 idle connections which will be evicted after 5 minutes of
   * inactivity.
   */
  public ConnectionPool() {
    TimeUnit timeUnit = TimeUnit.MINUTES;
    maxIdleConnections = 5;
    keepAliveDurationNs = timeUnit.toNanos(5);
  }

  /**
   * Removes {@code connection} and returns true if it can no longer be reused or idle connections
   * are not kept; otherwise wakes the cleanup thread and returns false.
   */
  public boolean isReleasable(RealConnection connection) {
    // A connection that takes no new streams cannot be reused. With maxIdleConnections 0, no idle
    // connection is kept. Either way it leaves the pool now.
    if (connection.noNewStreams || maxIdleConnections == 0) {
      connections.remove(connection);
      return true;
    } else {
      // notifyAll requires holding this pool's monitor. Calling without it throws
      // IllegalMonitorStateException.
      notifyAll(); // Wake the cleanup thread.
    }
    return false;
  }

  /**
   * Evicts at most one connection. Returns the nanoseconds until the next cleanup is due, 0 to run
   * again at once, or -1 if the pool holds no connections.
   */
  public long cleanup(long now) {
    int inUseConnectionCount = 0;
    int idleConnectionCount = 0;
    RealConnection longestIdleConnection = null;
    // Starting at Long.MIN_VALUE makes the first idle connection always the initial candidate.
    long longestIdleDurationNs = Long.MIN_VALUE;

    // Find either a connection to evict, or the time that the next eviction is due.
    synchronized (this) {
      for (RealConnection connection : connections) {
        // If the connection is in use, keep searching.
        if (pruneLeakedReferences(connection, now) > 0) {
          inUseConnectionCount++;
          continue;
        }

        idleConnectionCount++;

        // Track the connection that has been idle the longest.
        long idleDurationNs = now - connection.idleAtNanos;
        if (idleDurationNs > longestIdleDurationNs) {
          longestIdleDurationNs = idleDurationNs;
          longestIdleConnection = connection;
        }
      }

      // When idle count exceeds the limit, the longest-idle connection is evicted even if it is
      // not expired. For example, 6 idle with a maximum of 5 evicts one, and returning 0 reruns
      // the check.
      if (longestIdleDurationNs >= keepAliveDurationNs
          || idleConnectionCount > maxIdleConnections) {
        // We've found a connection to evict. Remove it from the list, then close it below (outside
        // of the synchronized block).
        connections.remove(longestIdleConnection);
      } else if (idleConnectionCount > 0) {
        // A connection will be ready to evict soon.
        return keepAliveDurationNs - longestIdleDurationNs;
      } else if (inUseConnectionCount > 0) {
        // All connections are in use. It'll be at least the keep alive duration 'til we run again.
        return keepAliveDurationNs;
      } else {
        // No connections, idle or in use.
        cleanupRunning = false;
        // Returning -1 with cleanupRunning false stops the cleanup loop until the flag is set
        // again.
        return -1;
      }
    }

    SourceDrainer.closeQuietly(longestIdleConnection.socket());

    // Cleanup again immediately.
    return 0;
  }

  /**
   * Prunes any leaked allocations and then returns the number of remaining live allocations on
   * {@code connection}. Allocations are leaked if the connection is tracking them but the
   * application code has abandoned them. Leak detection is imprecise and relies on garbage
   * collection.
   */
  public final int pruneLeakedReferences(RealConnection connection, long now) {
    List<Reference<StreamAllocation>> references = connection.allocations;
    // i advances only past live references. remove(i) shifts the next element into slot i.
    for (int i = 0; i < references.size(); ) {
      Reference<StreamAllocation> reference = references.get(i);

      if (reference.get() != null) {
        i++;
        continue;
      }

      // We've discovered a leaked allocation.
      StreamAllocation.StreamAllocationReference allocationRef = (StreamAllocation.StreamAllocationReference)reference;
      String message = "A connection to " + connection.route().address.url
          + " was leaked. Did you forget to close a response body?";
      Logger3.logger.warning(message, allocationRef.callStackTrace);

      references.remove(i);
      // A connection with a leaked allocation never takes new streams again.
      connection.noNewStreams = true;

      // If this was the last allocation, the connection is eligible for immediate eviction.
      if (references.isEmpty()) {
        // Backdating by the keep-alive makes idleDurationNs equal keepAliveDurationNs, which meets
        // the >= test in cleanup().
        connection.idleAtNanos = now - keepAliveDurationNs;
        return 0;
      }
    }

    return references.size();
  }
}
