/*
 * Modal dialog that summarises the previous battle of the current war, built entirely in the
 * constructor from KingOfTheHillManager's singleton state. populateResults orders guilds by this
 * battle's points to fill the rows and by war totals to find the overall leader. It then sets the
 * player's win or defeat banner through setTitleWin and highlights the tie and leader cells. Its
 * boolean outcome is kept in hasResults, which show() checks so the dialog is not displayed
 * without a battle and a war.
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
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.model.Team;

public class KingOfTheHillBattleResultDialog extends DialogView {

    public static final String TAG = KingOfTheHillBattleResultDialog.class.getSimpleName();

    private final Resources resources;
    /**
     * False when the previous battle or the war was missing at construction; in that case no view
     * was filled.
     */
    private final boolean hasResults;

    public KingOfTheHillBattleResultDialog(Context context) {
        super(R.layout.king_of_the_hill_battle_result_dialog, context, DialogView.Flag.MODAL);
        resources = context.getResources();
        KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        hasResults = populateResults(manager, manager.getGuild());
        bindCloseButtons();
    }

    /**
     * Returns false before touching any view when the battle or the war is null; otherwise fills
     * every row and returns true. playerGuild is dereferenced inside the loop, so it must be
     * non-null whenever both exist.
     */
    private boolean populateResults(KingOfTheHillManager manager, Guild playerGuild) {
        Battle battle = manager.getPreviousBattle();
        War war = manager.getWar();
        if (war == null || battle == null) {
            return false;
        }

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(resources.getString(R.string.king_of_the_hill_battle_result_dialog_string_0517, battle.round));

        // Two orderings of the same guild ids: the rows follow this battle's points, while the
        // leader is taken from the war's cumulative points.
        List<Map.Entry<Long, Integer>> guildsByDelta = KingOfTheHillManager.getOrderedGuildIds(battle.guildPoints);
        List<Map.Entry<Long, Integer>> guildsByPoints = KingOfTheHillManager.getOrderedGuildIds(war.guildPoints);
        // Index 0 of the war ordering is taken as the leading guild, so war.guildPoints must hold
        // at least one entry.
        long winningGuildId = guildsByPoints.get(0).getKey();

        TextView guildNameText;
        ImageView guildFlagImageView;
        TextView nodesWonText;
        TextView totalPoints;
        // The row count comes from war.guildInfos, but the ids are read from guildsByDelta, so
        // battle.guildPoints needs at least as many entries as the war has guilds.
        for (int i = 0, size = war.guildInfos.size(); i < size; i++) {
            long guildId = guildsByDelta.get(i).getKey();
            Team team = manager.getTeam(guildId);
            // Indexes 0 and 1 fill the first two row slots, and every later index (2, 3, ...)
            // writes into the third slot.
            switch (i) {
                case 0:
                    guildNameText = (TextView) findViewById(R.id.guild_name_text);
                    guildFlagImageView = (ImageView) findViewById(R.id.guild_flag_image_view);
                    nodesWonText = (TextView) findViewById(R.id.nodes_won_text);
                    totalPoints = (TextView) findViewById(R.id.total_points);
                    break;
                case 1:
                    guildNameText = (TextView) findViewById(R.id.guild_name_text_0366);
                    guildFlagImageView = (ImageView) findViewById(R.id.guild_flag_image_view_0365);
                    nodesWonText = (TextView) findViewById(R.id.nodes_won_text_0367);
                    totalPoints = (TextView) findViewById(R.id.total_points_0368);
                    break;
                default:
                    guildNameText = (TextView) findViewById(R.id.guild_name_text_036a);
                    guildFlagImageView = (ImageView) findViewById(R.id.guild_flag_image_view_0369);
                    nodesWonText = (TextView) findViewById(R.id.nodes_won_text_036b);
                    totalPoints = (TextView) findViewById(R.id.total_points_036c);
                    break;
            }
            guildNameText.setText(manager.getGuildName(guildId));
            guildFlagImageView.setImageResource(manager.getStylizedGuildFlagResourceId(team));
            nodesWonText.setText(KingOfTheHillManager.DECIMAL_FORMAT.format(battle.guildPoints.get(guildId)));
            totalPoints.setText(KingOfTheHillManager.DECIMAL_FORMAT.format(war.guildPoints.get(guildId)));

            // Guild.id is a String, so the numeric key is stringified before comparing. The banner
            // shows a win only when the player's guild is first in this battle's ordering; for
            // example, second place in the round gives the defeat banner even if the guild leads
            // the war.
            if (playerGuild.id.equals(String.valueOf(guildId))) {
                setTitleWin(i == 0);
            }

            // On a tie the second row's name gets the highlight colour, marking it as level with
            // the first.
            if (battle.isTie && i == 1) {
                guildNameText.setTextColor(resources.getColor(R.color.king_of_the_hill_battle_result_dialog_color_0019));
            }

            // The war leader's total is highlighted in whichever row it lands, because the round
            // winner and the war leader can differ.
            if (guildId == winningGuildId) {
                totalPoints.setTextColor(resources.getColor(R.color.king_of_the_hill_battle_result_dialog_color_0019));
            }
        }

        return true;
    }

    /**
     * Sets the banner text and colour, using one string and colour pair for a win and another for
     * a defeat.
     */
    public void setTitleWin(boolean wonWar) {
        // Player Guild Title
        TextView playerGuild = (TextView) findViewById(R.id.player_guild);
        if (wonWar) {
            // victory
            playerGuild.setText(R.string.king_of_the_hill_battle_result_dialog_string_058b);
            playerGuild.setTextColor(resources.getColor(R.color.shared_color_0007));
        } else {
            // defeat
            playerGuild.setText(R.string.king_of_the_hill_battle_result_dialog_string_058c);
            playerGuild.setTextColor(resources.getColor(R.color.shared_color_000d));
        }
    }

    private void bindCloseButtons() {
        View exitButton = findViewById(R.id.exit_button);
        View closeButton = findViewById(R.id.close_button_036e);

        CloseButtonOnClickListener onClickListener = new CloseButtonOnClickListener(this);
        exitButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        // Skips display when populateResults returned false.
        if (hasResults) {
            super.show();
        }
    }
}
