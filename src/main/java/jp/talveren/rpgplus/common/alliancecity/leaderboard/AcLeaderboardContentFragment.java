/*
 * Fragment that shows one leaderboard table, with column headers chosen by leaderboardType.
 * requestLeaderboard opens a wait dialog and builds a Command carrying the leaderboard id and the
 * player's id, with a CommandHandler as its callback. On success, the handler converts the entity
 * list stored under "offset_0limit_100" into ScoreEntry objects and finds the guild's rank by
 * name. It then calls updateList, which fills the adapter for the current tab and passes the rank
 * to the host activity. tabListener must be set before a success callback arrives, because the
 * handler calls it directly.
 */
package jp.talveren.rpgplus.common.alliancecity.leaderboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.common.TableListView;

import unnamed.GameDataManager;
import unnamed.ErrorDialogs;
import unnamed.LeaderboardAdapter2;
import unnamed.ResourceIds;
import unnamed.ScoreEntry;
import unnamed.ScoreEntryListType;
import unnamed.WaitDialog;

/**
 * Fragment that displays a leaderboard.
 */
public class AcLeaderboardContentFragment extends Fragment {
    public CurrentTabListener tabListener;
    public TableListView tableList;
    /**
     * Holds one adapter per tab index. Each adapter is created on its tab's first update and
     * refilled in place on later updates.
     */
    public final HashMap<Integer, LeaderboardAdapter2> adaptersByTab = new HashMap<Integer, LeaderboardAdapter2>();
    public int leaderboardType;
    /**
     * At construction the fragment is not yet attached, so this handler's context reference is
     * empty. requestLeaderboard replaces it with a handler bound to the current activity.
     */
    public CommandHandler commandProtocol = new CommandHandler(new WeakReference<Context>(getActivity()));

    public static CurrentTabListener getTabListener(AcLeaderboardContentFragment fragment) {
        return fragment.tabListener;
    }

    /**
     * Gets the layout for this leaderboard
     *
     * @param inflater           LayoutInflator
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.getLayout("ac_leaderboard_content"), null);
        tableList = (TableListView) v.findViewById(ResourceIds.getId("ac_leaderboard_list"));
        updateHeaders();

        return v;
    }

    /**
     * Returns early while the fragment is detached, since getResources needs a host. A
     * leaderboardType of 1 selects the renown titles, and any other value selects the monument
     * titles.
     */
    public final void updateHeaders() {
        if (!isAdded()) {
            return;
        }
        // type 1 shows the renown columns
        String layout = leaderboardType == 1 ? "ac_leaderboard_renown_table_titles" : "ac_leaderboard_monument_table_titles";
        String[] strArray = this.getResources().getStringArray(ResourceIds.getArray(layout));
        tableList.setHeaderNames(strArray);
    }

    /**
     * Acts only when the host is an AcLeaderboardActivity; for any other host the list is dropped.
     * For example, the first call for tab 0 creates and stores an adapter, and a second call for
     * tab 0 clears that adapter and adds the new list. The rank is always shown with useRenown
     * false.
     */
    public static void updateList(AcLeaderboardContentFragment fragment, int currentTab, int rank, List<ScoreEntry> list) {
        LeaderboardAdapter2 x = fragment.adaptersByTab.get(currentTab);
        FragmentActivity y = fragment.getActivity();
        if(y instanceof AcLeaderboardActivity){
            AcLeaderboardActivity z = (AcLeaderboardActivity) y;
            if(x == null){
                x = new LeaderboardAdapter2(z, list);
                fragment.adaptersByTab.put(currentTab, x);
            } else{
                x.clear();
                x.addAll(list);
            }
            fragment.tableList.setAdapter(x);
            x.notifyDataSetChanged();

            z.showRank(rank, false);
        }
    }

    public void requestLeaderboard(final String leaderboardId) {
        Long entityId = Long.valueOf(GameDataManager.INSTANCE.playerState.player.mPlayerID);
        String command = "get_ac_leaderboard_entities_and_near_entity";
        String service = "leaderboards.leaderboards";

        Map<String, Object> params = new HashMap<>();
        params.put("gar_leaderboard_id", leaderboardId);
        params.put("entity_id", entityId);

        WaitDialog.show(getActivity());

        // A new handler is created for each request so that its weak context points at the
        // activity present at request time.
        commandProtocol = new CommandHandler(new WeakReference<Context>(getActivity()));
        // The Command receives the handler as its callback, and no reference to the Command is
        // kept here.
        new Command(new WeakReference(getActivity()), command, service, Command.makeParams(params), commandProtocol);
    }

    public class CommandHandler implements CommandProtocol {
        public final WeakReference<Context> contextRef;

        public CommandHandler(WeakReference<Context> context) {
            this.contextRef = context;
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            // The return value is expected to be a map whose "entities" entry is itself a map of
            // lists.
            Map<String, Object> returnedMap = (Map<String, Object>) response.mReturnValue;
            Map<String, List> entities = (Map<String, List>) returnedMap.get("entities");
            List<ScoreEntry> list = RPGPlusApplication.getObjectMapper().convertValue(entities.get("offset_0limit_100"), new ScoreEntryListType(this));
            String guildname = GameDataManager.INSTANCE.getGuildName();
            // The rank stays -1 when no entry's name equals the guild name, and showRank displays
            // that as unknown. Entries with null names are skipped, and the first match wins.
            int rank = -1;
            for (ScoreEntry scoreEntry : list) {
                String name = scoreEntry.name;
                if (name != null && name.equals(guildname)) {
                    rank = scoreEntry.rank;
                    break;
                }
            }
            AcLeaderboardContentFragment fragment = AcLeaderboardContentFragment.this;
            // getTabListener must return a non-null listener here, because its current tab selects
            // the adapter to update.
            updateList(fragment, getTabListener(fragment).getCurrentTab(), rank, list);
        }

        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String title) {
            WaitDialog.close();
            // The weak context may already be cleared, in which case a null context is passed to
            // the error dialog.
            ErrorDialogs.showError(title, errorMessage, contextRef.get());
        }
    }

    public interface CurrentTabListener {
        public int getCurrentTab();
    }
}
