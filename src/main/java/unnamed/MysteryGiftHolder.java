/*
 * Serializable holder for one MysteryGift, which getGift returns; the DatabaseRow constructor
 * argument is not stored.
 */
package unnamed;

import java.io.Serializable;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;

public class MysteryGiftHolder implements Serializable {
    public final MysteryGift gift;

    public MysteryGiftHolder(MysteryGift gift, DatabaseRow item) {
        this.gift = gift;
    }

    public MysteryGift getGift() {
        return gift;
    }
}
