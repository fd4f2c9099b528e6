/*
 * doInBackground fills rewards from the database and onPostExecute hands them to the dialog's
 * list, so rewards is only read after doInBackground has set it.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.HrEventEnd;

/**
 * Builds the event result dialog's reward cards from the database, then hands them to its list.
 */
public class CardSubjectLoadTask extends DatabaseAgent.DatabaseTask {
    public final HateRevengeResultDialog dialog;
    public final HrEventEnd response;
    public List<CardSubject> rewards;

    public CardSubjectLoadTask(HateRevengeResultDialog dialog, DatabaseAgent agent, HrEventEnd response) {
        // DatabaseTask is an inner class of DatabaseAgent, so this qualified call ties the task to
        // the given agent.
        agent.super();
        this.dialog = dialog;
        this.response = response;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        rewards = HateRevengeResultDialog.buildRewards(dialog, adapter, response);
    }

    @Override
    public void onPostExecute() {
        dialog.adapter.setItems(rewards);
    }
}
