/*
 * Common base for the operations zzf, zzh and zzj, tying each to Auth.GOOGLE_SIGN_IN_API and to
 * zzd as its client type.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.internal.zzbay;

public abstract class zzl<R extends Result> extends zzbay<R, zzd> {
  public zzl(GoogleApiClient client) {
    super(Auth.GOOGLE_SIGN_IN_API, client);
  }
}
