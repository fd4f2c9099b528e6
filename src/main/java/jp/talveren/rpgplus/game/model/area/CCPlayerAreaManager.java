/*
 * Moves the player's buildings on the map through construction, upgrade, money production, harvest
 * and repair, and advances them when their timers run out. init sorts every building in an area
 * model into a single constructing slot, an upgrading set, a producing set or a harvestable set.
 * Each event callback first drops a building from all of these with removeBuilding and then places
 * it again through a start or mark helper. Once start is called, the scheduler runs this object
 * every second on the UI thread, and run only does work once the game clock reaches nextEventTime.
 * Floating texts wait for the building's texture through small RunWhenTextureReady tasks, and a
 * database task looks for store items unlocked by unit-producing buildings.
 */
package jp.talveren.rpgplus.game.model.area;

import android.graphics.PointF;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.store.ItemAdapter;
import jp.talveren.rpgplus.game.activities.store.StoreUnlockedItemDialog;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.media.Sound;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.CCMapPlayerProp;
import jp.talveren.rpgplus.game.ui.widget.FloatingTextsView;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.area.GLEditor;
import jp.talveren.rpgplus.model.graphics.RunWhenTextureReady;

import unnamed.BuildingRobbedDialog;

/**
 * The scheduler calls run as a Runnable from start, and stop cancels it.
 */
public class CCPlayerAreaManager
   implements Runnable {
   /**
    * Monitor held by run and by the event callbacks; Java monitors are re-entrant, so callbacks
    * that call each other, such as onConstructionCompleted calling
    * onPlayerBuildingProductionStarted, can take it again.
    */
   private final Object lock;
   /**
    * Money-producing buildings whose timer is still running; processCompletedStates moves those
    * that became harvestable into harvestableBuildings.
    */
   private final Set<CCMapPlayerBuilding> producingBuildings;
   /**
    * Buildings that show a collect icon; onMoneyCollected pays out only for members of this set.
    */
   private final Set<CCMapPlayerBuilding> harvestableBuildings;
   MapViewActivity activity;
   StoreUnlockedItemDialog unlockedItemDialog;
   /**
    * Reset by start, so the robbed-harvest dialog appears at most once per start.
    */
   private boolean robberyDialogShown;
   /**
    * Several buildings can upgrade at once, whereas construction uses the single
    * constructingBuilding slot.
    */
   private volatile Set<CCMapPlayerBuilding> upgradingBuildings;
   /**
    * Only one building at a time; a later startConstruction overwrites the slot.
    */
   private volatile CCMapPlayerBuilding constructingBuilding;
   /**
    * Set by onPurchaseInitiated and consumed by onConstructionStarted, which only proceeds for a
    * building that matches it.
    */
   private volatile CCMapPlayerBuilding purchasedBuilding;
   /**
    * Game-clock seconds at which run next processes completions; at its starting value of 0 the
    * first run always processes.
    */
   private long nextEventTime;
   public boolean mUpgradeRequestInProgress;
   
   public CCPlayerAreaManager() {
      this.lock = new Object();
      this.producingBuildings = new HashSet();
      this.harvestableBuildings = new HashSet();
      
      this.upgradingBuildings = new HashSet();
   }
   
   /**
    * Draws one "+$amount" line, in the locale's currency format, above the object; it uses the
    * activity passed in rather than the field.
    */
   static void showMoneyText(CCMapObject object, MapViewActivity activity, int money) {
      FloatingTextsView floatingTextsView = (FloatingTextsView) activity.findViewById(R.id.map_floatingtext_layout);
      PointF pt = object.getTopCenterPixels();
      String[] strings = new String[] { "+$" + FormatUtil.formatNumberToLocalCurrency(money) };
      int[] colors = new int[] { -16711936 };
      floatingTextsView.addFloatingText(strings, colors, (int) pt.x, (int) pt.y, 1);
   }
   
   /**
    * Buildings that do not produce money, or are not yet harvestable, only lose their icons here.
    * Removing the building from producingBuildings is left to the caller.
    */
   private void markReadyToCollect(final CCMapPlayerBuilding building) {
      building.removeIconImages();
      CCGoal.updateGoalArrows();
      LocalPlayerBuilding playerBuilding = building.mLocalPlayerBuilding;
      if (playerBuilding.isMoneyProducing() && playerBuilding.isHarvestable()) {
         playerBuilding.setState(LocalPlayerBuilding.State.COMPLETED);
         building.showCollectIcon();
         this.harvestableBuildings.add(building);
      }
   }
   
   /**
    * Takes the single construction slot, so any building held there before is no longer tracked.
    */
   private void startConstruction(CCMapPlayerBuilding building) {
      building.removeIconImages();
      CCGoal.updateGoalArrows();
      this.constructingBuilding = building;
      building.mLocalPlayerBuilding.setState(LocalPlayerBuilding.State.CONSTRUCTING);
      building.showConstructionIcon();
      building.updateImage(false);
   }
   
   /**
    * Buildings that do not produce money only lose their icons and enter no set, so
    * calculateNextBuildingEvent never waits on them.
    */
   private void startProduction(CCMapPlayerBuilding building) {
      building.removeIconImages();
      CCGoal.updateGoalArrows();
      LocalPlayerBuilding playerBuilding = building.mLocalPlayerBuilding;
      if (playerBuilding.isMoneyProducing()) {
         // fill in the correct production qty/time if we left and came back while a building was producing
         playerBuilding.adjustTimeAndState();
         playerBuilding.setState(LocalPlayerBuilding.State.PRODUCING);
         
         this.producingBuildings.add(building);
      }
   }
   
   /**
    * Repair is not tracked in any set; only the icon marks it.
    */
   private void showRepairNeeded(CCMapPlayerBuilding building) {
      building.removeIconImages();
      CCGoal.updateGoalArrows();
      if (building.mLocalPlayerBuilding.isRepairable()) {
         building.showRepairIcon();
      }
   }
   
   private void startUpgrade(CCMapPlayerBuilding building) {
      building.removeIconImages();
      CCGoal.updateGoalArrows();
      this.upgradingBuildings.add(building);
      building.mLocalPlayerBuilding.setState(LocalPlayerBuilding.State.UPGRADING);
      building.showUpgradeIcon();
   }
   
   /**
    * Two-line "new construction / done" text in one colour, drawn above the building; it needs the
    * activity field set by start(MapViewActivity).
    */
   final void showConstructionDoneText(CCMapPlayerBuilding building) {
      PointF pt = building.getTopCenterPixels();
      FloatingTextsView floatingTextsView = (FloatingTextsView) this.activity.findViewById(R.id.map_floatingtext_layout);
      floatingTextsView
               .addFloatingText(
                        new String[] { this.activity.getString(R.string.new_construction), this.activity.getString(R.string.done) },
                        new int[] { -256, -256 },
                        (int) pt.x, (int) pt.y, 1);
   }
   
   final void showBuildingPriceText(CCMapPlayerBuilding pb) {
      Building b = pb.mLocalPlayerBuilding.getBuilding();
      final PointF pt = pb.getTopCenterPixels();
      final String name = b.mName;
      long gold = CCGameInformation.getInstance().getGoldPrice(b);
      long money = CCGameInformation.getInstance().getMoneyPrice(b);
      this.showPriceText(pt, name, gold, money);
   }
   
   /**
    * Gold takes priority over money: gold 5 and money 1000 show "-5 Gold", while gold 0 and money
    * 1000 show "-$1000". Unlike showMoneyText, the money amount is not currency-formatted.
    */
   final void showPriceText(PointF pt, String name, long gold, long money) {
      String firstText = gold > 0L ? "-" + gold + " Gold" : "-$" + money;
      FloatingTextsView floatingTextsView = (FloatingTextsView) this.activity.findViewById(R.id.map_floatingtext_layout);
      floatingTextsView.addFloatingText(new String[] { firstText, name }, new int[] { -65536, -16711936 }, (int) pt.x, (int) pt.y, 1);
   }
   
   /**
    * Both the building and the text view may be null here; either one skips the text.
    */
   final void showUpgradeDoneText(CCMapPlayerBuilding building) {
      if (building != null) {
         PointF pt = building.getTopCenterPixels();
         FloatingTextsView floatingTextsView = (FloatingTextsView) this.activity.findViewById(R.id.map_floatingtext_layout);
         if (floatingTextsView != null) {
            floatingTextsView
                     .addFloatingText(
                              new String[] { this.activity.getString(R.string.upgrade_completed), this.activity.getString(R.string.done) },
                              new int[] { -256, -256 }, (int) pt.x, (int) pt.y, 1);
         }
      }
   }
   
   /**
    * Takes the earliest completion across upgrading, constructing and producing buildings, capped
    * at two minutes. Example: now 1000, one upgrade 30 s from done and production 500 s away gives
    * 1030; with nothing tracked it gives 1120. A negative remaining time puts the result in the
    * past, so the next run processes at once.
    */
   public void calculateNextBuildingEvent() {
      long now = Game.time().getCurrentTimeInSeconds();
      long nextCheckTime = now + 120L; // don't run the next check longer than 2 minutes from now
      if (!this.upgradingBuildings.isEmpty()) {
         for (CCMapPlayerBuilding b : this.upgradingBuildings) {
            nextCheckTime = Math.min(nextCheckTime, now + b.mLocalPlayerBuilding.timeUntilCompletion());
         }
      }
      
      if (this.constructingBuilding != null) {
         nextCheckTime = Math.min(nextCheckTime, now + this.constructingBuilding.mLocalPlayerBuilding.timeUntilCompletion());
      }
      
      for (CCMapPlayerBuilding cmpb : this.producingBuildings) {
         nextCheckTime = Math.min(nextCheckTime, now + cmpb.mLocalPlayerBuilding.timeUntilCompletion());
      }
      
      this.nextEventTime = nextCheckTime;
   }
   
   /**
    * Only the producing and harvestable sets are cleared under the lock; the slots and the
    * upgrading set are reset outside it.
    */
   public void clear() {
      this.constructingBuilding = null;
      this.purchasedBuilding = null;
      clearUpgrading();
      
      synchronized (this.lock) {
         clearProducing();
         clearHarvestable();
      }
   }
   
   /**
    * A failed clear is ignored so the remaining clears still run.
    */
   private void clearUpgrading() {
      try {
         this.upgradingBuildings.clear();
      } catch (UnsupportedOperationException e) {
         // Do nothing if we can't clear the collection.
      }
   }
   
   private void clearProducing() {
      try {
         this.producingBuildings.clear();
      } catch (UnsupportedOperationException e) {
         // Do nothing if we can't clear the collection.
      }
   }
   
   private void clearHarvestable() {
      try {
         this.harvestableBuildings.clear();
      } catch (UnsupportedOperationException e) {
         // Do nothing if we can't clear the collection.
      }
   }
   
   public CCMapPlayerBuilding getConstructingBuilding() {
      return this.constructingBuilding;
   }
   
   /**
    * Returns the live set, not a copy, so a caller that changes it also changes what this manager
    * tracks.
    */
   public Set<CCMapPlayerBuilding> getCurrentlyUpgrading() {
      return this.upgradingBuildings;
   }
   
   /**
    * Resets all tracking, then sorts each building by the first state that matches, in the order
    * upgrading, constructing, just upgraded, just constructed, producing or harvestable,
    * repairable. Buildings that just finished are first put where the completion handler looks for
    * them, because those handlers act only on members. processCompletedStates then catches
    * anything that finished while this was running.
    */
   public void init(AreaModel areaModel) {
      this.constructingBuilding = null;
      this.purchasedBuilding = null;
      clearProducing();
      clearHarvestable();
      clearUpgrading();
      
      for (CCMapObject comp : areaModel.mAllObjects) {
         if (comp instanceof CCMapPlayerBuilding) {
            CCMapPlayerBuilding pb = (CCMapPlayerBuilding) comp;
            LocalPlayerBuilding lpb = pb.mLocalPlayerBuilding;
            if (lpb.isUpgrading()) {
               startUpgrade(pb);
            }
            else if (lpb.isConstructing()) {
               startConstruction(pb);
            }
            else if (lpb.justFinishedUpgrading()) {
               // onUpgradeCompleted only acts on members of upgradingBuildings, so the building
               // must be added first.
               this.upgradingBuildings.add(pb);
               onUpgradeCompleted(pb);
            }
            else if (lpb.justFinishedConstructing()) {
               // onConstructionCompleted checks identity with this slot, so the slot must be
               // filled first.
               this.constructingBuilding = pb;
               onConstructionCompleted(pb);
            }
            else if (lpb.isMoneyProducing()) {
               if (lpb.isHarvestable()) {
                  markReadyToCollect(pb);
               } else {
                  startProduction(pb);
               }
            }
            else if (lpb.isRepairable()) {
               showRepairNeeded(pb);
            }
         }
      }
      processCompletedStates();
   }
   
   /**
    * Drops the building from all tracking and recomputes the next check without it.
    */
   public void onBuildingSold(CCMapPlayerBuilding pb) {
      synchronized (this.lock) {
         removeBuilding(pb);
         calculateNextBuildingEvent();
      }
   }
   
   /**
    * The state work runs only when pb is the building in the construction slot, but icon removal,
    * goal arrows, the tutorial notice and the unlocked-item offer run in every case.
    */
   public void onConstructionCompleted(CCMapPlayerBuilding pb) {
      synchronized (this.lock) {
         // Clear all upgrading traces since it's just constructed
         if (this.constructingBuilding == pb) {
            removeBuilding(pb);
            playUpgradeSound();
            
            // Set the state and adjust values for when it just finished
            // Need this for initial production
            LocalPlayerBuilding lpb = pb.mLocalPlayerBuilding;
            lpb.setState(LocalPlayerBuilding.State.COMPLETED);
            // Clamped to zero or less. A building that finished 40 s ago gives -40, so production
            // is back-dated 40 s. One still reporting +15 gives 0, so production starts now.
            long time = Math.min(lpb.timeUntilCompletion(), 0L); // <=0
            onPlayerBuildingProductionStarted(pb, time);
            
            pb.updateImage(false);
            
            // The "done" text waits for the new texture and then a further 300 ms.
            pb.mQuad.mTexture.addReadyListener(new ShowConstructionDoneText(this, 300, TimeUnit.MILLISECONDS, pb));
         }
         
         pb.removeIconImages();
         CCGoal.updateGoalArrows();
         Tutorial.getInstance().notifyComplete(23, this);
         offerUnlockedItems(pb);
         
      }
   }
   
   /**
    * Does nothing unless the purchase recorded by onPurchaseInitiated matches pb. It then adds pb
    * to the map view and tracks it as the constructing building.
    */
   public void onConstructionStarted(CCMapPlayerBuilding pb) {
      synchronized (this.lock) {
         if ((this.purchasedBuilding != null) && (this.purchasedBuilding.physicallyIdenticalTo(pb))) {
            this.purchasedBuilding = null;
            
            GLEditor.addObject(pb, CCMapCity.getInstance().mAreaModel.mAreaView);
            removeBuilding(pb);
            startConstruction(pb);
            calculateNextBuildingEvent();
            
            // The price is shown 300 ms after the texture is ready, which charges the purchase
            // visually.
            pb.mQuad.mTexture.addReadyListener(new ShowBuildingPriceText(this, 300, TimeUnit.MILLISECONDS, pb));
         }
      }
   }
   
   /**
    * Pays out only for a building in harvestableBuildings, and production restarts with no offset,
    * so the next cycle starts now. The robbery dialog uses the activity field, while the money
    * text uses the activity argument.
    */
   public void onMoneyCollected(final CCMapPlayerBuilding mapPlayerBuilding, final MapViewActivity activity) {
      synchronized (this.lock) {
         LocalPlayerBuilding localPlayerBuilding = mapPlayerBuilding.mLocalPlayerBuilding;
         PlayerBuilding playerBuilding = localPlayerBuilding.getPlayerBuilding();
         
         if (this.harvestableBuildings.contains(mapPlayerBuilding)) {
            removeBuilding(mapPlayerBuilding);
            new ProcessCollection(localPlayerBuilding, activity);
            // Predict that the building will continue producing where it left off.
            onPlayerBuildingProductionStarted(mapPlayerBuilding, 0L);
            
            
            Game.device().play(Sound.BUILDING_COLLECT);
            showMoneyText(mapPlayerBuilding, activity, localPlayerBuilding.harvestQuantity());
            mapPlayerBuilding.updateImage(false);
            
            
            // An actual harvest smaller than the full amount means part of the harvest was lost.
            // For example, actual 60 and full 100 show the dialog, unless it was already shown
            // since start.
            int actual = (int) playerBuilding.mGeneratedPlayerBuildingValues.actualHarvestQuantity();
            int full = (int) playerBuilding.mGeneratedPlayerBuildingValues.fullHarvestQuantity();
            if (actual < full && !robberyDialogShown) {
               robberyDialogShown = true;
               new BuildingRobbedDialog(this.activity, actual, full).show();
            }
            
            // Fill the health bar if necessary.
            mapPlayerBuilding.fillHealthBarAndHide(true);
            
            // Predict that the building will produce the full amount again
            playerBuilding.mGeneratedPlayerBuildingValues.mActualHarvestQuantity = playerBuilding.mGeneratedPlayerBuildingValues.mFullHarvestQuantity;
         }
         mapPlayerBuilding.removeIconImages();
         CCGoal.updateGoalArrows();
      }
   }
   
   /**
    * removeBuilding runs first so the building ends up in at most one set. The start time is now
    * plus the offset, so -40 back-dates production by 40 s. Buildings that do not produce money
    * still get the health bar and goal-arrow updates.
    */
   public void onPlayerBuildingProductionStarted(CCMapPlayerBuilding mapPlayerBuilding, long secondsUntilCompletion) {
      synchronized (this.lock) {
         removeBuilding(mapPlayerBuilding);
         mapPlayerBuilding.unselect();
         LocalPlayerBuilding localPlayerBuilding = mapPlayerBuilding.mLocalPlayerBuilding;
         PlayerBuilding playerBuilding = localPlayerBuilding.getPlayerBuilding();
         
         if (localPlayerBuilding.isMoneyProducing()) {
            // Set the production start time of the building, offset by the given seconds.
            playerBuilding.mTimeLastProductionStarted = new Date(Game.time().getCurrentTimeInMillis()
                     + (secondsUntilCompletion * 1000));
            startProduction(mapPlayerBuilding);
         }
         
         calculateNextBuildingEvent();
         mapPlayerBuilding.fillHealthBarAndHide(true);
         mapPlayerBuilding.checkForGoalArrowDisplay(R.drawable.building);
      }
   }
   
   /**
    * Moves the building from whatever it was tracked as into upgradingBuildings and pulls the next
    * check forward if the upgrade ends sooner.
    */
   public void onPlayerBuildingUpgradeStarted(CCMapPlayerBuilding pb) {
      synchronized (this.lock) {
         removeBuilding(pb);
         startUpgrade(pb);
         calculateNextBuildingEvent();
      }
   }
   
   /**
    * Without a quad or texture there is nothing to wait on, so the price text is shown after a
    * fixed 650 ms instead.
    */
   public void onPropInstalled(final CCMapPlayerProp prop) {
      ShowPropPriceText task = new ShowPropPriceText(this, 300, TimeUnit.MILLISECONDS, prop);
      if ((prop.mQuad != null) && (prop.mQuad.mTexture != null)) {
         prop.mQuad.mTexture.addReadyListener(task);
      } else {
         Game.scheduler().runInUI(task, 650L, TimeUnit.MILLISECONDS);
      }
   }
   
   /**
    * Only records the building; construction tracking begins when onConstructionStarted reports
    * the same building.
    */
   public void onPurchaseInitiated(CCMapPlayerBuilding building) {
      this.purchasedBuilding = building;
   }
   
   /**
    * ProcessRepair is created for its effect and not kept; the activity argument is not read here.
    */
   public void onRepaired(final CCMapPlayerBuilding mapPlayerBuilding, MapViewActivity activity) {
      synchronized (this.lock) {
         new ProcessRepair(mapPlayerBuilding);
         
         mapPlayerBuilding.removeIconImages();
         // Fill the health bar if necessary.
         mapPlayerBuilding.fillHealthBarAndHide(true);
         CCGoal.updateGoalArrows();
      }
   }
   
   /**
    * The upgrade work runs only for a tracked upgrading building, but icons, goal arrows and
    * unlocked-item offers run in every case. The sprite is updated before production restarts with
    * the same zero-or-less offset used for construction.
    */
   public void onUpgradeCompleted(final CCMapPlayerBuilding mapPlayerBuilding) {
      synchronized (this.lock) {
         if (this.upgradingBuildings.contains(mapPlayerBuilding)) {
            // Clear all upgrading traces since it's just upgraded
            removeBuilding(mapPlayerBuilding);
            playUpgradeSound();
            
            mapPlayerBuilding.updateSprite();
            long time = Math.min(mapPlayerBuilding.mLocalPlayerBuilding.timeUntilCompletion(), 0L); // <=0
            onPlayerBuildingProductionStarted(mapPlayerBuilding, time);
            mapPlayerBuilding.updateImage(false);
            
            mapPlayerBuilding.mQuad.mTexture.addReadyListener(new ShowUpgradeDoneText(this, 300,
                     TimeUnit.MILLISECONDS, mapPlayerBuilding));
            
         }
         
         mapPlayerBuilding.removeIconImages();
         CCGoal.updateGoalArrows();
         offerUnlockedItems(mapPlayerBuilding);
      }
   }
   
   /**
    * Only the upgrade pass takes the lock itself. run already holds the lock for all three passes,
    * but start calls this without it.
    */
   private void processCompletedStates() {
      synchronized (this.lock) {
         if (!this.upgradingBuildings.isEmpty()) {
            // Iterate over a copy, since completing an upgrade removes the building from the set
            for (CCMapPlayerBuilding b : new HashSet<>(this.upgradingBuildings)) {
               if (!b.mLocalPlayerBuilding.isUpgrading()) {
                  onUpgradeCompleted(b);
               }
            }
         }
      }
      
      // One whose state no longer says constructing has finished and is completed.
      if ((this.constructingBuilding != null) && (!this.constructingBuilding.mLocalPlayerBuilding.isConstructing())) {
         onConstructionCompleted(this.constructingBuilding);
      }
      
      // Producing buildings that are now harvestable are removed through the iterator, so the set
      // is not changed while it is being walked; the possible exceptions are ignored and the loop
      // continues.
      Iterator<CCMapPlayerBuilding> producingBuildingsIter = this.producingBuildings.iterator();
      while (producingBuildingsIter.hasNext()) {
         CCMapPlayerBuilding cpb = producingBuildingsIter.next();
         if (cpb.mLocalPlayerBuilding.isHarvestable()) {
            markReadyToCollect(cpb);
            try {
               producingBuildingsIter.remove();
            }
            catch (UnsupportedOperationException e) {
            }
            catch (IllegalStateException e2) {
            }
         }
      }
   }
   
   void playUpgradeSound() {
      Game.device().play(Sound.BUILDING_UPGRADE);
   }
   
   /**
    * Uses identity for the two slots. Clearing the building from every structure lets the caller
    * place it in exactly one afterwards.
    */
   private void removeBuilding(CCMapPlayerBuilding building) {
      if (this.constructingBuilding == building) {
         this.constructingBuilding = null;
      }
      if (this.purchasedBuilding == building) {
         this.purchasedBuilding = null;
      }
      try {
         this.upgradingBuildings.remove(building);
      } catch (UnsupportedOperationException e) {
      }
      try {
         this.producingBuildings.remove(building);
      } catch (UnsupportedOperationException e) {
      }
      
      try {
         this.harvestableBuildings.remove(building);
      } catch (UnsupportedOperationException e) {
      }
   }
   
   /**
    * Runs every second on the UI thread; until nextEventTime is reached it only reads the clock
    * and compares.
    */
   @Override
   public void run() {
      long now = Game.time().getCurrentTimeInSeconds();
      synchronized (this.lock) {
         if (now >= this.nextEventTime) {
            processCompletedStates();
            calculateNextBuildingEvent();
         }
      }
   }
   
   /**
    * Stores the activity used by the text and dialog helpers before starting.
    */
   public void start(MapViewActivity activity) {
      this.activity = activity;
      start();
   }
   
   /**
    * Processes anything that finished while stopped, sets the first check time, and only then
    * schedules the repeating run.
    */
   public void start() {
      robberyDialogShown = false;
      processCompletedStates();
      calculateNextBuildingEvent();
      Game.scheduler().repeatInUI(this, 1, TimeUnit.SECONDS);
   }
   
   public void stop() {
      Game.scheduler().cancel(this);
   }
   
   /**
    * Only buildings with output type "unit" offer items, and never while the tutorial is in
    * progress. requireNonNull throws if no database agent is available.
    */
   private void offerUnlockedItems(final CCMapPlayerBuilding building) {
      Building buildingDef = building.mLocalPlayerBuilding.getBuilding();
      if (!buildingDef.mOutputType.equals("unit") || Tutorial.getInstance().isProgressing()) {
         return;
      }
      final PlayerBuilding playerBuilding = building.mLocalPlayerBuilding.getPlayerBuilding();
      
      final ItemAdapter.EquipmentItem unlockedItem = new ItemAdapter.EquipmentItem();
      
      DatabaseAgent db = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent());
      new UnlockedItemLoadTask(this, db, buildingDef, playerBuilding, unlockedItem).execute();
   }

   /**
    * Shows the construction-done text for the captured building once the texture is ready and the
    * delay has passed.
    */
   static class ShowConstructionDoneText extends RunWhenTextureReady {
      final CCPlayerAreaManager manager;
      final CCMapPlayerBuilding building;

      ShowConstructionDoneText(CCPlayerAreaManager manager, int delay, TimeUnit unit,
                            CCMapPlayerBuilding building) {
         super(delay, unit);
         this.manager = manager;this.building = building;
      }

      public void run() {
         this.manager.showConstructionDoneText(this.building);
      }
   }

   /**
    * Shows the purchase price of the captured building once its texture is ready and the delay has
    * passed.
    */
   static class ShowBuildingPriceText extends RunWhenTextureReady {
      final CCPlayerAreaManager manager;
      final CCMapPlayerBuilding building;

      ShowBuildingPriceText(CCPlayerAreaManager manager, int delay, TimeUnit unit,
                            CCMapPlayerBuilding building) {
         super(delay, unit);this.manager = manager;this.building = building;
      }

      public void run() {
         this.manager.showBuildingPriceText(this.building);
      }
   }

   /**
    * Reads the prop's name and prices when it runs, not when it is created, and shows them through
    * the manager's price text.
    */
   static class ShowPropPriceText extends RunWhenTextureReady {
      final CCPlayerAreaManager manager;
      final CCMapPlayerProp prop;

      ShowPropPriceText(CCPlayerAreaManager manager, int delay, TimeUnit unit,
                            CCMapPlayerProp prop) {
         super(delay, unit);this.manager = manager;this.prop = prop;
      }

      public void run() {
         Prop propDef = this.prop.mProp;
         PointF pt = this.prop.getTopCenterPixels();
         String name = propDef.mName;
         long gold = CCGameInformation.getInstance().getGoldPrice(propDef);
         long money = CCGameInformation.getInstance().getMoneyPrice(propDef);
         this.manager.showPriceText(pt, name, gold, money);
      }
   }

   /**
    * Shows the upgrade-done text through showUpgradeDoneText, which tolerates a null building or
    * view.
    */
   static class ShowUpgradeDoneText extends RunWhenTextureReady {
      final CCPlayerAreaManager manager;
      final CCMapPlayerBuilding building;

      ShowUpgradeDoneText(CCPlayerAreaManager manager, int delay, TimeUnit unit,
                            CCMapPlayerBuilding building) {
         super(delay, unit);this.manager = manager;this.building = building;
      }

      public void run() {
         this.manager.showUpgradeDoneText(this.building);
      }
   }

   /**
    * Looks up the items unlocked by the building at its current upgrade rank in the background,
    * then shows the chosen item in a store dialog.
    */
   static class UnlockedItemLoadTask extends DatabaseAgent.DatabaseTask {
      final CCPlayerAreaManager manager;
      final Building building;
      final PlayerBuilding playerBuilding;
      final ItemAdapter.EquipmentItem unlockedItem;

      UnlockedItemLoadTask(CCPlayerAreaManager manager, DatabaseAgent agent,
                            Building building, PlayerBuilding playerBuilding,
                            ItemAdapter.EquipmentItem unlockedItem) {
         // A qualified superclass constructor call, needed because DatabaseTask is an inner class
         // of DatabaseAgent and must be bound to the agent instance.
         agent.super();
         this.manager = manager;this.building = building;this.playerBuilding = playerBuilding;this.unlockedItem = unlockedItem;
      }

      /**
       * Skips items not in the store and takes the first one found. A later item replaces it only
       * if the later one has a gold or respect price and the current one has no gold price.
       * Example: first A with gold 0, then B with gold 10 gives B; a later C with gold 20 does not
       * replace B, since B's gold price is not 0.
       */
      public void doInBackground(DatabaseAdapter databaseAdapter) {
         List<Item> unlockedItems = RPGPlusApplication
               .database().getUnlockedByBuilding(databaseAdapter, this.building.mId, this.playerBuilding.mUpgradeRank);Iterator<Item> iterator = unlockedItems
               .iterator();
         while (iterator.hasNext()) {
            Item candidate = iterator.next();
            if (!CCGameInformation.getInstance().getIsInStore(candidate))
               continue;
            if (this.unlockedItem.item == null)
               this.unlockedItem.item = candidate;
            else {
               long goldPrice = CCGameInformation.getInstance().getGoldPrice(candidate);
               long respectPrice = CCGameInformation.getInstance().getRespectPrice(candidate);
               long hasPrice = (goldPrice > 0L) || (respectPrice > 0L) ? 1 : 0;
               long currentGoldPrice = CCGameInformation.getInstance().getGoldPrice(this.unlockedItem.item);
               long currentIsFree = currentGoldPrice == 0L ? 1 : 0;
               if ((hasPrice != 0) && (currentIsFree != 0))
                  this.unlockedItem.item = candidate;
               this.unlockedItem.isCommerce = false;
               this.unlockedItem.commerceProduct = null;
            }
         }
      }

      /**
       * Runs after the lookup; with no item chosen, nothing happens. The dialog is stored on the
       * manager in every case but shown only if the activity is not finishing.
       */
      public void onPostExecute() {
         if (this.unlockedItem.item != null) {
            this.manager.unlockedItemDialog = new StoreUnlockedItemDialog(this.manager.activity, this.unlockedItem);
            if (!this.manager.activity.isFinishing())
               this.manager.unlockedItemDialog.show();
         }
      }
   }
}
