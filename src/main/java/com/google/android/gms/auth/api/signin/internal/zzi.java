/*
 * Handles transaction 102 by passing the returned Status straight to its zzh operation as the
 * result.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

public final class zzi extends zza {
  public zzh a;

  public zzi(zzh operation) {
    this.a = operation;
  }

  @Override
  public final void zzh(Status status) {
    this.a.setResult(status);
  }
}
