/*
 * Holds the outcome of a game action, read from JSON through Jackson property names. It carries a
 * success flag, an object id and name, per-resource change counters, loot data and consumed items.
 * clone() copies a subset of these fields into a new instance. add() folds a later result into
 * this one: the change counters are summed, while the identity, loot-id and type fields take the
 * later result's values.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.rpgplus.data.databaserow.Item;

public class AbstractActionResult implements Cloneable, Serializable {
    @JsonProperty("success")
    public boolean mSuccess;
    @JsonProperty("id")
    public int mObjectId = 0;
    @JsonProperty("name")
    public String mName = null;
    public int mMoneyChange = 0;
    public int mExperienceChange = 0;
    public int mRespectChange = 0;
    public int mEnergyChange = 0;
    public int mStaminaChange = 0;
    public int mSkillPointChange = 0;
    public int mGoldChange = 0;
    public int mMafiaChange = 0;
    public int mLockboxChange = 0;
    public int raidBossTokenChange = 0;
    public Item mLootItemPVE;
    @JsonProperty("player_loot_item_id")
    public int mLootItemID = 0;
    @JsonProperty("dropped_item_key")
    public String mDroppedItemKey;
    @JsonProperty("loot")
    public ArrayList<ActionLoot> mLootsPVP = new ArrayList<ActionLoot>();
    public HashMap<String, Integer> consumedItems;
    //Sometimes items are consumed as part of an action and this holds
    //the item keys as well as how many were consumed
    @JsonProperty("_explicitType")
    public String mExplicitType;
    public int mCommandSequenceNumber = 0;
    public String raidBossTokenPoolKey;

    public AbstractActionResult() {
        super();
    }

    @Override
    public Object clone() {
        // Builds the copy with the constructor, not super.clone(). The fields that are not
        // assigned here keep their defaults, among them mObjectId, mName, mLootItemPVE, mLootsPVP,
        // mExplicitType and the raid boss token fields.
        AbstractActionResult axr = new AbstractActionResult();
        axr.mRespectChange = mRespectChange;
        axr.mEnergyChange = mEnergyChange;
        axr.mStaminaChange = mStaminaChange;
        axr.mExperienceChange = mExperienceChange;
        axr.mMoneyChange = mMoneyChange;
        axr.mSkillPointChange = mSkillPointChange;
        axr.mGoldChange = mGoldChange;
        axr.mMafiaChange = mMafiaChange;
        axr.mLockboxChange = mLockboxChange;
        axr.mLootItemID = mLootItemID;
        axr.mDroppedItemKey = mDroppedItemKey;
        axr.mCommandSequenceNumber = mCommandSequenceNumber;
        axr.mSuccess = mSuccess;

        // The clone receives the same map reference, not a copy; when the source has no map, the
        // clone's stays null.
        if ( consumedItems != null ) {
            axr.consumedItems = consumedItems;
        }

        return axr;
    }

    public Item getLootPVE() {
        return mLootItemPVE;
    }

    public void setConsumedItems(HashMap<String, Integer> consumedItems) {
        this.consumedItems = consumedItems;
    }

    /**
     * Keeps mLootItemID in step with the item: a non-null item supplies its id, and null resets
     * the id to 0.
     */
    public void setLootPVE(Item mLootItemPVE) {
        this.mLootItemPVE = mLootItemPVE;
        if (this.mLootItemPVE != null) {
            mLootItemID = mLootItemPVE.mId;
        } else {
            mLootItemID = 0;
        }
    }


    /**
     * Example: with mEnergyChange 5 here and 3 in result, the total becomes 8, while mName is
     * simply replaced. raidBossTokenChange, consumedItems, mLootItemPVE and mLootsPVP are left
     * untouched.
     */
    public void add(AbstractActionResult result) {
        mCommandSequenceNumber = result.mCommandSequenceNumber;
        mDroppedItemKey = result.mDroppedItemKey;
        mEnergyChange += result.mEnergyChange;
        mExperienceChange += result.mExperienceChange;
        mExplicitType = result.mExplicitType;
        mGoldChange += result.mGoldChange;
        mLockboxChange += result.mLockboxChange;
        // The loot item id is overwritten, not summed, so only the latest result's loot id is
        // kept.
        mLootItemID = result.mLootItemID;
        mMafiaChange += result.mMafiaChange;
        mMoneyChange += result.mMoneyChange;
        mName = result.mName;
        mObjectId = result.mObjectId;
        mRespectChange += result.mRespectChange;
        mSkillPointChange += result.mSkillPointChange;
        mStaminaChange += result.mStaminaChange;
        mSuccess = result.mSuccess;
    }
}
