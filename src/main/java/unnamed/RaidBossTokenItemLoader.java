package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;

/**
 * Loads the item of the current raid boss event's token id and stores it as the event's token item.
 */
public class RaidBossTokenItemLoader extends DatabaseAgent.DatabaseTask {
    public final RaidBossManager manager;

    public RaidBossTokenItemLoader(RaidBossManager manager) {
        RPGPlusApplication.getDatabaseAgent().super();
        this.manager = manager;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        RaidBossEvent event = manager.getRaidBossEvent();
        if (event != null) {
            event.mTokenItem = RPGPlusApplication.database.getItem(adapter, event.mTokenId);
        }
    }
}
