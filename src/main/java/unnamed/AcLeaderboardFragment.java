/*
 * Shows an alliance-city leaderboard table for the id passed in the fragment arguments.
 * onCreateView inflates the layout, creates the callback and sets the table headers, and then
 * onActivityCreated reads the id and sends the leaderboard command. The reply reaches
 * LeaderboardCallback, which turns the entity list into ScoreEntry objects, shows them through an
 * adapter and passes the player's rank to the hosting activity. The callback must exist before
 * requestLeaderboard runs, and the lifecycle provides this because onCreateView runs before
 * onActivityCreated.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardActivity;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.common.TableListView;

public class AcLeaderboardFragment extends Fragment {
    public String leaderboardId;
    public ArrayList<ScoreEntry> entries;
    public TableListView listView;
    public LeaderboardCallback callback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        leaderboardId = getArguments().getString("leaderboard_id");
        requestLeaderboard();
        // Stores this fragment in the static currentResourceFragment field of
        // AcLeaderboardTabsFragment, but only after the request has been sent.
        AcLeaderboardTabsFragment.currentResourceFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_leaderboard_content"), null);
        // The activity is held through a WeakReference, so the pending command does not keep it
        // reachable. The callback has to be set here because requestLeaderboard passes it to the
        // Command.
        callback = new LeaderboardCallback(new WeakReference<>(getActivity()));
        listView = (TableListView) view.findViewById(ResourceIds.getId("ac_leaderboard_list"));
        String[] headerList = getResources().getStringArray(ResourceIds.getArray("ac_leaderboard_resource_table_titles"));
        listView.setHeaderNames(headerList);
        return view;
    }

    public void requestLeaderboard() {
        String mPlayerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        Map<String, Object> params = new HashMap<>();
        params.put("gar_leaderboard_id", leaderboardId);
        params.put("entity_id", mPlayerId);
        // Both callback paths, success and error, close this dialog again.
        WaitDialog.show(this.getActivity());
        // The Command object is not kept; the reply is handled by the onCommandSuccess or
        // onCommandError method of callback.
        new Command(new WeakReference(getActivity()), "get_ac_leaderboard_entities_and_near_entity",
                "leaderboards.leaderboards", Command.makeParams(params), callback);
    }

    /**
     * Leaderboard callback class
     */
    class LeaderboardCallback implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public LeaderboardCallback(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandError(CommandResponse response, String tag, String message) {
            WaitDialog.close();
            // contextRef.get() returns null if the activity has already been collected.
            ErrorDialogs.showError(message, tag, contextRef.get());
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            Map<String, ?> result = (Map) response.mReturnValue;
            Map<String, ?> entities = ((Map) result.get("entities"));
            // Jackson converts the raw list stored under the offset_0limit_100 key into ScoreEntry
            // objects; the type reference supplies the element type.
            entries = (ArrayList) RPGPlusApplication.getObjectMapper().convertValue(entities.get("offset_0limit_100"),
                    new LeaderboardEntriesTypeReference(this));

            LeaderboardAdapter2 adapter2 = new LeaderboardAdapter2(contextRef.get(), entries);
            listView.setAdapter(adapter2);

            String playerName = GameDataManager.INSTANCE.playerState.player.mUsername;
            // Stays -1 when no entry carries the player's name, and entries with a null name are
            // skipped. For example, if the player is found at rank 7, showRank(7, true) is called.
            int i = -1;
            for (ScoreEntry entry : entries) {
                if (entry.name != null && entry.name.equals(playerName)) {
                    i = entry.rank;
                    break;
                }
            }
            ((AcLeaderboardActivity) contextRef.get()).showRank(i, true);
        }
    }
}
