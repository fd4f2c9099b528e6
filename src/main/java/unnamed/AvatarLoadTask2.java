/*
 * Picks a random outfit for the stored gender through the activity, resolves it with
 * GameRowHelper.resolveOutfit using the database adapter and keeps it in result. onPostExecute
 * then hands result to AvatarCreatorActivity.applyOutfit, so it depends on doInBackground having
 * run first.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;

public class AvatarLoadTask2 extends DatabaseAgent.DatabaseTask {
    public final AvatarCreatorActivity activity;
    public final Gender gender;
    public AvatarOutfit result;

    public AvatarLoadTask2(AvatarCreatorActivity activity, DatabaseAgent agent, Gender gender) {
        // DatabaseTask is an inner class of DatabaseAgent, so the agent has to supply the
        // enclosing instance.
        agent.super();
        this.activity = activity;
        this.gender = gender;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        this.result = GameRowHelper.resolveOutfit(databaseAdapter, this.activity.randomOutfit(databaseAdapter, this.gender));
    }

    @Override
    public void onPostExecute() {
        AvatarCreatorActivity.applyOutfit(this.activity, this.result);
    }
}
