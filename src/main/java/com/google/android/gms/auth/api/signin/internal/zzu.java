/*
 * Client-side proxy for the ISignInService descriptor. Each method writes the callbacks and then
 * the options into a fresh parcel and sends it with its own transaction code: 101, 102 or 103.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.internal.zzed;
import com.google.android.gms.internal.zzef;

public final class zzu extends zzed
  implements zzt
{
  public zzu(IBinder binder)
  {
    super(binder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
  }

  @Override
  public final void zza(zzr callbacks, GoogleSignInOptions options) {
    Parcel parcel = a();
    // Callbacks go first and options second, the same order in all three methods.
    zzef.a(parcel, callbacks);
    zzef.a(parcel, options);
    // Code 101 is the request that zzf makes; its reply comes back to zzs as code 101 carrying an
    // account and a status.
    b(101, parcel);
  }

  @Override
  public final void zzb(zzr callbacks, GoogleSignInOptions options) {
    Parcel parcel = a();
    zzef.a(parcel, callbacks);
    zzef.a(parcel, options);
    b(102, parcel);
  }

  @Override
  public final void zzc(zzr callbacks, GoogleSignInOptions options) {
    Parcel parcel = a();
    zzef.a(parcel, callbacks);
    zzef.a(parcel, options);
    b(103, parcel);
  }
}
