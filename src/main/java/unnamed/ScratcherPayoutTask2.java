/*
 * Database task that loads scratcher items in the background, using the value
 * ScratcherPayoutTabActivity.getScratcherItems returns for the activity. When it finishes, it
 * sorts the items with PayoutComparator, appends them to the payout adapter and attaches that
 * adapter to the list view.
 */
package unnamed;

import android.widget.ListView;

import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.scratcher.ScratcherPayoutTabActivity;
import jp.talveren.rpgplus.common.model.CardSubject;

public class ScratcherPayoutTask2 extends DatabaseAgent.DatabaseTask {
    public final ScratcherPayoutTabActivity activity;
    public final ScratcherPayoutTabActivity.PayoutAdapter adapter;
    public final ListView listView;
    public List<CardSubject> scratcherItems;

    public ScratcherPayoutTask2(ScratcherPayoutTabActivity scratcherPayoutTabActivity, DatabaseAgent databaseAgent, ScratcherPayoutTabActivity.PayoutAdapter adapter, ListView listView) {
        // This qualified superclass constructor call binds the task to the given DatabaseAgent,
        // because DatabaseTask is an inner class of it.
        databaseAgent.super();
        activity = scratcherPayoutTabActivity;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // The parameter named adapter shadows the field, so here it is the database adapter, not
        // the payout adapter.
        scratcherItems = RPGPlusApplication.database.getScratcherItems(adapter,ScratcherPayoutTabActivity.getScratcherItems(activity));
    }

    @Override
    public void onPostExecute() {
        // This relies on doInBackground having run first: if scratcherItems were still null, the
        // sort would throw a NullPointerException.
        Collections.sort(scratcherItems, new ScratcherPayoutTabActivity.PayoutComparator());
        adapter.addAll(scratcherItems);

        // The adapter is attached only after it has been filled, so the list appears with the
        // items already sorted.
        listView.setAdapter(adapter);
    }

}
