/*
 * Pairs a player's building instance with its static Building row and works out a state and finish
 * time from the instance's timestamps. refreshState sets finishTime in seconds. It picks
 * CONSTRUCTING or UPGRADING while the last production start lies in the future, PRODUCING for
 * money buildings until the output interval ends, and COMPLETED otherwise. The state checks then
 * compare the remaining seconds with the message center clock, so a stale state reads as finished
 * once the time has passed. update copies changed fields into the held PlayerBuilding and
 * refreshes the state. The output-type checks compare mOutputType with the string constants and
 * feed the harvest, defense and income getters.
 */
package unnamed;

import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;

/**
 * Data for a Player Building.
 */
public class PlayerBuildingState {
    /**
     * Values of Building.mOutputType that the type checks compare against.
     */
    public static final String kCCOutputTypeDefense = "defense";
    public static final String kCCOutputTypeEnchance = "enhancement";
    public static final String kCCOutputTypeMoney = "money";
    public static final String kCCOutputTypeUnit = "unit";

    public static enum BuildingState {
        UPGRADING, CONSTRUCTING, PRODUCING, COMPLETED
    };

    /**
     * May be null; in that case refreshState never runs, state stays COMPLETED and finishTime
     * stays 0.
     */
    public final PlayerBuilding playerBuilding;
    public final Building building;

    /**
     * Changes only when refreshState runs; the time-based checks do not update it.
     */
    public BuildingState state;

    /**
     * Seconds since the epoch: the production start time, plus the output interval for money
     * buildings.
     */
    public long finishTime;

    public PlayerBuildingState(PlayerBuilding playerBuilding, Building building) {
        this.state = BuildingState.COMPLETED;

        this.playerBuilding = playerBuilding;
        this.building = building;

        if (this.playerBuilding != null)
            this.refreshState();
    }

    /**
     * Copies the changeable fields from fromDB and refreshes the state.
     * 
     * @param fromDB
     */
    public synchronized void update (PlayerBuilding fromDB) {
        // Without a held PlayerBuilding, fromDB is ignored and the state is not refreshed.
        if (this.playerBuilding != null) {
            // The ID is not copied.

            // Only set some fields that should change
            this.playerBuilding.mUpgradeRank = fromDB.mUpgradeRank;
            this.playerBuilding.mIsSold = fromDB.mIsSold;
            this.playerBuilding.mIsFinished = fromDB.mIsFinished;
            this.playerBuilding.mLootableQuantity = fromDB.mLootableQuantity;
            this.playerBuilding.mQuantityLootedSinceLastProduction = fromDB.mQuantityLootedSinceLastProduction;
            this.playerBuilding.mGeneratedPlayerBuildingValues = fromDB.mGeneratedPlayerBuildingValues;
            this.playerBuilding.mRobbablePlayerBuildingValues = fromDB.mRobbablePlayerBuildingValues;
            this.playerBuilding.mTimeCreated = fromDB.mTimeCreated;
            this.playerBuilding.mTimeUpdated = fromDB.mTimeUpdated;
            this.playerBuilding.mTimeLastProductionStarted = fromDB.mTimeLastProductionStarted;
            this.playerBuilding.mTimeLastConstructionStarted = fromDB.mTimeLastConstructionStarted;
            this.playerBuilding.mMaxHealth = fromDB.mMaxHealth;
            this.playerBuilding.mCurrentHealth = fromDB.mCurrentHealth;
            // Refreshing after the copy makes state and finishTime follow the new timestamps and
            // upgrade rank.
            this.refreshState();
        }
    }

    /**
     * Returns the harvest quantity for the building. Without a player building, returns the defense value or the base
     * output quantity. Otherwise returns the generated harvest quantity, or the previous one while upgrading.
     */
    public long getHarvestQuantity() {
        // With no player building, defense buildings report mItemDefense and all others report
        // mBaseOutputQty.
        if (this.playerBuilding == null) {
            if (this.isDefense())
                return this.building.mItemDefense;
            else
                return this.building.mBaseOutputQty;
        } else {
            GeneratedPlayerBuildingValues generatedPlayerBuildingValues = this.playerBuilding.mGeneratedPlayerBuildingValues;
            long previousQuantity = generatedPlayerBuildingValues.previousHarvestQuantity();
            long nextQuantity = generatedPlayerBuildingValues.actualHarvestQuantity();
            // While an upgrade still has time left, the previous harvest quantity is reported;
            // otherwise the actual quantity is reported.
            return this.isUpgrading() ? previousQuantity : nextQuantity;
        }
    }

    /** The defense a defense building gives (its harvest quantity); 0 for other buildings. */
    public long getDefense() {
        return this.isDefense() ? this.getHarvestQuantity() : 0;
    }

    /** The money a money building produces per harvest; 0 for other buildings. */
    public long getIncome() {
        return this.isMoney() ? this.getHarvestQuantity() : 0;
    }

    /**
     * True only when the state is CONSTRUCTING and finishTime is still ahead; once the time passes
     * this returns false even though state stays CONSTRUCTING.
     */
    public boolean isConstructing() {
        boolean result = false;
        if (this.state == BuildingState.CONSTRUCTING) {
            long timeRemaining = this.getRemainingSeconds();
            result = (timeRemaining > 0);
        }
        return result;
    }

    /**
     * A null building or a null output type counts as not defense; the other type checks follow
     * the same rule.
     */
    public boolean isDefense() {
        boolean result = false;
        if (this.building != null && this.building.mOutputType != null) {
            result = this.building.mOutputType.equals(kCCOutputTypeDefense);
        }
        return result;
    }

    public boolean isEnhancement() {
        boolean result = false;
        if (this.building != null && this.building.mOutputType != null) {
            result = this.building.mOutputType.equals(kCCOutputTypeEnchance);
        }
        return result;
    }

    /**
     * Equality needs both the Building and the PlayerBuilding to be non-null on the other object
     * and equal to this one's.
     */
    @Override
    public boolean equals (Object o) {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (!(o instanceof PlayerBuildingState)) {
            return false;
        } else {
            PlayerBuildingState playerBuildingState = (PlayerBuildingState) o;

            return playerBuildingState.building != null && playerBuildingState.playerBuilding != null && playerBuildingState.building.equals(this.building)
                    && playerBuildingState.playerBuilding.equals(this.playerBuilding);
        }
    }

    /**
     * A money building counts as non-productive once its time runs out; for example, finishTime 10
     * seconds in the past gives remaining -10, which returns true.
     */
    public boolean isNonProductive() {
        /*
         * A non-productive building is any building that is not a defense, unit, or enhancement building
         * and has no remaining time.
         */
        return (!this.building.mOutputType.equals(kCCOutputTypeDefense) && !this.building.mOutputType.equals(kCCOutputTypeUnit)
                && !this.building.mOutputType.equals(kCCOutputTypeEnchance) && this.getRemainingSeconds() <= 0);
    }

    public boolean isMoney() {
        boolean result = false;
        if (this.building != null && this.building.mOutputType != null) {
            result = this.building.mOutputType.equals(kCCOutputTypeMoney);
        }
        return result;
    }

    /**
     * Returns true if the building's current health is below its maximum health.
     */
    public boolean isDamaged () {
        // Requires a held PlayerBuilding.
        return this.playerBuilding.mCurrentHealth < this.playerBuilding.mMaxHealth;
    }

    public boolean isUnit() {
        boolean result = false;
        if (this.building != null && this.building.mOutputType != null) {
            result = this.building.mOutputType.equals(kCCOutputTypeUnit);
        }
        return result;
    }

    public boolean isUpgrading() {
        boolean result = false;
        if (this.state == BuildingState.UPGRADING) {
            long timeRemaining = this.getRemainingSeconds();
            result = (timeRemaining > 0);
        }
        return result;
    }

    /**
     * Returns the remaining time in seconds for the current building's upgrade/production/construction.
     */
    public synchronized long getRemainingSeconds() {
        // Positive while the finish lies ahead and negative after it; finishTime 1000 at time 940
        // gives 60.
        return this.finishTime - GameServices.messageCenter.nowSeconds();
    }

    /**
     * With no player building or no production start time, state and finishTime are left
     * unchanged.
     */
    public void refreshState() {
        long nowTime = GameServices.messageCenter.nowSeconds();

        if (this.playerBuilding != null && this.playerBuilding.mTimeLastProductionStarted != null) {
            // getTime() gives milliseconds; dividing by 1000 gives seconds, matching nowSeconds().
            this.finishTime = this.playerBuilding.mTimeLastProductionStarted.getTime() / 1000;

            if (this.finishTime > nowTime) {
                // still constructing or upgrading
                if (this.playerBuilding.mUpgradeRank == 1) {
                    // Upgrade rank 1 means a first build; a higher rank means an upgrade.
                    this.state = BuildingState.CONSTRUCTING;
                } else {
                    this.state = BuildingState.UPGRADING;
                }
            } else if (this.isMoney()) {
                // For money buildings, check the current time against the end of production
                this.finishTime += (long) (this.playerBuilding.mGeneratedPlayerBuildingValues.mHoursToOutput * 3600.0F);
                if (this.finishTime > nowTime) {
                    this.state = BuildingState.PRODUCING;
                } else {
                    this.state = BuildingState.COMPLETED;
                }
            } else {
                this.state = BuildingState.COMPLETED;
            }
        }
    }
}
