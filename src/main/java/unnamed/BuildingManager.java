/*
 * Tracks each building sprite of the player's area through construction, upgrade, production and
 * collection, and drives the steps between them from a timer. The building under construction is
 * held in activeBuilding, upgrades in upgradingBuildings, money producers in producingBuildings,
 * and buildings ready to harvest in collectableBuildings; removeFromAll takes a sprite out of all
 * of these before it moves to a new stage. run compares the clock with nextUpdateTime and, when
 * due, processBuildings finishes ended upgrades and constructions and hands non-productive
 * producers to markCompleted, after which updateNextTime picks the next due moment. Most public
 * entry points that change these sets hold lock, and the helpers they call run inside it; the
 * floating-text helpers draw feedback over the map activity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CollectRequest;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.activities.goals.GoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.goals.LimitedTimeGoalCompletePopupActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.model.graphics.Texture;
import jp.talveren.uilib.text.FloatingTextsView;

public class BuildingManager implements Runnable {

    /**
     * Set by the first collect that finds a robbed harvest, so the robbed dialog appears only
     * once; start resets it.
     */
    public boolean harvestAlertShown;
    /**
     * The single sprite under construction; processBuildings finishes it once its state is no
     * longer constructing.
     */
    public volatile BuildingSprite activeBuilding;
    /**
     * Sprite being moved; swapBuilding acts only when a sprite matching it by building id and
     * placement arrives.
     */
    public volatile BuildingSprite movingBuilding;
    public boolean running;
    /**
     * Clock second, from messageCenter.nowSeconds, at or after which run processes buildings;
     * written by updateNextTime.
     */
    public long nextUpdateTime;
    public MapViewActivity mapActivity;
    /**
     * Monitor guarding the building sets and the active and moving sprites. Java monitors are
     * reentrant, so the locked methods here may call one another while holding it.
     */
    public final Object lock = new Object();
    public final Set<BuildingSprite> producingBuildings = Collections.newSetFromMap(new KeyedValueMap<>());
    public final Set<BuildingSprite> collectableBuildings = Collections.newSetFromMap(new KeyedValueMap<>());
    /**
     * Copied into a HashSet before each walk, since finishUpgrade removes from it while
     * processBuildings or updateNextTime are going through it.
     */
    public volatile Set<BuildingSprite> upgradingBuildings = Collections.newSetFromMap(new KeyedValueMap<>());

    /**
     * Floats two yellow lines (upgrade, completed) rising from the sprite's bounds point; does
     * nothing when the activity is missing or finishing, the sprite is null, or the layout lacks
     * the floating text view.
     */
    public static void showUpgradeText(final BuildingManager gs, final BuildingSprite lr) {
        if (gs.mapActivity == null || gs.mapActivity.isFinishing() || lr == null)
            return;
        final PointF bounds = lr.getBounds();
        FloatingTextsView floatingText = gs.mapActivity.findViewById(R.id.floating_textview);
        if (floatingText == null)
            return;
        List<String> textsToShow = Arrays.asList(gs.mapActivity.getString(R.string.hood_upgrade), gs.mapActivity.getString(R.string.hood_completed));
        List<Integer> colors = Arrays.asList(Color.YELLOW, Color.YELLOW);
        floatingText.addTexts(textsToShow, colors, (int) bounds.x, (int) bounds.y, FloatingTextsView.AnimationType.GOING_UP);
    }

    /**
     * Puts the sprite in the upgrading set with UPGRADING state without taking the lock;
     * restartUpgrade calls it under lock after removeFromAll. Unless the sprite already shows the
     * goal arrow or the upgrade progress icon, the progress icon is set as its slot.
     */
    public final void startUpgrade(BuildingSprite lr) {
        lr.slots.clear();
        Goal.updateArrows();
        upgradingBuildings.add(lr);
        lr.buildingInstance.state = PlayerBuildingState.BuildingState.UPGRADING;
        if (!lr.hasSlot(R.drawable.arrow_goal_high) && !lr.hasSlot(R.drawable.icon_upgrade_progress_2x))
            lr.setSlotIds(new int[]{R.drawable.icon_upgrade_progress_2x});
    }

    /**
     * Shows the building's gold or cash cost and its name over the sprite; the same text as
     * showCostTextFor, but without its null check.
     */
    public final void showCostText(BuildingSprite lr) {
        Building building = lr.buildingInstance.building;
        long goldCost = GameDataManager.INSTANCE.getGoldCost(building);
        long moneyCost = GameDataManager.INSTANCE.getMoneyCost(building);
        PointF bounds = lr.getBounds();
        showSpendText(bounds, building.mName, goldCost, moneyCost);
    }

    /**
     * Drops the sprite from every set and from the active and moving slots, then recomputes the
     * due time so a removed upgrade no longer pulls it earlier.
     */
    public void cancelUpgrade(BuildingSprite lr) {
        synchronized (lock) {
            removeFromAll(lr);
            updateNextTime();
        }
    }

    /**
     * Completes construction only when the sprite is the active one; the slot clearing, tutorial
     * step and unit production check after the if run for any sprite passed in.
     */
    public void finishConstruction(BuildingSprite lr) {
        synchronized (lock) {
            if (activeBuilding == lr) {
                removeFromAll(lr);
                GameServices.getDataStore().soundManager.play(SoundEffectKey.BUILDING_UPGRADE);
                lr.buildingInstance.state = PlayerBuildingState.BuildingState.COMPLETED;
                // Remaining seconds capped at zero: an overdue construction gives a negative
                // start, which restartProduction turns into a production start that many seconds
                // in the past, e.g. -40 backdates it by 40 s; a time still ahead gives 0, meaning
                // now.
                restartProduction(lr, Math.min(lr.buildingInstance.getRemainingSeconds(), 0L));
                lr.refresh(false);
                // Once the refreshed sprite's texture is ready, a task delayed by 300 ms runs with
                // this manager and the sprite.
                lr.tileSprite.texture.addReadyListener(new TextureReadyRunnable2(
                        this,
                        300,
                        TimeUnit.MILLISECONDS,
                        lr
                ));
            }
            lr.slots.clear();
            Goal.updateArrows();
            // Reports step 23 to the tutorial, passing this manager.
            TutorialManager.INSTANCE.onStepCompleted(23, this);
            showUnitProduction(lr);
        }
    }

    /**
     * Restarts construction for a sprite that matches movingBuilding by building id and equal
     * placement; any other sprite, or no moving sprite at all, is ignored.
     */
    public void swapBuilding(BuildingSprite lr) {
        synchronized (lock) {
            if (movingBuilding != null) {
                boolean same = movingBuilding.buildingInstance.playerBuilding.mBuildingId == lr.buildingInstance.playerBuilding.mBuildingId;
                same = same && movingBuilding.placement.equals(lr.placement);
                if (same) {
                    movingBuilding = null;
                    AreaViewHelper.updateArea(lr, GameHolder.instance.map.mAreaView);
                    removeFromAll(lr);
                    // After removeFromAll has cleared it, startConstruction makes the sprite the
                    // active building again, so updateNextTime then counts its remaining time.
                    startConstruction(lr);
                    updateNextTime();
                    lr.tileSprite.texture.addReadyListener(new RunWhenTextureReadyTask(
                            this,
                            300,
                            TimeUnit.MILLISECONDS,
                            lr
                    ));
                }
            }
        }
    }

    /**
     * Removing first means the sprite ends up in the upgrading set only, not also in the producing
     * or collectable set.
     */
    public void restartUpgrade(BuildingSprite lr) {
        synchronized (lock) {
            removeFromAll(lr);
            startUpgrade(lr);
            updateNextTime();
        }
    }

    /**
     * Does the completion work only for sprites still in the upgrading set, so a second call for
     * the same sprite only clears its slots, refreshes arrows and rechecks unit production.
     */
    public void finishUpgrade(BuildingSprite lr) {
        synchronized (lock) {
            if (upgradingBuildings.contains(lr)) {
                removeFromAll(lr);
                GameServices.getDataStore().soundManager.play(SoundEffectKey.BUILDING_UPGRADE);
                lr.detachFromMap();
                // Same backdating of the production start as in finishConstruction.
                restartProduction(lr, Math.min(lr.buildingInstance.getRemainingSeconds(), 0L));
                lr.refresh(false);
                lr.tileSprite.texture.addReadyListener(new TextureReadyRunnable(
                        this,
                        300,
                        TimeUnit.MILLISECONDS,
                        lr
                ));
            }
            lr.slots.clear();
            Goal.updateArrows();
            showUnitProduction(lr);
        }
    }

    /**
     * Clears the sprite from the active and moving slots and from all three sets; an
     * UnsupportedOperationException from a set's remove is swallowed so the remaining removals
     * still run. Every caller here holds lock.
     */
    public final void removeFromAll(BuildingSprite lr) {
        if (activeBuilding == lr)
            activeBuilding = null;
        if (movingBuilding == lr)
            movingBuilding = null;
        try {
            upgradingBuildings.remove(lr);
        } catch (UnsupportedOperationException ignored) {
        }
        try {
            producingBuildings.remove(lr);
        } catch (UnsupportedOperationException ignored) {
        }
        try {
            collectableBuildings.remove(lr);
        } catch (UnsupportedOperationException ignored) {
        }
    }

    /**
     * Makes the sprite the active building in CONSTRUCTING state, replacing any previous active
     * building without finishing it.
     */
    public final void startConstruction(BuildingSprite b) {
        b.slots.clear();
        Goal.updateArrows();
        activeBuilding = b;
        b.buildingInstance.state = PlayerBuildingState.BuildingState.CONSTRUCTING;
        // A construction ends when its production starts (at once for a building of no construction hours).
        b.buildingInstance.finishTime = b.buildingInstance.playerBuilding.mTimeLastProductionStarted.getTime() / 1000;
        if (!b.hasSlot(R.drawable.arrow_goal_high) && !b.hasSlot(R.drawable.icon_construction_progress_2x)) {
            b.setSlotIds(new int[]{R.drawable.icon_construction_progress_2x});
        }
        b.refresh(false);
    }

    /**
     * Resets the robbed-harvest alert, brings all sets up to date at once, computes the first due
     * time, then hands this runnable to the network manager's timer with a one-second delay.
     */
    public void start() {
        harvestAlertShown = false;
        processBuildings();
        updateNextTime();
        GameServices.getNetworkManager().schedule(this, 1L, TimeUnit.SECONDS);
    }

    /**
     * Cancels the pending timer task registered for this runnable, if there is one.
     */
    public void stop() {
        TimerScheduler nm = GameServices.getNetworkManager();
        TimerScheduler.HandlerTimerTask timerTask = nm.pendingTasks.remove(this);
        if (timerTask != null)
            timerTask.cancel();
    }

    /**
     * Reads the clock before taking the lock and processes only when nextUpdateTime has been
     * reached; otherwise the call does nothing. Example: with nextUpdateTime 1120, clock 1100
     * skips, while clock 1120 processes and computes a new due time.
     */
    @Override
    public void run() {
        long currentTime = GameServices.messageCenter.nowSeconds();
        synchronized (lock) {
            if (currentTime >= nextUpdateTime) {
                processBuildings();
                updateNextTime();
            }
        }
    }

    /**
     * Only money buildings enter production: their state is refreshed, set to PRODUCING and the
     * sprite is added to producingBuildings. Others only lose their slots.
     */
    public final void startProduction(BuildingSprite lr) {
        lr.slots.clear();
        Goal.updateArrows();
        PlayerBuildingState bi = lr.buildingInstance;
        if (bi.isMoney()) {
            bi.refreshState();
            bi.state = PlayerBuildingState.BuildingState.PRODUCING;
            producingBuildings.add(lr);
        }
    }

    /**
     * Starts two minutes ahead and lowers the value to the soonest remaining time of any upgrade,
     * the active construction or any producer. Example: clock 1000, an upgrade with 30 s left and
     * a producer with 90 s left give 1030; with nothing tracked it is 1120. A zero or negative
     * remaining time makes the next run due at once.
     */
    public void updateNextTime() {
        long currentTime = GameServices.messageCenter.nowSeconds();
        long nextTime = currentTime + 60L * 2L;
        Set<BuildingSprite> upgrades = new HashSet<>(upgradingBuildings);
        if (!upgrades.isEmpty()) {
            for (BuildingSprite lr : upgrades) {
                PlayerBuildingState buildingInstance = lr.buildingInstance;
                nextTime = Math.min(nextTime, currentTime + buildingInstance.getRemainingSeconds());
            }
        }
        if (activeBuilding != null) {
            PlayerBuildingState buildingInstance = activeBuilding.buildingInstance;
            nextTime = Math.min(nextTime, currentTime + buildingInstance.getRemainingSeconds());
        }
        for (BuildingSprite producing : producingBuildings) {
            PlayerBuildingState buildingInstance = producing.buildingInstance;
            nextTime = Math.min(nextTime, currentTime + buildingInstance.getRemainingSeconds());
        }
        nextUpdateTime = nextTime;
    }

    /**
     * Harvests a collectable sprite: builds a CollectRequest from the building id and harvest
     * quantity, restarts production from now, plays the collect sound, and optionally floats the
     * cash amount and checks goals. Returns null when the sprite is not collectable; its slots are
     * cleared either way.
     */
    public final CollectRequest collect(BuildingSprite lr, MapViewActivity mapActivity, boolean checkQuest, boolean showText) {
        CollectRequest collectRequest;
        synchronized (lock) {
            PlayerBuildingState bi = lr.buildingInstance;
            PlayerBuilding playerBuilding = bi.playerBuilding;
            if (collectableBuildings.contains(lr)) {
                removeFromAll(lr);
                collectRequest = new CollectRequest(playerBuilding.mId, bi.getHarvestQuantity());
                // An offset of 0 restarts production from the current clock.
                restartProduction(lr, 0L);
                GameServices.getDataStore().soundManager.play(SoundEffectKey.BUILDING_COLLECT);
                if (showText && mapActivity != null && !mapActivity.isFinishing()) {
                    FloatingTextsView floatingText = mapActivity.findViewById(R.id.floating_textview);
                    long quantity = bi.getHarvestQuantity();
                    PointF bounds = lr.getBounds();
                    PlaybackStateCompatApi21.showCashCollected(floatingText, (int) bounds.x, (int) bounds.y, quantity);
                }
                lr.refresh(false);
                // A harvest below its full quantity opens the robbed dialog, but only once between
                // start calls; the actual quantity is then reset to the full one.
                long harvested = playerBuilding.mGeneratedPlayerBuildingValues.actualHarvestQuantity();
                long fullquantity = playerBuilding.mGeneratedPlayerBuildingValues.fullHarvestQuantity();
                if (harvested < fullquantity && !harvestAlertShown) {
                    harvestAlertShown = true;
                    if (mapActivity != null && !mapActivity.isFinishing()) {
                        (new BuildingRobbedDialog(mapActivity, harvested, fullquantity)).show();
                    }
                }
                lr.repair(true);
                playerBuilding.mGeneratedPlayerBuildingValues.mActualHarvestQuantity = playerBuilding.mGeneratedPlayerBuildingValues.mFullHarvestQuantity;
                // Individual goals are checked first, then guild goals; each finished goal marks
                // the request, is completed, merges its stats into one delta, and opens a popup
                // with request code 1337, the limited-time popup for timed goals.
                if (checkQuest) {
                    PlayerStatsDelta statsDelta = null;
                    for (Goal goal : Goal.getGoals("individual")) {
                        boolean goalFinished = goal.onBuildingCollected(playerBuilding);
                        if (goalFinished) {
                            collectRequest.completedGoal = true;
                            String.format("Goal complete! '%s'", goal.name);
                            goal.markComplete();

                            if (statsDelta == null)
                                statsDelta = goal.toGoalData();
                            else
                                statsDelta.accumulate(goal.toGoalData());
                            // statsDelta is non-null here, having just been set or merged above.
                            if (GameDataManager.INSTANCE.playerState.canLevelUp()) {
                                statsDelta.level++;
                            }

                            if (mapActivity != null && !mapActivity.isFinishing()) {
                                Intent intent = goal.isTimed() ?
                                        new Intent(mapActivity, LimitedTimeGoalCompletePopupActivity.class) :
                                        new Intent(mapActivity, GoalCompletePopupActivity.class);
                                intent.putExtra("jp.talveren.rpgplus.extras.goal", goal);
                                mapActivity.startActivityForResult(intent, 1337);
                            }
                        }
                    }
                    for (Goal goal : Goal.getGoals("guild")) {
                        boolean goalFinished = goal.onBuildingCollected(playerBuilding);
                        if (goalFinished) {
                            collectRequest.completedGoal = true;
                            String.format("Goal complete! '%s'", goal.name);
                            goal.markComplete();

                            if (statsDelta == null)
                                statsDelta = goal.toGoalData();
                            else
                                statsDelta.accumulate(goal.toGoalData());
                            if (GameDataManager.INSTANCE.playerState.canLevelUp()) {
                                statsDelta.level++;
                            }


                            if (mapActivity != null && !mapActivity.isFinishing()) {
                                Intent intent = goal.isTimed() ?
                                        new Intent(mapActivity, LimitedTimeGoalCompletePopupActivity.class) :
                                        new Intent(mapActivity, GoalCompletePopupActivity.class);
                                intent.putExtra("jp.talveren.rpgplus.extras.goal", goal);
                                mapActivity.startActivityForResult(intent, 1337);
                            }
                        }
                    }
                }
            } else
                collectRequest = null;
            lr.slots.clear();
            Goal.updateArrows();
        }
        return collectRequest;
    }

    /**
     * start is an offset in seconds from now: the production start becomes now in millis plus
     * start*1000, so -30 puts it 30 s in the past and 0 puts it at now. Non-money buildings skip
     * this and stay out of producingBuildings, but are still shown, repaired and rescheduled.
     */
    public void restartProduction(BuildingSprite lr, long start) {
        synchronized (lock) {
            removeFromAll(lr);
            lr.show();
            PlayerBuildingState bi = lr.buildingInstance;
            PlayerBuilding playerBuilding = bi.playerBuilding;
            if (bi.isMoney()) {
                playerBuilding.mTimeLastProductionStarted = new Date(start * 1000L + GameServices.messageCenter.nowMillis());
                startProduction(lr);
            }
            // Rescheduled after the sprite has joined producingBuildings, so its remaining time
            // counts.
            updateNextTime();
            lr.repair(true);
            lr.completeRequirements(R.drawable.arrow_goal_2x);
        }
    }

    /**
     * Runs a 300 ms delayed prop task once the prop's texture is ready; with no tile sprite or no
     * texture it instead posts the task on the network manager's handler after 650 ms (300 + 350,
     * converted from milliseconds to milliseconds).
     */
    public void scheduleUpdate(PropMapObject mapObject) {
        PropTextureTask afterUpdateDelayed = new PropTextureTask(
                this,
                300,
                TimeUnit.MILLISECONDS,
                mapObject
        );
        TexturedQuad tileSprite = mapObject.tileSprite;
        if (tileSprite != null) {
            Texture texture = mapObject.tileSprite.texture;
            if (texture != null) {
                texture.addReadyListener(afterUpdateDelayed);
                return;
            }
        }
        Runnable afterUpdate = afterUpdateDelayed;
        TimerScheduler networkManager = GameServices.getNetworkManager();
        networkManager.handler.postDelayed(afterUpdate, TimeUnit.MILLISECONDS.convert(300L + 350L, TimeUnit.MILLISECONDS));
    }

    /**
     * Moves a money building that has become non-productive to COMPLETED and into
     * collectableBuildings; the caller drops it from producingBuildings. For money output the slot
     * shows the stolen-money hover when the actual harvest is below full, otherwise the collect
     * hover.
     */
    public final void markCompleted(BuildingSprite lr) {
        lr.slots.clear();
        Goal.updateArrows();
        PlayerBuildingState bi = lr.buildingInstance;
        if (bi.isMoney() && bi.isNonProductive()) {
            bi.state = PlayerBuildingState.BuildingState.COMPLETED;
            if (lr.buildingInstance.building.mOutputType.equals("money")) {
                PlayerBuilding playerBuilding = lr.buildingInstance.playerBuilding;
                if (playerBuilding.mGeneratedPlayerBuildingValues.actualHarvestQuantity() < playerBuilding.mGeneratedPlayerBuildingValues.fullHarvestQuantity())
                    lr.setSlotIds(new int[]{R.drawable.hover_moneystolen});
                else
                    lr.setSlotIds(new int[]{R.drawable.hover_collect});
            }
            collectableBuildings.add(lr);
        }
    }

    /**
     * Under lock, clears the sprite's slots, repairs it locally and refreshes the goal arrows.
     */
    public void repair(BuildingSprite lr, MapViewActivity mapActivity) {
        synchronized (lock) {
            WeakReference<MapViewActivity> mapWeakRef = new WeakReference<>(mapActivity);
            PlayerStatsDelta delta = new PlayerStatsDelta();
            int pbId = lr.objectId;
            Command command = new Command(mapWeakRef,
                    "repair",
                    "buildings.buildings",
                    Command.makeParams(lr.objectId),
                    delta,
                    true,
                    Command.ASYNCHRONOUS,
                    "" + pbId,
                    null
            );
            lr.slots.clear();
            lr.repair(true);
            Goal.updateArrows();
        }
    }

    /**
     * Floats the given text and the completed text from the centre of the anchor view's own size,
     * e.g. a 200x80 view gives (100, 40), in the ac_floating_textview view.
     */
    public void showFloatingText(View anchorView, String texts) {
        if (mapActivity == null || mapActivity.isFinishing())
            return;
        final int xCenter = anchorView.getWidth() / 2;
        final int yCenter = anchorView.getHeight() / 2;
        FloatingTextsView floatingText = mapActivity.findViewById(R.id.ac_floating_textview);
        List<String> textsToShow = Arrays.asList(texts, mapActivity.getString(R.string.hood_completed));
        List<Integer> colors = Arrays.asList(Color.YELLOW, Color.YELLOW);
        floatingText.addTexts(textsToShow, colors, xCenter, yCenter, FloatingTextsView.AnimationType.GOING_UP);
    }

    /**
     * Finishes upgrades whose instance is no longer upgrading, then finishes the active
     * construction once it is no longer constructing, then hands non-productive producers to
     * markCompleted and drops them from producingBuildings. It ends by posting a GameRunnable for
     * this manager on the UI thread while the activity is alive.
     */
    public final void processBuildings() {
        Set<BuildingSprite> upgrades = new HashSet<>(upgradingBuildings);
        if (!upgrades.isEmpty())
            for (BuildingSprite lr : upgrades)
                if (!lr.buildingInstance.isUpgrading())
                    finishUpgrade(lr);
        if (activeBuilding != null && !activeBuilding.buildingInstance.isConstructing())
            finishConstruction(activeBuilding);
        Iterator<BuildingSprite> iter = producingBuildings.iterator();
        while (iter.hasNext()) {
            BuildingSprite producing = iter.next();
            if (producing.buildingInstance.isNonProductive()) {
                markCompleted(producing);
                try {
                    // Removal goes through the iterator so the walk over producingBuildings can go
                    // on; failures from the set are ignored.
                    iter.remove();
                } catch (UnsupportedOperationException | IllegalStateException ignored) {
                }
            }
        }
        if (mapActivity != null && !mapActivity.isFinishing()) {
            mapActivity.runOnUiThread(new GameRunnable(this));
        }
    }

    /** The building manager of the player's area. */
    public static BuildingManager getInstance() {
        return GameHolder.instance.buildingManager;
    }

    /**
     * Shows what the sprite's building costs (gold if it has a gold cost, else cash) over the
     * sprite, as for a prop placement.
     */
    public static void showCostTextFor(BuildingManager gs, BuildingSprite lr) {
        if (lr == null)
            return;
        Building building = lr.buildingInstance.building;
        GameDataManager g = GameDataManager.INSTANCE;
        gs.showSpendText(lr.getBounds(), building.mName, g.getGoldCost(building), g.getMoneyCost(building));
    }

    /**
     * Same floating text as showUpgradeText but with the construction line; unlike it, this does
     * not check for a null sprite or a missing view.
     */
    public static void showConstructionText(BuildingManager gs, BuildingSprite lr) {
        if (gs.mapActivity == null || gs.mapActivity.isFinishing())
            return;
        final PointF bounds = lr.getBounds();
        FloatingTextsView floatingText = gs.mapActivity.findViewById(R.id.floating_textview);
        List<String> textsToShow = Arrays.asList(gs.mapActivity.getString(R.string.hood_construction), gs.mapActivity.getString(R.string.hood_completed));
        List<Integer> colors = Arrays.asList(Color.YELLOW, Color.YELLOW);
        floatingText.addTexts(textsToShow, colors, (int) bounds.x, (int) bounds.y, FloatingTextsView.AnimationType.GOING_UP);
    }

    /**
     * The spend line, in red, shows gold when gold > 0 and otherwise cash, even when that is 0;
     * the name follows in green. Example: gold 0 and money 500 give the minus-cash string for 500.
     */
    public final void showSpendText(PointF pos, String textToShow, long gold, long money) {
        if (mapActivity == null || mapActivity.isFinishing())
            return;
        String spendString = null;
        if (gold > 0)
            spendString = mapActivity.getString(R.string.minus_n_gold, NumberFormatter.format(gold));
        else
            spendString = mapActivity.getString(R.string.minus_n_cash, NumberFormatter.format(money));
        FloatingTextsView floatingText = mapActivity.findViewById(R.id.floating_textview);
        List<String> textsToShow = Arrays.asList(spendString, textToShow);
        List<Integer> colors = Arrays.asList(Color.RED, Color.GREEN);
        floatingText.addTexts(textsToShow, colors, (int) pos.x, (int) pos.y, FloatingTextsView.AnimationType.GOING_UP);
    }

    /**
     * Only for buildings whose output type is unit, and only while the tutorial is not running, it
     * starts UnlockedItemsTask on the map activity. A missing database agent throws
     * NullPointerException from requireNonNull.
     */
    public final void showUnitProduction(BuildingSprite lr) {
        Building building = lr.buildingInstance.building;
        if (building.mOutputType.equals("unit"))
            if (!TutorialManager.INSTANCE.started) {
                PlayerBuilding pb = lr.buildingInstance.playerBuilding;
                CardSubjectSnapshot result = new CardSubjectSnapshot();
                DatabaseAgent agent = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent());
                new UnlockedItemsTask(this, agent, building, pb, result).execute(mapActivity);
            }
    }

    /**
     * Empties all tracking. The upgrading set is cleared outside lock and the other two inside it,
     * each ignoring UnsupportedOperationException.
     */
    public void clear() {
        activeBuilding = null;
        movingBuilding = null;
        try {
            upgradingBuildings.clear();
        } catch (UnsupportedOperationException ignored) {
        }
        synchronized (lock) {
            try {
                producingBuildings.clear();
            } catch (UnsupportedOperationException ignored) {
            }
            try {
                collectableBuildings.clear();
            } catch (UnsupportedOperationException ignored) {
            }
        }
    }

}
