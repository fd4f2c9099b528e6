/*
 * Runs the sign-in operation against the connected client by calling zza on its zzt service with a
 * zzg callback and the options in t. zzg later saves any returned account through s and completes
 * this operation.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class zzf extends zzl {
  /**
   * Storage that zzg writes a returned account into, together with t.
   */
  public final zzy s;
  public final GoogleSignInOptions t;

  public zzf(GoogleApiClient client, zzy storage, GoogleSignInOptions options) {
    super(client);
    this.s = storage;
    this.t = options;
  }

  @Override
  public final void zza(Api.zzb apiClient) {
    ((zzt)((zzd)apiClient).j()).zza(new zzg(this), this.t);
  }

  @Override
  public final Result zzb(Status status) {
    // Wraps a bare status with no account, so this path still produces a GoogleSignInResult.
    return new GoogleSignInResult(null, status);
  }
}
