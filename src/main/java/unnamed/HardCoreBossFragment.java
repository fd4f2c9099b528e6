/*
 * Shows the hard-core boss info page. onCreateView inflates the layout, fills the boss details
 * from the locally held epic boss when it is a valid hard-core boss, and requests the current
 * daily group rank. The callback then switches the layout between the aggregating and ranking
 * views, starts the matching timers and fills boss info from the server when the local boss
 * doesn't apply. Last, it passes the player's rank points to loadRank. The three countdown timers
 * are kept as fields so the lifecycle methods can stop and restart them together. enterBossFight
 * checks the player's health before finishing the activity with a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.DailyGroupRankInfo;
import jp.talveren.rpgplus.common.model.json.DailyPlayerRank;
import jp.talveren.rpgplus.common.model.json.EpicBossInfo;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;

public class HardCoreBossFragment extends Fragment {
    /**
     * Counts down to the local boss's battle end; onCreateView starts it only when that boss is
     * valid and hard-core.
     */
    public FormattingTimerTextView escapeTimer;
    /**
     * Counts down to the next phase while the rank list is shown.
     */
    public FormattingTimerTextView matchTimer;
    /**
     * Counts down to the next phase while matching is in progress.
     */
    public FormattingTimerTextView nextMatchTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(ResourceIds.getLayout("hard_core_boss_info_boss"), container, false);
        // All three timers are looked up before the boss check, so the fields are assigned
        // whichever branch runs.
        escapeTimer = (FormattingTimerTextView) layout.findViewById(ResourceIds.getId("boss_escape_timer"));
        matchTimer = (FormattingTimerTextView) layout.findViewById(ResourceIds.getId("match_timer"));
        nextMatchTimer = (FormattingTimerTextView) layout.findViewById(ResourceIds.getId("next_match_timer"));

        EpicBoss epicBoss = GameDataManager.INSTANCE.epicBoss;
        // Local boss data takes priority. Otherwise the rank callback fills the panel from the
        // server's epicBossInfo.
        if (epicBoss.isValid() && epicBoss.isHardCoreBoss) {
            StyleableButton fightOn = (StyleableButton) layout.findViewById(ResourceIds.getId("fight_on_button"));
            fightOn.setVisibility(View.VISIBLE);
            fightOn.setOnClickListener(new HardCoreBossClickListener(this));

            TextView bossName = (TextView) layout.findViewById(ResourceIds.getId("boss_name"));
            bossName.setText(epicBoss.mBossName);
            TextView bossLevel = (TextView) layout.findViewById(ResourceIds.getId("boss_level"));
            bossLevel.setText(getString(ResourceIds.getString("hcb_info_boss_level"), epicBoss.mBossLevel));
            TextView bossDescription = (TextView) layout.findViewById(ResourceIds.getId("boss_description"));
            bossDescription.setText(getString(ResourceIds.getString("hcb_info_boss_description"), epicBoss.mBossName));
            RPGPlusAsyncImageView bossImage = (RPGPlusAsyncImageView) layout.findViewById(ResourceIds.getId("boss_image"));
            bossImage.loadImage(ImagePaths.epicBossPortraitPath(epicBoss.mCacheKey));
            layout.findViewById(ResourceIds.getId("escape_timer_container")).setVisibility(View.VISIBLE);
            // The positional specifiers print the timer's second to fourth format arguments as
            // two-digit fields, for example 01h:05m:09s.
            escapeTimer.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
            escapeTimer.setEndTime(epicBoss.mBattleEndDate.getTime());
            escapeTimer.startTimer(1000);
        }

        // The rank callback closes this wait dialog on error, or when the fragment is no longer
        // added.
        WaitDialog.show(getActivity());
        // The callback keeps the inflated layout directly, because the request is sent before this
        // method returns the view.
        DailyGroupRankCallback callBack = new DailyGroupRankCallback(new WeakReference<Context>(getActivity()), layout);
        new Command(new WeakReference<>(getActivity()), "get_current_daily_group_rank_info",
                "dailygrouprank.dailygrouprank", null, callBack);

        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover lifecycle calls that arrive before onCreateView has set the
        // fields.
        if (escapeTimer != null) {
            escapeTimer.stopTimer();
        }
        if (matchTimer != null) {
            matchTimer.stopTimer();
        }
        if (nextMatchTimer != null) {
            nextMatchTimer.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts every timer that exists with a one-second tick, undoing the stop done in
        // onPause or onStop.
        if (escapeTimer != null) {
            escapeTimer.startTimer(1000);
        }
        if (matchTimer != null) {
            matchTimer.startTimer(1000);
        }
        if (nextMatchTimer != null) {
            nextMatchTimer.startTimer(1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (escapeTimer != null) {
            escapeTimer.stopTimer();
        }
        if (matchTimer != null) {
            matchTimer.stopTimer();
        }
        if (nextMatchTimer != null) {
            nextMatchTimer.stopTimer();
        }
    }

    /**
     * Fills the boss panel from server-provided info. It hides the fight button and escape timer
     * that the local-boss branch of onCreateView shows; a null boss leaves the panel as inflated.
     */
    public final void fillEpicBossInfo(View layout, EpicBossInfo boss) {
        if (boss == null) return;
        StyleableButton fightOn = (StyleableButton) layout.findViewById(ResourceIds.getId("fight_on_button"));
        fightOn.setVisibility(View.INVISIBLE);
        TextView bossName = (TextView) layout.findViewById(ResourceIds.getId("boss_name"));
        bossName.setText(boss.name);
        TextView bossLevel = (TextView) layout.findViewById(ResourceIds.getId("boss_level"));
        bossLevel.setText(getString(ResourceIds.getString("hcb_info_boss_level"), boss.bossLevel));
        TextView bossDescription = (TextView) layout.findViewById(ResourceIds.getId("boss_description"));
        bossDescription.setText(getString(ResourceIds.getString("hcb_info_boss_description"), boss.name));
        RPGPlusAsyncImageView bossImage = (RPGPlusAsyncImageView) layout.findViewById(ResourceIds.getId("boss_image"));
        bossImage.loadImage(ImagePaths.epicBossPortraitPath(boss.cacheKey));
        layout.findViewById(ResourceIds.getId("escape_timer_container")).setVisibility(View.INVISIBLE);
    }

    /**
     * Rechecks the boss state at click time and does nothing once the fragment has no activity.
     */
    public static void enterBossFight(HardCoreBossFragment fragment) {
        Activity activity = fragment.getActivity();
        EpicBoss epicBoss = GameDataManager.INSTANCE.epicBoss;
        if (activity == null || !epicBoss.isValid() || !epicBoss.isHardCoreBoss) return;
        int ebHealthNeeded = epicBoss.mMinPlayerHealth;
        long playerHealth = GameDataManager.INSTANCE.playerState.getEbHealthNext();
        // For example, with a minimum of 50 and 30 health next, the health dialog opens and the
        // activity stays open.
        if (playerHealth < ebHealthNeeded) {
            new HardCoreBossHealthDialog(activity).show();
            return;
        }

        // The activity is finished so that its caller receives this result intent with the type
        // extra.
        Intent intent = new Intent();
        intent.putExtra("jp.talveren.rpgplus.extras.type", 102);
        activity.setResult(1005, intent);
        activity.finish();
    }

    public final void loadRank(View layout, long rankPoint, boolean isMatching) {
        // Passes the layout and the matching flag on to a database task; requireNonNull throws if
        // there is no database agent.
        new DailyRankMatchTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), rankPoint, layout, isMatching).execute(getActivity());
    }

    public static void populateRankList(HardCoreBossFragment fragment, View layout, DailyGroupRankInfo groupRankInfo) {
        fragment.matchTimer.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
        // nextPhaseTime is in seconds and is widened to long before scaling to milliseconds, so
        // 3600 becomes 3600000 without int overflow.
        fragment.matchTimer.setEndTime(groupRankInfo.eventInfo.nextPhaseTime * 1000L);
        fragment.matchTimer.startTimer(1000);

        // Rows are added in server order; the capacity is only an initial size and the list grows
        // past five.
        List<RankListItem> ranks = new ArrayList<RankListItem>(5);
        for (DailyPlayerRank playerRank : groupRankInfo.dailyPlayerRank) {
            ranks.add(new RankListItem(playerRank.rank, playerRank.name, playerRank.damagePoints));
        }
        HardCoreBossAdapter adapter = new HardCoreBossAdapter(RPGPlusApplication.appContext, ranks);

        ListView listView = (ListView) layout.findViewById(ResourceIds.getId("match_list"));
        listView.setAdapter(adapter);
    }

    public static void updateNextMatchTimer(HardCoreBossFragment fragment, View layout, DailyGroupRankInfo groupRankInfo) {
        fragment.nextMatchTimer.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
        fragment.nextMatchTimer.setEndTime(groupRankInfo.eventInfo.nextPhaseTime * 1000L);
        fragment.nextMatchTimer.startTimer(1000);
    }

    /**
     * Handles the daily group rank reply and drives all post-load updates of the layout it was
     * given.
     */
    class DailyGroupRankCallback implements CommandProtocol {
        public final WeakReference<Context> contextRef;
        public final View view;

        public DailyGroupRankCallback(WeakReference<Context> contextRef, View view) {
            super();
            this.contextRef = contextRef;
            this.view = view;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorStatus, String errorDescription) {
            WaitDialog.close();
            // An error dialog is shown only if the activity is still reachable through the weak
            // reference.
            if (contextRef.get() == null) return;
            ErrorDialogs.showError(errorDescription, errorStatus, contextRef.get());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onCommandSuccess(CommandResponse response) {
            // Stops before touching views or fragment resources once the fragment is detached.
            if (!isAdded()) {
                WaitDialog.close();
                return;
            }
            Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;

            DailyGroupRankInfo rankInfo =  RPGPlusApplication.getObjectMapper().convertValue(returnValue,
                    new DailyGroupRankInfoType(this));

            boolean isMatching = rankInfo.eventInfo.isMatchingTime;

            View aggregating = view.findViewById(ResourceIds.getId("aggregating_container"));
            View listContainer = view.findViewById(ResourceIds.getId("match_list"));
            View timerContainer = view.findViewById(ResourceIds.getId("timer_container"));

            // While matching, only the aggregating container shows; otherwise the list and timer
            // container show instead.
            aggregating.setVisibility(isMatching ? View.VISIBLE : View.GONE);
            listContainer.setVisibility(isMatching ? View.GONE : View.VISIBLE);
            timerContainer.setVisibility(isMatching ? View.GONE : View.VISIBLE);

            if (isMatching) {
                updateNextMatchTimer(HardCoreBossFragment.this, view, rankInfo);
            } else {
                populateRankList(HardCoreBossFragment.this, view, rankInfo);
            }

            EpicBoss epicBoss = GameDataManager.INSTANCE.epicBoss;
            if (!epicBoss.isValid() || !epicBoss.isHardCoreBoss) {
                fillEpicBossInfo(view, rankInfo.epicBossInfo);
            }
            long score = 0;
            PlayerHealthObserver playerState = GameDataManager.INSTANCE.playerState;
            // Looks up this player's own entry by id; the score stays 0 if the player is not in
            // the list.
            for (DailyPlayerRank playerRank : rankInfo.dailyPlayerRank) {
                if (playerState.player.mPlayerID.equals(playerRank.playerId)) {
                    score = playerRank.rankPoints;
                    break;
                }
            }

            // The event id is saved on the shared game data before the rank load starts.
            GameDataManager.INSTANCE.hardCoreBossEvent.eventId = rankInfo.eventInfo.eventId;

            loadRank(view, score, isMatching);
        }
    }
}
