/*
 * Carries one immutable row of the boss table: payouts, click count and regen time, defense per
 * click, animation and text fields, and a verb list. PROJECTION lists the thirteen table columns
 * in the same order as the thirteen parameters of the full constructor. One field lies outside
 * PROJECTION, and neither constructor takes a value for it, so every instance built here holds the
 * same value there.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class Boss extends DatabaseRow {
    public static final String TABLE_NAME = "boss";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/boss";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.boss";
    public static final long serialVersionUID = -1751492582924566592L;

    public static final String[] PROJECTION = {ColumnName.ID.getName(), ColumnName.NAME.getName(),
            ColumnName.MONEY_PAYOUT_MIN.getName(), ColumnName.MONEY_PAYOUT_MAX.getName(),
            ColumnName.STEEL_PAYOUT.getName(), ColumnName.EXP_PAYOUT.getName(),
            ColumnName.NUM_CLICKS.getName(), ColumnName.CLICK_REGEN_TIME_MINS.getName(),
            ColumnName.DEFENSE_ADDED_PER_CLICK.getName(), ColumnName.ANIMATION_TYPE.getName(),
            ColumnName.COMPLETION_TEXT.getName(), ColumnName.USE_RANDOM_VERB.getName(),
            ColumnName.VERB_LIST.getName()};

    public final int mId;
    public final String mName;
    /**
     * The minimum and maximum money payouts are stored exactly as the two columns give them; no
     * ordering between them is enforced in this class.
     */
    public final int mMoneyPayoutMin;
    public final int mMoneyPayoutMax;
    public final int mSteelPayout;
    public final int mExpPayout;
    public final int mNumClicks;
    /**
     * This is the only float column, so the regen time may be fractional, for example 1.5, rather
     * than a whole number.
     */
    public final float mClickRegenTimeMins;
    public final int mDefenseAddedPerClick;
    public final String mAnimationType;
    public final String mCompletionText;
    /**
     * The verb list stays one raw string, and this class does not split it; the flag above it is
     * likewise stored as read.
     */
    public final boolean mUseRandomVerb;
    public final String mVerbList;
    /**
     * JSON array of [itemId, chance] pairs. The boss table has no loot column, so a row read from
     * it holds the empty list "[]" and its job's loot groups are used instead.
     */
    public final String mLootList;

    public enum ColumnName {
        ID("id"),
        NAME("name"),
        MONEY_PAYOUT_MIN("money_payout_min"),
        MONEY_PAYOUT_MAX("money_payout_max"),
        STEEL_PAYOUT("steel_payout"),
        EXP_PAYOUT("exp_payout"),
        NUM_CLICKS("num_clicks"),
        CLICK_REGEN_TIME_MINS("click_regen_time_mins"),
        DEFENSE_ADDED_PER_CLICK("defense_added_per_click"),
        ANIMATION_TYPE("animation_type"),
        COMPLETION_TEXT("completion_text"),
        USE_RANDOM_VERB("use_random_verb"),
        VERB_LIST("verb_list");

        public final String name;

        ColumnName(final String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Placeholder row: zero payouts and clicks, empty strings rather than nulls, and false for the
     * random-verb flag.
     */
    public Boss() {
        mId = 0;
        mName = "";
        mMoneyPayoutMin = 0;
        mMoneyPayoutMax = 0;
        mSteelPayout = 0;
        mExpPayout = 0;
        mNumClicks = 0;
        mClickRegenTimeMins = 0.0f;
        mDefenseAddedPerClick = 0;
        mAnimationType = "";
        mCompletionText = "";
        mUseRandomVerb = false;
        mVerbList = "";
        mLootList = "[]";
    }

    /**
     * The arguments follow PROJECTION order, so a reader can pass columns 0 through 12 straight
     * in, from id through verb_list.
     */
    public Boss(final int id, final String name, final int moneyPayoutMin, final int moneyPayoutMax, final int steelPayout,
            final int expPayout, final int numClicks, final float clickRegenTimeMins,
            final int defenseAddedPerClick, final String animationType, final String completionText,
            final boolean useRandomVerb, String verbList) {
        mId = id;
        mName = name;
        mMoneyPayoutMin = moneyPayoutMin;
        mMoneyPayoutMax = moneyPayoutMax;
        mSteelPayout = steelPayout;
        mExpPayout = expPayout;
        mNumClicks = numClicks;
        mClickRegenTimeMins = clickRegenTimeMins;
        mDefenseAddedPerClick = defenseAddedPerClick;
        mAnimationType = animationType;
        mCompletionText = completionText;
        mUseRandomVerb = useRandomVerb;
        mVerbList = verbList;
        mLootList = "[]";
    }
}
