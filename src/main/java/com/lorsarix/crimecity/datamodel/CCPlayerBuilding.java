/*
 * Tracks one building the player has placed, bound from server JSON, and works out locally whether
 * it is being built, upgraded, producing or done. adjustTimeAndState turns the production start
 * time into a local finish time in seconds and a state. The query methods then compare that finish
 * time with the current game time, so they stay correct as time passes without the state being
 * recomputed. The output-type checks look up the static Building definition by mBuildingId on
 * every call.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CCPlayerBuilding extends CCGameStaticObject {

    @JsonProperty("time_last_production_started")
    public Date mTimeLastProductionStarted;
    @JsonProperty("iso_y")
    public int mIsoY;
    @JsonProperty("time_created")
    public String mTimeCreated;
    @JsonProperty("is_finished")
    public boolean mIsFinished;
    @JsonProperty("iso_direction")
    public String mIsoDirection;
    @JsonProperty("robbable_player_building_values")
    public CCRobbablePlayerBuilding mRobbablePlayerBuildingValues;
    @JsonProperty("upgrade_rank")
    public int mUpgradeRank;
    @JsonProperty("building_id")
    public int mBuildingId;
    @JsonProperty("iso_x")
    public int mIsoX;
    @JsonProperty("_explicitType")
    public String mExplicitType;
    @JsonProperty("generated_player_building_values")
    public CCGeneratedPlayerBuildingValues mGeneratedPlayerBuildingValues;
    @JsonProperty("time_updated")
    public String mTimeUpdated;
    @JsonProperty("lootable_quantity")
    public int mLootableQuantity;
    @JsonProperty("quantity_looted_since_last_production")
    public int mQuantityLootedSinceLastProduction;
    @JsonProperty("player_id")
    public String mPlayerId;
    @JsonProperty("is_sold")
    public boolean mIsSold;
    @JsonProperty("time_last_construction_started")
    public Date mTimeLastConstructionStarted;
    /**
     * Finish time of the current work in epoch seconds. It is computed by adjustTimeAndState and
     * never read from JSON.
     */
    @JsonIgnore
    public long mLocalTimeWorkFinished;
    /**
     * Stays Completed until adjustTimeAndState runs.
     */
    public State mState = State.Completed;
    // Building output types
    public static final String kCCOutputTypeDefense = "defense";
    public static final String kCCOutputTypeUnit = "unit";
    public static final String kCCOutputTypeEnchance = "enhancement";
    public static final String kCCOutputTypeMoney = "money";

    public enum State {
        Upgrading,
        Constructing,
        Producing,
        Completed
    }

    /**
     * Copies the values the server changes from another instance and leaves identity and placement
     * fields untouched, such as mBuildingId, mIsoX, mIsoY and mIsoDirection. It then recomputes
     * the finish time and state. Being synchronized keeps timeUntilCompletion from running while
     * this update is in progress.
     */
    public synchronized void updateWith(CCPlayerBuilding building) {
        this.mUpgradeRank = building.mUpgradeRank;
        this.mIsSold = building.mIsSold;
        this.mIsFinished = building.mIsFinished;
        this.mLootableQuantity = building.mLootableQuantity;
        this.mQuantityLootedSinceLastProduction = building.mQuantityLootedSinceLastProduction;
        this.mGeneratedPlayerBuildingValues = building.mGeneratedPlayerBuildingValues;
        this.mRobbablePlayerBuildingValues = building.mRobbablePlayerBuildingValues;
        this.mTimeCreated = building.mTimeCreated;
        this.mTimeUpdated = building.mTimeUpdated;
        this.mTimeLastProductionStarted = building.mTimeLastProductionStarted;
        this.mTimeLastConstructionStarted = building.mTimeLastConstructionStarted;

        adjustTimeAndState();
    }

    public void adjustTimeAndState() {
        //Now determine if the player has a building upgrading.

        long currentTime = Game.time().inSeconds();
        // Requires mTimeLastProductionStarted to be set. A production start that still lies in the
        // future is read as construction or upgrade work ending at that time; rank 1 marks a new
        // building and higher ranks mark an upgrade.
        mLocalTimeWorkFinished = mTimeLastProductionStarted.getTime() / 1000;

        if (mLocalTimeWorkFinished > currentTime) {
            //Building is being constructed or upgraded
            if (mUpgradeRank == 1) {
                mState = State.Constructing;
            } else {
                mState = State.Upgrading;
            }
        } else {

            if (isMoneyProducing()) {
                // A money building produces for mHoursToOutput hours after its start. With a start
                // at second 1000, now at 2000 and 0.5 hours, the finish is 1000 + 1800 = 2800,
                // which is later than now, so the state is Producing with 800 seconds left. This
                // step needs mGeneratedPlayerBuildingValues to be set.
                mLocalTimeWorkFinished += (long) (mGeneratedPlayerBuildingValues.mHoursToOutput * 3600.0F);

                if (mLocalTimeWorkFinished > currentTime) {
                    mState = State.Producing;
                } else {
                    mState = State.Completed;
                }
            } else {
                mState = State.Completed;
            }
        }
    }

    //These are for checking if the building's output is defense, unit, money or enhancement
    @JsonIgnore
    public boolean isUnit() {

        // Returns false when the building definition is missing or has no output type; the three
        // checks below behave the same way.
        boolean isUnit = false;
        Building building = Game.data().get(Building.class, mBuildingId);
        if (building != null && building.mOutputType != null) {
            isUnit = building.mOutputType.equals(kCCOutputTypeUnit);
        }

        return isUnit;
    }

    @JsonIgnore
    public boolean isDefense() {

        boolean isDefense = false;

        Building building = Game.data().get(Building.class, mBuildingId);
        if (building != null && building.mOutputType != null) {
            isDefense = building.mOutputType.equals(kCCOutputTypeDefense);
        }

        return isDefense;
    }

    @JsonIgnore
    public boolean isMoneyProducing() {

        boolean isMoneyProducing = false;

        Building building = Game.data().get(Building.class, mBuildingId);
        if (building != null && building.mOutputType != null) {
            isMoneyProducing = building.mOutputType.equals(kCCOutputTypeMoney);
        }

        return isMoneyProducing;
    }

    @JsonIgnore
    public boolean isEnhancing() {

        boolean isEnhancing = false;

        Building building = Game.data().get(Building.class, mBuildingId);
        if (building != null && building.mOutputType != null) {
            isEnhancing = building.mOutputType.equals(kCCOutputTypeEnchance);
        }

        return isEnhancing;
    }

    @JsonIgnore
    public boolean isUpgrading() {
        // mState is set only by adjustTimeAndState, so it can still say Upgrading after the work
        // has ended. Checking the remaining time separates a running upgrade from a finished one.
        return ((mState == State.Upgrading) && timeUntilCompletion() > 0);
    }

    @JsonIgnore
    public boolean isConstructing() {
        return ((mState == State.Constructing) && timeUntilCompletion() > 0);
    }

    @JsonIgnore
    public boolean justFinishedUpgrading() {
        // True once the finish time has passed but the state has not yet been recomputed, which
        // lets callers detect the moment the work ended.
        return ((mState == State.Upgrading) && timeUntilCompletion() <= 0);
    }

    @JsonIgnore
    public boolean justFinishedConstructing() {
        return ((mState == State.Constructing) && timeUntilCompletion() <= 0);
    }

    @JsonIgnore
    public int harvestQuantity() {
        // While an upgrade is running, the quantity from the previous values is used in place of
        // the current one.
        if (isUpgrading()) {
            return mGeneratedPlayerBuildingValues.previousHarvestQuantity();
        } else {
            return mGeneratedPlayerBuildingValues.actualHarvestQuantity();
        }
    }

    @JsonIgnore
    public synchronized long timeUntilCompletion() {
        // Seconds left until the finish time; the value is negative once that time has passed.
        return mLocalTimeWorkFinished - Game.time().inSeconds();
    }

    @JsonIgnore
    public boolean isHarvestable() {
        Building building = Game.data().get(Building.class, mBuildingId);
        //Defense, unit and enhancement buildings are never harvestable; others once their work is done
        return (!building.mOutputType.equals(kCCOutputTypeDefense) && !building.mOutputType.equals(kCCOutputTypeUnit) && !building.mOutputType.equals(kCCOutputTypeEnchance) && timeUntilCompletion() <= 0);
    }

    public Building getBuilding() {
        int mId = mBuildingId;
        return Game.data().get(Building.class, mId);
    }

    public static int getBuildingCount(Building b) {
        int count = 0;
        // Counts instances of the given definition across all of the player's buildings held in
        // the shared game information, matching on id.
        for (CCPlayerBuilding cs : CCGameInformation.getInstance().mPlayerBuildings) {
            if (cs.mBuildingId == b.mId) {
                count++;
            }
        }
        return count;
    }

}
