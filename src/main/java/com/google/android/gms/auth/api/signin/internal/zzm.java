/*
 * Rebuilds a zzn from a parcel by reading one field header at a time up to the end position. It
 * dispatches on field ids 1, 2 and 3, the same ids that zzn.writeToParcel writes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.PlaybackStateCompatApi21;

public final class zzm implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = PlaybackStateCompatApi21.a(parcel);
    int versionCode = 0;
    Bundle bundle = null;
    int mode = 0;
    // Fields may come in any order; an id seen twice keeps its last value, and a field never seen
    // keeps its default of 0 or null.
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The low 16 bits of the header hold the field id.
      switch (0xFFFF & header) {
      case 1:
        versionCode = PlaybackStateCompatApi21.k(parcel, header);
        break;
      case 2:
        mode = PlaybackStateCompatApi21.k(parcel, header);
        break;
      case 3:
        bundle = PlaybackStateCompatApi21.s(parcel, header);
        break;
      default:
        // Ids other than 1, 2 and 3 are handed to i with their header rather than stored in any
        // field.
        PlaybackStateCompatApi21.i(parcel, header);
        break;
      }
    }
    PlaybackStateCompatApi21.e(parcel, end);
    return new zzn(versionCode, mode, bundle);
  }

  @Override
  public final Object[] newArray(int size) {
    // Supplies the typed array that Parcelable array reading needs for zzn.
    return new zzn[size];
  }
}
