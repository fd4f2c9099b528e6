/*
 * Runs as a loader that waits in the background for a set of clients to signal back.
 * onStartLoading clears the semaphore and forces a load, loadInBackground counts the clients whose
 * a(this) call returns true and waits for that many permits, and zzmF adds one permit per call.
 * The wait ends after five seconds whether or not every permit has arrived.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzbei;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class zzb extends AsyncTaskLoader implements zzbei {
  public Semaphore a = new Semaphore(0);
  public Set<GoogleApiClient> b;

  public zzb(Context context, Set<GoogleApiClient> clients) {
    super(context);
    this.b = clients;
  }

  @Override
  public final void onStartLoading() {
    // Draining first means permits released during an earlier load cannot satisfy this load's
    // wait.
    this.a.drainPermits();
    forceLoad();
  }

  @Override
  public final void zzmF() {
    this.a.release();
  }

  // Waits up to five seconds for every client that accepted this callback to release a permit.
  @Override
  public final Object loadInBackground() {
    int count = 0;
    for (GoogleApiClient client : this.b) {
      if (client.a(this)) {
        count += 1;
      }
    }
    try {
      // With a count of 0 this returns at once; the boolean result is not checked, so a timeout
      // simply lets the load finish.
      this.a.tryAcquire(count, 5L, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      // Restores the interrupt flag so callers further up the stack can still see it.
      Thread.currentThread().interrupt();
    }

    // The loader yields no data; only the wait matters.
    return null;
  }
}
