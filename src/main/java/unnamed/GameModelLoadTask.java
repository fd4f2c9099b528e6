/*
 * Builds the game model after login. On the database thread it joins the login result's player
 * buildings and equipped items with their database rows, resolves the outfit, and hands all of it
 * to AreaSessionManager. Back on the UI thread it sets up the map activity, starts the session and
 * background setup, picks a start location and travels there. The controller's config-ready flag
 * is true from the start of the background work until onPostExecute clears it.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LoginResult;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.startup.PostLoginSetupManager;

public class GameModelLoadTask extends DatabaseAgent.DatabaseTask {
    public final MapStartupController controller;
    public final LoginResult result;

    public GameModelLoadTask(MapStartupController controller, DatabaseAgent dbAgent, LoginResult result) {
        dbAgent.super();
        this.controller = controller;
        this.result = result;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Query player's buildings"));

        ArrayList<String> itemIds = new ArrayList<String>();

        // The flag is set before any query runs; onPostExecute resets it to false.
        MapStartupController.setConfigReady(controller, true);

        List<PlayerBuilding> playerBuildings = result.mPlayerBuildings;
        HashMap<String, PlayerBuildingState> playerBuildingsById = new HashMap<String, PlayerBuildingState>();
        // Building rows are indexed by id so that each player building finds its row in one
        // lookup. A player building whose id has no row is paired with null.
        Map<Object, Building> building2idx = new HashMap<Object, Building>();
        List<Building> buildings = RPGPlusApplication.database.getBuildingList(db, playerBuildings);
        for (Building building : buildings) {
            building2idx.put(building.mId, building);
        }

        for (PlayerBuilding playerBuilding : playerBuildings) {
            Building building = building2idx.get(playerBuilding.mBuildingId);
            PlayerBuildingState buildingEntry = new PlayerBuildingState(playerBuilding, building);
            // The key is the player building's own id as a decimal string, so 42 becomes "42"; a
            // duplicate id keeps only the last entry.
            playerBuildingsById.put(Integer.toString(buildingEntry.playerBuilding.mId), buildingEntry);
        }

        // Need the item list to retrieve the equipment
        List<PlayerItem> playerEquipItems = result.mPlayerEquipItems;
        
        HashMap<String, PlayerItemComparable> equipItemsMap = new HashMap<String, PlayerItemComparable>();
        for (PlayerItem playerItem : playerEquipItems) {
            // Each equipped item id is added to itemIds so that a single batch query below fetches
            // all the rows.
            CommonUtils.appendIntToList(CommonUtils.newStringBuilder(""), playerItem.mItemId, itemIds);
        }

        List<Item> items = RPGPlusApplication.database.getItemListByStringIds(db, itemIds);
        if (playerEquipItems.size() > 0) {
            for (PlayerItem playerItem : playerEquipItems) {
                // pair the item with the playeritem
                int itemId = playerItem.mItemId;
                // A default empty Item stands in when no fetched row matches, so the pair never
                // holds null. The match is a linear scan over the returned rows.
                Item item = new Item();
                for (Item invItem : items) {
                    if (invItem.mId == itemId) {
                        item = invItem;
                        break;
                    }
                }

                PlayerItemComparable itemEntry = new PlayerItemComparable(playerItem, item);
                // The key is the item id, not the player item id, so two equipped copies of the
                // same item collapse to one entry.
                equipItemsMap.put(Integer.toString(itemEntry.playerItem.mItemId), itemEntry);
            }
        }


        AvatarOutfit outfit = GameRowHelper.resolveOutfit(db, result.mPlayerOutfit);
        AreaSessionManager sessionManager = AreaSessionManager.instance;
        CommonUtils.reportError("Set up game model");
        sessionManager.loadSessionData(db, result, playerBuildingsById, equipItemsMap, outfit);
        TimingProfiler.addThreadTotal();
    }

    @Override
    public void onPostExecute() {
        MapStartupController.setConfigReady(controller, false);
        // When no activity is available, none of the UI setup, session start or travel below
        // happens.
        MapViewActivity activity = controller.getActivity();
        if (activity != null) {
            TutorialManager  tutorialManager;
            activity.initViews();
            activity.loadServerTime();
            activity.registerScreenReceiver();

            MapStartupController.loadPurchaser(controller);
            controller.onStartSession();
            new PostLoginSetupManager().startBackgroundSetup(new WeakReference<Activity>(activity));

            String startLocationId = null;
            // The tutorial is not started at all when the TUTORIAL_SKIP resource is true;
            // otherwise the tutorial manager may return a start location.
            if (!activity.getResources().getBoolean(R.bool.TUTORIAL_SKIP)) {
                tutorialManager = TutorialManager.INSTANCE;
                startLocationId = tutorialManager.start(activity);
            }

            controller.registerGcm();
            // Falls back to "Hometown" when the tutorial was skipped or returned no location.
            if (null == startLocationId) {
                startLocationId = "Hometown";
            }

            // Progress is reported as 100 before travel begins. TimingCallback receives both this
            // task and the activity.
            MapStartupController.relayProgress(controller, 100);
            activity.travel(MapConstants.MapType.PVE, startLocationId, new TimingCallback(this, activity));
            TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Travel to hood"));
        }
    }
}
