/*
 * The parcel holds the base view state first and the url after it. writeToParcel and the Parcel
 * constructor must keep that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved view state that also keeps the url of an asynchronously loaded image.
 */
public class UrlSavedState extends View.BaseSavedState {
    /**
     * Android's parcel framework looks up this static field to rebuild the state from a parcel.
     */
    public static final Parcelable.Creator<UrlSavedState> CREATOR = new Parcelable.Creator<UrlSavedState>() {
        @Override
        public UrlSavedState createFromParcel(Parcel in) {
            return new UrlSavedState(in);
        }

        @Override
        public UrlSavedState[] newArray(int size) {
            return new UrlSavedState[size];
        }
    };

    public String url;

    /**
     * The saving path uses this constructor; url stays null until the caller sets it.
     */
    public UrlSavedState(Parcelable superState) {
        super(superState);
    }

    public UrlSavedState(Parcel in) {
        super(in);
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(url);
    }
}
