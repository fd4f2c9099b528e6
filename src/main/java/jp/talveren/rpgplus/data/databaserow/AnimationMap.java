/*
 * Holds one immutable row of the animation_map table, pairing an animation type with player and
 * target action names, a distance and three sound names. ColumnName provides the column strings
 * used to build PROJECTION. The two constructors either fill placeholders or copy all eight values
 * in column order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of data from the table "animation_map".
 */
public class AnimationMap extends DatabaseRow {

    static public final String TABLE_NAME = "animation_map";

    static public final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;

    static public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    public static final long serialVersionUID = 8432457018295493289L;

    /**
     * Lists all eight columns in enum order, which also matches the parameter order of the full
     * constructor.
     */
    public static final String[] PROJECTION = new String[] {
            ColumnName.ID.getName(),
            ColumnName.ANIMATION_TYPE.getName(),
            ColumnName.PLAYER_ACTION.getName(),
            ColumnName.TARGET_ACTION.getName(),
            ColumnName.ACTION_DISTANCE.getName(),
            ColumnName.PLAYER_SOUND.getName(),
            ColumnName.TARGET_SOUND.getName(),
            ColumnName.EXTRA_SOUND.getName(),
    };

    public final int mId;
    public final String mAnimationType;
    public final String mPlayerAction;
    public final String mTargetAction;
    /**
     * This is the only numeric column besides mId, and the class attaches no unit or range to it.
     */
    public final int mActionDistance;
    public final String mPlayerSound;
    public final String mTargetSound;
    public final String mExtraSound;

    /**
     * Placeholder row: every string is empty rather than null, so the string fields of a row built
     * here can be read without a null check.
     */
    public AnimationMap() {
        this.mId = 0;
        this.mAnimationType = "";
        this.mPlayerAction = "";
        this.mTargetAction = "";
        this.mActionDistance = 0;
        this.mPlayerSound = "";
        this.mTargetSound = "";
        this.mExtraSound = "";
    }

    /**
     * Stores the arguments as given, so a null sound or action name passed here stays null, unlike
     * the empty strings of the default constructor.
     */
    public AnimationMap(int id, String animationType, String playerAction, String targetAction,
                        int actionDistance, String playerSound, String targetSound, String extraSound) {
        this.mId = id;
        this.mAnimationType = animationType;
        this.mPlayerAction = playerAction;
        this.mTargetAction = targetAction;
        this.mActionDistance = actionDistance;
        this.mPlayerSound = playerSound;
        this.mTargetSound= targetSound;
        this.mExtraSound = extraSound;
    }


    /** Provides the names associated with the table's columns. */
    public enum ColumnName {
        ID("id"),
        ANIMATION_TYPE("animation_type"),
        PLAYER_ACTION("player_action"),
        TARGET_ACTION("target_action"),
        ACTION_DISTANCE("action_distance"),
        PLAYER_SOUND("player_sound"),
        TARGET_SOUND("target_sound"),
        EXTRA_SOUND("extra_sound"),;

        /**
         * Holds the column string, such as player_sound, whereas Enum.name() would return
         * PLAYER_SOUND.
         */
        public final String name;

        // private constructor
        private ColumnName(String s) {
            name = s;
        }

        /**
         * Gets the name associated with the column.
         *
         * @return The name associated with the column.
         */
        public String getName() {
            return name;
        }
    }
}
