/*
 * Rebuilds a SignInConfiguration from a parcel, reading a version code as field 1, a name as field
 * 2, and GoogleSignInOptions as field 5 through GoogleSignInOptions.CREATOR.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zzw implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = PlaybackStateCompatApi21.a(parcel);
    String name = null;
    int versionCode = 0;
    GoogleSignInOptions options = null;
    // Reading stops at the end position returned by a(parcel); fields may arrive in any order, and
    // any field never seen stays 0 or null.
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The low 16 bits of the header hold the field id.
      switch (0xFFFF & header) {
      case 1:
        versionCode = PlaybackStateCompatApi21.k(parcel, header);
        break;
      case 2:
        name = PlaybackStateCompatApi21.q(parcel, header);
        break;
      case 5:
        options = PlaybackStateCompatApi21.a(parcel, header, GoogleSignInOptions.CREATOR);
        break;
      default:
        // Ids 3 and 4, and any id other than 1, 2 and 5, are handed to i with their header and not
        // kept.
        PlaybackStateCompatApi21.i(parcel, header);
        break;
      }
    }
    PlaybackStateCompatApi21.e(parcel, end);
    return new SignInConfiguration(versionCode, name, options);
  }

  @Override
  public final Object[] newArray(int size) {
    // Supplies the typed array that Parcelable array reading needs for SignInConfiguration.
    return new SignInConfiguration[size];
  }
}
