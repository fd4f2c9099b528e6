/*
 * Builds the hard core boss rewards screen and shows the current player's rank points in it.
 * onCreateView inflates the layout, starts a DailyGroupRankLoadTask, sets the HTML description,
 * shows a wait dialog and builds a command for the current daily group rank info. The command's
 * RankCommandCallback closes the wait dialog on either outcome. On success it converts the
 * response and passes it through updateRank to showPlayerRank, which fills the points text for the
 * matching player.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.DailyGroupRankInfo;
import jp.talveren.rpgplus.common.model.json.DailyPlayerRank;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.common.HorizontalListView;

public class HardCoreBossRewardsFragment2 extends Fragment {

    public HorizontalListView rewardList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("hard_core_boss_rewards_point"), parent, false);

        this.rewardList = (HorizontalListView) view.findViewById(ResourceIds.getId("reward_list"));
        // requireNonNull throws NullPointerException here if the application has no database
        // agent.
        new DailyGroupRankLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(getActivity());

        TextView description = (TextView) view.findViewById(ResourceIds.getId("description"));
        description.setText(Html.fromHtml(getString(ResourceIds.getString("hcb_rewards_point_description"))));

        // The wait dialog stays open until RankCommandCallback closes it, on success or on error.
        WaitDialog.show(getActivity());
        // The callback holds the activity only weakly, so an error arriving after the activity is
        // gone shows no error dialog.
        RankCommandCallback callback = new RankCommandCallback(new WeakReference<>(getActivity()), view);
        Command getCurrentDailyGroupRankInfo = new Command(new WeakReference(getActivity()),
                                                           "get_current_daily_group_rank_info",
                                                           "dailygrouprank.dailygrouprank", null, callback);

        return view;
    }

    /**
     * Scans the ranks in order and writes the rank points of the first entry whose playerId equals
     * the current player's id; with no match, or a null id, the points text is left as it was.
     */
    public final void showPlayerRank(View view, DailyGroupRankInfo data) {
        String playerId =  GameDataManager.INSTANCE.playerState.player.mPlayerID;
        if (playerId == null)
            return;

        for (DailyPlayerRank rank : data.dailyPlayerRank) {
            if (playerId.equals(rank.playerId)) {
                TextView points = (TextView) view.findViewById(ResourceIds.getId("points"));
                points.setText(String.valueOf(rank.rankPoints));
                return;
            }
        }

    }

    /**
     * An inner class, so onCommandSuccess can reach the enclosing fragment through
     * HardCoreBossRewardsFragment2.this.
     */
    class RankCommandCallback implements CommandProtocol {

        public final WeakReference<Context> contextRef;
        public final View view;

        public RankCommandCallback(WeakReference<Context> context, View view) {
            this.contextRef = context;
            this.view = view;
        }

        @Override
        public void onCommandError(CommandResponse response, String moduleWithError, String commandWithError) {
            WaitDialog.close();
            if (this.contextRef.get() != null) {
                ErrorDialogs.showError(commandWithError, moduleWithError, contextRef.get());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();

            // The raw return value must be a Map; it is turned into a DailyGroupRankInfo through
            // the application's object mapper and the callback's type reference.
            Map returnValue = (Map) response.mReturnValue;
            DailyGroupRankInfo data = RPGPlusApplication.getObjectMapper().convertValue(returnValue,
                                                                          new DailyGroupRankInfoTypeReference(this));

            updateRank(HardCoreBossRewardsFragment2.this, view, data);
        }
    }

    /**
     * Static bridge that lets code outside the fragment trigger showPlayerRank.
     */
    public static void updateRank(HardCoreBossRewardsFragment2 frag, View view, DailyGroupRankInfo data) {
        frag.showPlayerRank(view, data);
    }

    /**
     * Static accessor for the horizontal list that rewards are shown in.
     */
    public static HorizontalListView getRewardList(HardCoreBossRewardsFragment2 frag) {
        return frag.rewardList;
    }
}
