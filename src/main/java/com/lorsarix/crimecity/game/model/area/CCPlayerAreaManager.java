/*
 * Tracks which of the player's map buildings are upgrading, under construction, being purchased,
 * producing money or ready to collect, and moves them between those states. init sorts the
 * buildings of an area model into these states; start then schedules a once-per-second UI-thread
 * check that acts only when the clock reaches the precomputed next event time. The on... callbacks
 * move single buildings between states and show floating texts, sounds and unlock popups.
 * Upgrading and constructing hold at most one building each, while producing and collectable are
 * sets; the callbacks call removeFromAll before adding, so a building sits in one state. A nested
 * helper sells a building or prop through a server command.
 */
package com.lorsarix.crimecity.game.model.area;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.store.ItemAdapter;
import com.lorsarix.crimecity.activities.store.StoreUnlockedItemDialog;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.controller.popup.BuildingRobbedDialog;
import com.lorsarix.crimecity.datamodel.CCGoal;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.datamodelnew.Prop;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.CCMapPlayerProp;
import com.lorsarix.crimecity.game.model.graphics.RunWhenTextureReady;
import com.lorsarix.crimecity.media.Sound;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.ui.ErrorAlert;
import com.lorsarix.crimecity.ui.widget.FloatingTextsView;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.talveren.modernwar.R;

/**
 * Keeps track of in-game player building states
 */
public class CCPlayerAreaManager implements Runnable {
    private MapViewActivity mMapViewActivity;
    /**
     * Monitor guarding the producing and collectable sets and the state transitions; the scheduled
     * run and the callbacks all synchronize on it, and Java monitors are reentrant, so completion
     * handlers may nest inside run.
     */
    private final Object lock = new Object();
    /**
     * Volatile so that the getters, which do not take the lock, see the latest assignment from any
     * thread.
     */
    private volatile CCMapPlayerBuilding upgrading;
    private volatile CCMapPlayerBuilding constructing;
    /**
     * Set by onPurchaseInitiated and cleared by onConstructionStarted once the matching building
     * appears.
     */
    private volatile CCMapPlayerBuilding beingPurchased;
    private final Set<CCMapPlayerBuilding> producing = new HashSet<CCMapPlayerBuilding>();
    private final Set<CCMapPlayerBuilding> collectable = new HashSet<CCMapPlayerBuilding>();
    /**
     * Game-clock time in seconds at which run next re-examines building states; recomputed by
     * calculateNextBuildingEvent after every transition.
     */
    private long nextBuildingEventTimestamp;
    private StoreUnlockedItemDialog mUnlockedDialog;
    /**
     * Limits the robbed-building popup to one showing per start() session.
     */
    private boolean mRobbedPopupShown;
    public boolean mUpgradeRequestInProgress;

    public void clear() {
        synchronized (lock) {
            upgrading = null;
            constructing = null;
            beingPurchased = null;

            producing.clear();
            collectable.clear();
        }
    }

    /**
     * Check order matters: an active upgrade or construction wins over a just-finished one, which
     * wins over plain money production; each match continues so a building lands in one state.
     */
    public void init(AreaModel areaModel) {
        upgrading = null;
        constructing = null;
        beingPurchased = null;

        producing.clear();
        collectable.clear();

        for (CCMapObject obj : areaModel.mAllObjects) {
            if (obj instanceof CCMapPlayerBuilding) {
                CCMapPlayerBuilding pb = (CCMapPlayerBuilding) obj;

                if (pb.mPlayerBuilding.isUpgrading()) {
                    addToUpgrading(pb);
                    continue;
                }

                if (pb.mPlayerBuilding.isConstructing()) {
                    addToConstructing(pb);
                    continue;
                }

                if (pb.mPlayerBuilding.justFinishedUpgrading()) {
                    // onUpgradeCompleted only performs the transition when pb is the current
                    // upgrading building, so it is assigned first.
                    upgrading = pb;
                    onUpgradeCompleted(pb);
                    continue;
                }

                if (pb.mPlayerBuilding.justFinishedConstructing()) {
                    constructing = pb;
                    onConstructionCompleted(pb);
                    continue;
                }

                if (pb.mPlayerBuilding.isMoneyProducing()) {
                    if (pb.mPlayerBuilding.isHarvestable())
                        addToCollectable(pb);
                    else
                        addToProducing(pb);
                }
            }
        }

        // Catches producers that became harvestable while being sorted, and completions of the
        // buildings just assigned.
        performPlayerBuildingStateChanges();
    }

    public void start(MapViewActivity mapViewActivity) {
        mRobbedPopupShown = false;
        mMapViewActivity = mapViewActivity;
        performPlayerBuildingStateChanges();
        // Computes the first event time before the repeating task starts, so the first tick
        // compares against a fresh value.
        calculateNextBuildingEvent();
        Game.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        Game.scheduler().cancel(this);
    }

    public void run() {
        long now = Game.time().inSeconds();
        synchronized (lock) {
            // Ticks between events do nothing; for example with nextBuildingEventTimestamp 1010,
            // ticks at 1008 and 1009 skip, and the tick at 1010 applies changes and picks the next
            // time.
            if (now >= nextBuildingEventTimestamp) {
                performPlayerBuildingStateChanges();
                calculateNextBuildingEvent();
            }
        }
    }

    public void onPurchaseInitiated(CCMapPlayerBuilding building) {
        beingPurchased = building;
    }

    public void onBuildingSold(CCMapPlayerBuilding building) {
        synchronized (lock) {
            // Drops the sold building from every state so neither the tick nor the next-event
            // calculation considers it again.
            removeFromAll(building);
            calculateNextBuildingEvent();
        }
    }

    public void onPlayerBuildingProductionStarted(CCMapPlayerBuilding pb, long deltaSecs) {
        synchronized (lock) {
            removeFromAll(pb);
            pb.unselect();
            if (pb.mPlayerBuilding.isMoneyProducing()) {
                // deltaSecs shifts the start relative to now; a negative value backdates it, e.g.
                // -30 makes the production clock start 30 seconds ago.
                pb.mPlayerBuilding.mTimeLastProductionStarted = new Date(Game.time().inMillis() + deltaSecs * 1000);
                addToProducing(pb);
            }

            calculateNextBuildingEvent();
            pb.checkForGoalArrowDisplay(R.drawable.arrow_goal_2x);
        }
    }

    public void onConstructionStarted(final CCMapPlayerBuilding pb) {
        synchronized (lock) {
            // Only the building recorded by onPurchaseInitiated starts construction here; clearing
            // beingPurchased stops a repeated call from adding it to the editor twice.
            if (beingPurchased != null && beingPurchased.physicallyIdenticalTo(pb)) {
                beingPurchased = null;
                GLEditor.addObject(pb, CCMapCity.getInstance().mAreaModel.mAreaView);
                removeFromAll(pb);
                addToConstructing(pb);
                calculateNextBuildingEvent();

                // The purchase floating text waits for the building's texture so it is drawn over
                // a visible sprite.
                pb.mQuad.mTexture.notifyWhenReady(new RunWhenTextureReady(300, TimeUnit.MILLISECONDS) {
                    public void run() {
                        animateConstructionStarted(pb);
                    }
                });
            }
        }
    }

    public void onPlayerBuildingUpgradeStarted(CCMapPlayerBuilding pb) {
        synchronized (lock) {
            removeFromAll(pb);
            addToUpgrading(pb);
            calculateNextBuildingEvent();
        }
    }

    public void onUpgradeCompleted(final CCMapPlayerBuilding pb) {
        synchronized (lock) {
            if (upgrading == pb) {
                removeFromAll(pb);
                playUpgradeSound();
                pb.updateSprite();
                // Math.min with 0 keeps deltaSecs at or below zero, so production never starts in
                // the future and any overdue time backdates it.
                onPlayerBuildingProductionStarted(pb, Math.min(pb.mPlayerBuilding.timeUntilCompletion(), 0L)); // pass though parameter in seconds
                pb.updateImage(false);

                pb.mQuad.mTexture.notifyWhenReady(new RunWhenTextureReady(300, TimeUnit.MILLISECONDS) {
                    public void run() {
                        animateUpgradeFinished(pb);
                    }
                });
            }
            // Icon removal, goal arrows and the unlock popup run even when pb is not the tracked
            // upgrading building.
            pb.removeIconImages();
            CCGoal.updateGoalArrows();

            unitBuildingUnlockPopup(pb);
        }
    }

    /**
     * Shows a store dialog for a unit item unlocked by this building at its current upgrade rank,
     * only for unit-producing buildings and not while the tutorial is progressing.
     */
    private void unitBuildingUnlockPopup(CCMapPlayerBuilding pb) {
        // retrieve units that this building unlocks
        if (pb.mBuilding.mOutputType.equals("unit") && !Tutorial.getInstance().isProgressing()) {
            // Take the first store item, preferring one with a cost over a free one
            ItemAdapter.EquipmentItem mItem = new ItemAdapter.EquipmentItem();
            for (Item item : Game.data().getList(Item.class,
                    new Criteria(ModernWarContent.DbItem.COLUMNS.IS_IN_STORE, true)
                            .addEq(ModernWarContent.DbItem.COLUMNS.IS_AVAILABLE, true)
                            .addEq(ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_ID, pb.mBuilding.mId)
                            .addEq(ModernWarContent.DbItem.COLUMNS.UNLOCK_BUILDING_UPGRADE_RANK, pb.mPlayerBuilding.mUpgradeRank))) {
                // Selection keeps the first in-store item, but a later item with a gold or respect
                // cost replaces a current pick whose gold cost is 0; e.g. free item A then 5-gold
                // item B chooses B.
                if (item.isInStore()) {
                    if (mItem.item == null) {
                        mItem.item = item;
                    } else if ((item.getGoldCost() > 0 || item.getRespectCost() > 0) && mItem.item.getGoldCost() == 0) {
                        mItem.item = item;
                    }
                }
            }
            // Marks the entry as a plain store item rather than a commerce product before it
            // reaches the dialog.
            mItem.isCommerce = false;
            mItem.commerceProduct = null;
            if (mItem.item != null) {
                mUnlockedDialog = new StoreUnlockedItemDialog(mMapViewActivity, mItem);
                mUnlockedDialog.show();
            }
        }
    }

    public void onConstructionCompleted(final CCMapPlayerBuilding pb) {
        synchronized (lock) {
            if (constructing == pb) {
                removeFromAll(pb);
                playUpgradeSound();
                // State is set to Completed before the production call, which may then change it
                // to Producing for money-producing buildings.
                pb.mPlayerBuilding.mState = CCPlayerBuilding.State.Completed;
                onPlayerBuildingProductionStarted(pb, Math.min(pb.mPlayerBuilding.timeUntilCompletion(), 0L)); // pass though parameter in seconds
                pb.updateImage(false);

                pb.mQuad.mTexture.notifyWhenReady(new RunWhenTextureReady(300, TimeUnit.MILLISECONDS) {
                    public void run() {
                        animateConstructionFinished(pb);
                    }
                });
            }
            pb.removeIconImages();
            CCGoal.updateGoalArrows();
            // Reports completion of tutorial step 23 to the tutorial, passing this manager.
            Tutorial.getInstance().notifyComplete(23, this);

            unitBuildingUnlockPopup(pb);
        }
    }

    public void onMoneyCollected(CCMapPlayerBuilding pb, MapViewActivity activity) {
        synchronized (lock) {
            // Only buildings in the collectable set pay out; a tap on a building still producing
            // skips straight to the icon and goal refresh.
            if (collectable.contains(pb)) {
                removeFromAll(pb);

                new ProcessCollection(pb.mPlayerBuilding, activity);

                // Restarts production with no offset, so the next harvest is timed from this
                // collection.
                onPlayerBuildingProductionStarted(pb, 0);
                Game.sounds().play(Sound.BUILDING_COLLECT);

                animateMoneyCollected(pb, activity, pb.mPlayerBuilding.harvestQuantity());

                pb.updateImage(false);

                int actualHarvest = pb.mPlayerBuilding.mGeneratedPlayerBuildingValues.actualHarvestQuantity();
                int fullHarvest = pb.mPlayerBuilding.mGeneratedPlayerBuildingValues.fullHarvestQuantity();
                // A harvest below the full amount means the building was robbed; e.g. actual 600
                // of full 1000 shows the dialog with both numbers, once per session.
                if (actualHarvest < fullHarvest && !mRobbedPopupShown) {
                    mRobbedPopupShown = true;
                    new BuildingRobbedDialog(mMapViewActivity, actualHarvest, fullHarvest).show();
                }
                // Resets the actual harvest to the full amount so this shortfall is not reported
                // on a later collection.
                pb.mPlayerBuilding.mGeneratedPlayerBuildingValues.mActualHarvestQuantity = pb.mPlayerBuilding.mGeneratedPlayerBuildingValues.mFullHarvestQuantity;
            }

            pb.removeIconImages();
            CCGoal.updateGoalArrows();
        }
    }

    public void onPropInstalled(final CCMapPlayerProp prop) {
        RunWhenTextureReady animatePurchase = new RunWhenTextureReady(300, TimeUnit.MILLISECONDS) {
            public void run() {
                Prop propInfo = prop.mProp;
                animatePurchase(prop.getTopCenterPixels(), propInfo.mName, propInfo.getGoldCost(), propInfo.getMoneyCost());
            }
        };

        // Without a quad or texture there is nothing to wait on, so the text is shown after a
        // fixed 650 ms delay instead.
        if (prop.mQuad == null || prop.mQuad.mTexture == null) {
            Game.scheduler().runInUI(animatePurchase, 650, TimeUnit.MILLISECONDS);
        }
        else {
            prop.mQuad.mTexture.notifyWhenReady(animatePurchase);
        }
    }

    public CCMapPlayerBuilding getConstructingBuilding() {
        return constructing;
    }

    /**
     * Static so the sell helper can show the earned money without a manager instance.
     */
    static void animateMoneyCollected(CCMapObject pb, MapViewActivity activity, int amount) {
        FloatingTextsView ftv = (FloatingTextsView) activity.findViewById(R.id.floating_textview);
        PointF pt = pb.getTopCenterPixels();
        ftv.addFloatingText(new String[] {"+$" + amount}, new int[] {Color.GREEN}, (int) pt.x, (int) pt.y, 1);
    }

    private void animateConstructionStarted(CCMapPlayerBuilding pb) {
        Building pbInfo = pb.mBuilding;
        animatePurchase(pb.getTopCenterPixels(), pbInfo.mName, pbInfo.getGoldCost(), pbInfo.getMoneyCost());
    }

    private void animatePurchase(PointF pt, String name, int goldCost, int moneyCost) {
        // Gold cost takes precedence: goldCost 5 gives "-5 Gold", while goldCost 0 and moneyCost
        // 200 gives "-$200".
        String s = goldCost > 0 ? "-" + goldCost + " Gold" : "-$" + moneyCost;

        FloatingTextsView ftv = (FloatingTextsView) mMapViewActivity.findViewById(R.id.floating_textview);
        ftv.addFloatingText(new String[] {s, name}, new int[] {Color.RED, Color.GREEN}, (int) pt.x, (int) pt.y, 1);
    }

    private void animateConstructionFinished(CCMapPlayerBuilding pb) {
        PointF pt = pb.getTopCenterPixels();

        FloatingTextsView ftv = (FloatingTextsView) mMapViewActivity.findViewById(R.id.floating_textview);
        ftv.addFloatingText(new String[] {mMapViewActivity.getString(R.string.hood_construction),
                mMapViewActivity.getString(R.string.hood_completed)}, new int[] {Color.YELLOW, Color.YELLOW},
                (int) pt.x, (int) pt.y, 1);
    }

    private void animateUpgradeFinished(CCMapPlayerBuilding pb) {
        if (pb != null) {
            PointF pt = pb.getTopCenterPixels();

            FloatingTextsView ftv = (FloatingTextsView) mMapViewActivity.findViewById(R.id.floating_textview);
            if (ftv != null)
                ftv.addFloatingText(new String[] {mMapViewActivity.getString(R.string.hood_upgrade),
                        mMapViewActivity.getString(R.string.hood_completed)}, new int[] {Color.YELLOW, Color.YELLOW},
                        (int) pt.x, (int) pt.y, 1);
        }
    }

    public CCMapPlayerBuilding getCurrentlyUpgrading() {
        return upgrading;
    }

    void playUpgradeSound() {
        Game.sounds().play(Sound.BUILDING_UPGRADE);
    }

    private void performPlayerBuildingStateChanges() {
        // A tracked upgrade or construction whose building no longer reports the active state is
        // finished here.
        if (upgrading != null && !upgrading.mPlayerBuilding.isUpgrading()) {
            onUpgradeCompleted(upgrading);
        }

        if (constructing != null && !constructing.mPlayerBuilding.isConstructing()) {
            onConstructionCompleted(constructing);
        }

        // The iterator's remove is used so buildings can leave the producing set during the loop
        // without a ConcurrentModificationException.
        Iterator<CCMapPlayerBuilding> prods = producing.iterator();
        while (prods.hasNext()) {
            CCMapPlayerBuilding pb = prods.next();

            if (pb.mPlayerBuilding.isHarvestable()) {
                addToCollectable(pb);
                prods.remove();
            }
        }
    }

    /**
     * Takes the earliest completion among the upgrading, constructing and producing buildings,
     * capped at 120 seconds ahead; e.g. now 1000, upgrade due in 45 and a producer due in 10 give
     * 1010.
     */
    public void calculateNextBuildingEvent() {
        long now = Game.time().inSeconds();
        long nextTime = now + 120;

        if (upgrading != null) {
            nextTime = Math.min(nextTime, upgrading.mPlayerBuilding.timeUntilCompletion() + now);
        }

        if (constructing != null) {
            nextTime = Math.min(nextTime, constructing.mPlayerBuilding.timeUntilCompletion() + now);
        }

        for (CCMapPlayerBuilding pb : producing) {
            nextTime = Math.min(nextTime, pb.mPlayerBuilding.timeUntilCompletion() + now);
        }

        nextBuildingEventTimestamp = nextTime;
    }

    private void addToConstructing(CCMapPlayerBuilding pb) {
        pb.removeIconImages();
        CCGoal.updateGoalArrows();
        constructing = pb;
        pb.mPlayerBuilding.mState = CCPlayerBuilding.State.Constructing;
        pb.showConstructionIcon();
        pb.updateImage(false);
    }

    private void addToUpgrading(CCMapPlayerBuilding pb) {
        pb.removeIconImages();
        CCGoal.updateGoalArrows();
        upgrading = pb;
        pb.mPlayerBuilding.mState = CCPlayerBuilding.State.Upgrading;
        pb.showUpgradeIcon();
    }

    private void addToProducing(CCMapPlayerBuilding pb) {
        pb.removeIconImages();
        CCGoal.updateGoalArrows();
        // Non-producing buildings only get their icons cleared and stay outside every state set.
        if (pb.mPlayerBuilding.isMoneyProducing()) {
            pb.mPlayerBuilding.adjustTimeAndState();
            pb.mPlayerBuilding.mState = CCPlayerBuilding.State.Producing;
            producing.add(pb);
        }
    }

    /**
     * Only money-producing buildings that are already harvestable become collectable and get the
     * collect icon.
     */
    private void addToCollectable(CCMapPlayerBuilding pb) {
        pb.removeIconImages();
        CCGoal.updateGoalArrows();
        if (pb.mPlayerBuilding.isMoneyProducing() && pb.mPlayerBuilding.isHarvestable()) {
            pb.mPlayerBuilding.mState = CCPlayerBuilding.State.Completed;
            pb.showCollectIcon();
            collectable.add(pb);
        }
    }

    private void removeFromAll(CCMapPlayerBuilding pb) {
        producing.remove(pb);
        collectable.remove(pb);
        if (constructing == pb)
            constructing = null;
        if (upgrading == pb)
            upgrading = null;
    }

    /**
     * Sells a player building or prop on the server, then removes it from the area model, the game
     * information lists, the grid and the editor view.
     */
    public static class PlayerObjectSellUtil {
        MapViewActivity mMapViewActivity;
        boolean mIsPlayerBuilding;
        CCMapObject mMapObject;

        public PlayerObjectSellUtil(CCMapPlayerBuilding playerBuilding, MapViewActivity mva) {
            mMapObject = playerBuilding;
            mIsPlayerBuilding = true;
            mMapViewActivity = mva;
        }

        public PlayerObjectSellUtil(CCMapPlayerProp playerProp, MapViewActivity mva) {
            mMapObject = playerProp;
            mIsPlayerBuilding = false;
            mMapViewActivity = mva;
        }

        public void sellPlayerObject(Context context) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(mMapObject.mObjectId);
            String service = null;
            // The service name selects buildings or props on the server; the object id is both the
            // command parameter and its identifier.
            if (mIsPlayerBuilding) {
                service = "buildings.buildings";
            }
            else {
                service = "props.props";
            }
            // The wait dialog opened here is closed in every branch of the command callbacks.
            WaitDialog.show(context);
            new CCCommand("sell", service, params, true, String.valueOf(mMapObject.mObjectId),
                    onSellCommandStatus);
        }

        private CommandProtocol onSellCommandStatus = new CommandProtocol() {
            public void onCommandSuccess(CCCommandResponse response) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> returnValueMap = (HashMap<String, Object>) response.mReturnValue;
                // Expects the response map to carry both success and money_earned.
                boolean sellSuccessful = (Boolean) returnValueMap.get("success");
                int moneyEarned = (Integer) returnValueMap.get("money_earned");
                if (sellSuccessful) {
                    CCPlayerAreaManager.animateMoneyCollected(mMapObject, mMapViewActivity, moneyEarned);

                    CCMapCity city = CCMapCity.getInstance();
                    if (mIsPlayerBuilding) {
                        city.mAreaModel.remove(mMapObject);
                        CCGameInformation.getInstance().mPlayerBuildings.remove(((CCMapPlayerBuilding) mMapObject).mPlayerBuilding);
                        // Only buildings are tracked by the area manager, so props skip this step.
                        city.mPlayerAreaMgr.onBuildingSold((CCMapPlayerBuilding) mMapObject);
                    }
                    else {
                        city.mAreaModel.remove(mMapObject);
                        CCGameInformation.getInstance().mPlayerProps.remove(((CCMapPlayerProp) mMapObject).mPlayerProp);
                    }
                    city.mTempSelected = null;
                    GLEditor.removeObject(mMapObject, city.mAreaModel.mAreaView);
                    CCMapCity.getInstance().mAreaModel.mGrid.remove(mMapObject);
                    WaitDialog.close();
                }
                else {
                    WaitDialog.close();
                }
            }

            public void onCommandError(CCCommandResponse response, String errorMessageString, String errorMessageDialogHeader) {
                WaitDialog.close();
                // An empty server message falls back to the generic server error text.
                if(!"".equals(errorMessageString))
                    ErrorAlert.displayGenericError(errorMessageString,mMapViewActivity);
                else
                   ErrorAlert.displayGenericError(mMapViewActivity.getString(R.string.generic_server_error),mMapViewActivity);
            }
        };
    }
}
