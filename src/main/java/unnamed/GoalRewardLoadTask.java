/*
 * Loads the reward item of a limited-time guild goal chain on the database thread. On completion
 * it wraps that item in a CardSubject with the chain's reward quantity and hands it to the card
 * populator.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.data.databaserow.Item;

public class GoalRewardLoadTask extends DatabaseAgent.DatabaseTask {
    
    public final LimitedTimeGuildGoalChain goalChain;
    public final AbstractCardPopulator populator;
    public Item rewardItem;
    
    public GoalRewardLoadTask (HeroGoalIntroPopup filler, DatabaseAgent databaseAgent, LimitedTimeGuildGoalChain goalChain, AbstractCardPopulator populator) {
    	// The qualified superclass call is needed because DatabaseTask is an inner class of
    	// DatabaseAgent.
    	databaseAgent.super();
    	this.goalChain = goalChain;
        this.populator = populator;
    }
    
    @Override
    public void doInBackground (DatabaseAdapter adapter) {
        // This reset means a null chain leaves the item null rather than keeping a value from an
        // earlier run.
        rewardItem = null;
        
        if(goalChain != null){
            rewardItem = RPGPlusApplication.database.getItem(adapter, goalChain.mRewardItemId);
        }
    }
    
    @Override
    public void onPostExecute () {

        // onPostExecute runs after doInBackground, so rewardItem already holds the looked-up item
        // here.
        CardSubject subject = new CardSubject(rewardItem);
        subject.setQuantity(goalChain.mRewardItemQuantity);
        populator.populate(subject);
    }
    
}
