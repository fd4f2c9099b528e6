/*
 * Database task that, in doInBackground, looks up each HrPlayerItem in the response by its
 * hrItemId and attaches the game-database row with setHrItem. In onPostExecute it hands the filled
 * response to the Assignee held in assigneeRef.
 */
package unnamed;

import java.lang.ref.WeakReference;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.status.HateAndRevengeStatusUseCase;
import jp.talveren.rpgplus.common.model.HrEventDetailsControllerResponse;
import jp.talveren.rpgplus.common.model.HrPlayerItem;

public class HrEventDetailsLoadTask extends DatabaseAgent.DatabaseTask {

    public final WeakReference assigneeRef;
    public final HrEventDetailsControllerResponse response;

    public HrEventDetailsLoadTask(HateAndRevengeStatusUseCase useCase, DatabaseAgent agent, final HrEventDetailsControllerResponse response, final WeakReference assigneeRef) {
        agent.super();
        this.response = response;
        this.assigneeRef = assigneeRef;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        for (HrPlayerItem item : response.hrItems) {
            item.setHrItem(RPGPlusApplication.gameDatabase.getHrItem(adapter, item.hrItemId));
        }
    }

    @Override
    public void onPostExecute() {
        // The assignee is held through a weak reference, so this task doesn't keep it alive; if it
        // has already been collected, the loaded response is dropped.
        HateAndRevengeStatusUseCase.Assignee assignee = (HateAndRevengeStatusUseCase.Assignee) assigneeRef.get();
        if (assignee == null) return;
        assignee.assign(response);
    }

}
