package jp.talveren.rpgplus.game.activities.goals;

import android.view.View;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LimitedTimeGoalChainInterface;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

/**
 * Loads the chain's reward item and shows its name, stats and icon. If there is no reward, those
 * views are hidden.
 */
class LimitedTimeGoalCompleteDialog$1 extends DatabaseAgent.DatabaseTask
{

    final LimitedTimeGoalCompleteDialog dialog;
    Item item;
    final LimitedTimeGoalChainInterface chain;
    final int rewardId;

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter)
    {
        // A reward id of 0 skips the query and leaves item null.
        if(rewardId != 0)
            item = RPGPlusApplication.database().getItem(databaseAdapter, rewardId);
    }

    @Override
    public void onPostExecute()
    {
        // Both a null item and an id of 0 count as no reward.
        if(item != null && item.mId != 0)
        {
            ((TextView)dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0182)).setText((new StringBuilder()).append("").append(item.mName).toString());
            ((TextView)dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0184)).setText((new StringBuilder()).append("").append(item.mAttack).toString());
            ((TextView)dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0185)).setText((new StringBuilder()).append("").append(item.mDefense).toString());
            // When the path is null, the image view is left untouched.
            String rewardIconPath = AssetUtils.getItemImagePath(item, true);
            if(rewardIconPath != null)
                ((AsyncImageView)dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0183)).setUrl(rewardIconPath);
        } else
        {
            // Invisible rather than gone, so the hidden views keep their space in the layout.
            dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0181).setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0182).setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0184).setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0185).setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.limited_time_goal_complete_dialog_id_0183).setVisibility(View.INVISIBLE);
        }
    }

    LimitedTimeGoalCompleteDialog$1(LimitedTimeGoalCompleteDialog limitedtimegoalcompletedialog, DatabaseAgent agent, LimitedTimeGoalChainInterface ltgci)
    {
        agent.super();
        dialog = limitedtimegoalcompletedialog;
        chain = ltgci;
        // The reward id is read once, at construction, on the calling thread.
        rewardId = chain.getItemRewardId();
        item = null;
    }
}
