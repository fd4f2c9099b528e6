/*
 * Modal summary of a finished war that ranks every guild by war points and shows the player's
 * placement and any war reward. The constructor takes the war, the war result and the player guild
 * from the KingOfTheHillManager singleton. Only when all three exist does it fill the rows, bind
 * the buttons and show the reward. hasResult records that outcome so show() does nothing
 * otherwise. Each row pairs war points with the guild's total deploys, and the player's row index
 * drives the banner and rank text in showPlayerResult.
 */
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

public class KingOfTheHillWarResultDialog extends DialogView {

    public static final String TAG = KingOfTheHillWarResultDialog.class.getSimpleName();

    private final Context context;
    private final Resources resources;
    /**
     * Fixed at construction; when false, the views are left unfilled and the close buttons
     * unbound.
     */
    private final boolean hasResult;

    public KingOfTheHillWarResultDialog(Context context) {
        super(R.layout.king_of_the_hill_war_result_dialog, context, DialogView.Flag.MODAL);
        this.context = context;
        resources = context.getResources();

        KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        War war = manager.getWar();
        final WarResult warResult = manager.getWarResult();
        Guild playerGuild = manager.getGuild();

        hasResult = (war != null && warResult != null && playerGuild != null);
        if (hasResult) {
            populateGuilds(manager, war, playerGuild);
            bindCloseButtons();
            // A result without warReward switches to the no-reward layout. Otherwise an adapter
            // exposing only the reward type id is built, and the quantity is passed separately.
            if (warResult == null || warResult.warReward == null) {
                showReward(null, -1);
            } else {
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
        // The rows follow this war ordering, so the row index doubles as the guild's zero-based
        // placement.
        List<Map.Entry<Long, Integer>> guildsByPoints = KingOfTheHillManager.getOrderedGuildIds(war.guildPoints);
        TextView guildNameText;
        ImageView guildFlagImageView;
        TextView nodesWonText;
        TextView totalPoints;
        // Indexes 0 and 1 map to the first two rows, and every later index maps to the third row.
        for (int i = 0, size = guildsByPoints.size(); i < size; i++) {
            long guildId = guildsByPoints.get(i).getKey();
            Team team = manager.getTeam(guildId);
            switch (i) {
                case 0:
                    guildNameText = (TextView) findViewById(R.id.guild_name_text);
                    guildFlagImageView = (ImageView) findViewById(R.id.guild_flag_image_view);
                    nodesWonText = (TextView) findViewById(R.id.nodes_won_text_0382);
                    totalPoints = (TextView) findViewById(R.id.total_points_03e7);
                    break;
                case 1:
                    guildNameText = (TextView) findViewById(R.id.guild_name_text_0366);
                    guildFlagImageView = (ImageView) findViewById(R.id.guild_flag_image_view_0365);
                    nodesWonText = (TextView) findViewById(R.id.nodes_won_text_0384);
                    totalPoints = (TextView) findViewById(R.id.total_points_03e8);
                    break;
                default:
                    guildNameText = (TextView) findViewById(R.id.guild_name_text_036a);
                    guildFlagImageView = (ImageView) findViewById(R.id.guild_flag_image_view_0369);
                    nodesWonText = (TextView) findViewById(R.id.nodes_won_text_0386);
                    totalPoints = (TextView) findViewById(R.id.total_points_03ea);
                    break;
            }
            guildNameText.setText(manager.getGuildName(guildId));
            guildFlagImageView.setImageResource(manager.getStylizedGuildFlagResourceId(team));
            // In this dialog the nodes column shows war points and the total column shows the
            // guild's total deploys, unlike the battle result dialog.
            nodesWonText.setText(KingOfTheHillManager.DECIMAL_FORMAT.format(war.guildPoints.get(guildId)));
            totalPoints.setText(KingOfTheHillManager.DECIMAL_FORMAT.format(manager.getTotalDeploys(guildId)));

            // Guild.id is a String, so the long key is stringified before comparing; the matching
            // index is passed on as the player's rank.
            if (playerGuild.id.equals(String.valueOf(guildId))) {
                showPlayerResult(i);
            }
        }
    }

    /**
     * rank is the zero-based row index. 0 gives the victory colour with its own rank string, 1
     * gives the defeat colour with a second rank string, and any higher value (for example 2)
     * gives the defeat colour with a third rank string.
     */
    private void showPlayerResult(int rank) {
        // Player Guild Title
        TextView playerGuildRank = (TextView) findViewById(R.id.player_guild);

        // Their guild rank
        TextView playerRank = (TextView) findViewById(R.id.player_rank);

        if (rank == 0) {
            playerGuildRank.setTextColor(resources.getColor(R.color.shared_color_0007));
            playerGuildRank.setText(R.string.king_of_the_hill_war_result_dialog_string_058d);
            playerRank.setText(R.string.king_of_the_hill_war_result_dialog_string_0592);
        } else {
            playerGuildRank.setTextColor(resources.getColor(R.color.shared_color_000d));
            playerGuildRank.setText(R.string.king_of_the_hill_war_result_dialog_string_058e);
            if (rank == 1) {
                playerRank.setText(R.string.king_of_the_hill_war_result_dialog_string_0593);
            } else {
                playerRank.setText(R.string.king_of_the_hill_war_result_dialog_string_0594);
            }
        }
    }

    /**
     * A null lri hides prize and event_container and shows no_reward, ignoring amount; that is why
     * the caller passes -1 there. Otherwise the prize container is filled from lri, and amount
     * fills the reward string, so a quantity of 5 is formatted into it.
     */
    private void showReward(LeaderboardRewardInterface lri, int amount) {
        if (lri == null) {
            View prize = findViewById(R.id.prize);
            View no_reward = findViewById(R.id.no_reward);
            View event_container = findViewById(R.id.event_container);
            prize.setVisibility(View.GONE);
            no_reward.setVisibility(View.VISIBLE);
            event_container.setVisibility(View.GONE);
        } else {
            View prizeContainer = findViewById(R.id.prize_container);
            TextView rewardText = (TextView) findViewById(R.id.reward_text);
            SmallItemAdapter adapter = new SmallItemAdapter(prizeContainer);
            adapter.setData(context, lri);
            rewardText.setText(context.getString(R.string.king_of_the_hill_war_result_dialog_string_0585, amount));
        }
    }

    private void bindCloseButtons() {
        View exitButton = findViewById(R.id.exit_button);
        View closeButton = findViewById(R.id.close_button_036e);

        CloseButtonOnClickListener onClickListener = new CloseButtonOnClickListener(this);
        exitButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
    }

    /**
     * Display is skipped when the war, the result or the player guild was missing at construction.
     */
    @Override
    public void show() {
        if (hasResult) {
            super.show();
        }
    }
}
