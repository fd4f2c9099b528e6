/*
 * Loads bonus types from the database in the background and stores them in the shared game data
 * singleton.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;

public class BonusTypesTask extends DatabaseAgent.DatabaseTask {

    public BonusTypesTask(final MapStartupController mapStartupController, DatabaseAgent databaseAgent) {
        // Qualified super call binds this inner task to the given agent; the controller argument
        // is not kept.
        databaseAgent.super();
    }

    @Override
    public void doInBackground( DatabaseAdapter databaseAdapter ) {
        GameDataManager.INSTANCE.bonusTypes = RPGPlusApplication.database.getBonusTypes( databaseAdapter );
    }
}
