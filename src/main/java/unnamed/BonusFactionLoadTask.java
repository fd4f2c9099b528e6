package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.profile.BonusFactionActivity;

/**
 * A database task that loads the raw data for a player's faction bonuses into the appropriate
 * list.
 */
public class BonusFactionLoadTask extends DatabaseAgent.DatabaseTask {
    /** The activity to fill in. */
    public final BonusFactionActivity activity;

    /**
     * Create a new task for the given bonus faction activity to add information on.
     * @param activity The BonusFactionActivity to fill in.
     * @param dbAgent The database agent to use.
     */
    public BonusFactionLoadTask(BonusFactionActivity activity, DatabaseAgent dbAgent) {
        // DatabaseTask is an inner class of DatabaseAgent, so this qualified call makes the given
        // agent its enclosing instance.
        dbAgent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // This fills the activity's bonus list from the database. onPostExecute builds its adapter
        // from that same list, so it must complete first.
        BonusFactionActivity.populateBonusList(this.activity, adapter);
    }

    @Override
    public void onPostExecute() {
        //Create and fill in our new bonus list
        ListView listView = (ListView) this.activity.findViewById(R.id.bonus_listview);
        ArrayAdapter adapter =
                new BonusFactionActivity.BonusAdapter(this.activity,
                        BonusFactionActivity.getBonusList(this.activity));
        listView.setAdapter(adapter);

        //Show descriptive text if we have no bonuses
        View subtitle = activity.findViewById(R.id.no_bonus_text);
        // Exactly one of the list and the empty-state text is visible. An empty bonus list shows
        // only the text.
        if (adapter.getCount() == 0) {
            subtitle.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            subtitle.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
