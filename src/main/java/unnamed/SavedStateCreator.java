/*
 * Rebuilds CustomFragmentTabHost.SavedState objects from a Parcel. The caller's class loader is
 * passed through when one is given, and null is passed otherwise.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import jp.talveren.uilib.common.CustomFragmentTabHost;

/**
 * Restores a CustomFragmentTabHost.SavedState from its parcel.
 */
public class SavedStateCreator implements Parcelable.ClassLoaderCreator<CustomFragmentTabHost.SavedState> {

    @Override
    public CustomFragmentTabHost.SavedState createFromParcel(Parcel in) {
        // Without a loader, null is forwarded to the SavedState constructor rather than a default
        // class loader.
        return new CustomFragmentTabHost.SavedState(in, null);
    }

    @Override
    public CustomFragmentTabHost.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new CustomFragmentTabHost.SavedState(in, loader);
    }

    @Override
    public CustomFragmentTabHost.SavedState[] newArray(int size) {
        return new CustomFragmentTabHost.SavedState[size];
    }
}
