/*
 * Holds one scratcher entry that Jackson fills from JSON using the property names on its fields,
 * and that Android passes between components as a Parcelable. writeToParcel and the private Parcel
 * constructor read and write the same eight values in the same order, so a field added to one must
 * be added to the other at the same position.
 */
package jp.talveren.rpgplus.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;

public class Scratcher implements Parcelable {

    @JsonProperty("id")
    public int mId;

    @JsonProperty("unique_id")
    public int mUniquId;

    @JsonProperty("scratcher_reward_id")
    public int mScratcherRewardID;

    @JsonProperty("scratcher_level")
    public int mLevel;

    @JsonProperty("scratcher_combo")
    public ArrayList<String> mScratcherCombo;

    @JsonProperty("base_cache_key")
    public String mBaseCacheKey;

    @JsonProperty("gold_cost")
    public int mGoldCost;
    
    /**
     * Unlike the fields above, this flag has no JSON property name.
     */
    public boolean mIsFree;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mUniquId);
        dest.writeInt(mScratcherRewardID);
        dest.writeInt(mLevel);
        dest.writeStringList(mScratcherCombo);
        dest.writeString(mBaseCacheKey);
        dest.writeInt(mGoldCost);
        // The flag is packed as a one-element boolean array, and the Parcel constructor unpacks
        // the same one-element shape.
        dest.writeBooleanArray(new boolean[]{mIsFree});
    }

    public static final Parcelable.Creator<Scratcher> CREATOR = new Parcelable.Creator<Scratcher>() {

        @Override
        public Scratcher createFromParcel(Parcel in) {
            return new Scratcher(in);
        }

        @Override
        public Scratcher[] newArray(int size) {
            return new Scratcher[size];
        }
    };
    
    public Scratcher() {

    }

    private Scratcher(Parcel in) {
        mId = in.readInt();
        mUniquId = in.readInt();
        mScratcherRewardID = in.readInt();
        mLevel = in.readInt();
        // readStringList fills a list it is given rather than returning one, so the list has to
        // exist before the call.
        mScratcherCombo = new ArrayList<String>();
        in.readStringList(mScratcherCombo);
        mBaseCacheKey = in.readString();
        mGoldCost = in.readInt();

        boolean[] isFree = new boolean[1];
        Arrays.fill(isFree, false);
        // The array must have the same length as the written one, or Parcel rejects the read with
        // a RuntimeException.
        in.readBooleanArray(isFree);
        mIsFree = isFree[0];

    }
}
