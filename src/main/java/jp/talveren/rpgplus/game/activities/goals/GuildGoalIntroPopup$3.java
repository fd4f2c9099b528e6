package jp.talveren.rpgplus.game.activities.goals;

import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

/**
 * Loads the reward item and its bonus text in the background, then fills the dialog's reward
 * views.
 */
class GuildGoalIntroPopup$3 extends DatabaseAgent.DatabaseTask
{

    String bonusText;
    Item item;
    final GuildGoalIntroPopup popup;
    final LimitedTimeGuildGoalChain chain;

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter)
    {
        item = RPGPlusApplication.database().getItem(databaseAdapter, chain.mRewardItemId);
        // Items with id 0 are skipped here and in onPostExecute, so every reward view keeps its
        // layout content.
        if(item.mId != 0)
        {
            BonusCarrier bonusCarrier = RPGPlusApplication.database().getBonusCarrier(databaseAdapter, item.mId);
            // Set to empty rather than null when the item has no bonus carrier or bonus group.
            bonusText = "";
            if(bonusCarrier != null)
            {
                BonusGroup bonusGroup = RPGPlusApplication.database().getBonusGroupById(databaseAdapter, bonusCarrier.mBonusGroupId);
                if(bonusGroup != null)
                    bonusText = bonusGroup.mDisplayText;
            }
        }
    }

    @Override
    public void onPostExecute()
    {
        // Same id check as the background step, so views are filled only for a loaded item.
        if(item.mId != 0)
        {
            ((TextView)popup.findViewById(R.id.shared_id_07a9)).setText((new StringBuilder()).append("").append(item.mName).toString());
            ((TextView)popup.findViewById(R.id.shared_id_00e7)).setText((new StringBuilder()).append("").append(item.mAttack).toString());
            ((TextView)popup.findViewById(R.id.shared_id_00e8)).setText((new StringBuilder()).append("").append(item.mDefense).toString());
            ((TextView)popup.findViewById(R.id.shared_id_00ff)).setText(bonusText);
            ((AsyncImageView)popup.findViewById(R.id.shared_id_00fc)).setUrl(AssetUtils.getItemImagePath(item));
        }
    }

    /**
     * Popup and chain stay fixed for the task's lifetime. The agent runs the queries.
     */
    GuildGoalIntroPopup$3(GuildGoalIntroPopup guildgoalintropopup, DatabaseAgent agent, LimitedTimeGuildGoalChain chain1)
    {
        agent.super();
        popup = guildgoalintropopup;
        chain = chain1;
    }
}
