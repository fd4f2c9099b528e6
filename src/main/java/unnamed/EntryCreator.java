/*
 * Lets the platform rebuild chart Entry objects from a Parcel and allocate Entry arrays of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.mikephil.charting.data.Entry;

public final class EntryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Entry(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Entry[size];
    }
}
