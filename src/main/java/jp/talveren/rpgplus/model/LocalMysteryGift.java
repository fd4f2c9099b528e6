package jp.talveren.rpgplus.model;

import java.io.Serializable;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;

/**
 * Class containing a mystery gift and the database row of the object type it reveals.
 * 
 */
public class LocalMysteryGift implements Serializable {

    private final MysteryGift mysteryGift;
    private final DatabaseRow typeObject;

    public LocalMysteryGift(MysteryGift mysteryGift, DatabaseRow typeObject) {
        this.mysteryGift = mysteryGift;
        this.typeObject = typeObject;
    }

    public MysteryGift getMysteryGift() {
        return mysteryGift;
    }

    @SuppressWarnings("unchecked")
    public <T extends DatabaseRow> T getTypeObject() {
        return (T) typeObject;
    }
}
