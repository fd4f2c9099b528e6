/*
 * Maps one npc row to an immutable object: area and outfit ids, name, cache key, defense, gender,
 * a start date, a duration and an availability flag. ColumnName, PROJECTION and the full
 * constructor share one column order of ten entries. The no-argument constructor fills in zeros,
 * empty strings, the epoch and false.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class Npc extends DatabaseRow {


	/**
	 * Fixed stream identifier that Java serialization uses when this row is serialized.
	 */
	public static final long serialVersionUID = 2225951243320149016L;
	public static final String TABLE_NAME = "npc";
    /**
     * Follows the Android ContentProvider MIME convention: the cursor.dir prefix types a set of
     * rows, the cursor.item prefix a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static enum ColumnName {
        ID("id"), 
        AREA_ID("area_id"), 
        NPC_OUTFIT_ID("npc_outfit_id"), 
        NAME("name"), 
        BASE_CACHE_KEY("base_cache_key"), 
        DEFENSE("defense"), 
        GENDER("gender"), 
        START_DATE("start_date"), 
        DURATION("duration"), 
        IS_AVAILABLE("is_available"); 

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        /**
         * Returns the column text, e.g. "npc_outfit_id" for NPC_OUTFIT_ID, rather than
         * Enum.name()'s "NPC_OUTFIT_ID".
         */
        public String getName() {
            return this.name;
        }
    };
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.getName(),
        ColumnName.AREA_ID.getName(),
        ColumnName.NPC_OUTFIT_ID.getName(),
        ColumnName.NAME.getName(),
        ColumnName.BASE_CACHE_KEY.getName(),
        ColumnName.DEFENSE.getName(),
        ColumnName.GENDER.getName(),
        ColumnName.START_DATE.getName(),
        ColumnName.DURATION.getName(),
        ColumnName.IS_AVAILABLE.getName()
    };

    public final int mId;
    public final int mAreaId;
    public final int mNpcOutfitId;
    public final String mName;
    public final String mBaseCacheKey;
    public final int mDefense;
    public final String mGender;
    public final Date mStartDate;
    /**
     * Stored as a long; unlike MysteryGroup's mDurationHours, the column name states no unit.
     */
    public final long mDuration;
    public final boolean mIsAvailable;

    // This constructor creates a model with default values.
    public Npc() {
       mId = 0;
       mAreaId = 0;
       mNpcOutfitId = 0;
       mName = "";
       mBaseCacheKey = "";
       mDefense = 0;
       mGender = "";
       // Date(0L) is the epoch, giving a non-null default start date.
       mStartDate = new Date(0L);
       mDuration = 0L;
       mIsAvailable = false;
    }

    // Variables for the constructor must be in the order that columns appear in the database.
    public Npc(int id, int areaId, int npcOutfitId, String name, String baseCacheKey, int defense, String gender, Date startDate, long duration, boolean isAvailable) {
        mId = id;
        mAreaId = areaId;
        mNpcOutfitId = npcOutfitId;
        mName = name;
        mBaseCacheKey = baseCacheKey;
        mDefense = defense;
        mGender = gender;
        mStartDate = startDate;
        mDuration = duration;
        mIsAvailable = isAvailable;
    }
}
