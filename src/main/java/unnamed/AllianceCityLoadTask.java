/*
 * Background task that loads the alliance city records through the shared database table and
 * stores them in GameServices.allianceCities for other code to read.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;

public class AllianceCityLoadTask extends DatabaseAgent.DatabaseTask {

    public AllianceCityLoadTask(MapStartupController controller, DatabaseAgent agent) {
        // The qualified agent.super() form is needed because DatabaseTask is an inner class of
        // DatabaseAgent.
        agent.super();
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        GameServices.allianceCities = RPGPlusApplication.databaseTable.getAllianceCity05s(adapter);
    }
}
