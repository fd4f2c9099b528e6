/*
 * Shows the per-player results of one raid boss fight in a table that can be sorted by rank, name
 * or damage. onCreate reads the boss id and fight id from intent extras. It fills the table from
 * the fight players RaidBossManager already holds, then starts a RetrieveFightLeaderboardCommand
 * whose success callback only asks the adapter to redraw. Player names in both the rows and the
 * name sort come from the manager's guild member lookup. The close receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package jp.talveren.rpgplus.game.activities.raidboss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.RaidBossFightPlayer;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveFightLeaderboardCommand;
import jp.talveren.rpgplus.game.ui.widget.TableListView;

import unnamed.CloseButtonListener;
import unnamed.PlayerInfo;
import unnamed.RaidBossManager;
import unnamed.RaidLootClickListener;

public class FightLeaderboardActivity extends Activity {

    /**
     * Intent extra key for the boss id. onCreate defaults it to -1 and uses it for both the loot
     * button and the minimum damage text.
     */
    public static final String RAID_BOSS_BOSS_ID_INTENT_EXTRA = "raidBossIdFightLeaderboard";
    /**
     * Intent extra key for the fight id. onCreate defaults it to -1 and passes it to
     * getFightPlayers and to the retrieve command.
     */
    public static final String FIGHT_ID_EXTRA_NAME = "fightId";

    private class RankComparator extends TableListView.IntegerSimpleComparator<RaidBossFightPlayer> {
        @Override
        public int getField(RaidBossFightPlayer object) {
            return object.mRank;
        }
    }

    private class PlayerNameComparator extends TableListView.StringSimpleComparator<RaidBossFightPlayer> {
        @Override
        public String getField(RaidBossFightPlayer object) {
            // The guild member is looked up on every comparison, so sorting by name repeats this
            // lookup many times per sort.
            PlayerInfo playerInfo = RaidBossManager.getInstance().findGuildMember(object.mPlayerId);
            return playerInfo.name;
        }
    }

    private class DamageComparator extends TableListView.LongSimpleComparator<RaidBossFightPlayer> {
        @Override
        public long getField(RaidBossFightPlayer object) {
            return object.mDamageToBoss;
        }
    }
    
    private static class LeaderboardAdapter extends ArrayAdapter<RaidBossFightPlayer> {
        public LeaderboardAdapter(Context context, List<RaidBossFightPlayer> players) {
            // The resource id is -1 because getView is overridden and inflates its own row layout,
            // so ArrayAdapter's default row creation is never used.
            super(context, -1, players);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, but their child views are still found again on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.raid_boss_fight_leaderboard_list_item, null);
            }

            RaidBossManager instance = RaidBossManager.getInstance();
            RaidBossFightPlayer fightPlayer = getItem(position);
            PlayerInfo playerinfo = instance.findGuildMember(fightPlayer.mPlayerId);

            TextView rankTextView = (TextView) convertView.findViewById(R.id.rank);
            TextView playerNameTextView = (TextView) convertView.findViewById(R.id.player_name);
            TextView damageTextView = (TextView) convertView.findViewById(R.id.damage_dealt);
            int rank = fightPlayer.mRank;
            // Rank 0 is shown as "--". Any other rank is shown as its digits, so rank 3 shows "3".
            rankTextView.setText(rank == 0 ? "--" : Integer.toString(rank));
            playerNameTextView.setText(playerinfo.name);
            // Damage is printed as plain digits with no grouping, so 1500000 shows as "1500000".
            damageTextView.setText(Long.toString(fightPlayer.mDamageToBoss));

            return convertView;
        }
    }

    private class LeaderboardRetrieveProtocol extends RetrieveFightLeaderboardCommand.RetrieveFightLeaderboardCommandProtocol {
        public final LeaderboardAdapter adapter;

        public LeaderboardRetrieveProtocol(Context context, int fightId, LeaderboardAdapter adapter) {
            super(context, fightId);
            this.adapter = adapter;
        }

        @Override
        public void onCommandSuccess() {
            // This redraws from the list given to the adapter, so fetched rows only appear if the
            // command updates that same list.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The receiver is created with the field, so register and unregister always act on the same
     * instance.
     */
    public final RaidBossCloseReceiver closeReceiver = new RaidBossCloseReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raid_boss_fight_leaderboard);
        Intent myintent = getIntent();
        View close_button = findViewById(R.id.close_button);
        View available_rewards_button = findViewById(R.id.available_loot_button);
        // The listener holds the activity only through a weak reference.
        CloseButtonListener close_listener = new CloseButtonListener(new WeakReference<Activity>(this));
        int boss_id = myintent.getIntExtra(RAID_BOSS_BOSS_ID_INTENT_EXTRA, -1);
        RaidLootClickListener window_launcher = new RaidLootClickListener(this, boss_id);

        available_rewards_button.setOnClickListener(window_launcher);
        close_button.setOnClickListener(close_listener);

        RaidBossManager instance = RaidBossManager.getInstance();
        // The manager returns the minimum damage already as a string. It fills the placeholder in
        // the explanation text.
        String minDamage = instance.getLowestDamageRequired(boss_id);
        TextView minDamageTextView = (TextView) findViewById(R.id.raid_boss_min_damage_description);
        minDamageTextView.setText(getString(R.string.raid_boss_leaderboard_explanation_2, minDamage));

        int fight_id = myintent.getIntExtra(FIGHT_ID_EXTRA_NAME, -1);
        // These cached players are shown at once, before the retrieve command has finished.
        List<RaidBossFightPlayer> fightPlayers = instance.getFightPlayers(fight_id);
        TableListView tableListView = ((TableListView) findViewById(android.R.id.list));
        LeaderboardAdapter rankingAdapter = new LeaderboardAdapter(this, fightPlayers);
        tableListView.setAdapter(rankingAdapter);

        RankComparator rank_comparator = new RankComparator();
        PlayerNameComparator player_name_comparator = new PlayerNameComparator();
        DamageComparator damage_comparator = new DamageComparator();
        // Each sortable column is keyed by the string resource of its header.
        tableListView.setInvertibleComparator(R.string.rank, rank_comparator);
        tableListView.setInvertibleComparator(R.string.player_name, player_name_comparator);
        tableListView.setInvertibleComparator(R.string.damage_dealt, damage_comparator);

        LeaderboardRetrieveProtocol protocol = new LeaderboardRetrieveProtocol(this, fight_id, rankingAdapter);
        new RetrieveFightLeaderboardCommand(new WeakReference<>(this), fight_id, protocol).execute();

        closeReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeReceiver.unregister(this);
    }

}
