/*
 * Wraps a Player record and exposes its fields through getters and setters. It also keeps
 * client-side state the record lacks: parsed timestamps for the last energy, stamina and health
 * updates, a local battle-point adjustment, and a list of character class buffs. Current energy,
 * stamina and health are worked out on demand from four inputs: the last stored value, the time
 * since that value was stored, per-tick settings read from CCGameInformation's shared game
 * properties and, for energy and stamina, a matching class buff. Timer methods give the
 * milliseconds left until the next regeneration tick. A reference-counted scheduler sends a local
 * health broadcast once per health tick while observers are registered, and setPlayer sends the
 * same broadcast when swapping the record changes the computed health.
 */
package jp.talveren.rpgplus.game.datamodel;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;

/**
 * Most accessors read or write the wrapped player directly. Changes made through this class
 * therefore land on the same Player object that getPlayer returns and that setPlayer replaces.
 */
public class CCPlayer extends Observable {

    /**
     * Action string for the local broadcast sent by both the scheduled health tick and setPlayer.
     * Receivers must register an intent filter for this exact value to be notified.
     */
    public static final String PLAYER_HEALTH_FILTER_STRING = "gree.filterstring.playerhealth";

    /**
     * Battle points spent locally that the server count does not yet reflect. getBattlePoints
     * subtracts it, increaseBattlePointDelta and decreaseBattlePointDelta adjust it, and setPlayer
     * leaves it unchanged when the record is swapped.
     */
    private int                battlePointDelta      = 0;
    /**
     * Every player-backed accessor dereferences this field, so it must hold a Player before any of
     * them is called. Both constructors assign it.
     */
    public Player              player;
    public String              mImagePath;
    public String              mDefaultDeathAnimation;
    /**
     * Parsed copies of the raw timestamp strings held on player, filled by
     * setLastUpdateTimeFromRaw. The regeneration getters and tick timers set a null one to the
     * current time on first use, so merely reading energy, stamina or health can change this
     * state.
     */
    public Date                mLastUpdateEnergyTime;
    public Date                mLastUpdateStaminaTime;
    public Date                mLastUpdateHealthTime;
    public boolean             mIsFightable;

    /**
     * May hold buffs for several character classes. Each lookup filters by getCharacterClassId,
     * and setCharacterClassId replaces the list and the class id together so the two stay
     * consistent.
     */
    public List<CharacterClassBuff> mCharacterClassBuffs;
    /**
     * A single background thread per instance, used only to run healthTickRunnable at a fixed
     * rate.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Handle for the running health broadcast schedule. It is set when the first observer
     * registers and cancelled when the last one leaves.
     */
    private ScheduledFuture<?> healthTickFuture;
    /**
     * Number of registered health observers. It is read and changed only while holding
     * observerLock, so the first-add and last-delete checks cannot interleave.
     */
    private volatile Integer observerCount = 0;
    private final Object observerLock = new Object();
    /**
     * Posts a local broadcast with the health action and no extras, so receivers must call
     * getHealth themselves. It runs on the scheduler thread, not the caller's.
     */
    private final Runnable healthTickRunnable = new Runnable() {
        @Override
        public void run() {
            Intent i = new Intent(PLAYER_HEALTH_FILTER_STRING);
            LocalBroadcastManager.getInstance(RPGPlusApplication.getContext()).sendBroadcast(i);
        }
    };

    /**
     * With no raw timestamps to parse, the three Date fields stay null, and the first regeneration
     * read anchors each one at the current time.
     */
    public CCPlayer() {
        player = new Player();
    }

    /**
     * Parses the record's raw timestamps at once, so regeneration math counts from the stored
     * update times rather than from the first read.
     */
    public CCPlayer(Player paramPlayer) {
        player = paramPlayer;
        setLastUpdateTimeFromRaw();
    }
    
    public int getAttack() {
        return player.mAttack;
    }
    
    public String getAbTestGroups() {
        return player.mAbTestGroups;
    }
    
    public int getAvailableVipInvites() {
        return player.mAvailableVipInvites;
    }
    
    public long getBankBalance() {
        return player.mBankBalance;
    }


    public int getBankLevel() {
        return player.mBankLevel;
    }


    /** Battle points as reported by the server minus the locally tracked battle point delta */
    public int getBattlePoints() {
        // Example: a server value of 100 with a delta of 15 reports 85. After
        // decreaseBattlePointDelta(5) the delta is 10 and the result is 90.
        return (int) (player.mBattlePoints - battlePointDelta);
    }
    
    public int getBuildingRobsLost() {
        return player.mBuildingRobsLost;
    }

    

    public int getBuildingRobsWon() {
        return player.mBuildingRobsWon;
    }

    /** Returns the player's clan size. This method will not return a value greater than mMafiaMaxSize. */
    public int getCappedClanSize() {
        // Example: with mMafiaMaxSize 200, a clan size of 250 reports 200, and a clan size of 50
        // reports 50.
        return Math.min(getClanSize(), CCGameInformation.getInstance().mSharedGameProperties.mMafiaMaxSize);
    }

    /** Retrieves the character class buff that is type 'building_income' for the player's character class from the list of saved buffs */
    public CharacterClassBuff getCharacterClassBuffBuildingIncome() {
        // Returns the first entry whose type matches case-insensitively and whose class id equals
        // the current class. It returns null when the list is unset or nothing matches, and
        // regeneration code treats null as no modifier.
        if (mCharacterClassBuffs != null) {
            for (CharacterClassBuff buff : mCharacterClassBuffs) {
                if (buff.mBuffType.equalsIgnoreCase("building_income") && buff.mCharacterClassId == getCharacterClassId()) {
                    return buff;
                }
            }
        }

        return null;
    }

    /**
     * Same lookup for type 'energy_regeneration'. getEnergy, getEnergyTickDuration and
     * millisUntilNextEnergyTick all use it, so the three agree on the tick length.
     */
    public CharacterClassBuff getCharacterClassBuffEnergyRegeneration() {
        if (mCharacterClassBuffs != null) {
            for (CharacterClassBuff buff : mCharacterClassBuffs) {
                if (buff.mBuffType.equalsIgnoreCase("energy_regeneration") && buff.mCharacterClassId == getCharacterClassId()) {
                    return buff;
                }
            }
        }

        return null;
    }

    /** Retrieves the character class buff that is type 'stamina_regeneration' for the player's character class from the list of saved buffs */
    public CharacterClassBuff getCharacterClassBuffStaminaRegeneration() {
        // Used by getStamina, getStaminaTickDuration and millisUntilNextStaminaTick, so the three
        // agree on the stamina tick length.
        if (mCharacterClassBuffs != null) {
            for (CharacterClassBuff buff : mCharacterClassBuffs) {
                if (buff.mBuffType.equalsIgnoreCase("stamina_regeneration") && buff.mCharacterClassId == getCharacterClassId()) {
                    return buff;
                }
            }
        }

        return null;
    }

    public int getCharacterClassId() {
        return player.mCharacterClassId;
    }


    /** Returns the player's mClanSize (not capped) */
    public int getClanSize() {
        return player.mClanSize;
    }
    
    public String getDatabaseId() {
        return player.mDatabaseId;
    }

    public String getDefaultDeathAnimation() {
        return mDefaultDeathAnimation;
    }
    
    public int getDefense() {
        return player.mDefense;
    }
    
    public int getDiamond() {
        return (int) player.mDiamond;
    }

    /** Calculate the player's current energy worth based on the last update time, last update value, and the energy regen. Energy time/amount per time is controlled in SharedGameProperties */
    public int getEnergy() {
        // convert time in seconds to time in milliseconds
        double energyRegenTime = CCGameInformation.getInstance().mSharedGameProperties.mEnergyRegenerationTimeSecs * 1000;
        // The current time comes from Game.time(), the same clock source used by every
        // regeneration and tick method here.
        Date aCurrentTime = new Date(Game.time().getCurrentTimeInMillis());

        // If we havent got a time stamp for our energy yet, start from now.
        // Also, if our energy timestamp is in the future of the current time, start over.
        if (mLastUpdateEnergyTime == null || mLastUpdateEnergyTime.getTime() > aCurrentTime.getTime()) {
            // Once the timestamp moves to now, elapsed time is zero on this call and only the
            // stored value counts.
            mLastUpdateEnergyTime = aCurrentTime;
        }

        // Calculate elapsed time since last update
        double aElapsedTime = aCurrentTime.getTime() - mLastUpdateEnergyTime.getTime();

        // Calculate one energyRegenTick and apply potential CharacterClassBuff modifiers
        double oneTickValue = energyRegenTime;
        CharacterClassBuff energyRegenBuff = getCharacterClassBuffEnergyRegeneration();
        if (energyRegenBuff != null) {
            // Example: a 300 s setting gives 300000 ms. With mMultiplicative 0.1 and mAdditive 0
            // the tick becomes floor(300000 - 30000 + 0) = 270000 ms. mAdditive is added after the
            // seconds-to-milliseconds conversion, so it acts in milliseconds.
            double character_class_buff_regeneration = oneTickValue - (energyRegenBuff.mMultiplicative * oneTickValue) + energyRegenBuff.mAdditive;
            oneTickValue = Math.floor(character_class_buff_regeneration);
        }

        // regen ticks that have elapsed since mLastUpdateEnergyValue was updated
        int floorRegenTicks = (int) Math.floor(aElapsedTime / oneTickValue);

        // This is our calculated max energy power based on last update's min energy plus tick regen... it does
        // not factor in maximum energy --- we account for that factor below.
        int aMaxEnergyImplied = (int) (((floorRegenTicks * CCGameInformation.getInstance().mSharedGameProperties.mEnergyRegenerationAmount)) + player.mLastUpdateEnergyValue);

        // Finally, min it with the max energy
        int newAmount = Math.min(aMaxEnergyImplied, getMaxEnergy());

        // Do not return negative numbers!
        newAmount = Math.max(newAmount, 0);

        return newAmount;
    }

    /**
     * Gives the same tick length getEnergy divides by, buff included. The value is in milliseconds
     * even though the setting is in seconds, for example 270000 for the buff example in getEnergy.
     */
    public double getEnergyTickDuration() {
        double energyRegenTime = CCGameInformation.getInstance().mSharedGameProperties.mEnergyRegenerationTimeSecs * 1000;

        // Calculate one energyRegenTick and apply potential CharacterClassBuff modifiers
        CharacterClassBuff energyRegenBuff = getCharacterClassBuffEnergyRegeneration();
        if (energyRegenBuff != null) {
            double character_class_buff_regeneration = energyRegenTime - (energyRegenBuff.mMultiplicative * energyRegenTime) + energyRegenBuff.mAdditive;
            energyRegenTime = Math.floor(character_class_buff_regeneration);
        }

        return energyRegenTime;
    }

    public String getExpansionDirection() {
        return player.mExpansionDirection;
    }
    
    public Date getExpansionTimeStarted() {
        return player.mExpansionTimeStarted;
    }
    
    public int getExperience() {
        return (int) player.mExperience;
    }
    
    public String getFriendID() {
        return player.mFriendID;
    }
    
    public int getGold() {
        return (int) player.mGold;
    }
    
    public int getGoldSpent() {
        return (int) player.mGoldSpent;
    }

    /** Calculate the player's current health worth based on the last update time, last update value, and the health regen. Health time/amount per time is controlled in SharedGameProperties */
    public int getHealth() {
        // The health tick has no class buff. Its length comes from getHealthTickDurationInSeconds,
        // which replaces non-positive settings with 60 s, so the division below never divides by
        // zero.
        double tickDurationInMilliseconds = this.getHealthTickDurationInSeconds() * 1000.0;
        Date aCurrentTime = new Date(Game.time().getCurrentTimeInMillis());

        // If we havent got a time stamp for our health yet, start from now
        if (mLastUpdateHealthTime == null) {
            // Unlike getEnergy, a timestamp in the future is not reset here. The next line clamps
            // elapsed time to zero instead, so no ticks count until the clock passes that
            // timestamp.
            mLastUpdateHealthTime = aCurrentTime;
        }

        // Calculate elapsed time since last update
        double elapsedTimeInMilliseconds = Math.max(aCurrentTime.getTime() - mLastUpdateHealthTime.getTime(), 0);

        // regen ticks that have elapsed since mLastUpdateHealthValue was updated
        int floorRegenTicks = (int) Math.floor(elapsedTimeInMilliseconds / tickDurationInMilliseconds);

        // Calculate our calculated max health power based on last update's min health plus tick regen
        int aMaxHealthImplied = (int) (((floorRegenTicks * CCGameInformation.getInstance().mSharedGameProperties.mHealthRegenerationAmount)) + player.mLastUpdateHealthValue);

        // Finally, min it with the max health
        int newAmount = Math.min(aMaxHealthImplied, getMaxHealth());

        // Do not return negative numbers!
        newAmount = Math.max(newAmount, 0);
        
        return newAmount;
    }
    
    public long getHealthTickDurationInSeconds() {
        // The cast drops any fractional part, so a sub-second setting also reaches the fallback.
        // The fallback logs to the server log on every call and then uses 60 s. getHealth,
        // millisUntilHealth, millisUntilNextHealthTick and addHealthObserver all depend on this
        // value.
        long healthTickDurationInSeconds = (long) CCGameInformation.getInstance().mSharedGameProperties.mHealthRegenerationTimeSecs;
        if(healthTickDurationInSeconds <= 0) {
            String message = "mSharedGameProperties.mHealthRegenerationTimeSecs: " + healthTickDurationInSeconds;
            ServerLog.error("getHealthTickDuration", message);
            healthTickDurationInSeconds = 60;
        }
        return healthTickDurationInSeconds;
    }
    
    public String getImageBaseCacheKey() {
        return player.mImageBaseCacheKey;
    }

    public String getImagePath() {
        return mImagePath;
    }
    
    public int getImageVersion() {
        return player.mImageVersion;
    }
    
    public Date getInviteVipTime() {
        Date inviteVipTime = null;
        if (player.mRawInviteVipTime != null) {
            // The raw string is parsed on every call rather than cached; the result is null when
            // no raw value is stored.
            inviteVipTime = Game.time().parseDate(player.mRawInviteVipTime);
        }
        return inviteVipTime;
    }
    
    public int getIsSpender() {
        return player.mIsSpender;
    }
    

    public Date getLastGameLoadTime() {
        return player.mLastGameLoadTime;
    }


    public Date getLastUpdateEnergyTime() {
        return mLastUpdateEnergyTime;
    }

    public int getLastUpdateEnergyValue() {
        return (int) player.mLastUpdateEnergyValue;
    }


    public int getLastUpdateHealthValue() {
        return (int) player.mLastUpdateHealthValue;
    }


    public Date getLastUpdateStaminaTime() {
        return mLastUpdateStaminaTime;
    }


    public int getLastUpdateStaminaValue() {
        return (int) player.mLastUpdateStaminaValue;
    }

    
    public int getLengthExpansionLevel() {
        return player.mLengthExpansionLevel;
    }


    public int getLevel() {
        return player.mLevel;
    }

    
    public int getLevelUp() {
        return player.mLevelUp;
    }


    public int getMaxEnergy() {
        return (int) player.mMaxEnergy;
    }


    public int getMaxHealth() {
        return (int) player.mMaxHealth;
    }

    
    public int getMaxStamina() {
        return (int) player.mMaxStamina;
    }


    public long getMoney() {
        return player.mMoney;
    }

    
    public int getNumAttacksThisHour() {
        return player.mNumAttacksThisHour;
    }
    

    public int getNumberBuildingOwned() {
        return player.mNumberBuildingOwned;
    }

    
    public int getNumGameLoads() {
        return player.mNumGameLoads;
    }

    
    public String getOutfitBaseCacheKey() {
        return player.mOutfitBaseCacheKey;
    }


    public int getPaidClanSize() {
        return player.mPaidClanSize;
    }


    public Object getPayload() {
        return player.mPayload;
    }


    public Player getPlayer() {
        return player;
    }


    public String getPlayerID() {
        return player.mPlayerID;
    }


    public String getPlayerIdCopy() {
        return player.mPlayerIdCopy;
    }


    public long getProtectedMoney() {
        return player.mProtectedMoney;
    }


    public String getPvpRankCacheKey() {
        return player.mPvpRankCacheKey;
    }

    
    public String getRawInviteVipTime() {
        return player.mRawInviteVipTime;
    }


    public String getRawLastUpdateEnergyTime() {
        return player.mRawLastUpdateEnergyTime;
    }

    
    public String getRawLastUpdateHealthTime() {
        return player.mRawLastUpdateHealthTime;
    }


    public String getRawLastUpdateStaminaTime() {
        return player.mRawLastUpdateStaminaTime;
    }


    public int getRespect() {
        return (int) player.mRespect;
    }


    public int getServerSequenceNum() {
        return player.mServerSequenceNum;
    }


    public int getSkillPoints() {
        return player.mSkillPoints;
    }
    
    
    public int getSkillPointsSpent() {
        return player.mSkillPointsSpent;
    }

    /** Calculate the player's current stamina worth based on the last update time, last update value, and the stamina regen. Stamina time/amount per time is controlled in SharedGameProperties */
    public int getStamina() {
        // convert time in seconds to time in milliseconds
        double staminaRegenTime = CCGameInformation.getInstance().mSharedGameProperties.mStaminaRegenerationTimeSecs * 1000;
        // Same scheme as getEnergy, except that a future timestamp is kept. Elapsed time is
        // clamped to zero below, so no ticks count until the clock catches up.
        Date aCurrentTime = new Date(Game.time().getCurrentTimeInMillis());

        // If we havent got a time stamp for our stamina yet, start from now
        if (mLastUpdateStaminaTime == null) {
            mLastUpdateStaminaTime = aCurrentTime;
        }

        // Calculate elapsed time since last update
        double aElapsedTime = Math.max(aCurrentTime.getTime() - mLastUpdateStaminaTime.getTime(), 0);

        // Calculate one staminaRegenTick and apply potential CharacterClassBuff modifiers
        double oneTickValue = staminaRegenTime;
        CharacterClassBuff staminaRegenBuff = getCharacterClassBuffStaminaRegeneration();
        if (staminaRegenBuff != null) {
            double character_class_buff_regeneration = oneTickValue - (staminaRegenBuff.mMultiplicative * oneTickValue) + staminaRegenBuff.mAdditive;
            oneTickValue = Math.floor(character_class_buff_regeneration);
        }

        // regen ticks that have elapsed since mLastUpdateStaminaValue was updated
        int floorRegenTicks = (int) Math.floor(aElapsedTime / oneTickValue);

        // This is our calculated max stamina power based on last update's min stamina plus tick regen... it does
        // not factor in maximum stamina --- we account for that factor below.
        int aMaxStaminaImplied = (int) (((floorRegenTicks * CCGameInformation.getInstance().mSharedGameProperties.mStaminaRegenerationAmount)) + player.mLastUpdateStaminaValue);

        // Finally, min it with the max stamnia
        int newAmount = Math.min(aMaxStaminaImplied, getMaxStamina());

        // Do not return negative numbers!
        newAmount = Math.max(newAmount, 0);

        return newAmount;
    }


    public int getStaminaCostToFight() {
        return player.mStaminaCostToFight;
    }

    /**
     * The stamina counterpart of getEnergyTickDuration: the buffed tick length in milliseconds,
     * matching the divisor used by getStamina.
     */
    public double getStaminaTickDuration() {
        double staminaRegenTime = CCGameInformation.getInstance().mSharedGameProperties.mStaminaRegenerationTimeSecs * 1000;

        // Calculate one staminaRegenTick and apply potential CharacterClassBuff modifiers
        CharacterClassBuff staminaRegenBuff = getCharacterClassBuffStaminaRegeneration();
        if (staminaRegenBuff != null) {
            double character_class_buff_regeneration = staminaRegenTime - (staminaRegenBuff.mMultiplicative * staminaRegenTime) + staminaRegenBuff.mAdditive;
            staminaRegenTime = Math.floor(character_class_buff_regeneration);
        }

        return staminaRegenTime;
    }
    
    public long getStatArmorPurchased() {
        return player.mStatArmorPurchased;
    }
    
    public long getStatBossesBeaten() {
        return player.mStatBossesBeaten;
    }


    public long getStatBuildingCollectCount() {
        return player.mStatBuildingCollectCount;
    }


    public long getStatBuildingsPurchased() {
        return player.mStatBuildingsPurchased;
    }


    public long getStatCarsPurchased() {
        return player.mStatCarsPurchased;
    }

    
    public long getStatExpansionsPurchased() {
        return player.mStatExpansionsPurchased;
    }

    
    public long getStatFightsLost() {
        return player.mStatFightsLost;
    }
    
    
    public long getStatFightsLostAsAttacker() {
        return player.mStatFightsLostAsAttacker;
    }

    
    public long getStatFightsLostAsDefender() {
        return player.mStatFightsLostAsDefender;
    }

    
    public long getStatFightsMoneyAttackLost() {
        return player.mStatFightsMoneyAttackLost;
    }


    public long getStatFightsMoneyAttackWon() {
        return player.mStatFightsMoneyAttackWon;
    }


    public long getStatFightsMoneyDefenseLost() {
        return player.mStatFightsMoneyDefenseLost;
    }

    public long getStatFightsMoneyDefenseWon() {
        return player.mStatFightsMoneyDefenseWon;
    }

    public long getStatFightsWon() {
        return player.mStatFightsWon;
    }


    public long getStatFightsWonAsAttacker() {
        return player.mStatFightsWonAsAttacker;
    }


    public long getStatFightsWonAsDefender() {
        return player.mStatFightsWonAsDefender;
    }


    public long getStatGunsPurchased() {
        return player.mStatGunsPurchased;
    }


    public long getStatItemsPurchased() {
        return player.mStatItemsPurchased;
    }


    public long getStatJobsCompleted() {
        return player.mStatJobsCompleted;
    }


    public long getStatJobsFailed() {
        return player.mStatJobsFailed;
    }


    public long getStatJobsMoneyEarned() {
        return player.mStatJobsMoneyEarned;
    }


    public long getStatMeleePurchased() {
        return player.mStatMeleePurchased;
    }


    public long getStatMoneyEarned() {
        return player.mStatMoneyEarned;
    }


    public long getStatPropsPurchased() {
        return player.mStatPropsPurchased;
    }


    public long getStatRespectEarned() {
        return player.mStatRespectEarned;
    }


    public long getStatRobsMoneyLost() {
        return player.mStatRobsMoneyLost;
    }


    public long getStatRobsMoneyWon() {
        return player.mStatRobsMoneyWon;
    }

    
    public int getSteel() {
        return (int) player.mSteel;
    }
    
    
    public Date getTimeBankUpgradeStarted() {
        return player.mTimeBankUpgradeStarted;
    }
    
    
    public Date getTimeCreated() {
        return player.mTimeCreated;
    }


    public String getTimeOfFirstAttack() {
        return player.mTimeOfFirstAttack;
    }


    public Date getTimeUpdated() {
        return player.mTimeUpdated;
    }

    
    public int getTotalBuildingArea() {
        return player.mTotalBuildingArea;
    }


    public int getTotalPropArea() {
        return player.mTotalPropArea;
    }


    public String getTownName() {
        return player.mTownName;
    }


    public String getUniqueId() {
        return player.mUniqueId;
    }

    
    public String getUsername() {
        return player.mUsername;
    }


    public int getVersion() {
        return player.mVersion;
    }


    public int getWidthExpansionLevel() {
        return player.mWidthExpansionLevel;
    }


    /**
     * Call this when battle points are spent locally. getBattlePoints then reports the server
     * value minus the running total.
     */
    public void increaseBattlePointDelta(int spellPointCost) {
        battlePointDelta += spellPointCost;
    }


    public boolean isBanned() {
        return player.mIsBanned;
    }
    
    
    public boolean isFightable() {
        return mIsFightable;
    }
    
    
    public boolean isGameAccountCreated() {
        return player.mGameAccountCreated;
    }


    public boolean isTestAccount() {
        return player.mIsTestAccount;
    }


    public boolean isTutorialComplete() {
        return player.mIsTutorialComplete;
    }

    /**
     * Estimates the milliseconds until health reaches px. It returns 0 when px is not above the
     * current health or when the regeneration amount is not positive.
     */
    public long millisUntilHealth(int px) {
        int healthRegenerationAmount = CCGameInformation.getInstance().mSharedGameProperties.mHealthRegenerationAmount;
        long millisUntilHealth = 0;
        long healthTickDurationInSeconds = this.getHealthTickDurationInSeconds();
        // Current health is read from CCGameInformation's active player, while the tick timing
        // below uses this instance's health timestamp.
        int diff = px - CCGameInformation.getInstance().mActivePlayer.getHealth();
        if(diff > 0 && healthRegenerationAmount > 0 ) {
            // Ceiling division. Example: a diff of 30 with amount 7 floors to 4, and the remainder
            // 2 raises it to 5 ticks.
            int ticks = (int) Math.floor( (double)diff / (double) healthRegenerationAmount);
            if(diff % healthRegenerationAmount != 0) {
                ++ticks;
            }
            // The first tick is covered by millisUntilNextHealthTick()
            --ticks;
            // Continuing the example: 4 remaining ticks at 60 s each give 240000 ms, plus the time
            // left in the current tick from millisUntilNextHealthTick.
            millisUntilHealth = (long) ((ticks * healthTickDurationInSeconds * 1000) + millisUntilNextHealthTick());
        }
        return millisUntilHealth;
    }

    /**
     * Like the energy getter, this anchors a null timestamp at now. A future timestamp is kept and
     * elapsed time clamps to zero, so the result is one full tick.
     */
    public double millisUntilNextEnergyTick() {
        Date aCurrentTime = new Date(Game.time().getCurrentTimeInMillis());

        // If we havent got a time stamp for our energy yet, start from now
        if (mLastUpdateEnergyTime == null) {
            mLastUpdateEnergyTime = aCurrentTime;
        }

        double aElapsedTime = Math.max(0, ((double) aCurrentTime.getTime() - (double) mLastUpdateEnergyTime.getTime()));

        // The value is converted to milliseconds before the buff is applied, as in getEnergy.
        double regenTimeMillis = CCGameInformation.getInstance().mSharedGameProperties.mEnergyRegenerationTimeSecs * 1000;
        CharacterClassBuff buff = getCharacterClassBuffEnergyRegeneration();
        if (buff != null) {
            regenTimeMillis = Math.floor(regenTimeMillis - (buff.mMultiplicative * regenTimeMillis) + buff.mAdditive);
        }

        // This equals the tick length minus (elapsed mod tick). Example: tick 60000 and elapsed
        // 150000 give |150000 - 60000 - 120000| = 30000. At an exact boundary such as 120000 the
        // result is the full 60000, never 0.
        return Math.abs(aElapsedTime - regenTimeMillis - (regenTimeMillis * Math.floor(aElapsedTime / regenTimeMillis)));
    }

    public double millisUntilNextHealthTick() {
        double regenTime = this.getHealthTickDurationInSeconds();
        regenTime = regenTime * 1000;
        Date aCurrentTime = new Date(Game.time().getCurrentTimeInMillis());

        // If we havent got a time stamp for our health yet, start from now
        if (mLastUpdateHealthTime == null) {
            mLastUpdateHealthTime = aCurrentTime;
        }
        double aElapsedTime = Math.max(0, ((double) aCurrentTime.getTime() - (double) mLastUpdateHealthTime.getTime()));

        // Same remainder formula as the energy timer, with the unbuffed health tick from
        // getHealthTickDurationInSeconds converted to milliseconds.
        return Math.abs(aElapsedTime - regenTime - (regenTime * Math.floor(aElapsedTime / regenTime)));
    }

    public double millisUntilNextStaminaTick() {
        Date aCurrentTime = new Date(Game.time().getCurrentTimeInMillis());
        
        // If we havent got a time stamp for our stamina yet, start from now
        if (mLastUpdateStaminaTime == null) {
            mLastUpdateStaminaTime = aCurrentTime;
        }

        double aElapsedTime = Math.max(0, ((double) aCurrentTime.getTime() - (double) mLastUpdateStaminaTime.getTime()));

        // Value is converted to milliseconds before the buff is applied, as in getStamina.
        double regenTimeMillis = CCGameInformation.getInstance().mSharedGameProperties.mStaminaRegenerationTimeSecs * 1000;
        CharacterClassBuff buff = getCharacterClassBuffStaminaRegeneration();
        if (buff != null) {
            regenTimeMillis = Math.floor(regenTimeMillis - (buff.mMultiplicative * regenTimeMillis) + buff.mAdditive);
        }
        // Calculate how many millis are remaining until the next tick
        double millisUntilNextStaminaTick = Math.abs(aElapsedTime - regenTimeMillis - (regenTimeMillis * Math.floor(aElapsedTime / regenTimeMillis)));

        return millisUntilNextStaminaTick;
    }

    public void setAbTestGroups(String paramAbTestGroups) {
        player.mAbTestGroups = paramAbTestGroups;
    }

    public void setAttack(int paramAttack) {
        player.mAttack = paramAttack;
    }

    public void setAvailableVipInvites(int paramAvailableVipInvites) {
        player.mAvailableVipInvites = paramAvailableVipInvites;
    }

    public void setBankBalance(long paramBankBalance) {
        player.mBankBalance = paramBankBalance;
    }

    public void setBanned(boolean paramIsBanned) {
        player.mIsBanned = paramIsBanned;
    }


    public void setBuildingRobsLost(int paramBuildingRobsLost) {
        player.mBuildingRobsLost = paramBuildingRobsLost;
    }

    public void setBuildingRobsWon(int paramBuildingRobsWon) {
        player.mBuildingRobsWon = paramBuildingRobsWon;
    }

    /**
     * Stores the buff list by reference together with the class id, so the regeneration lookups
     * filter the new list by the new class.
     */
    public void setCharacterClassId(int paramCharacterClassId, List<CharacterClassBuff> paramCharacterClassBuff) {
        mCharacterClassBuffs = paramCharacterClassBuff;
        player.mCharacterClassId = paramCharacterClassId;
    }

    public void setClanSize(int paramClanSize) {
        player.mClanSize = paramClanSize;
    }

    public void setDatabaseId(String paramDatabaseId) {
        player.mDatabaseId = paramDatabaseId;
    }

    public void setDefaultDeathAnimation(String paramDefaultDeathAnimation) {
        mDefaultDeathAnimation = paramDefaultDeathAnimation;
    }

    public void setDefense(int paramDefense) {
        player.mDefense = paramDefense;
    }

    public void setDiamond(int paramDiamond) {
        player.mDiamond = paramDiamond;
    }

    public void setExpansionDirection(String paramExpansionDirection) {
        player.mExpansionDirection = paramExpansionDirection;
    }

    public void setExpansionTimeStarted(Date paramExpansionTimeStarted) {
        player.mExpansionTimeStarted = paramExpansionTimeStarted;
    }

    public void setExperience(int paramExperience) {
        player.mExperience = paramExperience;
    }

    public void setFightable(boolean paramIsFightable) {
        mIsFightable = paramIsFightable;
    }

    public void setFriendID(String paramFriendID) {
        player.mFriendID = paramFriendID;
    }

    public void setGameAccountCreated(boolean paramGameAccountCreated) {
        player.mGameAccountCreated = paramGameAccountCreated;
    }

    public void setGold(int paramGold) {
        player.mGold = paramGold;
    }

    public void setGoldSpent(int paramGoldSpent) {
        player.mGoldSpent = paramGoldSpent;
    }

    public void setImageBaseCacheKey(String paramImageBaseCacheKey) {
        player.mImageBaseCacheKey = paramImageBaseCacheKey;
    }

    public void setImagePath(String paramImagePath) {
        mImagePath = paramImagePath;
    }

    public void setImageVersion(int paramImageVersion) {
        player.mImageVersion = paramImageVersion;
    }

    public void setIsSpender(int paramIsSpender) {
        player.mIsSpender = paramIsSpender;
    }

    public void setLastGameLoadTime(Date paramLastGameLoadTime) {
        player.mLastGameLoadTime = paramLastGameLoadTime;
    }

    /**
     * Keeps the cached Date and the raw string on player in step by formatting the Date back into
     * the raw field.
     */
    public void setLastUpdateEnergyTime(Date paramLastUpdateEnergyTime) {
        mLastUpdateEnergyTime = paramLastUpdateEnergyTime;
        player.mRawLastUpdateEnergyTime = Game.time().formatDate(mLastUpdateEnergyTime);
    }

    /**
     * This is the base that getEnergy adds ticks to, counted from mLastUpdateEnergyTime. Setting
     * it without a matching time adds every tick since the old time on top of the new value.
     */
    public void setLastUpdateEnergyValue(int paramLastUpdateEnergyValue) {
        player.mLastUpdateEnergyValue = paramLastUpdateEnergyValue;
    }

    /**
     * Keeps the cached Date and the raw stamina string in step, as setLastUpdateEnergyTime does
     * for energy.
     */
    public void setLastUpdateStaminaTime(Date paramLastUpdateStaminaTime) {
        mLastUpdateStaminaTime = paramLastUpdateStaminaTime;
        player.mRawLastUpdateStaminaTime = Game.time().formatDate(mLastUpdateStaminaTime);
    }

    /**
     * Base value for getStamina; pair it with setLastUpdateStaminaTime so elapsed ticks are
     * counted from the moment this value applies.
     */
    public void setLastUpdateStaminaValue(int paramLastUpdateStaminaValue) {
        player.mLastUpdateStaminaValue = paramLastUpdateStaminaValue;
    }

    /**
     * Overwrites all three cached Dates from the record's raw strings. If parseDate yields null
     * for one, the matching regeneration method anchors it at the current time on its next call.
     */
    protected void setLastUpdateTimeFromRaw() {
        mLastUpdateEnergyTime = Game.time().parseDate(player.mRawLastUpdateEnergyTime);
        mLastUpdateHealthTime = Game.time().parseDate(player.mRawLastUpdateHealthTime);
        mLastUpdateStaminaTime = Game.time().parseDate(player.mRawLastUpdateStaminaTime);
    }

    public void setLengthExpansionLevel(int paramLengthExpansionLevel) {
        player.mLengthExpansionLevel = paramLengthExpansionLevel;
    }

    public void setLevel(int paramLevel) {
        player.mLevel = paramLevel;
    }

    public void setLevelUp(int paramLevelUp) {
        player.mLevelUp = paramLevelUp;
    }

    /**
     * This is the cap getEnergy applies after adding regenerated ticks.
     */
    public void setMaxEnergy(int paramMaxEnergy) {
        player.mMaxEnergy = paramMaxEnergy;
    }

    /**
     * This is the cap getStamina applies after adding regenerated ticks.
     */
    public void setMaxStamina(int paramMaxStamina) {
        player.mMaxStamina = paramMaxStamina;
    }

    public void setMoney(long paramMoney) {
        player.mMoney = paramMoney;
    }

    public void setNumAttacksThisHour(int paramNumAttacksThisHour) {
        player.mNumAttacksThisHour = paramNumAttacksThisHour;
    }

    public void setNumberBuildingOwned(int paramNumberBuildingOwned) {
        player.mNumberBuildingOwned = paramNumberBuildingOwned;
    }

    public void setNumGameLoads(int paramNumGameLoads) {
        player.mNumGameLoads = paramNumGameLoads;
    }

    public void setOutfitBaseCacheKey(String paramOutfitBaseCacheKey) {
        player.mOutfitBaseCacheKey = paramOutfitBaseCacheKey;
    }

    public void setPaidClanSize(int paramPaidClanSize) {
        player.mPaidClanSize = paramPaidClanSize;
    }

    public void setPayload(Object paramPayload) {
        player.mPayload = paramPayload;
    }

    public void setPlayer(Player paramPlayer, List<CharacterClassBuff> characterClassBuffs) {
        // Health is computed from the outgoing record's stored value and maximum.
        int healthBeforeSetPlayer = getHealth();
        player = paramPlayer;
        // Health is computed again from the new record. The cached Date fields are not re-parsed
        // here, so both readings use the same timestamp and differ only through the stored value
        // and maximum.
        int healthAfterSetPlayer = getHealth();
        // Buffs are replaced after both health readings; health uses no class buff, so this order
        // does not affect the comparison.
        setCharacterClassId(paramPlayer.mCharacterClassId, characterClassBuffs);
        // The broadcast goes out only when computed health changed, and it is sent on the caller's
        // thread, unlike the scheduled tick.
        if (healthBeforeSetPlayer != healthAfterSetPlayer) {
            Intent i = new Intent(PLAYER_HEALTH_FILTER_STRING);
            LocalBroadcastManager.getInstance(RPGPlusApplication.getContext()).sendBroadcast(i);
        }
    }

    public void setPlayerID(String paramPlayerID) {
        player.mPlayerID = paramPlayerID;
    }

    public void setPlayerIdCopy(String paramPlayerIdCopy) {
        player.mPlayerIdCopy = paramPlayerIdCopy;
    }

    public void setPvpRankCacheKey(String paramPvpRankCacheKey) {
        player.mPvpRankCacheKey = paramPvpRankCacheKey;
    }

    public void setRawInviteVipTime(String paramRawInviteVipTime) {
        player.mRawInviteVipTime = paramRawInviteVipTime;
    }

    /**
     * Only the raw string changes; the cached Date used by the energy math stays as it was until
     * setLastUpdateTimeFromRaw runs.
     */
    public void setRawLastUpdateEnergyTime(String paramRawLastUpdateEnergyTime) {
        player.mRawLastUpdateEnergyTime = paramRawLastUpdateEnergyTime;
    }

    /**
     * Only the raw string changes; mLastUpdateStaminaTime keeps its old value until
     * setLastUpdateTimeFromRaw runs.
     */
    public void setRawLastUpdateStaminaTime(String paramRawLastUpdateStaminaTime) {
        player.mRawLastUpdateStaminaTime = paramRawLastUpdateStaminaTime;
    }

    public void setRespect(int paramRespect) {
        player.mRespect = paramRespect;
    }

    public void setServerSequenceNum(int paramServerSequenceNum) {
        player.mServerSequenceNum = paramServerSequenceNum;
    }

    public void setSkillPoints(int paramSkillPoints) {
        player.mSkillPoints = paramSkillPoints;
    }

    public void setSkillPointsSpent(int paramSkillPointsSpent) {
        player.mSkillPointsSpent = paramSkillPointsSpent;
    }

    public void setStaminaCostToFight(int paramStaminaCostToFight) {
        player.mStaminaCostToFight = paramStaminaCostToFight;
    }

    public void setStatArmorPurchased(long paramStatArmorPurchased) {
        player.mStatArmorPurchased = paramStatArmorPurchased;
    }

    public void setStatBossesBeaten(long paramStatBossesBeaten) {
        player.mStatBossesBeaten = paramStatBossesBeaten;
    }

    public void setStatBuildingCollectCount(long paramStatBuildingCollectCount) {
        player.mStatBuildingCollectCount = paramStatBuildingCollectCount;
    }

    public void setStatBuildingsPurchased(long paramStatBuildingsPurchased) {
        player.mStatBuildingsPurchased = paramStatBuildingsPurchased;
    }

    public void setStatCarsPurchased(long paramStatCarsPurchased) {
        player.mStatCarsPurchased = paramStatCarsPurchased;
    }

    public void setStatExpansionsPurchased(long paramStatExpansionsPurchased) {
        player.mStatExpansionsPurchased = paramStatExpansionsPurchased;
    }

    public void setStatFightsLost(long paramStatFightsLost) {
        player.mStatFightsLost = paramStatFightsLost;
    }

    public void setStatFightsLostAsAttacker(long paramStatFightsLostAsAttacker) {
        player.mStatFightsLostAsAttacker = paramStatFightsLostAsAttacker;
    }

    public void setStatFightsLostAsDefender(long paramStatFightsLostAsDefender) {
        player.mStatFightsLostAsDefender = paramStatFightsLostAsDefender;
    }

    public void setStatFightsMoneyAttackLost(long paramStatFightsMoneyAttackLost) {
        player.mStatFightsMoneyAttackLost = paramStatFightsMoneyAttackLost;
    }

    public void setStatFightsMoneyAttackWon(long paramStatFightsMoneyAttackWon) {
        player.mStatFightsMoneyAttackWon = paramStatFightsMoneyAttackWon;
    }

    public void setStatFightsMoneyDefenseLost(long paramStatFightsMoneyDefenseLost) {
        player.mStatFightsMoneyDefenseLost = paramStatFightsMoneyDefenseLost;
    }

    public void setStatFightsMoneyDefenseWon(long paramStatFightsMoneyDefenseWon) {
        player.mStatFightsMoneyDefenseWon = paramStatFightsMoneyDefenseWon;
    }

    public void setStatFightsWon(long paramStatFightsWon) {
        player.mStatFightsWon = paramStatFightsWon;
    }

    public void setStatFightsWonAsAttacker(long paramStatFightsWonAsAttacker) {
        player.mStatFightsWonAsAttacker = paramStatFightsWonAsAttacker;
    }

    public void setStatFightsWonAsDefender(long paramStatFightsWonAsDefender) {
        player.mStatFightsWonAsDefender = paramStatFightsWonAsDefender;
    }

    public void setStatGunsPurchased(long paramStatGunsPurchased) {
        player.mStatGunsPurchased = paramStatGunsPurchased;
    }

    public void setStatItemsPurchased(long paramStatItemsPurchased) {
        player.mStatItemsPurchased = paramStatItemsPurchased;
    }

    public void setStatJobsCompleted(long paramStatJobsCompleted) {
        player.mStatJobsCompleted = paramStatJobsCompleted;
    }

    public void setStatJobsFailed(long paramStatJobsFailed) {
        player.mStatJobsFailed = paramStatJobsFailed;
    }

    public void setStatJobsMoneyEarned(long paramStatJobsMoneyEarned) {
        player.mStatJobsMoneyEarned = paramStatJobsMoneyEarned;
    }

    public void setStatMeleePurchased(long paramStatMeleePurchased) {
        player.mStatMeleePurchased = paramStatMeleePurchased;
    }

    public void setStatMoneyEarned(long paramStatMoneyEarned) {
        player.mStatMoneyEarned = paramStatMoneyEarned;
    }

    public void setStatPropsPurchased(long paramStatPropsPurchased) {
        player.mStatPropsPurchased = paramStatPropsPurchased;
    }

    public void setStatRespectEarned(long paramStatRespectEarned) {
        player.mStatRespectEarned = paramStatRespectEarned;
    }

    public void setStatRobsMoneyLost(long paramStatRobsMoneyLost) {
        player.mStatRobsMoneyLost = paramStatRobsMoneyLost;
    }

    public void setStatRobsMoneyWon(long paramStatRobsMoneyWon) {
        player.mStatRobsMoneyWon = paramStatRobsMoneyWon;
    }

    public void setSteel(int paramSteel) {
        player.mSteel = paramSteel;
    }

    public void setTestAccount(boolean paramIsTestAccount) {
        player.mIsTestAccount = paramIsTestAccount;
    }

    public void setTimeCreated(Date paramTimeCreated) {
        player.mTimeCreated = paramTimeCreated;
    }

    public void setTimeOfFirstAttack(String paramTimeOfFirstAttack) {
        player.mTimeOfFirstAttack = paramTimeOfFirstAttack;
    }

    public void setTimeUpdated(Date paramTimeUpdated) {
        player.mTimeUpdated = paramTimeUpdated;
    }

    public void setTotalBuildingArea(int paramTotalBuildingArea) {
        player.mTotalBuildingArea = paramTotalBuildingArea;
    }

    public void setTotalPropArea(int paramTotalPropArea) {
        player.mTotalPropArea = paramTotalPropArea;
    }

    public void setTownName(String paramTownName) {
        player.mTownName = paramTownName;
    }

    public void setTutorialComplete(boolean paramIsTutorialComplete) {
        player.mIsTutorialComplete = paramIsTutorialComplete;
    }

    public void setUniqueId(String paramUniqueId) {
        player.mUniqueId = paramUniqueId;
    }

    public void setUsername(String paramUsername) {
        player.mUsername = paramUsername;
    }

    public void setVersion(int paramVersion) {
        player.mVersion = paramVersion;
    }

    public void setWidthExpansionLevel(int paramWidthExpansionLevel) {
        player.mWidthExpansionLevel = paramWidthExpansionLevel;
    }

    /**
     * Reference-counted registration. Only the first caller starts the periodic broadcast, and
     * each call should be matched by exactly one deleteHealthObserver.
     */
    public void addHealthObserver() {
        synchronized (observerLock) {
            final boolean isFirstObserver = this.observerCount == 0;
            ++this.observerCount;
            if (isFirstObserver) {
                // The period is one health tick in milliseconds. With an initial delay of 0, the
                // first broadcast runs immediately after scheduling.
                final long healthTickDelayMillis = getHealthTickDurationInSeconds() * 1000;
                try {
                    healthTickFuture = scheduler.scheduleAtFixedRate(healthTickRunnable, 0, healthTickDelayMillis, TimeUnit.MILLISECONDS);
                }
                catch (Exception e) {
                    // On failure the error is only logged, and the count stays incremented so
                    // later deletes still balance against this add.
                    ServerLog.error("addHealthObserver", "failed to addHealthObserver: " + healthTickRunnable + ", " + healthTickDelayMillis);
                }
            }
        }
    }

    public void deleteHealthObserver() {
        synchronized (observerLock) {
            // The schedule is cancelled only when the last observer leaves. cancel(false) lets a
            // broadcast already running finish.
            if (this.observerCount == 1) {
                healthTickFuture.cancel(false);
            }
            // Decrementing after the check lets the count return to zero, so the next
            // addHealthObserver schedules again on the same scheduler.
            --this.observerCount;
        }
    }

    /** Decreases the battle point delta by the given amount */
    public void decreaseBattlePointDelta(int spellPointCostMinusItemBenefits) {
        // Example: a delta of 15 reduced by 5 becomes 10, so getBattlePoints rises by 5.
        this.battlePointDelta -= spellPointCostMinusItemBenefits;
    }

}
