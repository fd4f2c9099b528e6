package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.ProfileView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileStatsActivity;

/**
 * The Class ProfileAnimationTask.
 */
public class ProfileAnimationTask extends DatabaseAgent.DatabaseTask {

    /** The body animation. */
    public AvatarOutfit bodyAnimation;

    /** The activity. */
    public final PersonProfileStatsActivity activity;

    /** The player outfit. */
    public final PlayerOutfit playerOutfit;

    /**
     * Instantiates a new profile animation task.
     *
     * @param activity the activity
     * @param databaseAgent the database agent
     * @param playerOutfit the player outfit
     */
    public ProfileAnimationTask(final PersonProfileStatsActivity activity, final DatabaseAgent databaseAgent, final PlayerOutfit playerOutfit) {
        databaseAgent.super();
        this.activity = activity;
        this.playerOutfit = playerOutfit;
    }

    @Override
    public void doInBackground(final DatabaseAdapter adapter) {
        // The outfit is resolved from the database in the background; the view is touched only in
        // onPostExecute.
        bodyAnimation = GameRowHelper.resolveOutfit(adapter, playerOutfit);
    }

    @Override
    public void onPostExecute() {
        ProfileView portrait = (ProfileView) activity.findViewById(R.id.profile_imageview);
        // When the portrait view is missing, nothing is applied.
        if (portrait == null) {
            return;
        }

        portrait.setAnimationBody(bodyAnimation);
        // Runs after the new body is set and cancels any view animation still running on the
        // portrait.
        portrait.clearAnimation();
    }
}
