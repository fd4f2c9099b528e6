package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;

/**
 * Picks a random outfit for the current outfit's gender, resolves it against the database,
 * and applies it afterwards.
 */
public class AvatarLoadTask extends DatabaseAgent.DatabaseTask {

    public final AvatarCreatorActivity activity;
    public AvatarOutfit avatar;

    public AvatarLoadTask(final AvatarCreatorActivity activity, final DatabaseAgent agent) {
        agent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        final AvatarOutfit current = activity.getCurrentOutfit();

        final AvatarOutfit result = GameRowHelper.resolveOutfit(adapter, activity.randomOutfit(adapter, current.gender));

        // Kept in a field because onPostExecute receives no arguments.
        avatar = result; // grab avatar
    }

    @Override
    public void onPostExecute() {
        AvatarCreatorActivity.applyOutfit(activity, avatar);
    }
}
