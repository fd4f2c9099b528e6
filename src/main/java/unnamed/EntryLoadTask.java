/*
 * Database task that turns the upgrade map of an UpgradeDetailFragment into TimestampedRecord
 * entries. onPostExecute then shows them in that fragment's list through a MaterialDetailsAdapter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;

public class EntryLoadTask extends jp.talveren.databasesdk.DatabaseAgent.DatabaseTask {
    public final UpgradeDetailFragment fragment;
    public final List<TimestampedRecord> entries = new ArrayList<>();

    public EntryLoadTask(UpgradeDetailFragment fragment, DatabaseAgent databaseAgent) {
        // DatabaseTask is an inner class of DatabaseAgent, so this qualified super call binds the
        // task to the given agent.
        databaseAgent.super();
        this.fragment = fragment;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // Levels are read from 2 upward and reading stops at the first missing key: keys {2, 3, 5}
        // give entries for levels 2 and 3 only.
        for (int level = 2; UpgradeDetailFragment.getUpgradeMap(fragment).containsKey(level); level++) {
            long metascore = (Long) UpgradeDetailFragment.getUpgradeMap(fragment).get(level);
            String description = "";
            entries.add(new TimestampedRecord(level, description, metascore));
        }
    }

    @Override
    public void onPostExecute() {
        MaterialDetailsAdapter adapter = new MaterialDetailsAdapter(fragment.getActivity().getApplicationContext(), entries);
        UpgradeDetailFragment.getListView(fragment).setAdapter(adapter);
    }
}
