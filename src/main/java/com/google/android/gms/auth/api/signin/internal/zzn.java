/*
 * Parcelable holder for a version code, a mode and a Bundle, written as fields 1, 2 and 3 and read
 * back by the zzm creator in CREATOR.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.PlaybackStateCompatApi21;

public final class zzn extends com.google.android.gms.common.internal.safeparcel.zza {
  public static final Parcelable.Creator<zzn> CREATOR = new zzm();
  public int a;
  public int b;
  public Bundle c;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The position returned here is passed to g after all fields are written, so the three fields
    // sit between the two calls.
    int start = PlaybackStateCompatApi21.b(parcel);
    PlaybackStateCompatApi21.c(parcel, 1, this.a);
    PlaybackStateCompatApi21.c(parcel, 2, this.b);
    // The Bundle goes out as field 3, matching the case that zzm reads with s.
    PlaybackStateCompatApi21.a(parcel, 3, this.c);
    PlaybackStateCompatApi21.g(parcel, start);
  }

  public zzn(int versionCode, int mode, Bundle bundle) {
    this.a = versionCode;
    this.b = mode;
    this.c = bundle;
  }
}
