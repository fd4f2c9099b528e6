/*
 * Holds one goal's definition, rewards and progress, and keeps every loaded goal in two static
 * maps, one for individual goals and one for guild goals, keyed by goal id and chosen by the
 * goal's kind string. Game code can ask a goal whether a pending collect, item or job would finish
 * it, then reports a performed job through onJobPerformed, which advances requirement counters,
 * decides completion and notifies the goal observers. updateGoalArrows reads the clicked,
 * unfinished goals in both maps and places guidance icons on the city map's buildings and NPCs.
 * Limited-time goals take their end time from an end date, or else from the start date plus a
 * number of hours.
 */
package jp.talveren.rpgplus.game.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.activities.goals.GoalContainer;
import jp.talveren.rpgplus.activities.goals.GoalObserver;
import jp.talveren.rpgplus.data.CompletedGoal;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.GuildGoalRequirement;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.datamodel.CCGameObject;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.PlayerSyncCommand;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.model.LocalPlayerDelta;
import jp.talveren.rpgplus.util.SafeConcurrentHashMap;

public class CCGoal extends CCGameObject implements Serializable {
    private static final String TAG = CCGoal.class.getSimpleName();

    /**
     * Goal type that isLimitedTime treats as limited; type 15 is also limited, through isRaidBoss.
     */
    public static final int LIMITED_TIME_GOAL_ID = 10;
    public static final String KIND_INDIVIDUAL = "individual";
    public static final String KIND_GUILD = "guild";
    /**
     * Shared registry of individual goals by goal id; guild goals live in a separate map, so the
     * same id can appear once in each. updateGoalArrows and hasDisruptInsurgents read it directly.
     */
    private static Map<Integer, CCGoal> individualGoals = new SafeConcurrentHashMap<Integer, CCGoal>();
    private static Map<Integer, CCGoal> guildGoals = new SafeConcurrentHashMap<Integer, CCGoal>();

    public int mOrder;
    public int mGoalId;
    public String mIcon;
    public String mName;
    public int mMoneyReward;
    public int mMafiaReward;
    public int mEnergyReward;
    public int mSteelReward;
    public int mRespectReward;
    public String mCompletionText;
    public String mFemaleCompletionText;
    public String mCharacterIcon;
    public boolean mIsClicked;
    public String mBodyText;

    /**
     * Each entry wraps a GoalRequirement whose counters and completion flag the progress methods
     * read and write; some methods cast the entry to ItemGoalRequirement or JobGoalRequirement
     * depending on the requirement type.
     */
    public List<LocalGoalRequirement> mRequirements = new ArrayList<LocalGoalRequirement>();
    /**
     * Set by onJobPerformed when every counter has reached its target, or by completeGoal; the
     * will... methods return false at once while it is true.
     */
    public boolean mIsComplete;
    /**
     * Reset at the start of each onJobPerformed call and set there when a requirement reaches its
     * target; willCollectCompleteGoal also sets it whenever it counts a collect.
     */
    public boolean mHasMadeProgress;
    public String mMinDataVersion;
    public String mStartDate;
    public String mEndDate;
    public int mDurationHours;
    /**
     * Compared with LIMITED_TIME_GOAL_ID and with 15 to choose limited-time and raid-boss
     * behaviour.
     */
    public int mGoalType;
    public Item mItem;
    public int mXpReward;
    /**
     * Any value other than KIND_GUILD files the goal in the individual map.
     */
    public String mGoalKind;

    /**
     * A goal built this way is individual until mGoalKind is changed, and its requirement list
     * starts empty.
     */
    public CCGoal() {
        super();
        mExplicitType = "CCGoal";
        mGoalKind = KIND_INDIVIDUAL;
    }

    /**
     * Rebuilds a goal from a CompletedGoal record, with the reward item and requirement list
     * supplied by the caller; the kind comes from the record, so the result may be a guild goal.
     */
    public CCGoal(Item item, CompletedGoal completedGoal, List<LocalGoalRequirement> localGoalRequirements) {
        super();
        mIcon = completedGoal.mIcon;
        mGoalId = completedGoal.mGoalId;
        mName = completedGoal.mName;
        mMoneyReward = completedGoal.mMoneyReward;
        mXpReward = completedGoal.mXpReward;
        mRespectReward = completedGoal.mRespectReward;
        mSteelReward = completedGoal.mSteelReward;
        mItem = item;
        mMafiaReward = completedGoal.mMafiaReward;
        mEnergyReward = completedGoal.mEnergyReward;
        mCompletionText = completedGoal.mCompletionText;
        mFemaleCompletionText = completedGoal.mFemaleCompletionText;
        mCharacterIcon = completedGoal.mCharacterIcon;
        mIsClicked = completedGoal.mIsClicked;
        mOrder = completedGoal.mOrder;
        mBodyText = completedGoal.mBodyText;
        mRequirements = localGoalRequirements;
        mExplicitType = "CCGoal";
        mGoalKind = completedGoal.mGoalKind;
    }

    /**
     * Scans only the individual map and matches on the goal name, ignoring case.
     */
    public static boolean hasDisruptInsurgents () {
        for ( CCGoal individualGoal : individualGoals.values() ) {
            if ( individualGoal.isDisruptInsurgents() ) {
                return true;
            }
        }

        return false;
    }

    private static void storeGoal(int id, String kind, CCGoal goal) {
        // Map.put replaces any goal already stored under the same id and kind.
        getGoalMap(kind).put(id, goal);
    }

    public static void putGoal (CCGoal goal) {
        storeGoal(goal.mGoalId, goal.mGoalKind, goal);
    }

    public static CCGoal getGoal(int goalId, String kind) {
        return getGoalMap(kind).get(goalId);
    }

    public static Collection<CCGoal> goalValues(String kind) {
        return getGoalMap(kind).values();
    }

    public static Set<Integer> keySet(String kind) {
        return getGoalMap(kind).keySet();
    }

    /**
     * Returns the stored goal with this goal's id and kind, which may be a different instance from
     * the argument.
     */
    public static CCGoal getGoal (CCGoal goal) {
        return getGoal(goal.mGoalId, goal.mGoalKind);
    }

    public static void clearGoals(String kind) {
        getGoalMap(kind).clear();
    }

    public static void clearGoals() {
        getGoalMap(KIND_GUILD).clear();
        getGoalMap(KIND_INDIVIDUAL).clear();
    }

    private static CCGoal removeGoalById(int goalId, String kind) {
        return getGoalMap(kind).remove(goalId);
    }

    /**
     * Returns the mapping for the given type. Anything that is not KIND_GUILD is treated as KIND_INDIVIDUAL.
     */
    private static Map<Integer, CCGoal> getGoalMap(String kind) {
        // kind must not be null, because equals is called on it.
        return kind.equals(KIND_GUILD) ? guildGoals : individualGoals;
    }

    public static CCGoal removeGoal(CCGoal goal) {
        return removeGoalById(goal.mGoalId, goal.mGoalKind);
    }

    /**
     * Updates the goal arrows that point to buildings and NPCs in the City Map.
     */
    public static void updateGoalArrows() {
        // Remove all building collect arrows from the map. We only want to show arrows for those
        // goals which are currently active
        if (CCGameController.getInstance().isHometown()) {
            // Only player buildings are cleared, and only in the hometown; NPCs and job buildings
            // keep their icons in this step.
            for (CCMapObject mapObject : CCMapCity.getInstance().mAreaModel.mAllObjects) {
                if (mapObject instanceof CCMapPlayerBuilding)
                    mapObject.removeIconImages(R.drawable.shared_drawable_0010, R.drawable.shared_drawable_0011);
            }
        }

        // Now loop through all of the currently active goals, and create the appropriate arrows
        // on the map.
        Area currentArea = CCGameController.getInstance().mArea;
        // -1 stands for no current area, so only requirements whose area id is -1 pass the area
        // filter below.
        int areaId = currentArea == null ? -1 : currentArea.mId;
        for (CCGoal goal : CCGoal.individualGoals.values()) {
            // Only goals the player has clicked and not yet finished get arrows.
            if (!goal.mIsComplete && goal.mIsClicked) {
                for (LocalGoalRequirement std : goal.mRequirements) {
                    GoalRequirement req = std.mGoalRequirement;

                    // Upgrade and Collect requirements are handled before the area check, so they
                    // mark hometown buildings whatever the requirement's area id is.
                    if ((req.mType == GoalRequirement.Type.Upgrade || req.mType == GoalRequirement.Type.Collect) && CCGameController.getInstance().isHometown()) {
                        for (CCMapObject mapObject : CCMapCity.getInstance().mAreaModel.mAllObjects) {
                            if (mapObject instanceof CCMapPlayerBuilding) {
                                CCMapPlayerBuilding ccmb = (CCMapPlayerBuilding) mapObject;
                                Building building = ccmb.mLocalPlayerBuilding.getBuilding();
                                // An individual requirement counts as open by its counters; the
                                // guild loop below uses its mIsCompleted flag instead.
                                if (req.mTargetId == building.mId &&
                                        req.mNumCompleted < req.mNumRequired) {
                                    // A building already showing any of these three icons gets the
                                    // second arrow drawable instead of the first.
                                    if (!ccmb.hasIcon(R.drawable.shared_drawable_00cb) &&
                                            !ccmb.hasIcon(R.drawable.cc_goal_drawable_0134) &&
                                            !ccmb.hasIcon(R.drawable.shared_drawable_0106)) {
                                        ccmb.addIconImages(R.drawable.shared_drawable_0010);
                                    } else {
                                        ccmb.addIconImages(R.drawable.shared_drawable_0011);
                                    }
                                }
                            }
                        }
                    }

                    // Job, drop-item and mastery arrows are placed only for requirements in the
                    // area being shown.
                    if (req.mAreaId != areaId)
                        continue;

                    if (req.mType == GoalRequirement.Type.Job ||
                            req.mType == GoalRequirement.Type.GetDropItem) {
                        CCMapObject mapObject = null;
                        // The target type decides how the map object is found: NPCs by id,
                        // buildings by id plus job group, and any other type finds nothing.
                        if ("NPC".equals(req.mTargetType)) {
                            mapObject = CCMapCity.getInstance().mAreaModel.findNpc(req.mTargetId);
                        } else if ("building".equals(req.mTargetType)) {
                            mapObject = CCMapCity.getInstance().mAreaModel.findMapAreaBuildingForJob(req.mTargetId, req.mJobGroup);
                        }

                        if (mapObject != null && req.mNumCompleted < req.mNumRequired) {
                            mapObject.setIconImages(R.drawable.shared_drawable_0010);
                        }
                    } else if (req.mType == GoalRequirement.Type.AreaMastery) {
                        if (currentArea != null) {
                            // Drawn for the area model as a whole, and called again for each
                            // matching mastery requirement.
                            CCMapCity.getInstance().mAreaModel.drawMasteryArrows(true);
                        }
                    }
                }
            }
        }

        // Guild goals go through the same steps, except that a requirement counts as open by its
        // mIsCompleted flag and GetDropItem requirements get no arrow.
        for (CCGoal goal : CCGoal.guildGoals.values()) {
            if (!goal.mIsComplete && goal.mIsClicked) {
                for (LocalGoalRequirement std : goal.mRequirements) {
                    GoalRequirement req = std.mGoalRequirement;

                    if ((req.mType == GoalRequirement.Type.Upgrade || req.mType == GoalRequirement.Type.Collect) && CCGameController.getInstance().isHometown()) {
                        for (CCMapObject mapObject : CCMapCity.getInstance().mAreaModel.mAllObjects) {
                            if (mapObject instanceof CCMapPlayerBuilding) {
                                CCMapPlayerBuilding ccmb = (CCMapPlayerBuilding) mapObject;
                                Building building = ccmb.mLocalPlayerBuilding.getBuilding();
                                if (req.mTargetId == building.mId &&
                                        !req.mIsCompleted) {
                                    if (!ccmb.hasIcon(R.drawable.shared_drawable_00cb) &&
                                            !ccmb.hasIcon(R.drawable.cc_goal_drawable_0134) &&
                                            !ccmb.hasIcon(R.drawable.shared_drawable_0106)) {
                                        ccmb.addIconImages(R.drawable.shared_drawable_0010);
                                    } else {
                                        ccmb.addIconImages(R.drawable.shared_drawable_0011);
                                    }
                                }
                            }
                        }
                    }

                    if (req.mAreaId != areaId) {
                        continue;
                    }

                    if (req.mType == GoalRequirement.Type.Job) {
                        CCMapObject mapObject = null;
                        if ("NPC".equals(req.mTargetType)) {
                            mapObject = CCMapCity.getInstance().mAreaModel.findNpc(req.mTargetId);
                        } else if ("building".equals(req.mTargetType)) {
                            mapObject = CCMapCity.getInstance().mAreaModel.findMapAreaBuildingForJob(req.mTargetId, req.mJobGroup);
                        }

                        if (mapObject != null && !req.mIsCompleted) {
                            mapObject.setIconImages(R.drawable.shared_drawable_0010);
                        }
                    } else if (req.mType == GoalRequirement.Type.AreaMastery) {
                        if (currentArea != null) {
                            CCMapCity.getInstance().mAreaModel.drawMasteryArrows(true);
                        }
                    }
                }
            }
        }

    }

    /**
     * Matched by display name rather than by id.
     */
    public boolean isDisruptInsurgents () {
        return mName.equalsIgnoreCase("Disrupt the Insurgents");
    }

    public boolean isLimitedTime () {
        // Raid-boss goals also count as limited time, so they get an end time and can run out.
        return mGoalType == LIMITED_TIME_GOAL_ID || isRaidBoss();
    }

    public boolean isRaidBoss () {
        return mGoalType == 15;
    }

    /**
     * @return true if this is not a guild goal and every requirement is a job, buy item, attack stat,
     * defense stat, area mastery, collect or drop item requirement
     */
    public boolean isAsyncGoal () {
        // An empty requirement list or a guild goal is never async.
        if (mRequirements.isEmpty() || mGoalKind.equals(CCGoal.KIND_GUILD)) {
            return false;
        }
        for (LocalGoalRequirement localGoalRequirement : mRequirements) {
            GoalRequirement goalRequirement = localGoalRequirement.mGoalRequirement;
            // A single requirement of any other type, such as a PvP fight, makes the whole goal
            // non-async.
            if (!(goalRequirement.mType == GoalRequirement.Type.Job ||
                    goalRequirement.mType == GoalRequirement.Type.BuyItem ||
                    goalRequirement.mType == GoalRequirement.Type.AttackStat ||
                    goalRequirement.mType == GoalRequirement.Type.DefenseStat ||
                    goalRequirement.mType == GoalRequirement.Type.AreaMastery ||
                    goalRequirement.mType == GoalRequirement.Type.Collect ||
                    goalRequirement.mType == GoalRequirement.Type.GetDropItem)) {
                return false;
            }
        }

        return true;
    }

    public boolean isPvpGoal() {
        // A null or empty list gives false; otherwise every requirement must be one of the six PvP
        // types.
        if (mRequirements == null || mRequirements.isEmpty()) {
            return false;
        }
        for (LocalGoalRequirement localGoalRequirement : mRequirements) {
            GoalRequirement goalRequirement = localGoalRequirement.mGoalRequirement;
            if (!(goalRequirement.mType == GoalRequirement.Type.PvpFight ||
                    goalRequirement.mType == GoalRequirement.Type.PvpRob ||
                    goalRequirement.mType == GoalRequirement.Type.PvpWinLevel ||
                    goalRequirement.mType == GoalRequirement.Type.PvpWinMafia ||
                    goalRequirement.mType == GoalRequirement.Type.PvpWinStreak ||
                    goalRequirement.mType == GoalRequirement.Type.PvpWinStreakMafia)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Updates the requirements of this goal for a performed job and notifies the goal observers.
     *
     * @param job the job that was performed
     * @param kind the goal kind
     * @return false if this individual goal was completed by the job, otherwise true
     */
    public boolean onJobPerformed(CCMapJob job, String kind) {
        // Becomes false only when an individual goal is completed during this call.
        boolean result = true;
        // Recomputed on each call, so it reflects only requirements that reached their target
        // during this job.
        mHasMadeProgress = false;
        for (LocalGoalRequirement localGoalRequirement : mRequirements) {
            GoalRequirement requirement = localGoalRequirement.mGoalRequirement;

            // Count the active player's contribution to a guild job goal
            if (mGoalKind.equals(KIND_GUILD) && requirement.mType == GoalRequirement.Type.Job
                    && requirement.mTargetType != null
                    && requirement.mTargetType.equals(job.mTargetType)
                    && requirement.mJobGroup == job.mJobGroup
                    && requirement instanceof GuildGoalRequirement) {
                // Counted only for a guild job requirement whose target type and job group match,
                // separately from the normal counter update below. The map is created lazily, and
                // the active player's count goes from absent to 1, then from 1 to 2, and so on.
                GuildGoalRequirement guildRequirement = (GuildGoalRequirement) requirement;
                if (guildRequirement.mContributions == null) {
                    guildRequirement.mContributions = new HashMap<>();
                }
                String playerId = CCGameInformation.getInstance().mActivePlayer.getPlayerID();
                Long contribution = guildRequirement.mContributions.containsKey(playerId)
                        ? guildRequirement.mContributions.get(playerId).longValue() + 1 : 1L;
                guildRequirement.mContributions.put(playerId, contribution);
            }

            // A job requirement without a target type counts any job in the same area; continue
            // keeps it from also being checked as a targeted job below.
            if (requirement.mType == GoalRequirement.Type.Job && requirement.mTargetType == null) {
                if (requirement.mAreaId == job.mAreaId) {
                    requirement.mNumCompleted++;
                    // With 2 of 3 done, this job makes 3, so the requirement is flagged complete
                    // and progress is recorded.
                    if (requirement.mNumCompleted >= requirement.mNumRequired) {
                        requirement.mIsCompleted = true;
                        mHasMadeProgress = true;
                    }
                }
                continue;
            }

            // Untargeted job requirements were handled above, so the requirement's target type is
            // non-null here.
            if (requirement.mType == GoalRequirement.Type.Job
                    && requirement.mTargetType.equals(job.mTargetType)
                    && requirement.mJobGroup == job.mJobGroup) {
                CCMapObject mapObject;
                // NPC and building targets both come from the job's weak reference; any other
                // target type, or a reference that has been cleared, leaves it null, and then
                // nothing is counted.
                if ("NPC".equals(requirement.mTargetType)) {
                    mapObject = job.mJobTarget.get();
                } else if ("building".equals(requirement.mTargetType)) {
                    mapObject = job.mJobTarget.get();
                } else {
                    mapObject = null;
                }

                if (mapObject != null) {
                    // Without a boss, each job counts once; with a boss, the job counts only when
                    // the player's record for that boss reports it dead.
                    if (job.mBoss == null) {
                        requirement.mNumCompleted++;
                    } else {
                        PlayerBoss seenBoss = CCGameInformation.getInstance().mPlayerBossSparseArray.get(job.mBossId);
                        // A boss seen for the first time gets a new record stored in the shared
                        // sparse array, where later calls and willJobCompleteGoal can find it.
                        if (seenBoss == null) {
                            seenBoss = new PlayerBoss(job.mBossId);
                            CCGameInformation.getInstance().mPlayerBossSparseArray.put(job.mBossId, seenBoss);
                        }
                        if (seenBoss.isBossDead(job.mBoss)) {
                            requirement.mNumCompleted++;
                        }
                    }

                    if (requirement.mNumCompleted >= requirement.mNumRequired) {
                        requirement.mIsCompleted = true;
                        mHasMadeProgress = true;
                        // The target's icons are removed once its requirement is met.
                        mapObject.removeIconImages();
                    }
                }
                continue;
            }

            // For a mastery requirement in the job's area, only the target's icons are removed;
            // this method does not change its counters.
            if (requirement.mType == GoalRequirement.Type.AreaMastery && requirement.mAreaId == job.mAreaId) {
                CCMapObject mapObject = job.mJobTarget.get();
                if (mapObject != null) {
                    mapObject.removeIconImages();
                }
            }
        }

        // The goal is complete only when every requirement has been met
        mIsComplete = mHasMadeProgress;
        // Completion needs a requirement finished during this call and every counter at its
        // target; for example, two requirements at 3/3 and 0/5 count as progress but not as
        // completion.
        if (mHasMadeProgress) {
            for (LocalGoalRequirement localGoalRequirement : mRequirements) {
                GoalRequirement requirement = localGoalRequirement.mGoalRequirement;
                if (requirement.mNumCompleted < requirement.mNumRequired) {
                    mIsComplete = false;
                    break;
                }
            }
        }

        // Guild goals never send the completion notice or return false here. An individual
        // completion notifies observers with the goal and source 3, then creates a
        // PlayerSyncCommand.
        if (mIsComplete && !mGoalKind.equals(KIND_GUILD)) {
            GoalContainer container = new GoalContainer();
            container.mGoal = this;
            container.mSource = 3;
            GoalObserver.mGoalObserverable.setChanged();
            GoalObserver.mGoalObserverable.notifyObservers(container);
            new PlayerSyncCommand();
            result = false;
        } else if (mHasMadeProgress) {
            // Partial progress notifies observers with only an arrow type set and no goal.
            GoalContainer container = new GoalContainer();
            container.mArrowType = R.drawable.cc_goal_drawable_0015;
            GoalObserver.mGoalObserverable.setChanged();
            GoalObserver.mGoalObserverable.notifyObservers(container);
        }
        return result;
    }

    /**
     * If the provided building will complete a collect goal, then returns true, otherwise false.
     *
     * @param building the building used to complete the collect
     * @return true if the goal will be met with this collect
     */
    public boolean willCollectCompleteGoal(PlayerBuilding building) {
        boolean willCompleteGoal = false;

        if (!mIsComplete) {
            willCompleteGoal = true;

            // Requirements already completed are skipped; the first open requirement that is not a
            // matching collect makes the answer false and ends the loop.
            Iterator<LocalGoalRequirement> itr = mRequirements.iterator();
            while (willCompleteGoal && itr.hasNext()) {
                LocalGoalRequirement localGoalRequirement = itr.next();
                GoalRequirement requirement = localGoalRequirement.mGoalRequirement;

                if (!requirement.mIsCompleted) {
                    if (requirement.mType == GoalRequirement.Type.Collect &&
                            (requirement.mTargetId == building.mBuildingId || requirement.mTargetId == 0)) {
                        // The counter is advanced here, so asking changes state: with 4 of 5
                        // collected, one call makes it 5 and returns true. A target id of 0
                        // matches any building.
                        ++requirement.mNumCompleted;
                        mHasMadeProgress = true;
                        willCompleteGoal = requirement.mNumCompleted >= requirement.mNumRequired;
                    } else {
                        willCompleteGoal = false;
                    }
                }
            }
        }

        return willCompleteGoal;
    }

    /**
     * If the provided item will complete a buy item, drop item or stat goal, then returns true, otherwise false.
     *
     * @param item the item used
     * @param qty the quantity of the item used
     * @param itemAttackStat the attack stat of the one item used
     * @param itemDefenseStat the defense stat of the one item used
     * @return true the provided item completes a goal.
     */
    public boolean willItemCompleteGoal(Item item,
                                        int qty,
                                        int itemAttackStat,
                                        int itemDefenseStat) {
        boolean willCompleteGoal = false;

        // Nothing is counted for a completed goal, a null item or a quantity below 1.
        if (!mIsComplete && item != null && qty >= 1) {
            willCompleteGoal = true;
            int previousQuantity;
            Iterator<LocalGoalRequirement> itr = mRequirements.iterator();
            while (willCompleteGoal && itr.hasNext()) {
                LocalGoalRequirement localGoalRequirement = itr.next();
                GoalRequirement requirement = localGoalRequirement.mGoalRequirement;
                Item requiredItem;

                if (!requirement.mIsCompleted) {
                    if (requirement.mType == GoalRequirement.Type.BuyItem ||
                            requirement.mType == GoalRequirement.Type.GetDropItem) {
                        // BuyItem and GetDropItem entries must be ItemGoalRequirement instances,
                        // or this cast throws ClassCastException.
                        ItemGoalRequirement itemRequirement = (ItemGoalRequirement) localGoalRequirement;
                        requiredItem = itemRequirement.mItem;
                        // The number still needed: 5 required with 3 owned gives 2, so buying 2 or
                        // more returns true. A requirement without an item gives 0.
                        previousQuantity = requiredItem == null ? 0 : (int) (requirement.mNumRequired -
                                CCGameInformation.getInstance().mActivePlayer.getItemQuantity(requiredItem.mId));
                        if (requiredItem != null && requiredItem.mId == item.mId) {
                            // The counter goes up by qty whenever the item matches, whether or not
                            // this completes the requirement.
                            requirement.mNumCompleted += qty;
                            willCompleteGoal = qty >= previousQuantity;
                        } else {
                            willCompleteGoal = false;
                        }
                    } else if (requirement.mType == GoalRequirement.Type.AttackStat) {
                        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
                        activePlayer.updateStats(); // refresh the attack stat before comparing
                        // Adds the single item's attack to the refreshed total; qty does not
                        // multiply the bonus.
                        willCompleteGoal = activePlayer.mTotalMafiaAttack + itemAttackStat >= requirement.mNumRequired;
                    } else if (requirement.mType == GoalRequirement.Type.DefenseStat) {
                        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
                        activePlayer.updateStats(); // refresh the defense stat before comparing
                        willCompleteGoal = activePlayer.mTotalMafiaDefense + itemDefenseStat >= requirement.mNumRequired;
                    } else {
                        willCompleteGoal = false;
                    }
                }
            }
        }

        return willCompleteGoal;
    }

    /**
     * If the provided job will complete a job or area mastery goal, then returns true, otherwise false.
     *
     * @param job the job to be done
     * @return true the provided job completes a goal.
     */
    public boolean willJobCompleteGoal(CCMapJob job) {
        boolean willCompleteGoal = false;
        if (!mIsComplete) {
            willCompleteGoal = true;

            Iterator<LocalGoalRequirement> itr = mRequirements.iterator();
            while (willCompleteGoal && itr.hasNext()) {
                LocalGoalRequirement localGoalRequirement = itr.next();
                GoalRequirement requirement = localGoalRequirement.mGoalRequirement;

                if (!requirement.mIsCompleted) {
                    if (requirement.mType == GoalRequirement.Type.Job) {
                        if (requirement.mTargetType == null) {
                            // An untargeted job requirement completes when the job is in its area
                            // and one more job reaches the target, for example 4 of 5 becoming 5.
                            willCompleteGoal = requirement.mAreaId == job.mAreaId;
                            willCompleteGoal = willCompleteGoal && ((requirement.mNumCompleted + 1) >= requirement.mNumRequired);
                        } else {
                            // A targeted requirement must be a JobGoalRequirement naming this
                            // exact job; any other entry answers false.
                            if (localGoalRequirement instanceof JobGoalRequirement) {
                                Job requiredJob = ((JobGoalRequirement) localGoalRequirement).mJob;
                                willCompleteGoal = requiredJob == null ? false : (requiredJob.mId == job.mId);
                                willCompleteGoal = willCompleteGoal && ((requirement.mNumCompleted + 1) >= requirement.mNumRequired);
                                // For a boss job, the boss must already have a record that
                                // predicts its death; unlike onJobPerformed, no record is created
                                // here.
                                if (willCompleteGoal && job.mBoss != null) {
                                    PlayerBoss seenBoss = CCGameInformation.getInstance().mPlayerBossSparseArray.get(job.mBossId);
                                    willCompleteGoal = seenBoss != null && seenBoss.willBossDie(job.mBoss);
                                }
                            } else {
                                willCompleteGoal = false;
                            }
                        }
                    } else if (requirement.mType == GoalRequirement.Type.AreaMastery) {
                        boolean jobIsInArea = requirement.mAreaId == job.mAreaId;
                        // Whether the job completes mastery is decided by the game information,
                        // and only for jobs in the requirement's area.
                        willCompleteGoal = jobIsInArea && CCGameInformation.getInstance().willJobCompleteAreaMastery(job);
                    } else {
                        willCompleteGoal = false;
                    }
                }
            }
        }

        return willCompleteGoal;
    }

    public void completeGoal() {
        if (mRequirements != null) {
            for (LocalGoalRequirement localGoalRequirement : mRequirements) {
                // Only the completion flags are set; mNumCompleted keeps its value.
                localGoalRequirement.mGoalRequirement.mIsCompleted = true;
            }
        }
        mIsComplete = true;
    }

    /**
     * @param areaId the area ID to check against
     * @return true if this goal is an incomplete area mastery goal for the given area
     */
    public boolean didCompleteAreaMasteryGoal(int areaId) {
        boolean didCompleteGoal = false;

        if (!mIsComplete) {
            Iterator<LocalGoalRequirement> itr = mRequirements.iterator();
            // The loop stops at the first open mastery requirement for the area.
            while (!didCompleteGoal && itr.hasNext()) {
                GoalRequirement requirement = itr.next().mGoalRequirement;
                if (!requirement.mIsCompleted && requirement.mType == GoalRequirement.Type.AreaMastery &&
                        requirement.mAreaId == areaId) {
                    didCompleteGoal = true;
                }
            }
        }

        return didCompleteGoal;
    }

    /**
     * @return the epoch time in milliseconds until which the goal is effective, or 0 if it is not limited
     */
    public long getLimitedEndTime () {
        long time = 0;
        // A goal that is not limited time keeps 0.
        if ( isLimitedTime() ) {
            // Parse the end date. If not set, then we need to calculate using the duration.
            if ( mEndDate == null || "".equals(mEndDate) ) {
                // Without an end date, the end is the start plus the duration: 48 hours adds 48 ×
                // 3,600,000 = 172,800,000 ms, computed in long arithmetic. The start date must
                // then be parseable.
                time = Game.time().parseDate(mStartDate).getTime() + Long.valueOf(mDurationHours) * 60L * 60L
                        * 1000L;
            }
            else {
                time = Game.time().parseDate(mEndDate).getTime();
            }
        }
        return time;
    }

    /**
     * @return total of resources that can be gained by completing the goal
     */
    public LocalPlayerDelta getReward() {
        // Copies energy, mafia, money, respect and experience, plus one unit of the reward item
        // when there is one.
        LocalPlayerDelta reward = new LocalPlayerDelta();
        reward.mEnergy = mEnergyReward;
        reward.mMafia = mMafiaReward;
        reward.mMoney = mMoneyReward;
        reward.mRespect = mRespectReward;
        reward.mExperience = mXpReward;
        if ( mItem != null ) {
            reward.mItemQuantityDeltas.put(mItem, 1);
        }
        return reward;
    }

    public boolean isLimitedTimeUp () {
        // A goal that is not limited has end time 0, so the difference is negative and the time
        // counts as up; less than a second left is truncated to 0 and also counts as up.
        long timeLeftSeconds = (getLimitedEndTime() - Game.time().getCurrentTimeInMillis()) / 1000;
        return timeLeftSeconds <= 0;
    }

    @Override
    public String toString() {
        // Shows only identity and text fields, not rewards or progress.
        return String.format(
                "[CCGoal icon=%s, goal_id=%d, name=%s, order=%d, body_text=%s]", mIcon, mGoalId, mName, mOrder, mBodyText);
    }
}
