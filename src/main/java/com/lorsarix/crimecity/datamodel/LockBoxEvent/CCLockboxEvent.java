/*
 * Holds the settings of one lockbox event, filled from JSON by Jackson: the ids of the lockbox
 * item and of its token currency, timing, asset cache keys, and for each of the novice, expert and
 * master lockpick tiers a kit name, open chance, cooldown and costs. The helper methods turn the
 * two item ids into usable values. They resolve each id through Game.data() or count it in the
 * active player's inventory, then derive a name or an image path from the resolved Item. When the
 * lookup returns no Item, the name and image helpers fall back to null or to an empty string.
 */
package com.lorsarix.crimecity.datamodel.LockBoxEvent;

import com.lorsarix.crimecity.datamodel.CCGameStaticObject;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.util.AssetUtils;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

public class CCLockboxEvent extends CCGameStaticObject {

    @JsonProperty("name")
    public String mName;

    @JsonProperty("lockbox_id")
    public int mLockBoxItemID;

    @JsonProperty("duration_hours")
    public int mDuration;

    @JsonProperty("token_id")
    public int mCurrencyID;

    @JsonProperty("description")
    public String mDescription;

    @JsonProperty("ui_button_base_cache_key")
    public String mLockboxUIButtonImage;

    public boolean mArrowAnimated;

    @JsonProperty("start_date")
    public Date mStartDate;

    public Date mEndDate;

    @JsonProperty("minutes_to_freeze")
    public int mMinsToFreeze;

    /**
     * Boxed Float, so it stays null when the key is absent or null, and unboxing it then throws;
     * the same holds for the expert and master chances.
     */
    @JsonProperty("novice_lockpick_open_chance")
    public Float mNoviceSuccessChance;

    @JsonProperty("novice_lockpick_kit_info")
    public String mNoviceInfo;

    @JsonProperty("novice_lockpick_kit_name")
    public String mNoviceName;

    @JsonProperty("novice_minutes_to_cooldown")
    public int mNoviceCoolDownMinutes;

    @JsonProperty("lockpick_kit_name")
    public String mKitName;

    @JsonProperty("lockpick_kit_name_plural")
    public String mKitNamePlural;

    @JsonProperty("lockbox_cooldown_gold_cost")
    public int mCoolDownGoldCost;

    @JsonProperty("is_lockbox_cooldown_cost_per_hour")
    public boolean mIsCooldownPerHour;

    @JsonProperty("novice_lockpick_kit_money_cost_per_level")
    public int mNoviceMoneyCostPerLevel;

    @JsonProperty("expert_lockpick_kit_money_cost_per_level")
    public int mExpertMoneyCostPerLevel;

    @JsonProperty("master_lockpick_kit_money_cost_per_level")
    public int mMasterMoneyCostPerLevel;

    @JsonProperty("novice_lockpick_kit_respect_cost_per_level")
    public int mNoviceRespectCostPerLevel;

    @JsonProperty("expert_lockpick_kit_respect_cost_per_level")
    public int mExpertRespectCostPerLevel;

    @JsonProperty("master_lockpick_kit_respect_cost_per_level")
    public int mMasterRespectCostPerLevel;

    @JsonProperty("novice_lockpick_kit_gold_cost")
    public int mNoviceGoldCost;

    @JsonProperty("expert_lockpick_kit_gold_cost")
    public int mExpertGoldCost;

    @JsonProperty("master_lockpick_kit_gold_cost")
    public int mMasterGoldCost;

    @JsonProperty("expert_lockpick_open_chance")
    public Float mExpertSuccessChance;

    @JsonProperty("expert_lockpick_kit_info")
    public String mExpertInfo;

    @JsonProperty("lockpick_base_cache_key")
    public String mLockpickBaseCacheKey;

    @JsonProperty("expert_lockpick_kit_name")
    public String mExpertName;

    @JsonProperty("expert_minutes_to_cooldown")
    public int mExpertCoolDownMinutes;

    @JsonProperty("master_lockpick_open_chance")
    public Float mMasterSuccessChance;

    @JsonProperty("master_lockpick_kit_info")
    public String mMasterInfo;

    @JsonProperty("master_lockpick_kit_name")
    public String mMasterName;

    @JsonProperty("master_minutes_to_cooldown")
    public int mMasterCoolDownMinutes;

    @JsonProperty("splash_base_cache_key")
    public String mSplashDialogBaseCacheKey;

    @JsonProperty("welcome_base_cache_key")
    public String mWelcomeDialogBaseCacheKey;

    public boolean mWelcomeDialogDisplayed;

    @JsonProperty("help_base_cache_key")
    public String mFaqTextBaseCacheKey;

    @JsonProperty("person_base_cache_key")
    public String mFaqPersonBaseCacheKey;

    /**
     * The name comes from the resolved lockbox Item, not from mName. It returns null when no Item
     * is found, whereas getLockboxName returns "" in that case.
     */
    public String lockboxEventName() {
        Item lEvent = lockboxEventItem();
        return lEvent != null ? lEvent.mName : null;
    }

    /**
     * Resolves the Item by mLockBoxItemID on every call and caches nothing, so the result reflects
     * the current contents of the data store and may be null.
     */
    public Item lockboxEventItem() {
        return Game.data().get(Item.class, mLockBoxItemID);
    }

    public Item lockboxEventCurrencyItem() {
        return Game.data().get(Item.class, mCurrencyID);
    }

    /**
     * mActivePlayer on the CCGameInformation singleton must already be set, because it is
     * dereferenced without a null check.
     */
    public int getLockboxCount() {
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        int quantity = player.getItemQuantity(mLockBoxItemID);
        return quantity;
    }

    /**
     * Same lookup as getLockboxCount, keyed by the token currency id instead of the lockbox id.
     */
    public int getLockboxCurrencyCount() {
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        int quantity = player.getItemQuantity(mCurrencyID);
        return quantity;
    }

    /**
     * Returns null when the item cannot be resolved, so any image view fed from this must accept a
     * null URL.
     */
    public String getLockboxImageURL() {
        Item lockBoxEvent = lockboxEventItem();
        return lockBoxEvent != null ? AssetUtils.getItemImagePath(lockBoxEvent) : null;
    }

    public String getLockboxCurrencyImageURL() {
        Item lockBoxEventCurrency = lockboxEventCurrencyItem();
        return lockBoxEventCurrency != null ? AssetUtils.getItemImagePath(lockBoxEventCurrency) : null;
    }

    /**
     * Falls back to an empty string rather than null, so the result can go straight into a text
     * view.
     */
    public String getLockboxName() {
        Item lockBoxEvent = lockboxEventItem();
        return lockBoxEvent != null ? lockBoxEvent.mName : "";
    }

    public String getLockboxCurrencyName() {
        Item lockBoxEventCurrency = lockboxEventCurrencyItem();
        return lockBoxEventCurrency != null ? lockBoxEventCurrency.mName : "";
    }
}
