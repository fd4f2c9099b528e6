/*
 * Holds one scratcher prize entry and maps its type string to a currency item. The entry is filled
 * by Jackson binding, by the JsonNode constructor, or by restoring it from an Android Parcel.
 */
package jp.talveren.rpgplus.common.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import unnamed.CurrencyItem;

public class ScratcherItem implements Parcelable {
    public static final String TYPE_RESPECT = "respect";

    @JsonProperty("id")
    public int scratcherItemId;

    @JsonProperty("item_id")
    public int itemId;

    @JsonProperty("quantity")
    public int quantity;

    @JsonProperty("type")
    public String type;

    @JsonProperty("num_matches")
    public int numMatches;

    /**
     * Maps a type to a CurrencyItem. "respect" is redirected to the "valor" currency, and any
     * other value, null included, goes to CurrencyItem.fromType unchanged.
     */
    public static CurrencyItem createVirtualCurrencyItem(String type) {
        if (TYPE_RESPECT.equals(type)) {
            // respect is only deposited into valor
            return CurrencyItem.fromType("valor");
        }
        else {
            return CurrencyItem.fromType(type);
        }
    }

    //<editor-fold desc="Parcelable">
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the private Parcel constructor exactly: three ints, a string, then
        // an int, read back in the same sequence. Reordering either side shifts every later value.
        dest.writeInt(scratcherItemId);
        dest.writeInt(itemId);
        dest.writeInt(quantity);
        dest.writeString(type);
        dest.writeInt(numMatches);
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Creator<ScratcherItem> CREATOR = new Creator<ScratcherItem>() {
        @Override
        public ScratcherItem createFromParcel(Parcel parcel) {
            return new ScratcherItem(parcel);
        }

        @Override
        public ScratcherItem[] newArray(int i) {
            return new ScratcherItem[i];
        }
    };

    private ScratcherItem(Parcel in) {
        scratcherItemId = in.readInt();
        itemId = in.readInt();
        quantity = in.readInt();
        type = in.readString();
        numMatches = in.readInt();
    }
    //</editor-fold>

    public ScratcherItem() {
        // allow Jackson to parse
    }

    public ScratcherItem(JsonNode node) {
        // A null or JSON-null node leaves all ints at 0 and type null.
        if (node != null && !node.isNull()) {
            scratcherItemId = JsonParserSupport.getInt("id", node);
            itemId = JsonParserSupport.getInt("item_id", node);
            quantity = JsonParserSupport.getInt("quantity", node);
            type = JsonParserSupport.getString("type", node);
            numMatches = JsonParserSupport.getInt("num_matches", node);
        }
    }
}
