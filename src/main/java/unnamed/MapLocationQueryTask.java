package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapLocationQueryTask extends DatabaseAgent.DatabaseTask {

    public final int key;
    public final int level;
    public final MapViewActivity mapActivity;
    public final String name;
    public DatabaseRow row;

    public MapLocationQueryTask(MapViewActivity mapActivity, DatabaseAgent databaseAgent, int key, String name, int level) {
        // DatabaseTask is an inner class of DatabaseAgent, so the agent must be named as the
        // enclosing instance of the superclass.
        databaseAgent.super();
        this.mapActivity = mapActivity;
        this.key = key;
        this.name = name;
        this.level = level;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        this.row = GameRowHelper.getRowByType(databaseAdapter, this.key, this.name);
    }

    @Override
    public void onPostExecute() {
        mapActivity.onLocationRowLoaded(this.row, this.name, this.key, this.level);
    }
}
