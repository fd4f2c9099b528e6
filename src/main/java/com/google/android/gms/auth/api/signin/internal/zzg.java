/*
 * Completes a zzf operation with the account and status that zzs decodes from transaction 101.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public final class zzg extends zza {
  public zzf a;

  public zzg(zzf operation) {
    this.a = operation;
  }

  // Stores a returned account together with the options before delivering the result.
  @Override
  public final void zza(GoogleSignInAccount account, Status status)
  {
    // A null account skips storage, but the result is still set and carries the status alone.
    if (account != null) {
      zzf operation = this.a;
      operation.s.a(account, operation.t);
    }
    this.a.setResult(new GoogleSignInResult(account, status));
  }
}
