/*
 * Background database task that reads all character-class buff rows through the given adapter and
 * stores the list on the GameDataManager singleton, replacing any earlier list.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;

public class CharacterClassBuffLoadTask extends DatabaseAgent.DatabaseTask {
    public CharacterClassBuffLoadTask(MapStartupController mapStartupController, DatabaseAgent agent) {
        // Qualified superclass call binds this inner-class task to the given agent; the controller
        // argument is not kept.
        agent.super();
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        List<CharacterClassBuff> characterClassBuffs = RPGPlusApplication.database.getCharacterClassBuffs(adapter);
        GameDataManager.INSTANCE.characterClassBuffs = characterClassBuffs;
    }
}
