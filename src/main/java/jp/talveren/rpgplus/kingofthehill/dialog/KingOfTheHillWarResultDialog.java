package jp.talveren.rpgplus.kingofthehill.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.SmallItemAdapter;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardRewardInterface;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;
import jp.talveren.rpgplus.kingofthehill.model.Team;

/**
 * Modal end-of-war summary: guild rows ordered by war points, the player's placement, and the war
 * reward.
 */
public class KingOfTheHillWarResultDialog extends DialogView {

    public static final String TAG = KingOfTheHillWarResultDialog.class.getSimpleName();

    private final Context context;
    private final Resources resources;
    private final boolean hasResult;

    public KingOfTheHillWarResultDialog(Context context) {
        super(R.layout.king_of_the_hill_war_result_dialog, context, DialogView.Flag.MODAL);
        this.context = context;
        resources = context.getResources();

        KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        War war = manager.getWar();
        final WarResult warResult = manager.getWarResult();
        Guild playerGuild = manager.getGuild();

        // All three must be present. Otherwise no view is filled in and show() does nothing.
        hasResult = (war != null && warResult != null && playerGuild != null);
        if (hasResult) {
            populateGuilds(manager, war, playerGuild);
            bindCloseButtons();
            // Without a war reward the no-reward state is shown, and the amount of -1 is never
            // displayed.
            if (warResult == null || warResult.warReward == null) {
                showReward(null, -1);
            } else {
                // Exposes only the reward type id. Max rank is 0 and the description is null.
                showReward(new LeaderboardRewardInterface() {

                    @Override
                    public int getRewardTypeId() {
                        return warResult.warReward.rewardTypeId;
                    }

                    @Override
                    public int getMaxRank() {
                        return 0;
                    }

                    @Override
                    public String getDescription() {
                        return null;
                    }
                }, warResult.warReward.quantity);
            }
        }
    }

    private void populateGuilds(KingOfTheHillManager manager, War war, Guild playerGuild) {
        List<Map.Entry<Long, Integer>> guildsByPoints = KingOfTheHillManager.getOrderedGuildIds(war.guildPoints);
        TextView guildNameText;
        ImageView guildFlagImageView;
        TextView nodesWonText;
        TextView totalPoints;
        // Unlike the battle dialog, the loop bound is the ordered list's own size.
        for (int i = 0, size = guildsByPoints.size(); i < size; i++) {
            long guildId = guildsByPoints.get(i).getKey();
            Team team = manager.getTeam(guildId);
            // Index 0 is the war leader. Every index from 2 on writes into the third row.
            switch (i) {
                case 0:
                    guildNameText = (TextView) findViewById(2131362658);
                    guildFlagImageView = (ImageView) findViewById(2131362657);
                    nodesWonText = (TextView) findViewById(2131362690);
                    totalPoints = (TextView) findViewById(2131362791);
                    break;
                case 1:
                    guildNameText = (TextView) findViewById(2131362662);
                    guildFlagImageView = (ImageView) findViewById(2131362661);
                    nodesWonText = (TextView) findViewById(2131362692);
                    totalPoints = (TextView) findViewById(2131362792);
                    break;
                default:
                    guildNameText = (TextView) findViewById(2131362666);
                    guildFlagImageView = (ImageView) findViewById(2131362665);
                    nodesWonText = (TextView) findViewById(2131362694);
                    totalPoints = (TextView) findViewById(2131362794);
                    break;
            }
            guildNameText.setText(manager.getGuildName(guildId));
            guildFlagImageView.setImageResource(manager.getStylizedGuildFlagResourceId(team));
            // The first number column shows war points and the second shows the guild's total
            // deploys, whatever the field names say.
            nodesWonText.setText(KingOfTheHillManager.DECIMAL_FORMAT.format(war.guildPoints.get(guildId)));
            totalPoints.setText(KingOfTheHillManager.DECIMAL_FORMAT.format(manager.getTotalDeploys(guildId)));

            if (playerGuild.id.equals(String.valueOf(guildId))) {
                showPlayerResult(i);
            }
        }
    }

    /**
     * rank is the zero-based row index. 0 gets victory text; 1 and 2 or more get defeat text with
     * different rank lines.
     */
    private void showPlayerResult(int rank) {
        // Player Guild Title
        TextView playerGuildRank = (TextView) findViewById(2131362655);

        // Their guild rank
        TextView playerRank = (TextView) findViewById(2131362798);

        if (rank == 0) {
            playerGuildRank.setTextColor(resources.getColor(2131427335));
            playerGuildRank.setText(2131101069);
            playerRank.setText(2131101074);
        } else {
            playerGuildRank.setTextColor(resources.getColor(2131427341));
            playerGuildRank.setText(2131101070);
            if (rank == 1) {
                playerRank.setText(2131101075);
            } else {
                playerRank.setText(2131101076);
            }
        }
    }

    /**
     * With no reward, the prize and event views are hidden, no-reward is shown, and amount is
     * ignored. With a reward, visibility is left as the layout sets it.
     */
    private void showReward(LeaderboardRewardInterface lri, int amount) {
        if (lri == null) {
            View prize = findViewById(2131362796);
            View no_reward = findViewById(2131362795);
            View event_container = findViewById(2131362801);
            prize.setVisibility(View.GONE);
            no_reward.setVisibility(View.VISIBLE);
            event_container.setVisibility(View.GONE);
        } else {
            View prizeContainer = findViewById(2131362799);
            TextView rewardText = (TextView) findViewById(2131362800);
            SmallItemAdapter adapter = new SmallItemAdapter(prizeContainer);
            adapter.setData(context, lri);
            rewardText.setText(context.getString(2131101061, amount));
        }
    }

    private void bindCloseButtons() {
        View exitButton = findViewById(2131361805);
        View closeButton = findViewById(2131362670);

        CloseButtonOnClickListener onClickListener = new CloseButtonOnClickListener(this);
        exitButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        if (hasResult) {
            super.show();
        }
    }
}
