/*
 * Plain holder for a skill's id, icon, name and description ids, value, cap and point cost, with
 * five fixed skill ids.
 */
package jp.talveren.rpgplus.datamodel;

public class CCSkill {

    public static final int     ID_ATTACK           = 1;
    public static final int     ID_DEFENSE          = 2;
    public static final int     ID_ENERGY           = 3;
    public static final int     ID_STAMINA          = 4;
    public static final int     ID_STRENGTH         = 5;

    public int mId;
    public int mNameResId;
    public int mIconResId;
    public int mDescriptionResId;
    public int mDescriptionSecondResId;
    public int mValue;
    public int mMaxValue;
    public int mNbPointsNeeded;

    /**
     * Delegates with maxValue -1, so skills built this way carry -1 as their cap.
     */
    public CCSkill(int id, int iconResId, int nameResId, int descriptionResId, int descriptionSecondResId, int value, int nbPointsNeeded) {
        this(id, iconResId, nameResId, descriptionResId, descriptionSecondResId, value, -1, nbPointsNeeded);
    }

    /**
     * Argument order puts iconResId before nameResId, unlike the field order, so callers must pass
     * icon then name.
     */
    public CCSkill(int id, int iconResId, int nameResId, int descriptionResId, int descriptionSecondResId, int value, int maxValue, int nbPointsNeeded) {
        mId = id;
        mIconResId = iconResId;
        mNameResId = nameResId;
        mDescriptionResId = descriptionResId;
        mDescriptionSecondResId = descriptionSecondResId;
        mValue = value;
        mMaxValue = maxValue;
        mNbPointsNeeded = nbPointsNeeded;
    }
}
