/*
 * Sign-out operation: it calls zzb on the client's zzt service with a zzi callback and the
 * client's n() value, and the Status that zzi receives becomes its result.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class zzh extends zzl {
  public zzh(GoogleApiClient client) {
    super(client);
  }

  @Override
  public final void zza(Api.zzb apiClient) {
    zzd signInClient = (zzd)apiClient;
    ((zzt)signInClient.j()).zzb(new zzi(this), signInClient.n());
  }

  @Override
  public final Result zzb(Status status) {
    // The status itself is the result, since sign-out carries no other data.
    return status;
  }
}
