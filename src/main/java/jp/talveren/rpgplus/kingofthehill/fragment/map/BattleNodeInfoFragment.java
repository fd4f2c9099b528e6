package jp.talveren.rpgplus.kingofthehill.fragment.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.data.BattleNode;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.util.GuildIntegerPropertyComparator;

/**
 *
 * This fragment displays statistics for each battle node. The fragment expects the round and a
 * Battle Node in order to display things effectively. The round image depends on whether it is
 * the current round or not.
 */
public class BattleNodeInfoFragment extends Fragment {

    /**
     * These are set only through the constructor and are not written to any Bundle.
     */
    private final BattleNode battleNode;
    private final int battleRound;
    private final boolean currentRound;

    /**
     * The no-argument constructor leaves the node null, the round 0 and marks the round as not
     * current.
     */
    public BattleNodeInfoFragment() {
        this(null, 0, false);
    }

    public BattleNodeInfoFragment(BattleNode battleNode, int battleRound, boolean currentRound) {
        this.battleNode = battleNode;
        this.battleRound = battleRound;
        this.currentRound = currentRound;
    }

    /**
     * When it is not the current round, this method highlights the guilds whose deploys tie with
     * the top guild.
     *
     * @param v - the current view
     * @param topDeploys
     * @param secondDeploys
     * @param thirdDeploys
     */
    private void highlightWinningRows(View v, Integer topDeploys, Integer secondDeploys,
            Integer thirdDeploys) {

        // Only a tie between first and second place turns this on. During the current round both
        // war-progress views are always hidden.
        boolean showWarPreviews = false;
        if(!currentRound) {
            int teamColor = getResources().getColor(R.color.battle_node_info_fragment_color_0002);

            // If there's a tie between the first and second place guilds, highlight it.
            if(topDeploys.equals(secondDeploys)) {
                // equals compares the boxed values. Using == would compare references and miss
                // ties above the cached Integer range.
                TextView secondGuildDeploys = (TextView) v.findViewById(R.id.second_guild_deploys);
                secondGuildDeploys.setTextColor(teamColor);
                showWarPreviews = true;
            }

            // If the third place guild ties with the first, highlight it too.
            if(topDeploys.equals(thirdDeploys)) {
                // Third place is checked against first on its own, so it can be highlighted even
                // when second place is not.
                TextView thirdGuildDeploys = (TextView) v.findViewById(R.id.third_guild_deploys);
                thirdGuildDeploys.setTextColor(teamColor);
            }
        }

        // Show these views only when the first and second place guilds are tied
        View showWarProgress = v.findViewById(R.id.show_war_progress);
        View showWarProgress2 = v.findViewById(R.id.show_war_progress2);
        int isVisible = showWarPreviews ? View.VISIBLE : View.GONE;
        showWarProgress.setVisibility(isVisible);
        showWarProgress2.setVisibility(isVisible);
    }

    /**
     * This method will try to get the guild name and if one exists set the corresponding color to
     * that guild. Will also set the total deploys (units)
     */
    private void bindGuildRow(View v, Long guildId, int guildNameTextResId, int guildDeploysTextResId, int guildDeploysLabelResId, Integer numDeploys) {

        // Passing -1 makes the label show the string resource instead of a power value.
        bindGuildRowWithPower(v, guildId, guildNameTextResId, guildDeploysTextResId,
                guildDeploysLabelResId, numDeploys, Integer.valueOf(-1));
    }

    private void bindGuildRowWithPower(View v, Long guildId, int guildNameTextResId,
            int guildDeploysTextResId, int guildDeploysLabelResId, Integer numDeploys, Integer power) {

        // Set the guild name and color
        TextView tv = (TextView)v.findViewById(guildNameTextResId);
        KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        String guildName = manager.getGuildName(guildId);
        int colorResourceId = manager.getColorResourceId(manager.getTeam(guildId));
        // Only a positive resource id is applied. Otherwise the name keeps the color from the
        // layout.
        if(colorResourceId > 0) {
            tv.setTextColor(getResources().getColor(colorResourceId));
        }
        tv.setText(guildName);

        // set the total deploys
        TextView guildDeploys = (TextView)v.findViewById(guildDeploysTextResId);
        guildDeploys.setText(KingOfTheHillManager.DECIMAL_FORMAT.format(numDeploys));

        // set the label, or the power if one is given
        TextView guildDeploysLabel = (TextView)v.findViewById(guildDeploysLabelResId);
        // -1 is the marker for "no power". A real power of -1 would also show the label.
        if(power.intValue() == -1) {
            guildDeploysLabel.setText(R.string.battle_node_info_fragment_string_054f);
        } else {
            guildDeploysLabel.setText(KingOfTheHillManager.DECIMAL_FORMAT.format(power));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.battle_node_info_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // All binding happens here, so the rows are rebound on every resume.
        View v = getView();

        // Set the image based on if current round
        ImageView roundIndicator = (ImageView) v.findViewById(R.id.round_indicator);
        if (currentRound) {
            roundIndicator.setImageResource(R.drawable.battle_node_info_fragment_drawable_001e);
        } else {
            roundIndicator.setImageResource(R.drawable.battle_node_info_fragment_drawable_001f);
        }

        // set the round number in the correct view
        TextView roundNumber = (TextView) v.findViewById(R.id.round_number);
        roundNumber.setText(getString(R.string.battle_node_info_fragment_string_0516, battleRound));

        // return immediately if there is no node or there are no deployedPowers
        if (battleNode == null) {
            return;
        }
        Map<Long, Integer> deploys = battleNode.deploys;
        Map<Long, Integer> deployedPowers = battleNode.deployedPowers;
        // With no powers, only the round indicator and round number are set. The guild rows keep
        // their layout defaults.
        if (deployedPowers == null || deployedPowers.isEmpty()) {
            return;
        }

        // Sorts the top three and displays the results on the Relevant Views
        List<Map.Entry<Long, Integer>> top3 = new ArrayList<Map.Entry<Long, Integer>>(
                deployedPowers.entrySet());
        // Rows are ranked by deployed power in the order the comparator gives. The three rows read
        // indices 0, 1 and 2; a row with no entry keeps its layout defaults.
        Collections.sort(top3, new GuildIntegerPropertyComparator());
        
        // get the guild
        Guild guild = KingOfTheHillManager.getInstance().getGuild();
        // Without the player's guild, nothing below is bound, not even the top rows.
        if(guild == null || guild.id == null) {
            return;
        }
        Long guildToHighlight = guild.id;
        
        // First Guild
        final Long firstPlaceGuildId = top3.get(0).getKey();
        // Deploy counts are looked up with the same ids, so deploys is expected to hold every id
        // in deployedPowers.
        Integer firstDeploys = deploys.get(firstPlaceGuildId);
        // show the power deployed iff it's your guild or not the current round
        if(!currentRound || guildToHighlight.equals(firstPlaceGuildId)) {
            // Power is shown for every row in a past round, but in the current round only for the
            // player's own guild.
            bindGuildRowWithPower(v, firstPlaceGuildId, R.id.battle_node_info_fragment_id_0355,
                        R.id.battle_node_info_fragment_id_0356,
                        R.id.battle_node_info_fragment_id_0357,
                        firstDeploys, deployedPowers.get(firstPlaceGuildId));
        } else {
            bindGuildRow(v, firstPlaceGuildId, R.id.battle_node_info_fragment_id_0355,
                        R.id.battle_node_info_fragment_id_0356,
                        R.id.battle_node_info_fragment_id_0357, firstDeploys);
        }

        // Second Guild
        Integer secondDeploys = null;
        if(top3.size() > 1) {
            Long secondPlaceGuildId = top3.get(1).getKey();
            secondDeploys = deploys.get(secondPlaceGuildId);
            if(!currentRound || guildToHighlight.equals(secondPlaceGuildId)) {
                bindGuildRowWithPower(v, secondPlaceGuildId, R.id.battle_node_info_fragment_id_0358,
                            R.id.second_guild_deploys,
                            R.id.battle_node_info_fragment_id_035a,
                            secondDeploys, deployedPowers.get(secondPlaceGuildId));
            } else {
                
                bindGuildRow(v, secondPlaceGuildId, R.id.battle_node_info_fragment_id_0358,
                            R.id.second_guild_deploys,
                            R.id.battle_node_info_fragment_id_035a, secondDeploys);
            }
        }

        // Third Guild
        Integer thirdDeploys = null;
        if(top3.size() > 2) {
            Long thirdPlaceGuildId = top3.get(2).getKey();
            thirdDeploys = deploys.get(thirdPlaceGuildId);
            if(!currentRound || guildToHighlight.equals(thirdPlaceGuildId)) {
                bindGuildRowWithPower(v, thirdPlaceGuildId, R.id.battle_node_info_fragment_id_035b,
                            R.id.third_guild_deploys,
                            R.id.battle_node_info_fragment_id_035d, 
                            thirdDeploys, deployedPowers.get(thirdPlaceGuildId));
            } else { 
                bindGuildRow(v, thirdPlaceGuildId, R.id.battle_node_info_fragment_id_035b,
                        R.id.third_guild_deploys,
                        R.id.battle_node_info_fragment_id_035d, thirdDeploys);
            }
        }

        // Ties are judged on deploy counts, even though the rows were ranked by power.
        highlightWinningRows(v, firstDeploys, secondDeploys, thirdDeploys);
    }

}
