/*
 * Goal holds one goal's texts, rewards and requirement list, and the class also keeps static
 * registries of stored goals and cache maps, each split by the kind string into guild and
 * individual, where any kind other than KIND_GUILD goes to the individual side. Game events feed
 * into instances: applyProgress counts finished jobs against requirements, onItemCollected and
 * onBuildingCollected check item, stat and building collections, and isReadyToComplete predicts
 * whether the next job would finish the goal. Completion and progress are announced through
 * CityGoals.mGoalObserverable with a GoalContainer. updateArrows walks the stored goals and adds
 * arrow slots to the map objects matching their open requirements, and removeExpiredGoals prunes
 * stored goals by expiration time and validity period.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.common.model.json.JobGoalRequirement;
import jp.talveren.rpgplus.common.model.json.LocalGoalRequirement;
import jp.talveren.rpgplus.data.CompletedGoal;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.GuildGoalRequirement;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Job;
import jp.talveren.rpgplus.game.Game;

public class Goal extends IndexedLabel implements Serializable {

    /**
     * One of the goalType values that isTimed treats as timed.
     */
    public static final int                LIMITED_TIME_GOAL_ID      = 10;

    /**
     * getGoalMap and getCacheMap only test for KIND_GUILD, so KIND_INDIVIDUAL and any other
     * non-null string select the individual maps.
     */
    public static final String             KIND_INDIVIDUAL           = "individual";
    public static final String             KIND_GUILD                = "guild";

    /**
     * Stored goals keyed by goalId, reached through getGoalMap by kind.
     */
    public static Map<Integer, Goal>       individualGoals           = new KeyedValueMap<>();
    public static Map<Integer, Goal>       guildGoals                = new KeyedValueMap<>();
    /**
     * Consulted before the stored maps by getCachedGoal and emptied by clearAll.
     */
    public static Map<Integer, Goal>       individualGoalCache       = new KeyedValueMap<>();
    public static Map<Integer, Goal>       guildGoalCache            = new KeyedValueMap<>();
    public String                          icon;
    public int                             goalId;
    /**
     * Compared by isTimed and isAvailable against LIMITED_TIME_GOAL_ID, the literal 15 and the
     * shared per-war limited-time quest type.
     */
    public int                             goalType;
    public String                          name;
    public String                          bodyText;
    public String                          completionText;
    public String                          characterIcon;
    public long                            moneyReward;
    public long                            goldReward;
    public long                            xpReward;
    public int                             respectReward;
    public int                             energyReward;
    public int                             mafiaReward;
    public Item                            firstItem;
    public int                             firstItemCount;
    public Item                            secondItem;
    public int                             secondItemCount;
    public int                             metascoreReward;
    public String                          kind;
    /**
     * updateArrows draws arrows only for goals that have clicked set and isComplete unset.
     */
    public boolean                         clicked;
    /**
     * Set by markComplete and recomputed by applyProgress; isReadyToComplete, onItemCollected and
     * onBuildingCollected all return false once it is true.
     */
    public boolean                         isComplete;
    /**
     * applyProgress resets this at its start and sets it when a requirement reaches its required
     * count; onBuildingCollected sets it on any counted collection without resetting it first.
     */
    public boolean                         progressMade;
    /**
     * Parsed with Game.time().parseDate and checked together with validityPeriod by
     * removeExpiredGoals.
     */
    public String                          expirationTime;
    public int                             validityPeriod;
    /**
     * Each entry wraps a GoalRequirement in mGoalRequirement that holds the counts and flags; the
     * second constructor replaces this list with the caller's list, and all methods except
     * markComplete iterate it without a null check.
     */
    public List<LocalGoalRequirement>      requirements              = new ArrayList<LocalGoalRequirement>();
    public boolean                         repeatable                = false;
    public int                             pendingCount              = 0;
    public int                             pendingTotal              = 0;
    public int                             order;

    /**
     * Every other field keeps its default, so a goal built this way is filed in the individual
     * maps.
     */
    public Goal() {
        kind = KIND_INDIVIDUAL;
    }

    /**
     * Copies its fields from a CompletedGoal row; goalType, the two item counts, expirationTime
     * and validityPeriod are not set here, so toGoalData records a count of 0 for any item passed
     * in.
     */
    public Goal(Item firstItem, Item secondItem, CompletedGoal completedGoal, List<LocalGoalRequirement> requirements) {
        icon = completedGoal.mIcon;
        goalId = completedGoal.mGoalId;
        name = completedGoal.mName;
        moneyReward = completedGoal.mMoneyReward;
        goldReward = completedGoal.mGoldReward;
        xpReward = completedGoal.mXpReward;
        respectReward = completedGoal.mRespectReward;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        mafiaReward = completedGoal.mMafiaReward;
        energyReward = completedGoal.mEnergyReward;
        metascoreReward = completedGoal.mMetascoreReward;
        completionText = completedGoal.mCompletionText;
        characterIcon = completedGoal.mCharacterIcon;
        clicked = completedGoal.mIsClicked;
        order = completedGoal.mOrder;
        bodyText = completedGoal.mBodyText;
        this.requirements = requirements;
        kind = completedGoal.mGoalKind;
        repeatable = completedGoal.isRepeatable;
    }

    /**
     * Retrieves an Goal from the specified Goal storage mechanism. This method does not consult the goal cache.
     *
     * @param goalId the goal ID
     * @param kind Goal.KIND_*
     *
     * @return the Goal if it exists, or null otherwise.
     */
    public static Goal getGoal(int goalId, String kind) {
        return getGoalMap(kind).get(goalId);
    }

    /**
     * Adds an Goal to the specified Goal storage mechanism. If one currently exists with the same Goal ID, it will be
     * overwritten.
     *
     * @param goal the Goal to add
     */
    public static void addGoal(Goal goal) {
        int key = goal.goalId;
        // The map is chosen by the goal's current kind, so removeGoal finds the entry only while
        // kind is unchanged since the goal was added.
        getGoalMap(goal.kind).put(key, goal);
    }

    /**
     * Removes an Goal from the specified Goal storage mechanism.  If it does not exist, does nothing.
     *
     * @param goal the goal to remove
     *
     * @return the removed Goal, if it existed; otherwise null
     */
    public static Goal removeGoal(Goal goal) {
        int key = goal.goalId;
        return getGoalMap(goal.kind).remove(key);
    }

    /**
     * Retrieves a Collection of Goal from the specified Goal storage mechanism.
     *
     * @param kind Goal.KIND_*
     *
     * @return Collection of Goals
     */
    public static Collection<Goal> getGoals(String kind) {
        return getGoalMap(kind).values();
    }

    /**
     * Clears all Goals. Goals will also be cleared from the goal cache.
     */
    public static void clearAll() {
        getGoalMap(KIND_GUILD).clear();
        getGoalMap(KIND_INDIVIDUAL).clear();
        individualGoalCache.clear();
        guildGoalCache.clear();
    }

    /**
     * Marks the goal as being completed.
     */
    public void markComplete() {
        // Only mIsCompleted is set on each requirement; mNumCompleted stays as it was, and a null
        // list is skipped.
        if (requirements != null) {
            for (LocalGoalRequirement requirement : requirements) {
                requirement.mGoalRequirement.mIsCompleted = true;
            }
        }
        isComplete = true;
    }

    /**
     * In the hood, both goal arrow slots are first stripped from every building sprite so the
     * building arrows are rebuilt from the current goals instead of piling up.
     */
    public static void updateArrows() {
        if (AreaSessionManager.instance.isHood()) {
            for (MapObject child : GameHolder.instance.map.mAllObjects) {
                if (child instanceof BuildingSprite) {
                    child.removeSlots(new int[]{R.drawable.arrow_goal_2x, R.drawable.arrow_goal_high});
                }
            }
        }
        // Stays -1 when no area is loaded, so then only requirements whose mAreaId is -1 pass the
        // area checks below.
        int areaId = -1;
        Area emptyArea = AreaSessionManager.instance.area;
        if (emptyArea != null) {
            areaId = emptyArea.mId;
        }
        final Area area = emptyArea;

        for (Goal goal : Goal.getGoals(KIND_INDIVIDUAL)) {

            // Don't draw arrows for completed goals or goals that were not clicked
            if (goal.isComplete || !goal.clicked) {
                continue;
            }

            for (LocalGoalRequirement locReq : goal.requirements) {
                GoalRequirement goalReq = locReq.mGoalRequirement;
                // Upgrade and Collect arrows go on hood buildings whose building id equals
                // mTargetId, and they are checked before and independently of the area test.
                if (goalReq.mType == GoalRequirement.Type.Upgrade || goalReq.mType == GoalRequirement.Type.Collect) {
                    if (AreaSessionManager.instance.isHood()) {
                        for (MapObject object : GameHolder.instance.map.mAllObjects) {
                            if (object instanceof BuildingSprite) {
                                BuildingSprite building = (BuildingSprite) object;
                                // Individual goals treat a requirement as open by count, guild
                                // goals below by mIsCompleted; for example 2 of 3 done draws an
                                // arrow and 3 of 3 does not.
                                if (goalReq.mTargetId == building.buildingInstance.building.mId && goalReq.mNumCompleted < goalReq.mNumRequired) {
                                    // The high arrow variant is chosen when the building already
                                    // shows a collect, upgrade-progress or construction-progress
                                    // slot, otherwise the regular one.
                                    if (building.hasSlot(R.drawable.hover_collect) || building.hasSlot(R.drawable.icon_upgrade_progress_2x) || building.hasSlot(R.drawable.icon_construction_progress_2x)) {
                                        building.addSlots(new int[]{R.drawable.arrow_goal_high});
                                    } else {
                                        building.addSlots(new int[]{R.drawable.arrow_goal_2x});
                                    }
                                }
                            }
                        }
                    }
                }
                if (goalReq.mAreaId == areaId) {
                    if (goalReq.mType == GoalRequirement.Type.Job || goalReq.mType == GoalRequirement.Type.GetDropItem) {
                        MapObject targetMapObject = null;

                        // A null mTargetType compares false here instead of throwing, and any type
                        // other than NPC or building leaves the target null so nothing is drawn.
                        if ("NPC".equals(goalReq.mTargetType)) {
                            targetMapObject = GameHolder.instance.map.findNpc(goalReq.mTargetId);
                        } else if ("building".equals(goalReq.mTargetType)) {
                            targetMapObject = GameHolder.instance.map.findMapAreaBuildingForJob(goalReq.mTargetId, goalReq.mJobGroup);
                        }

                        if (targetMapObject != null && goalReq.mNumCompleted < goalReq.mNumRequired) {
                            targetMapObject.addSlots(R.drawable.arrow_goal_2x);
                        }
                    } else if (goalReq.mType == GoalRequirement.Type.AreaMastery) {
                        if (area != null) {
                            // drawArrows is called for the whole map only while the current area's
                            // mastery level is 1 or lower.
                            int level = GameDataManager.INSTANCE.getMasteryLevel(areaId);
                            if (level <= 1) {
                                GameHolder.instance.map.drawArrows(true, R.drawable.arrow_goal_2x);
                            }
                        }
                    }
                }
            }
        }

        // Same arrows for the guild goals
        for (Goal goal : Goal.getGoals(KIND_GUILD)) {
            // Don't draw arrows for completed goals or goals that were not clicked
            if (goal.isComplete || !goal.clicked) {
                continue;
            }
            for (LocalGoalRequirement locReq : goal.requirements) {
                GoalRequirement goalReq = locReq.mGoalRequirement;
                if (goalReq.mType == GoalRequirement.Type.Upgrade || goalReq.mType == GoalRequirement.Type.Collect) {
                    if (AreaSessionManager.instance.isHood()) {
                        for (MapObject object : GameHolder.instance.map.mAllObjects) {
                            if (object instanceof BuildingSprite) {
                                BuildingSprite building = (BuildingSprite) object;
                                if (goalReq.mTargetId == building.buildingInstance.building.mId && !goalReq.mIsCompleted) {
                                    if (building.hasSlot(R.drawable.hover_collect) || building.hasSlot(R.drawable.icon_upgrade_progress_2x) || building.hasSlot(R.drawable.icon_construction_progress_2x)) {
                                        building.addSlots(new int[]{R.drawable.arrow_goal_high});
                                    } else {
                                        building.addSlots(new int[]{R.drawable.arrow_goal_2x});
                                    }
                                }
                            }

                        }
                    }
                }
                if (goalReq.mAreaId == areaId) {
                    if (goalReq.mType == GoalRequirement.Type.Job) {
                        MapObject targetMapObject = null;

                        if ("NPC".equals(goalReq.mTargetType)) {
                            targetMapObject = GameHolder.instance.map.findNpc(goalReq.mTargetId);
                        } else if ("building".equals(goalReq.mTargetType)) {
                            targetMapObject = GameHolder.instance.map.findMapAreaBuildingForJob(goalReq.mTargetId, goalReq.mJobGroup);
                        }

                        if (targetMapObject != null && !goalReq.mIsCompleted) {
                            targetMapObject.addSlots(R.drawable.arrow_goal_2x);
                        }
                    } else if (goalReq.mType == GoalRequirement.Type.AreaMastery) {
                        if (area != null) {
                            int level = GameDataManager.INSTANCE.getMasteryLevel(areaId);
                            if (level <= 1) {
                                GameHolder.instance.map.drawArrows(true, R.drawable.arrow_goal_2x);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Items go into itemQuantities only when set; metascoreReward is not carried into the
     * GoalData.
     */
    public GoalData toGoalData() {
        GoalData goalData = new GoalData();
        goalData.energy = energyReward;
        goalData.mafia = mafiaReward;
        goalData.money = moneyReward;
        goalData.gold = goldReward;
        goalData.respect = respectReward;
        goalData.experience = xpReward;
        if (firstItem != null) {
            goalData.itemQuantities.put(firstItem, firstItemCount);
        }
        if (secondItem != null) {
            goalData.itemQuantities.put(secondItem, secondItemCount);
        }

        return goalData;
    }

    /**
     * Only goals of the per-war limited-time type depend on guild membership; every other type is
     * available.
     */
    public boolean isAvailable() {
        GameDataManager df = GameDataManager.INSTANCE;
        return (goalType != df.sharedGameProperty.perWarLimitedTimeQuestGoalType) || df.hasGuildMembers();
    }

    /**
     * Indicates if this goal has requirements that the game client knows how to track.
     *
     * @return true if this goal has only trackable requirement types
     */
    public boolean hasOnlyTrackableTypes() {
        // If there are no requirements, then no.
        if (requirements.isEmpty()) {
            return false;
        }
        // Guild goals are not tracked.
        if (kind.equals(KIND_GUILD)) {
            return false;
        }
        for (LocalGoalRequirement requirement : requirements) {
            GoalRequirement.Type type = requirement.mGoalRequirement.mType;
            // Six types count as trackable; Upgrade and GetDropItem, which updateArrows handles,
            // are not among them.
            if (type != GoalRequirement.Type.Job && type != GoalRequirement.Type.BuyItem &&
                type != GoalRequirement.Type.AttackStat && type != GoalRequirement.Type.DefenseStat &&
                type != GoalRequirement.Type.AreaMastery && type != GoalRequirement.Type.Collect) {
                return false;
            }
        }
        return true;
    }

    public boolean isTimed() {
        // The middle type is a bare literal, checked alongside the two named values.
        return goalType == LIMITED_TIME_GOAL_ID || goalType == 15 ||
                goalType == GameDataManager.INSTANCE.sharedGameProperty.perWarLimitedTimeQuestGoalType;
    }

    @Override
    public String toString() {
        return String.format("[CCGoal icon=%s, goal_id=%d, name=%s, order=%d, body_text=%s]", icon, goalId, name, order,
            bodyText);
    }

    //-----------------------------------------------------------------------
    // CACHED GOAL HANDLING
    //-----------------------------------------------------------------------

    /**
     * Retrieves an Goal from the specified Goal storage mechanism. This method checks the cached Goal collection first.
     * If an Goal does not exist for the specified ID, it will then check the real Goal collection.
     *
     * @param goalId the goal ID
     * @param kind Goal.KIND_*
     *
     * @return the Goal if it exists in the cached Goal Collection, or the real Goal Collection.
     *          Returns null otherwise.
     */
    public static Goal getCachedGoal(int goalId, String kind) {
        Goal goal = getCacheMap(kind).get(goalId);
        if (goal == null) {
            goal = getGoal(goalId, kind);
        }
        return goal;
    }

    /**
     * Retrieves the stored goal with the same ID and kind as the given one.
     *
     * @return Goal instance from individualGoals or guildGoals
     */
    public static Goal getMatchingGoal(Goal goal) {
        return getGoal(goal.goalId, goal.kind);
    }

    public static Map<Integer, Goal> getGoalMap(String kind) {
        // A null kind throws NullPointerException here, which reaches every static lookup that
        // passes a kind.
        return kind.equals(KIND_GUILD) ? guildGoals : individualGoals;
    }

    public static Map<Integer, Goal> getCacheMap(String kind) {
        return kind.equals(KIND_GUILD) ? guildGoalCache : individualGoalCache;
    }

    /**
     * Returns false only when an individual goal became complete; a completed guild goal and any
     * incomplete goal return true.
     */
    public boolean applyProgress(WeakReference<? extends Context> weakContext, JobData jobData, String areaMapObjectId) {
        boolean done = false;

        progressMade = false;

        for (LocalGoalRequirement locReq : requirements) {
            GoalRequirement goalReq = locReq.mGoalRequirement;

            //apply progress to guild goals.
            if(kind.equals(KIND_GUILD) && goalReq.mType == GoalRequirement.Type.Job && goalReq.mTargetType != null && goalReq.mTargetType.equals(jobData.targetType) && goalReq.mJobGroup == jobData.jobGroup && goalReq instanceof GuildGoalRequirement){

                GuildGoalRequirement guildGoalReq = (GuildGoalRequirement) goalReq;
                if(guildGoalReq.mContributions == null){
                    guildGoalReq.mContributions = new HashMap<String,Long>();
                }
                String playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
                // An absent player starts at 1 and an existing count grows by one, for example 4
                // becomes 5.
                Long contrib = guildGoalReq.mContributions.containsKey(playerId) ? guildGoalReq.mContributions.get(playerId)+1:1;
                guildGoalReq.mContributions.put(playerId, contrib);
            }

            // This branch catches a null mTargetType first, so the equals call in the next branch
            // never runs on null.
            if (goalReq.mType == GoalRequirement.Type.Job && goalReq.mTargetType == null) {
                // Jobs without a target count every job done in the goal's area
                if (goalReq.mAreaId == jobData.areaId) {
                    goalReq.mNumCompleted++;
                    if(goalReq.mNumCompleted >= goalReq.mNumRequired){
                        goalReq.mIsCompleted = true;
                        progressMade = true;
                    }
                }

            } else if(goalReq.mType == GoalRequirement.Type.Job && goalReq.mTargetType.equals(jobData.targetType) && goalReq.mJobGroup == jobData.jobGroup){
                //For this case, we want to handle all jobs of a certain type. For stuff like attack this mob 3 times , attack this building 33 times,
                // attack this boss 71 times.
                MapObject mapObject = null;

                if ("NPC".equals(goalReq.mTargetType)) {
                    mapObject = jobData.areaRef.get();
                } else if ("building".equals(goalReq.mTargetType)) {
                    mapObject = jobData.areaRef.get();
                }
                if(mapObject != null){
                    // Without a boss each matching job counts once; with a boss it counts only
                    // when isBossDead reports the boss dead, and a PlayerBoss record is created
                    // for an unseen boss id first.
                    if(jobData.boss == null){
                        goalReq.mNumCompleted++;
                    }else{
                        PlayerBoss playerBoss = GameDataManager.INSTANCE.playerBosses.get(jobData.bossId);
                        if (playerBoss == null) {
                            playerBoss = new PlayerBoss(jobData.bossId);
                            GameDataManager.INSTANCE.playerBosses.put(jobData.bossId, playerBoss);
                        }
                        if(playerBoss.isBossDead(jobData.boss)){
                            goalReq.mNumCompleted++;
                        }
                    }
                    if(goalReq.mNumCompleted >= goalReq.mNumRequired){
                        goalReq.mIsCompleted = true;
                        progressMade = true;
                        // Reaching the count clears every slot on the map object, arrows and any
                        // other slot alike.
                        mapObject.slots.clear();
                    }
                }
            } else if(goalReq.mType == GoalRequirement.Type.AreaMastery) {
                // Area mastery requirements are not counted here; only the area object's slots are
                // cleared.
                if(goalReq.mAreaId == jobData.areaId){
                    MapObject mapObject = jobData.areaRef.get();
                    if(mapObject != null){
                        mapObject.slots.clear();
                    }
                }
            }
        }
        // Completion starts from progressMade and is then ANDed over every requirement's count, so
        // a call that finishes no requirement leaves the goal incomplete; for example counts 3 of
        // 3 and 1 of 2 give false.
        isComplete = progressMade;
        // Check to see if the progress finished the goal
        for (LocalGoalRequirement locReq : requirements) {
            GoalRequirement goalReq = locReq.mGoalRequirement;
            isComplete = isComplete && goalReq.mNumCompleted >= goalReq.mNumRequired;
        }

        // Guild goals never send the completion notice and fall to the else branch even when
        // complete.
        if (isComplete && !kind.equals(KIND_GUILD)) {
            // Notify the observers that the goal has been completed
            GoalContainer container = new GoalContainer();
            container.mGoal = this;
            container.mSource = 3;

            CityGoals.mGoalObserverable.setChanged();
            CityGoals.mGoalObserverable.notifyObservers(container);

            // The constructed object is not kept; only its construction with the context is used.
            new PlayerSyncProtocol(weakContext);
        } else {
            if (progressMade) {
                GoalContainer container = new GoalContainer();
                // The progress notice carries only the arrow type and no goal.
                container.mArrowType = R.drawable.arrow_progress;
                CityGoals.mGoalObserverable.setChanged();
                CityGoals.mGoalObserverable.notifyObservers(container);
            }

            done = true;
        }
        return done;

    }

    /**
     * Returns true only when every requirement not yet marked completed would be finished by this
     * job; any requirement it cannot vouch for, including types other than Job and AreaMastery,
     * makes it return false, and an empty list returns true.
     */
    public boolean isReadyToComplete(JobData jobData) {
        if(isComplete) {
            return false;
        }

        for (LocalGoalRequirement locReq : requirements) {
            GoalRequirement goalReq = locReq.mGoalRequirement;
            if(goalReq.mIsCompleted) {
                continue;
            }
            if (goalReq.mType == GoalRequirement.Type.Job) {
                if(goalReq.mTargetType == null) {
                    if (goalReq.mAreaId == jobData.areaId ) {
                        // One more job must reach the count, for example 4 of 5 done passes
                        // because 4 + 1 reaches 5.
                        if (goalReq.mNumCompleted + 1 >= goalReq.mNumRequired) {
                            continue;
                        }
                    }
                } else if (locReq instanceof JobGoalRequirement) {
                    Job job = ((JobGoalRequirement) locReq).mJob;
                    if (job != null) {
                        if (job.mId == jobData.id) {
                            if (goalReq.mNumCompleted + 1 >= goalReq.mNumRequired) {
                                // A boss job counts only when a stored PlayerBoss exists and
                                // willBossDie is true; unlike applyProgress, a missing record is
                                // not created and the method returns false.
                                if(jobData.boss != null) {
                                    // If we killed a Boss, then we need to make sure we are doing the
                                    // final hit to complete the Goal
                                    PlayerBoss playerBoss = GameDataManager.INSTANCE.playerBosses.get(jobData.bossId);

                                    if (playerBoss != null && (playerBoss.willBossDie(jobData.boss))) {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }
            } else if(goalReq.mType == GoalRequirement.Type.AreaMastery) {
                // Mastery passes only in the job's own area and when canAdvanceMastery accepts
                // this job.
                if (goalReq.mAreaId == jobData.areaId && GameDataManager.INSTANCE.canAdvanceMastery(jobData)) {
                    continue;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns true only for an incomplete goal, a non-null item and an amount of at least 1 when
     * every open requirement is met; matching item counts are added along the way, and the loop
     * stops at the first unmet requirement.
     */
    public boolean onItemCollected(Item item, int amount, long atkAdded, long defAdded) {
        if (isComplete == false && item != null && amount >= 1) {
            for (LocalGoalRequirement locReq : requirements) {
                GoalRequirement goalReq = locReq.mGoalRequirement;
                if (goalReq.mIsCompleted) {
                    continue;
                }

                if (goalReq.mType == GoalRequirement.Type.BuyItem || goalReq.mType == GoalRequirement.Type.GetDropItem) {
                    // BuyItem and GetDropItem requirements must be ItemRequirement instances or
                    // this cast throws.
                    Item goalItem = ((ItemRequirement) locReq).item;

                    // The remaining need is the required count minus the player's current
                    // quantity; for example 5 required and 2 held gives 3, so an amount of 3
                    // passes and 2 does not.
                    long numRequired = (goalItem == null) ? 0 : (goalReq.mNumRequired - GameDataManager.INSTANCE.playerState.getItemQuantity(goalItem.mId));
                    if (goalItem != null && goalItem.mId == item.mId) {
                        // The count is added before the threshold test, so it grows even when this
                        // amount falls short.
                        goalReq.mNumCompleted += amount;
                        if (amount >= numRequired) {
                            continue;
                        }
                    }
                }else if(goalReq.mType == GoalRequirement.Type.AttackStat) {
                    AllianceArmyModel am = GameDataManager.INSTANCE.playerState;
                    // Bonuses are recalculated before the added attack is summed, so the test uses
                    // current state plus this item's gain.
                    am.recalculate();
                    if ((am.attackBonus + ((double)atkAdded)) >= goalReq.mNumRequired) {
                        continue;
                    }
                }else if(goalReq.mType == GoalRequirement.Type.DefenseStat) {
                    AllianceArmyModel am = GameDataManager.INSTANCE.playerState;
                    am.recalculate();
                    if ((am.defenseBonus + ((double)defAdded)) >= goalReq.mNumRequired) {
                        continue;
                    }
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when every open requirement is a Collect that this collection brings to its
     * count; the loop stops at the first one it does not finish, so later matching Collect
     * requirements are not counted in that call.
     */
    public boolean onBuildingCollected(PlayerBuilding pb) {
        if (isComplete) {
            return false;
        }

        for (LocalGoalRequirement locReq : requirements) {
            GoalRequirement goalReq = locReq.mGoalRequirement;
            if (!goalReq.mIsCompleted) {
                if (goalReq.mType == GoalRequirement.Type.Collect) {

                    if (goalReq.mTargetId == pb.mBuildingId || goalReq.mTargetId == 0 /*0 used to track all buildings*/) {
                        goalReq.mNumCompleted += 1;
                        progressMade = true;
                        if (goalReq.mNumCompleted >= goalReq.mNumRequired) {
                            continue;
                        }
                    }
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Removes the goals whose validity period has run out.
     */
    public static void removeExpiredGoals() {
        // Expired goals are gathered first and removed after the loop so the map is not changed
        // while its values are iterated; a goal is dropped when isAvailable returns false for its
        // parsed expiration and period.
        List<Goal> expiredIndividual = new ArrayList<>();
        for (Goal goal : individualGoals.values()) {
            Date expiration = Game.time().parseDate(goal.expirationTime);
            long period = goal.validityPeriod;
            if (!Game.time().isAvailable(expiration, period)) {
                expiredIndividual.add(goal);
            }
        }
        for (Goal goal : expiredIndividual) {
            individualGoals.remove(goal.goalId);
        }
        List<Goal> expiredGuild = new ArrayList<>();
        for (Goal goal : guildGoals.values()) {
            Date expiration = Game.time().parseDate(goal.expirationTime);
            long period = goal.validityPeriod;
            if (!Game.time().isAvailable(expiration, period)) {
                expiredGuild.add(goal);
            }
        }
        for (Goal goal : expiredGuild) {
            guildGoals.remove(goal.goalId);
        }
    }

}
