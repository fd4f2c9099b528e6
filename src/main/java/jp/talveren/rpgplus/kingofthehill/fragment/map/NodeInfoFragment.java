package jp.talveren.rpgplus.kingofthehill.fragment.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.BattleNode;
import jp.talveren.rpgplus.kingofthehill.data.Bonus;
import jp.talveren.rpgplus.kingofthehill.data.Node;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;

import unnamed.BattleNodePagerAdapter;
import unnamed.BonusClickListener;
import unnamed.WarBattleClickListener;

/**
 *
 * This class is responsible for displaying the node information for a specific area. It uses a
 * pager adapter in order to display all of the battles for a specific area. It also displays the
 * Bonus button.
 *
 */
public class NodeInfoFragment extends Fragment {

    // Member Variables
    private BattleNode battleNode;
    private Node node;
    /**
     * This is 0 unless it was given to the constructor or restored from saved state.
     */
    private int nodeId;

    // default constructor.
    public NodeInfoFragment(){}

    /**
     *
     * @param nodeId - the node ID that the fragment will display information about.
     */
    public NodeInfoFragment(int nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, so that an instance recreated through the
        // no-argument constructor gets its id back.
        outState.putInt("nodeId", nodeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            nodeId = savedInstanceState.getInt("nodeId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The fragment manager adds the view to its container.
        return inflater.inflate(R.layout.node_info_fragment, null);
    }

    /**
     * Loads the node data and wires up the view: the node name and points, the bonus button and
     * text, the guild flag, the pager to scroll through the battle nodes and the war button.
     *
     */
    @Override
    public void onResume() {
        super.onResume();

        // Load the data necessary to display the data
        List<BattleNode> battleNodes = loadBattleNodes();
        // The list is loaded and reversed first, so the displayed battle node is the last one the
        // manager returned.
        updateBattleNode(battleNodes);
        // If there is no war or no node map, node keeps the value from the previous resume.
        loadNode();

        View v = getView();

        if (node != null) {
            ((TextView) v.findViewById(R.id.node_info_fragment_id_0139)).setText(node.name);
        }

        if (battleNode != null) {
            Integer nodePoints = battleNode.points;
            Integer basePoints = battleNode.basePoints;
            float nodePointMultiplier = battleNode.pointMultiplier;

            // Bonuses, flag, pager and war button are bound only when both point values exist.
            if (nodePoints != null && basePoints != null) {
                // format the points into of the node info.
                TextView dpsTV = (TextView) v.findViewById(R.id.dps_tv);
                String nodePointsFormatted = KingOfTheHillManager.DECIMAL_FORMAT.format(nodePoints);
                String basePointsFormatted = KingOfTheHillManager.DECIMAL_FORMAT.format(basePoints);
                // Locale.US keeps the decimal point. For example, base 1,000 with multiplier 1.5
                // and points 1,500 gives "1,000 pts x 1.5 = 1,500 pts".
                dpsTV.setText(String.format(Locale.US, "%1$s pts x %2$.1f = %3$s pts", basePointsFormatted, nodePointMultiplier, nodePointsFormatted));

                // set up the bonus button and text
                if (node != null) {
                    bindBonusButton();
                    // Both bonus binders read node, so they run only when loadNode has found it.
                    bindBonusText();
                }
                prepareYourGuildFlag(v);

                // The pager uses the child fragment manager to show the battle nodes.
                ViewPager battlePager = (ViewPager) v.findViewById(R.id.battle_pager);

                FragmentManager fragmentManager = getChildFragmentManager();
                // The adapter receives the reversed list.
                BattleNodePagerAdapter battleNodePagerAdapter = new BattleNodePagerAdapter(this, fragmentManager, battleNodes);
                battlePager.setAdapter(battleNodePagerAdapter);


                KingOfTheHillManager koth = KingOfTheHillManager.getInstance();
                View warButton = v.findViewById(R.id.war_button);

                // INVISIBLE keeps the button's space in the layout when no war is active.
                if(koth.isWarActive()) {
                    warButton.setVisibility(View.VISIBLE);
                    WarBattleClickListener warBattleLauncher = new WarBattleClickListener(this, getActivity(), nodeId);
                    warButton.setOnClickListener(new FilteredOnClickListener(warBattleLauncher));
                } else {
                    warButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Loads the node with this fragment's node id from the current war.
     */
    private void loadNode() {
        KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        
        War war = manager.getWar();
        // Returning early leaves node unchanged rather than clearing it.
        if(war == null) {
            return;
        }
        Map<Integer, Node> nodes = war.nodes;
        if(nodes==  null) {
            return;
        }
        
        node = nodes.get(nodeId);
    }

    /**
     * Loads the current battle node.
     */
    private void updateBattleNode(List<BattleNode> battleNodes) {

        // In some cases there are no battle nodes.
        if (battleNodes == null || battleNodes.isEmpty()) {
            // An empty or null list leaves battleNode at its previous value.
            return;
        }

        // The first battle node is the one displayed.
        BattleNode currentNodeForDisplay = battleNodes.get(0);
        if(currentNodeForDisplay != null) {
            battleNode = currentNodeForDisplay;
        }
    }

    private List<BattleNode> loadBattleNodes() {
        KingOfTheHillManager koth = KingOfTheHillManager.getInstance();

        Battle currentBattle = koth.getCurrentBattle();

        // If there's no 'current' battle, ask for the previous one.
        if (currentBattle == null) {
            koth.getPreviousBattle();
        }

        // Get the battle nodes
        List<BattleNode> battleNodes = koth.getBattleNodes(nodeId);
        // The list is reversed in place, on the same list object returned by getBattleNodes.
        Collections.reverse(battleNodes); // Reversed before they are handed to the pager adapter.

        return battleNodes;
    }

    

    /**
     * Format the text fields for the Positive and Negative Bonus text. If Null, it will set the
     * text as blank and make the views not visible.
     */
    private void bindBonusText() {
        View v = getView();

        TextView positiveBonus = (TextView)v.findViewById(R.id.positive_bonus);
        TextView negativeBonus = (TextView)v.findViewById(R.id.negative_bonus);
        
        Bonus positive = node.positiveBonus;
        Bonus negative = node.negativeBonus;
        
        // GONE also removes the view's space from the layout.
        if(positive == null) {
            positiveBonus.setText("");
            positiveBonus.setVisibility(View.GONE);

        } else {
            // The percentage and unit type fill the string resource's arguments in that order.
            positiveBonus.setText(getString(R.string.node_info_fragment_string_0557,
                    positive.percentage, positive.unitType));
            positiveBonus.setVisibility(View.VISIBLE);
        }
        
        if(negative == null) {
            negativeBonus.setText("");
            negativeBonus.setVisibility(View.GONE);
        } else {
            negativeBonus.setText(getString(R.string.node_info_fragment_string_0547,
                                negative.percentage, negative.unitType));
            negativeBonus.setVisibility(View.VISIBLE);
        }
        
        
    }

    /**
     * Configure the bonus button. If there is no bonus, the bonus button is hidden. If there is a
     * bonus, the button becomes visible and a bonus overlay (a description of bonuses) is also
     * configured.
     */
    private void bindBonusButton() {

        // Use to make sure that there were actually bonuses
        View v = getView();
        Bonus positiveBonus = node.positiveBonus;
        Bonus negativeBonus = node.negativeBonus;

        TextView noBonusButtonText = (TextView)v.findViewById(R.id.no_bonus_button_text);
        ImageView cmdButton = (ImageView)v.findViewById(R.id.cmd_button);
        
        // If there arent any bonuses, hide the button and set appropriate text.
        if (positiveBonus == null && negativeBonus == null) {
            // The button is hidden only when both bonuses are absent. Either bonus alone is enough
            // to show it.
            noBonusButtonText.setText(R.string.node_info_fragment_string_054b);
            cmdButton.setVisibility(View.GONE);
        
        // else there are bonuses
        } else {
            noBonusButtonText.setText(R.string.node_info_fragment_string_051a);
            cmdButton.setVisibility(View.VISIBLE);

            // The bonus overlay is what pops up to show this node's bonuses.
            View bonusOverlay = v.findViewById(R.id.bonus_overlay);
            cmdButton.setOnClickListener(new BonusClickListener(this, cmdButton, bonusOverlay));
        }
        
    }


    public void prepareYourGuildFlag(View v) {
        ImageView iv = (ImageView)v.findViewById(R.id.node_info_fragment_id_03ab);
        
        KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        // This expects the player's guild to be loaded. The flag follows that guild's team.
        int drawableResource = manager.getGuildFlagResourceId(manager.getTeam(manager.getGuild().id));
        iv.setImageResource(drawableResource);
        
    }
}
