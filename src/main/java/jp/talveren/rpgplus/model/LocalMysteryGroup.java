/*
 * Pairs a mystery group with the gifts it contains and finds a gift by the object id it reveals.
 */
package jp.talveren.rpgplus.model;

import java.io.Serializable;
import java.util.List;

import jp.talveren.rpgplus.data.databaserow.MysteryGroup;

/**
 * Class containing the mysteryGroup and what gifts that group contains.
 * 
 */
public class LocalMysteryGroup implements Serializable {

    private final MysteryGroup mysteryGroup;
    /**
     * Held as given, not copied; getMysteryGifts returns this same list.
     */
    private final List<LocalMysteryGift> mysteryGifts;

    public LocalMysteryGroup(MysteryGroup mysteryGroup, List<LocalMysteryGift> mysteryGifts) {
        this.mysteryGroup = mysteryGroup;
        this.mysteryGifts = mysteryGifts;
    }

    public MysteryGroup getMysteryGroup() {
        return mysteryGroup;
    }

    public List<LocalMysteryGift> getMysteryGifts() {
        return mysteryGifts;
    }

    /**
     * Scans the list in order and returns the first gift whose mObjectId matches, or null when
     * nothing matches or the list is empty.
     */
    public LocalMysteryGift getMysteryGiftForTypeId(int typeId) {
        LocalMysteryGift typeGift = null;

        for (LocalMysteryGift converted : mysteryGifts) {
            if (converted.getMysteryGift().mObjectId == typeId) {
                typeGift = converted;
                break;
            }
        }

        return typeGift;
    }
}
