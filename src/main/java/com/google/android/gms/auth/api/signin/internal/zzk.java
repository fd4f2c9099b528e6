/*
 * Handles transaction 103 by setting the returned Status as the result of its zzj operation.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

public final class zzk extends zza {
  public zzj a;

  public zzk(zzj operation) {
    this.a = operation;
  }

  @Override
  public final void zzi(Status status) {
    this.a.setResult(status);
  }
}
