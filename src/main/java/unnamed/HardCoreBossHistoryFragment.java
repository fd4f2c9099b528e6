/*
 * Loads the player's daily group rank history from the server and shows it as a list with a point
 * total. onCreateView inflates the layout, shows a wait dialog and sends
 * get_daily_group_rank_history. RankHistoryProtocol then closes the dialog and either shows the
 * error or converts the response and fills the views through populatePointList.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.DailyGroupRankHistory;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class HardCoreBossHistoryFragment extends Fragment {

    class RankHistoryProtocol implements CommandProtocol {

        /**
         * Root view whose list and points text are filled on success; it is held strongly, unlike
         * the context.
         */
        public final View rootView;
        public final WeakReference<Context> contextRef;

        public RankHistoryProtocol(WeakReference<Context> aContext, View root) {
            contextRef = aContext;
            rootView = root;
        }

        @Override
        public void onCommandError(CommandResponse aResponse, String aErrorStringId,
                                   String aLocalizedTitle) {
            WaitDialog.close();

            // The error is shown only while the activity can still be reached.
            if (contextRef.get() != null) {
                ErrorDialogs.showError(aLocalizedTitle, aErrorStringId,
                        contextRef.get());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse aResponse) {
            WaitDialog.close();

            Map map = (Map) aResponse.mReturnValue;
            // daily_group_rank_history is converted into a list of DailyGroupRankHistory entries.
            ArrayList<DailyGroupRankHistory> history = RPGPlusApplication.getObjectMapper().convertValue(map.get("daily_group_rank_history"),
                    new DailyGroupRankHistoryListReference(this));

            populatePointList(rootView, history);
        }
    }

    public final void populatePointList(View v, ArrayList<DailyGroupRankHistory> aHistory) {
        ArrayList<GroupRankSnapshot> snaps = new ArrayList<GroupRankSnapshot>();

        // Running total kept as a long: entries of 120 and 80 rank points display 200, and an
        // empty history shows an empty list and 0.
        long points = 0;

        for (DailyGroupRankHistory each : aHistory) {
            points += each.rankPoints;
            snaps.add(new GroupRankSnapshot(each));
        }

        // The adapter gets the application context rather than the fragment's activity.
        ItemHistoryAdapter adapter = new ItemHistoryAdapter(RPGPlusApplication.appContext, snaps);

        ListView lv = (ListView) v.findViewById(ResourceIds.getId("point_list"));
        lv.setAdapter(adapter);

        TextView pointsText = (TextView) v.findViewById(ResourceIds.getId("points"));
        pointsText.setText(String.valueOf(points));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.getLayout("hard_core_boss_history"), container, false);

        WaitDialog.show(this.getActivity());

        RankHistoryProtocol historyProtocol = new RankHistoryProtocol(new WeakReference<Context>(this.getActivity()), rootView);

        // Sends no parameters; the command receives its own weak reference, separate from the
        // protocol's.
        new Command((new WeakReference<Context>(this.getActivity())), "get_daily_group_rank_history", "dailygrouprank.dailygrouprank", null, historyProtocol);

        return rootView;
    }
}
