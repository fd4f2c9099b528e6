/*
 * Maps one boss row from a DataSource into final fields and writes the same columns back in
 * writeTo, adding the version passed in. Two columns hold packed text. The verb list is split on
 * comma-space and the loot list is parsed as JSON pairs. Each is built only on the first call to
 * its getter and then cached in a private field. The raw strings are final, so a cached list
 * cannot drift from its source text.
 */
package com.lorsarix.crimecity.datamodelnew;

import android.text.TextUtils;

import com.lorsarix.crimecity.provider.ModernWarContent.DbBoss;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Boss extends Data {

    private static final String LOG_TAG = Boss.class.getSimpleName();

    /**
     * Inner rather than static, so each instance is tied to an enclosing Boss; getLootItemList
     * fills both fields from one JSON pair.
     */
    public class LootItem {
        public int mItemId;
        public float mLootChance;
    }

    public final int mId;

    public final String mName;

    public final int mNumClicks;

    public final int mExpPayout;
    public final int mMoneyPayoutMin;
    public final int mMoneyPayoutMax;
    public final String mVerbListRaw;
    /**
     * Null until getVerbList builds it from mVerbListRaw; the same list is returned on every later
     * call.
     */
    private List<String> mVerbList;

    public final String mLootItemListRaw;
    /**
     * Null until getLootItemList runs; once set it is never rebuilt, even when parsing stopped
     * early.
     */
    private List<LootItem> mLootItemList;

    public final boolean mUseRandomVerb;

    public final int mSteelPayout;

    public final String mAnimationType;

    public final int mDefenseAddedPerClick;

    /**
     * Time in minutes for one click to regenerate.
     */
    public final long mClickRegenTimeMins;

    public Boss(final DataSource ds) {
        super(ds);

        mId = ds.getInt(DbBoss.COLUMNS.ID);
        mName = ds.getString(DbBoss.COLUMNS.NAME);
        mNumClicks = ds.getInt(DbBoss.COLUMNS.NUM_CLICKS);
        mExpPayout = ds.getInt(DbBoss.COLUMNS.EXP_PAYOUT);
        mMoneyPayoutMin = ds.getInt(DbBoss.COLUMNS.MONEY_PAYOUT_MIN);
        mMoneyPayoutMax = ds.getInt(DbBoss.COLUMNS.MONEY_PAYOUT_MAX);
        mVerbListRaw = ds.getString(DbBoss.COLUMNS.VERB_LIST_RAW);
        mLootItemListRaw = ds.getString(DbBoss.COLUMNS.LOOT_ITEM_LIST_RAW);
        mUseRandomVerb = ds.getBoolean(DbBoss.COLUMNS.USE_RANDOM_VERB);
        mSteelPayout = ds.getInt(DbBoss.COLUMNS.STEEL_PAYOUT);
        mAnimationType = ds.getString(DbBoss.COLUMNS.ANIMATION_TYPE);
        mDefenseAddedPerClick = ds.getInt(DbBoss.COLUMNS.DEFENSE_ADDED_PER_CLICK);
        mClickRegenTimeMins = ds.getLong(DbBoss.COLUMNS.CLICK_REGEN_TIME_MINS);

    }

    @Override
    public void writeTo(final DataOutputSource dos, final String version) {
        dos.put(DbBoss.COLUMNS.ID, mId);
        dos.put(DbBoss.COLUMNS.NAME, mName);
        dos.put(DbBoss.COLUMNS.NUM_CLICKS, mNumClicks);
        dos.put(DbBoss.COLUMNS.EXP_PAYOUT, mExpPayout);
        dos.put(DbBoss.COLUMNS.MONEY_PAYOUT_MIN, mMoneyPayoutMin);
        dos.put(DbBoss.COLUMNS.MONEY_PAYOUT_MAX, mMoneyPayoutMax);
        dos.put(DbBoss.COLUMNS.VERB_LIST_RAW, mVerbListRaw);
        dos.put(DbBoss.COLUMNS.LOOT_ITEM_LIST_RAW, mLootItemListRaw);
        dos.put(DbBoss.COLUMNS.USE_RANDOM_VERB, mUseRandomVerb);
        dos.put(DbBoss.COLUMNS.STEEL_PAYOUT, mSteelPayout);
        dos.put(DbBoss.COLUMNS.ANIMATION_TYPE, mAnimationType);
        dos.put(DbBoss.COLUMNS.DEFENSE_ADDED_PER_CLICK, mDefenseAddedPerClick);
        dos.put(DbBoss.COLUMNS.CLICK_REGEN_TIME_MINS, mClickRegenTimeMins);
        // VERSION is taken from the argument rather than a field, since the constructor does not
        // read it.
        dos.put(DbBoss.COLUMNS.VERSION, version);
    }

    public List<String> getVerbList() {
        if (mVerbList == null) {
            // The separator is comma followed by a space, so "Jab, Hook" gives two verbs while
            // "Jab,Hook" stays a single entry.
            String[] verbListArray = TextUtils.split(mVerbListRaw, ", ");

            final int verbListArrayLength = verbListArray.length;
            // Sized to the split count so the copy loop never grows the list; callers receive this
            // cached list itself, not a copy.
            mVerbList = new ArrayList<String>(verbListArrayLength);

            for (int i = 0; i < verbListArrayLength; i++) {
                mVerbList.add(verbListArray[i]);
            }
        }

        return mVerbList;
    }

    /**
     * Parses the raw loot list, a JSON array of [itemId, lootChance] pairs.
     */
    public List<LootItem> getLootItemList() {
        if (mLootItemList == null) {
            mLootItemList = new ArrayList<LootItem>();

            try {
                final JSONArray root = new JSONArray(mLootItemListRaw);
                for (int i = 0; i < root.length(); i++) {
                    JSONArray lootItem = root.getJSONArray(i);
                    // Entries without exactly two elements are skipped, so a three-element entry
                    // adds nothing while later pairs still load.
                    if (lootItem != null && lootItem.length() == 2) {
                        LootItem lootObj = new LootItem();
                        // Example: the raw text [[12, 0.25], [7, 1]] yields item 12 with chance
                        // 0.25 and item 7 with chance 1.0, the double narrowed to float.
                        lootObj.mItemId = lootItem.getInt(0);
                        lootObj.mLootChance = (float) lootItem.getDouble(1);
                        mLootItemList.add(lootObj);
                    }
                }
            } catch (final JSONException e) {
                // malformed data keeps the entries parsed so far
            }
        }
        return mLootItemList;
    }
}
