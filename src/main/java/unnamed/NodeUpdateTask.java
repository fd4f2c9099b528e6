package unnamed;

import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.kingofthehill.data.BattleNode;

/**
 * Runs after the map's layout pass: places the node info panel next to the selected node's view,
 * on the side of the map container with more room (to the left of nodes in the right half, above
 * nodes in the lower half), with the matching corner art.
 */
public class NodeUpdateTask implements Runnable {
    public final NodeInfoPanel panel;
    public final View nodeView;
    public final ViewGroup mapContainer;
    public final BattleNode node;

    public NodeUpdateTask(NodeInfoPanel panel, View nodeView, ViewGroup mapContainer, BattleNode node) {
        this.panel = panel;
        this.nodeView = nodeView;
        this.mapContainer = mapContainer;
        this.node = node;
    }

    @Override
    public void run() {
        int x = nodeView.getLeft() + nodeView.getWidth() / 2;
        int y = nodeView.getTop() + nodeView.getHeight() / 2;
        boolean left = x > mapContainer.getWidth() / 2;
        boolean top = y > mapContainer.getHeight() / 2;

        panel.setBackgroundPanel(left, top, node);
        panel.layoutPanel(x, y, left, top, (ViewGroup.MarginLayoutParams) panel.container.getLayoutParams(), node);
        panel.container.setVisibility(View.VISIBLE);
    }
}
