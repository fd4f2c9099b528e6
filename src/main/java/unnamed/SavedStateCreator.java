package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import jp.talveren.uilib.common.CustomFragmentTabHost;

/**
 * Creator for the tab host's saved state; newArray returns a typed array, not Object[].
 */
public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new CustomFragmentTabHost.SavedState(in, null);
    }


    @Override
    public Object[] newArray(int size) {
        return new CustomFragmentTabHost.SavedState[size];
    }
}
