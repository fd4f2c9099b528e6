/*
 * Parcelable creator for ParcelImpl: it rebuilds one instance from a parcel, or returns an empty
 * array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

public final class ParcelImplCreator implements Parcelable.Creator<ParcelImpl> {

	@Override
	public ParcelImpl createFromParcel(Parcel p) {
		return new ParcelImpl(p);
	}

	@Override
	public ParcelImpl[] newArray(int size) {
		return new ParcelImpl[size];
	}
}
