package jp.talveren.rpgplus.game.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;

import unnamed.AreaLoadLogger;
import unnamed.AreaLoader;
import unnamed.AreaScene;
import unnamed.CommonUtils;
import unnamed.EventBus;
import unnamed.PrefKeys;
import unnamed.ServerLogger;

/**
 * A background service that loads the map areas requested by name.
 */
public class MapDownloadService extends IntentService {
    public static final String logTag = MapDownloadService.class.getSimpleName();

    public SharedPreferences preferences; // shared prefrences
    /**
     * Filled by onStartCommand and emptied by onHandleIntent. An area stays listed from the time
     * it is queued until its intent has been handled, whether the load worked or failed. An area
     * queued twice is listed twice, and each handled intent removes one entry.
     */
    public static List<String> pendingAreas = Collections.synchronizedList(new ArrayList<String>()); // list of areas pending for map download
    public static String currentAreaName = null; // String containg the name of current area for download
    /**
     * A null name and -1 mean no area is being handled.
     */
    public static int currentParentPosition = -1; // current parent position

    public MapDownloadService() {
        super("MapDownloadService"); // class constructor
    }

    /**
     * @return the current area being downloaded
     */
    public static String getCurrentAreaName() {
        return currentAreaName;
    }

    /**
     * Check if an area is pending to be download
     */
    public static boolean isAreaPending(String areaName) {
        if (pendingAreas.contains(areaName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String area = intent.getExtras().getString("areaName"); // get area name from intent extra
        // getInt returns 0 when the extra is missing.
        int parentPosition = intent.getExtras().getInt("parentPosition"); // get parentPosition from intent extra
        try {
            // set current area and parent position from extras
            currentAreaName = area;
            currentParentPosition = parentPosition;

            // Get shared preferences
            if (preferences == null) {
                preferences = getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefKeys.getSdkVersion());
            }

            SharedPreferences.Editor editor = preferences.edit();

            // put current area name in preferences
            editor.putString("inProgressMap", currentAreaName);
            // commit writes synchronously, so the in-progress name is stored before the load
            // starts.
            editor.commit();

            // download area
            loadArea(area);
            // The in-progress state is reset before the tag is posted, so listeners already see
            // the area as not pending.
            currentAreaName = null;
            // reset current area and parent position
            currentParentPosition = -1;
            pendingAreas.remove(area);
            editor.putString("inProgressMap", null);
            editor.commit();

            // post a notification that the map is downloaded
            EventBus.post(EventBus.DEFAULT_PIPELINE, new EventBus.Tag(area));
        } catch (Exception e) {
            // This path posts the same tag as the normal path, so listeners learn only that
            // handling has ended, not whether it worked.
            ServerLogger.logError(logTag, "MwPVEAreaLoader retrieveAreaInfo failed for " + area);

            // reset current area and parent position
            currentAreaName = null;
            currentParentPosition = -1;
            pendingAreas.remove(area);

            // post a notification that the map download has finished
            EventBus.post(EventBus.DEFAULT_PIPELINE, new EventBus.Tag(area));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String area = intent.getExtras().getString("areaName");
        // The area is added before super queues the intent, so isAreaPending is already true when
        // the intent is queued.
        pendingAreas.add(area);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Toast.makeText(this, "destory", Toast.LENGTH_SHORT).show();
        CommonUtils.newStringBuilder("onDestroy: inprogress area ").append(currentAreaName).toString();
    }

    /**
     * This function needs to be invoked on background thread.
     *
     * @param areaName the name of the area to load
     */
    public final void loadArea(String areaName) {
        // create area data for the in-game display
        DatabaseAdapter databaseAdapter = RPGPlusApplication.getInstance().databaseAdapter;
        Area area = RPGPlusApplication.database.getArea(databaseAdapter, areaName);
        AreaFlag areaFlag = RPGPlusApplication.database.getAreaFlag(databaseAdapter, area);

        // create area view for in-game display
        AreaLoader areaLoader = new AreaLoader(area, areaFlag, new AreaLoadLogger(this));
        // These steps must run in this order. The area view is created only after tiles, objects,
        // NPCs, subdivisions, avatar and mastery rewards are loaded, and sprites are positioned
        // after it exists. Any exception skips the remaining steps and onAreaLoadSuccess, and it
        // is printed rather than rethrown.
        try {
            areaLoader.downloadAreaZip();
            areaLoader.loadMapTiles();
            areaLoader.loadAreaObjects(areaLoader.databaseAdapter);
            areaLoader.loadNpcs(areaLoader.databaseAdapter);
            areaLoader.loadSubdivisions();
            areaLoader.positionAvatar();
            areaLoader.masteryRewards = RPGPlusApplication.database.getAreaMasteryRewards(areaLoader.databaseAdapter, areaLoader.area);
            AreaScene areaModel = areaLoader.createAreaView();
            areaLoader.positionSprites();
            areaLoader.downloadFloorAssets();
            areaLoader.downloadBuildingAssets();
            areaLoader.loadListener.onAreaLoadSuccess(areaModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
