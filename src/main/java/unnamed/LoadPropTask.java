package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.PlayerProp;
import jp.talveren.rpgplus.data.databaserow.Prop;

/**
 * Load a {@link Prop} from the {@link DatabaseAdapter} and place it on the
 * map.
 */
public class LoadPropTask extends DatabaseAgent.DatabaseTask {
    public final PlayerProp playerProp;
    public PropMapObject propMapObject;

    public LoadPropTask(BuildingPlacementCallback callback, DatabaseAgent databaseAgent, PlayerProp playerProp) {
        databaseAgent.super();
        this.playerProp = playerProp;
    }

    /**
     * Loads the Prop row for mPropId; onPostExecute then registers and places it on the UI thread.
     * The object is refreshed after it is attached to the area view, and the controller is notified
     * last, once the object is on the map. A null prop is still added, just without placement.
     */
    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        Prop prop = RPGPlusApplication.database.getProp(adapter, playerProp.mPropId);
        // Create the map object for the loaded prop.
        propMapObject = new PropMapObject(playerProp, prop);
    }

    @Override
    public void onPostExecute() {
        GameHolder holder = GameHolder.instance;
        GameDataManager.INSTANCE.playerProps.add(playerProp);
        holder.map.add(propMapObject);
        AreaViewHelper.attach(propMapObject, GameHolder.instance.map.mAreaView);
        propMapObject.refresh(false);
        holder.buildingManager.scheduleUpdate(propMapObject);
    }
}
