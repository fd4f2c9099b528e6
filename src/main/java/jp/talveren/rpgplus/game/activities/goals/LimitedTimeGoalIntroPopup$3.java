package jp.talveren.rpgplus.game.activities.goals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

/**
 * Loads the reward item and its bonus text, then writes the item into the popup heading and stats.
 */
class LimitedTimeGoalIntroPopup$3 extends DatabaseAgent.DatabaseTask
{

    final LimitedTimeGoalIntroPopup popup;
    final Context context;
    private String bonusText;
    private Item item;
    final LimitedTimeGoalChain chain;

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter)
    {
        item = RPGPlusApplication.database().getItem(databaseAdapter, chain.mRewardItemId);
        // A null item skips the bonus lookups, so bonusText keeps its empty start value.
        if(item != null)
        {
            BonusCarrier carrier = RPGPlusApplication.database().getBonusCarrier(databaseAdapter, item.mId);
            if(carrier != null)
            {
                BonusGroup group = RPGPlusApplication.database().getBonusGroupById(databaseAdapter, carrier.mBonusGroupId);
                if(group != null)
                    bonusText = group.mDisplayText;
            }
        }
    }

    @Override
    public void onPostExecute()
    {
        // The name goes into the localized heading, upper-cased in the default locale. The
        // separate name view is hidden.
        if(item != null)
        {
            ((TextView)popup.findViewById(R.id.limited_time_goal_intro_popup_id_0421)).setText(Game.localize(context.getString(R.string.limited_time_goal_intro_popup_string_00a3).replace("$ITEM", item.mName).toUpperCase(Locale.getDefault())));
            ((TextView)popup.findViewById(R.id.shared_id_07a9)).setVisibility(View.GONE);
            ((TextView)popup.findViewById(R.id.shared_id_00e7)).setText((new StringBuilder()).append("").append(item.mAttack).toString());
            ((TextView)popup.findViewById(R.id.shared_id_00e8)).setText((new StringBuilder()).append("").append(item.mDefense).toString());
            ((TextView)popup.findViewById(R.id.shared_id_00ff)).setText(bonusText);
            ((AsyncImageView)popup.findViewById(R.id.shared_id_00fc)).setUrl(AssetUtils.getItemImagePath(item));
        }
    }

    LimitedTimeGoalIntroPopup$3(LimitedTimeGoalIntroPopup limitedtimegoalintropopup, DatabaseAgent agent, LimitedTimeGoalChain c, Context context1)
    {
        agent.super();
        popup = limitedtimegoalintropopup;
        chain = c;
        context = context1;
        // Empty default, so setText gets a string even when no bonus is found.
        bonusText = "";
    }
}
