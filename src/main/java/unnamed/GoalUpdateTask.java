package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Metadata;
import jp.talveren.rpgplus.data.ServerResponse;
import jp.talveren.rpgplus.game.communication.CommandQueue;

/**
 * Applies the goal updates of a server response on the database thread, off the thread that
 * received the response.
 */
public class GoalUpdateTask extends DatabaseTask {
    /** The queue whose goals are updated. */
    public final CommandQueue queue;
    /** The queue that received the response. */
    public final CommandQueue receiver;
    public final ServerResponse response;

    public GoalUpdateTask(CommandQueue queue, CommandQueue receiver, ServerResponse response) {
        RPGPlusApplication.getDatabaseAgent().super();
        this.queue = queue;
        this.receiver = receiver;
        this.response = response;
    }

    @Override
    public void doInBackground(DatabaseAdapter db) {
        Metadata metadata = response.mMetaData;
        queue.updateGoalsFromGoalSetUpdate(db, metadata.mGoalUpdate, metadata.mGuildGoalUpdate);
    }
}
