/*
 * Shows the outcome of a guild-versus-guild war. It picks the player's guild and the opposing
 * guild from the result by guild id, titles the dialog won, lost or tied by comparing points
 * gained, and fills each side's bonus, war point, total and rank fields. The enemy side and the
 * guild leader task run only when the game data's recent battle has guilds. showBonusRow shows or
 * hides each bonus row based on the shared victory bonus percent.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildResult;
import jp.talveren.rpgplus.data.WorldDominationGVGWarResult;

public class WorldDominationResultDialog extends ImmersiveDialog {

    public WorldDominationResultDialog(Context context, WorldDominationGVGWarResult result) {
        super(context, R.style.Theme_Translucent_Dim);

        setContentView(R.layout.world_domination_war_result_dialog);

        findViewById(R.id.close_button).setOnClickListener(new WarResultDismissClickListener(this));
        findViewById(R.id.main_button).setOnClickListener(new WorldDominationClickListener2(this, context));

        // Both start null. If no guild id matches, myGuild stays null. With more than two guilds,
        // the last non-matching one becomes the enemy.
        WorldDominationGVGWarGuildResult myGuild = null;
        WorldDominationGVGWarGuildResult enemyGuild = null;

        // need to figure out which guild result is mine
        for (WorldDominationGVGWarGuildResult guildResult : result.mGuilds) {
            // if the guild ID matches my guild ID, I want my guild result
            if (result.mMyGuildId.equals(guildResult.mGuildId))
                myGuild = guildResult;
            else // otherwise it's the enemy guild
                enemyGuild = guildResult;
        }

        // control title and color depending on outcome of war
        TextView warResult = (TextView) findViewById(R.id.war_result_title_textview);
        // Points gained include any victory bonus. For example, 120 against 90 shows a win in
        // green, and equal points show a tie in light grey.
        if (myGuild.mWdPointsGained > enemyGuild.mWdPointsGained) {
            warResult.setText("YOUR FACTION WON");
            warResult.setTextColor(context.getResources().getColor(R.color.money_green));
        } else if (myGuild.mWdPointsGained < enemyGuild.mWdPointsGained) {
            warResult.setText("YOUR FACTION LOST");
            warResult.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            warResult.setText("YOUR FACTION TIED!");
            warResult.setTextColor(context.getResources().getColor(R.color.light_grey));
        }


        // Place values onto my guild's points table
        showBonusRow(myGuild.mVictoryBonus, R.id.win_bonus_layout, R.id.win_bonus_point_text);
        // This runs after showBonusRow, so for a zero bonus it overrides that row's visibility to
        // INVISIBLE, which keeps the space. Below, war points are shown net of the bonus: 120
        // gained with a 20 bonus shows 100, while the total war field shows 120.
        if (myGuild.mVictoryBonus == 0) {
            findViewById(ResourceIds.getId("win_bonus_layout")).setVisibility(View.INVISIBLE);
            findViewById(ResourceIds.getId("total_war_point_label")).setVisibility(View.INVISIBLE);
            findViewById(ResourceIds.getId("total_war_point_layout")).setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.my_faction_label)).setText(myGuild.mGuildName);
        ((TextView) findViewById(R.id.my_wd_point_text)).setText(Integer.toString(myGuild.mWdPointsGained - myGuild.mVictoryBonus));
        ((TextView) findViewById(R.id.my_total_point_text)).setText(Integer.toString(myGuild.mWdTotalPointsGained));
        ((TextView) findViewById(R.id.total_war_point_text)).setText(Integer.toString(myGuild.mWdPointsGained));

        // A rank of zero or below is shown as UNKNOWN.
        if (myGuild.mGuildRank <= 0) {
            ((TextView) findViewById(R.id.my_faction_rank_text)).setText("UNKNOWN");
        } else {
            ((TextView) findViewById(R.id.my_faction_rank_text)).setText(Integer.toString(myGuild.mGuildRank));
        }

        // The enemy half is filled only when the shared game data has a recent battle with a guild
        // list. Otherwise those fields keep their layout text.
        WorldDominationEventDetails details = GameDataManager.INSTANCE.worldDominationDetails;
        if (details != null) {
            WorldDominationGVGWarDetails warDetails = details.mRecentBattle;
            if (warDetails != null && warDetails.mGuilds != null) {

                // requireNonNull throws if no database agent is available.
                final DatabaseAgent databaseAgent = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent());

                new WarGuildLeaderTask(this, databaseAgent).execute(getContext());

                // The enemy side follows the same order as the player's: bonus row first, then the
                // zero-bonus rows hidden, then war points net of the bonus and UNKNOWN for a rank
                // of zero or below.
                showBonusRow(enemyGuild.mVictoryBonus, R.id.enemy_win_bonus_layout, R.id.enemy_win_bonus_point_text);
                if (enemyGuild.mVictoryBonus == 0) {
                    findViewById(ResourceIds.getId("enemy_win_bonus_layout")).setVisibility(View.INVISIBLE);
                    findViewById(ResourceIds.getId("enemy_total_war_point_label")).setVisibility(View.INVISIBLE);
                    findViewById(ResourceIds.getId("enemy_total_war_point_layout")).setVisibility(View.INVISIBLE);
                }
                ((TextView) findViewById(R.id.enemy_faction_label)).setText(enemyGuild.mGuildName);
                ((TextView) findViewById(R.id.enemy_wd_point_text)).setText(Integer.toString(enemyGuild.mWdPointsGained - enemyGuild.mVictoryBonus));
                ((TextView) findViewById(R.id.enemy_total_war_point_text)).setText(Integer.toString(enemyGuild.mWdPointsGained));
                ((TextView) findViewById(R.id.enemy_total_point_text)).setText(Integer.toString(enemyGuild.mWdTotalPointsGained));

                if (enemyGuild.mGuildRank <= 0) {
                    ((TextView) findViewById(R.id.enemy_faction_rank_text)).setText("UNKNOWN");
                } else {
                    ((TextView) findViewById(R.id.enemy_faction_rank_text)).setText(Integer.toString(enemyGuild.mGuildRank));
                }

            }
        }
    }

    // Shows the victory bonus percent row, or hides it when no bonus percent is configured.
    public final void showBonusRow(int guildBonus, int layout, int label) {
        // The percent comes from shared game properties, so both guild rows show the same value.
        // For example, 10 shows "10%".
        int bonusPercent = GameDataManager.INSTANCE.sharedGameProperty.mWdVictoryBonusPercent;

        View bonusLayout = findViewById(layout);
        if (bonusPercent == 0) {
            bonusLayout.setVisibility(View.GONE);
        } else {
            bonusLayout.setVisibility(View.VISIBLE);
            // With a percent set but a zero guild bonus, the row is made visible and its label
            // keeps its current text.
            if (guildBonus == 0)
                return;

            final String text = bonusPercent + "%";

            ((TextView) bonusLayout.findViewById(label)).setText(text);
        }
    }
}
