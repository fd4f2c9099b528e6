package jp.talveren.rpgplus.model;

import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.Game;

/**
 * The model for a PlayerBuilding in the view.
 */
public class LocalPlayerBuilding {
	/**
	 * Output types of a Building.
	 */
	public final static String kCCOutputTypeMoney = "money";
	public final static String kCCOutputTypeEnchance = "enhancement";
	public final static String kCCOutputTypeUnit = "unit";
	public final static String kCCOutputTypeDefense = "defense";

	/**
	 * <p>
	 * The possible states that a <code>LocalPlayerBuilding</code> can be in.
	 * </p>
	 * 
	 * <p>
	 * <strong>UPGRADING</strong> – The <code>LocalPlayerBuilding</code> is upgrading.<br>
	 * <strong>CONSTRUCTING</strong> – The <code>LocalPlayerBuilding</code> is being constructed.
	 * </p>
	 * <p>
	 * <strong>PRODUCING</strong> – The <code>LocalPlayerBuilding</code> is generating money.
	 * </p>
	 * <p>
	 * <strong>COMPLETED</strong> – The <code>LocalPlayerBuilding</code> has nothing to do at the moment. The Player may need to harvest it.
	 * </p>
	 */
	public enum State {
		UPGRADING, CONSTRUCTING, PRODUCING, COMPLETED
	}

	private final PlayerBuilding playerBuilding;
	private final Building building;
	/**
	 * Stays COMPLETED with a finish time of 0 until adjustTimeAndState runs, so
	 * timeUntilCompletion is negative before then.
	 */
	private State state = State.COMPLETED;
	private long localTimeWorkFinished;

	/**
	 * Creates a <code>LocalPlayerBuilding</code> using the passed-in PlayerBuilding and
	 * Building.
	 *
	 * @param playerBuilding
	 *            The PlayerBuilding corresponding to the Building
	 * @param building
	 *            The Building corresponding to the PlayerBuilding
	 */
	public LocalPlayerBuilding(PlayerBuilding playerBuilding, Building building) {
		this.playerBuilding = playerBuilding;
		this.building = building;
	}

	/**
	 * Adjusting the time left and state of the buildings based on the current time
	 */
	public void adjustTimeAndState() {
		// Both times are in whole seconds; the start time is divided by 1000 because it holds
		// milliseconds.
		long currentTimeInSeconds = Game.time().getCurrentTimeInSeconds();
		// Time at which the current upgrade or construction finishes
		localTimeWorkFinished = playerBuilding.mTimeLastProductionStarted.getTime() / 1000L;

		// Work still in the future means construction when the upgrade rank is 1, otherwise an
		// upgrade.
		if (localTimeWorkFinished > currentTimeInSeconds) {
			if (playerBuilding.mUpgradeRank == 1) {
				state = State.CONSTRUCTING;
			} else {
				state = State.UPGRADING;
			}
			// Money buildings finish once their production time has also passed
		} else if (this.isMoneyProducing()) {
			// Adds the production period in seconds, truncated after the float multiply. For
			// example, 1.5 hours adds 5400 seconds to the finish time.
			localTimeWorkFinished += (long) (playerBuilding.mGeneratedPlayerBuildingValues.mHoursToOutput
					* 3600.0F);
			if (localTimeWorkFinished > currentTimeInSeconds) {
				state = State.PRODUCING;
			} else {
				state = State.COMPLETED;
			}
			// Building does not produce money
		} else {
			state = State.COMPLETED;
		}
	}

	public Building getBuilding() {
		return building;
	}

	public long getLocalTimeWorkFinished() {
		return localTimeWorkFinished;
	}

	public PlayerBuilding getPlayerBuilding() {
		return playerBuilding;
	}

	public State getState() {
		return state;
	}

	/*
	 * If the building is upgrading, then the previousHarvestQuantity is used, otherwise, actualHarvestQuantity is used.
	 */
	public int harvestQuantity() {
		GeneratedPlayerBuildingValues generatedValues = playerBuilding.mGeneratedPlayerBuildingValues;
		int previousHarvest = (int) generatedValues.previousHarvestQuantity();
		int actualHarvest = (int) generatedValues.actualHarvestQuantity();
		// During an upgrade the quantity from before the upgrade is reported.
		return isUpgrading() ? previousHarvest : actualHarvest;
	}

	/* Accessor Functions */

	/**
	 * Is the PlayerBuilding still being constructed?
	 *
	 * @return true if the PlayerBuilding is still constructing
	 */

	public boolean isConstructing() {
		// The state is refreshed only by adjustTimeAndState or setState, so it can still read
		// CONSTRUCTING after the time has run out. The time check excludes that case, which
		// justFinishedConstructing reports instead.
		return (state == State.CONSTRUCTING) && (timeUntilCompletion() > 0);
	}

	/**
	 * Is this a defense Building?
	 *
	 * @return true if the mOutputType of the Building is <code>defense</code>
	 */
	public boolean isDefense() {
		if (building == null || building.mOutputType == null) {
			return false;
		}
		return building.mOutputType.equals(kCCOutputTypeDefense);
	}

	/**
	 * Is this Building an Enhancing Building?
	 *
	 * @return true if the mOutputType of the Building is <code>enhancement</code>
	 */
	public boolean isEnhancing() {
		if (building == null || building.mOutputType == null) {
			return false;
		}
		return building.mOutputType.equals(kCCOutputTypeEnchance);
	}

	/**
	 * Can the Building be harvested?
	 *
	 * @return true if the mOutputType of the Building is not <code>defense</code>, <code>unit</code> or
	 *         <code>enhancement</code> and the PlayerBuilding has finished its work
	 */
	public boolean isHarvestable() {
		// Needs a non-null building with a non-null output type, since there is no null check
		// here. Money and any other output type qualify once the finish time has passed.
		return !building.mOutputType.equals(kCCOutputTypeDefense) && !building.mOutputType.equals(kCCOutputTypeUnit)
				&& !building.mOutputType.equals(kCCOutputTypeEnchance) && (timeUntilCompletion() <= 0);
	}

	/**
	 * Is the PlayerBuilding a Money Building (meaning that it harvests money)?
	 *
	 * @return true if the mOutputType of the Building is <code>money</code>
	 */
	public boolean isMoneyProducing() {
		if (building == null || building.mOutputType == null) {
			return false;
		}
		return building.mOutputType.equals(kCCOutputTypeMoney);
	}

	/**
	 * Is the Building repairable?
	 *
	 * @return true if the mOutputType of the Building is not <code>money</code> and the currentHealth of the
	 *         PlayerBuilding is less than the maxHealth
	 */
	public boolean isRepairable() {
		// Same precondition as isHarvestable: building and its output type must be non-null.
		return !building.mOutputType.equals(kCCOutputTypeMoney) && playerBuilding.mCurrentHealth < playerBuilding
				.mMaxHealth;
	}

	/**
	 * Is this a Building that produces units?
	 *
	 * @return true if the mOutputType of the Building is <code>unit</code>
	 */
	public boolean isUnit() {
		if (building == null || building.mOutputType == null) {
			return false;
		}
		return building.mOutputType.equals(kCCOutputTypeUnit);
	}

	/**
	 * Is the PlayerBuilding still being upgraded?
	 *
	 * @return true if the PlayerBuilding is still upgrading
	 */

	public boolean isUpgrading() {
		return (state == State.UPGRADING) && (timeUntilCompletion() > 0);
	}

	/**
	 * The PlayerBuilding just finished being constructed.
	 *
	 * @return true if the state of the PlayerBuilding is <code>CONSTRUCTING</code> and the time
	 *         until completion is zero
	 */
	public boolean justFinishedConstructing() {
		return (state == State.CONSTRUCTING) && (timeUntilCompletion() <= 0);
	}

	/**
	 * The PlayerBuilding just finished upgrading.
	 *
	 * @return true if the state of the PlayerBuilding is <code>UPGRADING</code> and the time
	 *         until completion is zero
	 */
	public boolean justFinishedUpgrading() {
		return (state == State.UPGRADING) && (timeUntilCompletion() <= 0);
	}

	public void setState(State state) {
		this.state = state;
	}

	/**
	 * Positive while work remains, zero or negative once it has finished.
	 */
	public synchronized long timeUntilCompletion() {
		return localTimeWorkFinished - Game.time().getCurrentTimeInSeconds();
	}

	/**
	 * Copies the fields onto the held PlayerBuilding instead of replacing it, because the
	 * reference is final and may be shared. The id is not copied. The state is recomputed
	 * afterwards from the new production start time.
	 */
	public synchronized void updateWith(PlayerBuilding playerBuilding) {
		this.playerBuilding.mUpgradeRank = playerBuilding.mUpgradeRank;
		this.playerBuilding.mIsSold = playerBuilding.mIsSold;
		this.playerBuilding.mIsFinished = playerBuilding.mIsFinished;
		this.playerBuilding.mLootableQuantity = playerBuilding.mLootableQuantity;
		this.playerBuilding.mQuantityLootedSinceLastProduction = playerBuilding.mQuantityLootedSinceLastProduction;
		this.playerBuilding.mGeneratedPlayerBuildingValues = playerBuilding.mGeneratedPlayerBuildingValues;
		this.playerBuilding.mRobbablePlayerBuildingValues = playerBuilding.mRobbablePlayerBuildingValues;
		this.playerBuilding.mTimeCreated = playerBuilding.mTimeCreated;
		this.playerBuilding.mTimeUpdated = playerBuilding.mTimeUpdated;
		this.playerBuilding.mTimeLastProductionStarted = playerBuilding.mTimeLastProductionStarted;
		this.playerBuilding.mTimeLastConstructionStarted = playerBuilding.mTimeLastConstructionStarted;
		this.playerBuilding.mMaxHealth = playerBuilding.mMaxHealth;
		this.playerBuilding.mCurrentHealth = playerBuilding.mCurrentHealth;

		adjustTimeAndState();
	}

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;

        if (obj != null) {
            if (obj == this) {
                equal = true;
            } else if (obj instanceof LocalPlayerBuilding) {
                LocalPlayerBuilding bldg = (LocalPlayerBuilding)obj;

                // Needs non-null Building and PlayerBuilding on the other object, and compares
                // both by their own equals.
                equal = bldg.getBuilding().equals(this.getBuilding())
                    && bldg.getPlayerBuilding().equals(this.getPlayerBuilding());
            }
        }
        return equal;
    }
}
