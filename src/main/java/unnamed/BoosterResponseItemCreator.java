/*
 * Parcelable creator that rebuilds BoosterResponseItem objects from a Parcel and allocates typed
 * arrays of them during Android unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;

public final class BoosterResponseItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new BoosterResponseItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new BoosterResponseItem[size];
    }
}
