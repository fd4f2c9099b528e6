/*
 * Holds one epic boss record and tells observers when it changes. Values arrive either through the
 * @JsonProperty fields or through parse, which walks the object token by token. The two Date
 * fields are derived from the raw start seconds and end-date text by setDateFromRaw, which parse
 * and updateWithEpicBoss call as their last step. clear, updateWithEpicBoss and updateBossHealth
 * each call setChanged and then notifyObservers with this instance, while parse notifies no one.
 * isValid and isCCEpicBossActive read only the derived dates, so their answers follow the last
 * setDateFromRaw call.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.Date;
import java.util.Observable;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

import unnamed.GameServices;

/**
 * Parser for the Boss JSON object.
 */
public class EpicBoss extends Observable implements RPGJsonStreamParser {

    public static final String TAG = EpicBoss.class.getSimpleName();

    /**
     * Zero means there is no boss: clear resets it to 0, and isValid returns false while it stays
     * 0.
     */
    @JsonProperty("id")
    public int mId = 0;
    @JsonProperty("boss_name")
    public String mBossName;
    // long value which should be used to determine the date when the event started
    @JsonProperty("battle_start_time")
    public long mRawBattleStartTime;
    /**
     * Kept as text; setDateFromRaw turns it into mBattleEndDate through
     * GameServices.messageCenter.parse.
     */
    @JsonProperty("battle_end_date")
    public String mRawBattleEndDate;
    @JsonProperty("boss_level")
    public int mBossLevel;
    @JsonProperty("boss_max_health")
    public long mBossMaxHealth;
    /**
     * Changed in place by updateBossHealth, which notifies observers; nothing here bounds it by
     * mBossMaxHealth.
     */
    @JsonProperty("boss_current_health")
    public long mBossCurrentHealth;
    @JsonProperty("min_player_health")
    public int mMinPlayerHealth;
    @JsonProperty("refill_cost")
    public int mRefillCost;
    @JsonProperty("soft_attack_cost")
    public int mSoftAttackCost;
    @JsonProperty("hard_attack_cost")
    public int mHardAttackCost;
    @JsonProperty("loot_group_id")
    public int mLootGroupId;
    @JsonProperty("cache_key")
    public String mCacheKey;
    @JsonProperty("bio_text")
    public String mBioText;
    @JsonProperty("hint_text")
    public String mHintText;
    @JsonProperty("boss_outfit")
    public String mBossOutfit;
    @JsonProperty("battle_background")
    public String mBattleBackground;
    @JsonProperty("is_hardcore_boss")
    public boolean isHardCoreBoss;
    
    /**
     * Neither date is read by parse from any key: setDateFromRaw rebuilds both from the raw
     * fields, so set the raw values and call it rather than assigning these directly.
     */
    public Date mBattleStartDate;
    public Date mBattleEndDate;

    /**
     * Resets every field, including the derived dates, and then notifies observers; setChanged
     * must come first or java.util.Observable skips the notification.
     */
    public void clear() {
        mId = 0;
        mBossName = null;
        mRawBattleStartTime = 0;
        mBattleStartDate = null;
        mRawBattleEndDate = null;
        mBattleEndDate = null;
        mBossLevel = 0;
        mBossMaxHealth = 0;
        mBossCurrentHealth = 0;
        mMinPlayerHealth = 0;
        mRefillCost = 0;
        mSoftAttackCost = 0;
        mHardAttackCost = 0;
        mLootGroupId = 0;
        mCacheKey = null;
        mBioText = null;
        mHintText = null;
        mBossOutfit = null;
        mBattleBackground = null;
        isHardCoreBoss = false;
        setChanged();
        notifyObservers(this);
    }

    /**
     * True only when the id is non-zero and the end date is later than messageCenter.nowMillis();
     * a null end date, as after clear, gives false. The start date is not consulted.
     */
    public boolean isValid() {
        long nowTime = GameServices.messageCenter.nowMillis();
        boolean isLive = mBattleEndDate != null && mBattleEndDate.getTime() > nowTime;
        return mId != 0 && isLive;
    }

    /**
     * Expects the parser to be on the object's START_OBJECT, so each pass of the loop first lands
     * on a field name and then, after the second nextToken, on its value; the loop stops at the
     * matching END_OBJECT. Keys absent from the input keep their previous values.
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
        String key;
        while ((parser.nextToken() != JsonToken.END_OBJECT)) {
            key = parser.getCurrentName();
            parser.nextToken();
            if ("id".equals(key)) {
                mId = parser.getIntValue();
            } else if ("boss_name".equals(key)) {
                mBossName = parser.getText();
            } else if ("battle_start_time".equals(key)) {
                mRawBattleStartTime = parser.getLongValue();
            } else if ("battle_end_date".equals(key)) {
                mRawBattleEndDate = parser.getText();
            } else if ("boss_level".equals(key)) {
                mBossLevel = parser.getIntValue();
            } else if ("boss_max_health".equals(key)) {
                mBossMaxHealth = parser.getLongValue();
            } else if ("boss_current_health".equals(key)) {
                mBossCurrentHealth = parser.getLongValue();
            } else if ("min_player_health".equals(key)) {
                mMinPlayerHealth = parser.getIntValue();
            } else if ("refill_cost".equals(key)) {
                mRefillCost = parser.getIntValue();
            } else if ("soft_attack_cost".equals(key)) {
                mSoftAttackCost = parser.getIntValue();
            } else if ("hard_attack_cost".equals(key)) {
                mHardAttackCost = parser.getIntValue();
            } else if ("loot_group_id".equals(key)) {
                mLootGroupId = parser.getIntValue();
            } else if ("cache_key".equals(key)) {
                mCacheKey = parser.getText();
            } else if ("bio_text".equals(key)) {
                mBioText = parser.getText();
            } else if ("hint_text".equals(key)) {
                mHintText = parser.getText();
            } else if ("boss_outfit".equals(key)) {
                mBossOutfit = parser.getText();
            } else if ("battle_background".equals(key)) {
                mBattleBackground = parser.getText();
            } else if ("is_hardcore_boss".equals(key)) {
                isHardCoreBoss = parser.getBooleanValue();
            } else {
                // Skips a nested object or array under an unknown key so that its inner END_OBJECT
                // is not taken as the end of this object; for a scalar value it does nothing.
                parser.skipChildren();
            }
        }
        // Runs after the loop, so the dates reflect the final raw values whatever order the keys
        // arrived in.
        setDateFromRaw();
    }

    /**
     * The start time is read as seconds: a raw value of 90 becomes a Date 90,000 ms after the
     * epoch, computed in long arithmetic.
     */
    public void setDateFromRaw() {
        mBattleEndDate = GameServices.messageCenter.parse(mRawBattleEndDate);
        mBattleStartDate = new Date(mRawBattleStartTime * 1000);
    }


    /**
     * Delegates to messageCenter.isWithin with the derived dates, so it reflects the last
     * setDateFromRaw call.
     */
    public boolean isCCEpicBossActive() {
        return GameServices.messageCenter.isWithin(mBattleStartDate, mBattleEndDate);
    }

    /**
     * Copies every JSON-backed field from epicBoss and recomputes the dates from the copied raw
     * values rather than copying epicBoss's Date fields. It then notifies observers once for the
     * whole update.
     */
    public void updateWithEpicBoss(EpicBoss epicBoss) {
        mId = epicBoss.mId;
        mBossName = epicBoss.mBossName;
        mRawBattleStartTime = epicBoss.mRawBattleStartTime;
        mRawBattleEndDate = epicBoss.mRawBattleEndDate;
        mBossLevel = epicBoss.mBossLevel;
        mBossMaxHealth = epicBoss.mBossMaxHealth;
        mBossCurrentHealth = epicBoss.mBossCurrentHealth;
        mMinPlayerHealth = epicBoss.mMinPlayerHealth;
        mRefillCost = epicBoss.mRefillCost;
        mSoftAttackCost = epicBoss.mSoftAttackCost;
        mHardAttackCost = epicBoss.mHardAttackCost;
        mLootGroupId = epicBoss.mLootGroupId;
        mCacheKey = epicBoss.mCacheKey;
        mBioText = epicBoss.mBioText;
        mHintText = epicBoss.mHintText;
        mBossOutfit = epicBoss.mBossOutfit;
        mBattleBackground = epicBoss.mBattleBackground;
        isHardCoreBoss = epicBoss.isHardCoreBoss;
        setDateFromRaw();
        setChanged();
        notifyObservers(this);
    }

    /**
     * Changes only the current health and notifies observers with this instance.
     */
    public void updateBossHealth(long updatedHealth) {
        mBossCurrentHealth = updatedHealth;
        setChanged();
        notifyObservers(this);
    }
}
