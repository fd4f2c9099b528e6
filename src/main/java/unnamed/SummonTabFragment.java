/*
 * Raid boss summon tab: shows the guild's token count and a list of summonable bosses taken from
 * RaidBossManager. onCreateView builds the list adapter and the token label from whatever manager
 * state exists. When the host is RaidBossActivity, onResume then runs a guild-details command
 * whose callback rewrites the token label and redraws the rows. Each row formats the boss's escape
 * time. Its summon button is enabled only when the player outranks a plain member, holds enough
 * tokens and the boss is not already in a fight.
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
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossGuildDetails;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveGuildDetailsCommand;

public class SummonTabFragment extends Fragment {
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";
    /**
     * Created in onCreateView and handed to the callback in onResume, which runs after
     * onCreateView in the fragment lifecycle.
     */
    public SummonListAdapter adapter;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are ignored.
        View ret = inflater.inflate(R.layout.raid_boss_summon, null);
        ListView listView = (ListView) ret.findViewById(android.R.id.list);
        FragmentActivity activity = getActivity();

        RPGPlusAsyncImageView summonTokenImage = (RPGPlusAsyncImageView)ret.findViewById(R.id.token_image);

        // Before the details command returns, this can show 0, since missing guild details count
        // as zero tokens.
        updateTokenText(ret);

        RaidBossManager rbm = RaidBossManager.getInstance();
        // A copy: later changes to the manager's boss list do not reach the adapter, and
        // notifyDataSetChanged only redraws these bosses.
        List<RaidBoss> raidBosses = new ArrayList<RaidBoss>(rbm.bosses);

        String tokenImagePath = rbm.getTokenItemName();

        adapter = new SummonListAdapter(activity, raidBosses);
        listView.setAdapter(adapter);

        summonTokenImage.loadImage(tokenImagePath);

        return ret;
    }

    @Override
    public void onResume () {
        super.onResume();


        FragmentActivity activity = getActivity();

        // Outside RaidBossActivity no refresh is made and the label keeps its initial value.
        if (activity != null && activity instanceof RaidBossActivity) {
            ProgressErrorPresenter progressBarManager = ((RaidBossActivity)activity).getLoadingController();

            RetrieveDetailsCallback callback = new RetrieveDetailsCallback(progressBarManager, this, adapter);

            // The command gets the activity through a WeakReference, so it does not keep the
            // activity alive.
            RetrieveGuildDetailsCommand cmd = new RetrieveGuildDetailsCommand(new WeakReference<>(activity), progressBarManager, callback);
            cmd.execute();
        }


    }

    public final void updateTokenText(View parent) {
        if (parent != null) {
            RaidBossManager rbm = RaidBossManager.getInstance();
            RaidBossGuildDetails rbgd = rbm.raidBossGuildDetails;
            int tokenCount = (rbgd == null) ? 0 : rbgd.mTokenAmount;
            Item token = rbm.getTokenItem();
            TextView numberOfTokensAvailable = (TextView)parent.findViewById(R.id.number_of_tokens_available);
            // The singular name is used only for exactly one token: 1 gives "1 " plus mName, while
            // 0 or 3 use mPluralName. Without a token item, the default name is used whatever the
            // count.
            String tokenName = (token == null) ? getString(R.string.default_token_name) : (tokenCount == 1) ? token.mName : token.mPluralName;
            String tokenAvailableString = tokenCount + " " + tokenName;
            numberOfTokensAvailable.setText(tokenAvailableString);
        }
    }

    public static void refreshTokenText(SummonTabFragment f, View parent) {
        f.updateTokenText(parent);
    }

    /**
     * Non-static inner class that keeps its own references to the fragment and adapter passed in.
     */
    private class RetrieveDetailsCallback extends RetrieveGuildDetailsCommand.RetrieveGuildDetailsCommandProtocol {
        public final SummonTabFragment fragment;
        public final SummonListAdapter adapter;

        public RetrieveDetailsCallback(ProgressErrorPresenter mProgressErrorPresenter, SummonTabFragment fragment, SummonListAdapter adapter) {
            super(mProgressErrorPresenter);
            this.fragment = fragment;
            this.adapter = adapter;
        }

        @Override
        public void onCommandSuccess () {
            // getView can be null once the view is gone; updateTokenText then does nothing.
            if (!fragment.isDetached()) {
                refreshTokenText(fragment, fragment.getView());
                adapter.notifyDataSetChanged();
            }
        }

    }

    class SummonListAdapter extends ArrayAdapter<RaidBoss> {
        public SummonListAdapter (Context context, List<RaidBoss> raidBosses) {
            // The resource id -1 is never used, since getView inflates its own row layout.
            super(context, -1, raidBosses);
        }

        @Override
        public View getView (int position, View view, ViewGroup parent) {
            View ret = view;

            // Reuses a recycled row when given one. Everything below is set again per row, so
            // nothing carries over from the row's previous boss.
            if (ret == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                ret = inflater.inflate(R.layout.raid_boss_summon_list_item, null);
            }

            RPGPlusAsyncImageView raidBossIcon = (RPGPlusAsyncImageView)ret.findViewById(R.id.portrait);
            TextView raidBossName = (TextView)ret.findViewById(R.id.name);
            RPGPlusAsyncImageView tokenIcon = (RPGPlusAsyncImageView)ret.findViewById(R.id.token_image);
            TextView raidBossCost = (TextView)ret.findViewById(R.id.cost);
            TextView raidBossTotalHealth = (TextView)ret.findViewById(R.id.total_health_amount);
            TextView raidBossEscapeTime = (TextView)ret.findViewById(R.id.escape_time);
            View viewAvailableLoot = ret.findViewById(R.id.available_loot_button);
            View summonButton = ret.findViewById(R.id.summon_button);

            final RaidBoss boss = getItem(position);

            // Treated as seconds and split into h, mm, ss: 3725 gives 1, 02, 05. Hours are not
            // wrapped, so 90000 gives 25.
            long rawTime = boss.mDefeatTime;

            long seconds = rawTime % 60L;

            long minutesTotal = rawTime / 60L;
            long minutes = minutesTotal % 60L;

            long hoursTotal = minutesTotal / 60L;
            long hours = hoursTotal;

            String timeHours = Long.toString(hours);

            String timeMinutes = Long.toString(minutes);
            if (minutes < 10L) {
                timeMinutes = CommonUtils.concatStrings("0", timeMinutes);
            }

            String timeSeconds = Long.toString(seconds);
            if (seconds < 10L) {
                timeSeconds = CommonUtils.concatStrings("0", timeSeconds);
            }

            String escapeTime = getContext().getString(R.string.escapes_in_hh_mm_ss, timeHours, timeMinutes, timeSeconds);

            raidBossIcon.loadImage(ImagePaths.raidBossImagePath(boss.mBossIcon));
            raidBossName.setText(boss.mName);
            raidBossCost.setText(Integer.toString(boss.mTokenRequired));
            raidBossTotalHealth.setText(String.valueOf(boss.mDefeatDamage));
            raidBossEscapeTime.setText(escapeTime);
            viewAvailableLoot.setOnClickListener(new LootButtonClickListener2(this, boss));

            RaidBossManager rbm = RaidBossManager.getInstance();
            RaidBossGuildDetails rbgd = rbm.raidBossGuildDetails;
            // Any rank other than plain member counts as officer or staff.
            boolean isOfficerOrStaff = (rbm.findGuildMember(rbm.raidBossPlayer.mPlayerId).rank != GuildMember.GuildRank.RANK_MEMBER.getRankId());
            RaidBossEntry key = new RaidBossEntry(boss, null);
            // The probe entry carries only the boss; whether it matches depends on
            // RaidBossEntry equality.
            boolean isBossFighting = rbm.activeFights.contains(key);

            // All four must hold; for example, 3 tokens against a cost of 5 disables the button.
            // The listener is cleared when disabled, so a recycled row keeps no click handler from
            // another boss.
            if (isOfficerOrStaff && rbgd != null && rbgd.mTokenAmount >= boss.mTokenRequired && !isBossFighting) {
                final int bossId = boss.mBossId;
                ItemUtils.setEnabledState(summonButton, true);
                summonButton.setOnClickListener(new RaidBossSummonClickListener(this, bossId));
            } else {
                ItemUtils.setEnabledState(summonButton, false);
                summonButton.setOnClickListener(null);
            }

            // The token icon is loaded for each row from the manager's current token item name.
            String summonTokenImagePath = rbm.getTokenItemName();
            tokenIcon.loadImage(summonTokenImagePath);
            return ret;
        }
    }
}
