/*
 * Inflates the node statistics layout, reads a node id from the fragment arguments and asks the
 * shared KingOfTheHillManager for that node's battle nodes before returning the inflated view.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;

/**
 * Displays the statistics of a battle node. The node id is passed in the arguments under
 * {@link #NODE_ID_TAG_EXTRA_NAME}.
 */
public class AllGuildNodeStatisticsFragment extends Fragment{

    public static final String NODE_ID_TAG_EXTRA_NAME = "jp.talveren.rpgplus.NodeIdTag";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root view gets no layout parameters
        // from a container.
        ViewGroup v = (ViewGroup)inflater.inflate(R.layout.all_guild_node_statistics_fragment, null);

        Bundle args = getArguments();
        // Bundle.getInt returns 0 when the key is absent, so a missing extra reads as node id 0.
        int nodeIdTag = args.getInt(NODE_ID_TAG_EXTRA_NAME);
        KingOfTheHillManager.getInstance().getBattleNodes(nodeIdTag);
        
        
        return v;
    }


}
