/*
 * Models one immutable row of the bonus_group table: a bonus amount with its type id, percent and
 * stacking flags, an event link, display text, availability and an end date. ColumnName holds the
 * eleven SQL column names. PROJECTION lists them in the order the full constructor takes its
 * arguments, which is not the order the fields are declared in. The no-argument constructor fills
 * in neutral values and an end date set as late as a Date can hold.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class BonusGroup extends DatabaseRow {
    public static final String TABLE_NAME = "bonus_group";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/bonus_group";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.bonus_group";
    public static final long serialVersionUID = -2068311628330843822L;

    public static final String[] PROJECTION = {ColumnName.ID.getName(), ColumnName.NAME.getName(),
            ColumnName.BONUS_TYPE_ID.getName(), ColumnName.BONUS_AMOUNT.getName(), ColumnName.IS_PERCENT.getName(),
            ColumnName.IS_STACKABLE.getName(), ColumnName.DISPLAY_TEXT.getName(), ColumnName.EVENT_TYPE.getName(),
            ColumnName.EVENT_ID.getName(), ColumnName.IS_AVAILABLE.getName(), ColumnName.END_DATE.getName() };

    public final int mId;
    public final String mName;
    public final int mBonusTypeId;
    public final int mBonusAmount;
    public final boolean mIsPercent;
    public final boolean mIsStackable;
    /**
     * Declared before mDisplayText, yet in PROJECTION and in the constructor display_text comes
     * before event_type; follow the constructor, not this field list, when mapping columns.
     */
    public final String mEventType;
    public final int mEventId;
    public final String mDisplayText;
    public final boolean mIsAvailable;
    public final Date mEndDate;

    public enum ColumnName {
        ID("id"),
        NAME("name"),
        BONUS_TYPE_ID("bonus_type_id"),
        BONUS_AMOUNT("bonus_amount"),
        IS_PERCENT("is_percent"),
        IS_STACKABLE("is_stackable"),
        DISPLAY_TEXT("display_text"),
        EVENT_TYPE("event_type"),
        EVENT_ID("event_id"),
        IS_AVAILABLE("is_available"),
        END_DATE("end_date");

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    public BonusGroup() {
        mId = 0;
        mName = "";
        mBonusTypeId = 0;
        mBonusAmount = 0;
        mIsPercent = false;
        mIsStackable = false;
        mEventType = "";
        mEventId = 0;
        mDisplayText = "";
        mIsAvailable = false;
        // Long.MAX_VALUE milliseconds after the epoch lies about 292 million years ahead, so a
        // comparison of this default end date with the current time never finds it in the past.
        mEndDate = new Date(Long.MAX_VALUE);
    }

    public BonusGroup(final int id, final String name, final int bonusTypeId, final int bonusAmount,
                      final boolean isPercent, final boolean isStackable, final String displayText,
                      final String eventType, final int eventId, final boolean isAvailable, final Date endDate) {
        mId = id;
        mName = name;
        mBonusTypeId = bonusTypeId;
        mBonusAmount = bonusAmount;
        mIsPercent = isPercent;
        mIsStackable = isStackable;
        mDisplayText = displayText;
        mEventType = eventType;
        mEventId = eventId;
        mIsAvailable = isAvailable;
        mEndDate = endDate;
    }
}
