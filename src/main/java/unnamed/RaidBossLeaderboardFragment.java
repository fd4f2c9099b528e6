/*
 * Shows a sortable raid boss leaderboard of guild players. onCreateView binds an ArrayAdapter
 * directly to the shared entry list held by RaidBossManager and registers a comparator for each
 * column header. When the fragment is hosted in RaidBossActivity, it also sends a leaderboard
 * fetch command. On success the protocol only calls notifyDataSetChanged, so the table shows
 * whatever the manager's list holds at that moment. Each row shows the slot, username, damage,
 * token image and donated tokens.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.RaidBossGuildPlayer;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveEventLeaderboardCommand;
import jp.talveren.rpgplus.game.ui.widget.TableListView;

public class RaidBossLeaderboardFragment extends Fragment {

    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        View leaderboardView = inflater.inflate(R.layout.raid_boss_event_leaderboard, null);
        TableListView damageLeaderboard = (TableListView) leaderboardView.findViewById(android.R.id.list);

        // The adapter wraps this list rather than a copy, so later changes to the manager's list
        // appear once the adapter is notified.
        List<RaidBossGuildPlayerEntry> entries = RaidBossManager.getInstance().guildPlayerEntries;
        FragmentActivity activity = getActivity();
        LeaderboardAdapter adapter = new LeaderboardAdapter(activity, entries);
        damageLeaderboard.setAdapter(adapter);

        RankComparator rankComparator = new RankComparator();
        PlayerNameComparator playerNameComparator = new PlayerNameComparator();
        DamageDealtComparator damageDealtComparator = new DamageDealtComparator();
        TokensDonatedComparator tokensDonatedComparator = new TokensDonatedComparator();
        // Each column header, identified by its string resource, gets its own comparator: rank by
        // slot, name by username, damage through the long comparator, and tokens through the
        // integer one.
        damageLeaderboard.setInvertibleComparator(R.string.rank, rankComparator);
        damageLeaderboard.setInvertibleComparator(R.string.player_name, playerNameComparator);
        damageLeaderboard.setInvertibleComparator(R.string.damage_dealt, damageDealtComparator);
        damageLeaderboard.setInvertibleComparator(R.string.tokens_donated, tokensDonatedComparator);

        FragmentActivity inActivity = getActivity();
        // Without a RaidBossActivity host, no fetch is sent and the table shows only what the
        // manager already holds.
        if (inActivity != null && inActivity instanceof RaidBossActivity) {
            RaidBossActivity activity1 = (RaidBossActivity) inActivity;
            ProgressErrorPresenter controller = activity1.getLoadingController();
            LeaderboardCommandProtocol protocol = new LeaderboardCommandProtocol(controller, adapter);
            RetrieveEventLeaderboardCommand command = new RetrieveEventLeaderboardCommand(new WeakReference<>(inActivity), controller, protocol);
            command.execute();
        }
        return leaderboardView;
    }

    private class LeaderboardAdapter extends ArrayAdapter<RaidBossGuildPlayerEntry> {

        public LeaderboardAdapter(Context context, List<RaidBossGuildPlayerEntry> objects) {
            // The resource id -1 is never inflated, because getView builds every row from its own
            // layout.
            super(context, -1, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = convertView;
            // Rows are recycled: a new row is inflated only when no convertView is offered, and
            // every field is set below so a reused row shows no stale values.
            if (convertView == null) {
                cell = LayoutInflater.from(getContext()).inflate(R.layout.raid_boss_event_leaderboard_list_item, null);
            }

            RaidBossGuildPlayerEntry raidBossGuildPlayerEntry = getItem(position);
            RaidBossGuildPlayer gp = raidBossGuildPlayerEntry.player;
            TextView rank = (TextView) cell.findViewById(R.id.rank);
            TextView playerName = (TextView) cell.findViewById(R.id.player_name);
            TextView damageDealt = (TextView) cell.findViewById(R.id.damage_dealt);
            RPGPlusAsyncImageView tokenImage = (RPGPlusAsyncImageView) cell.findViewById(R.id.token_image);
            TextView tokensCollected = (TextView) cell.findViewById(R.id.tokens_collected);
            // Every row uses the same token image name, read from the manager on each bind.
            String tokenItemName = RaidBossManager.getInstance().getTokenItemName();

            rank.setText(Integer.toString(raidBossGuildPlayerEntry.slot));
            playerName.setText(gp.mUsername);
            damageDealt.setText(String.valueOf(gp.mDamageDealt));
            tokenImage.loadImage(tokenItemName);
            tokensCollected.setText(Integer.toString(gp.mTokenDonated));

            return cell;
        }
    }

    private class LeaderboardCommandProtocol extends RetrieveEventLeaderboardCommand.RetrieveEventLeaderboardCommandProtocol {

        public final LeaderboardAdapter adapter;

        public LeaderboardCommandProtocol(ProgressErrorPresenter controller, LeaderboardAdapter adapter) {
            super(controller);
            this.adapter = adapter;
        }

        @Override
        public void onCommandSuccess() {
            // No data is passed here; the refresh relies on the list the adapter already wraps.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts by the entry's slot, which is also the number shown in the rank column.
     */
    private class RankComparator extends TableListView.IntegerSimpleComparator<RaidBossGuildPlayerEntry> {
        @Override
        public int getField(RaidBossGuildPlayerEntry object) {
            return object.slot;
        }
    }

    private class PlayerNameComparator extends TableListView.StringSimpleComparator<RaidBossGuildPlayerEntry> {

        @Override
        public String getField(RaidBossGuildPlayerEntry object) {
            return object.player.mUsername;
        }
    }

    private class DamageDealtComparator extends TableListView.LongSimpleComparator<RaidBossGuildPlayerEntry> {
        @Override
        public long getField(RaidBossGuildPlayerEntry object) {
            return object.player.mDamageDealt;
        }
    }

    private class TokensDonatedComparator extends TableListView.IntegerSimpleComparator<RaidBossGuildPlayerEntry> {
        @Override
        public int getField(RaidBossGuildPlayerEntry object) {
            return object.player.mTokenDonated;
        }
    }
}
