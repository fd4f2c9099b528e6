/*
 * Database task that loads the outfit options for a gender in doInBackground and keeps them in
 * outfitOptions. onPostExecute then hands them to AvatarOutfitGridActivity.fillGrid. The two steps
 * share only that field, so fillGrid receives whatever the load stored.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarOutfitGridActivity;

public class LoadOutfitsTask extends DatabaseAgent.DatabaseTask {
    public final AvatarOutfitGridActivity activity;
    public List<OutfitOption> outfitOptions;
    public final Gender gender;

    public LoadOutfitsTask(AvatarOutfitGridActivity dialog, DatabaseAgent dbAgent, Gender gender) {
        // The qualified super call is needed because DatabaseTask is an inner class of
        // DatabaseAgent; it binds the task to the given agent.
        dbAgent.super();
        activity = dialog;
        this.gender = gender;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        outfitOptions = AvatarOutfitGridActivity.loadOutfitOptions(activity, databaseAdapter, gender);
    }

    @Override
    public void onPostExecute() {
        AvatarOutfitGridActivity.fillGrid(activity, outfitOptions);
    }
}
