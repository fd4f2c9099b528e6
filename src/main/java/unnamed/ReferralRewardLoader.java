/*
 * Looks up the card subject for one reward id on the database thread and passes it to the given
 * card populator on the UI thread; the subject field carries the result between the two steps.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Loads the card of a referral reward item and shows it in the reward dialog's card view.
 */
public class ReferralRewardLoader extends DatabaseAgent.DatabaseTask {
    public final ReferralRecruitRewardDialog dialog;
    public final int rewardId;
    public final CardPopulatorList<CardSubject> populator;
    public CardSubject subject;

    public ReferralRewardLoader(ReferralRecruitRewardDialog dialog, DatabaseAgent agent, int rewardId, CardPopulatorList<CardSubject> populator) {
        agent.super();
        this.dialog = dialog;
        this.rewardId = rewardId;
        this.populator = populator;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        subject = RPGPlusApplication.database.getCardSubject(databaseAdapter, rewardId);
    }

    @Override
    public void onPostExecute() {
        // Runs after doInBackground, so the populator gets whatever getCardSubject returned for
        // rewardId.
        populator.populate(subject);
    }
}
