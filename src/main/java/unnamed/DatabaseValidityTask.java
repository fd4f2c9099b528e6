/*
 * Database task that checks whether the game database is valid and passes the boolean result to
 * the given future during the background step. It does no post-execute work.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;

public final class DatabaseValidityTask extends DatabaseAgent.DatabaseTask {
    public final BasicFuture callback;
    
    public DatabaseValidityTask(final DatabaseAgent databaseAgent, BasicFuture callback) {
        databaseAgent.super();
        this.callback = callback;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        callback.complete(RPGPlusApplication.database.isDatabaseValid(adapter));
    }
    
}
