package unnamed;

import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.kingofthehill.data.BattleNode;

/**
* Runnable class for setting a NodeInfoPanel's layout at the correct time.
*/
public class NodeLayoutTask implements Runnable {
    /**
     * The NodeInfoPanel calling the runnable.
     */
    public final NodeInfoPanel parent;
    /**
     * The view of the node.
     */
    public final View nodeView;
    /**
     * The view whose bounds the panel must fit in.
     */
    public final View container;
    /**
     * The BattleNode being displayed.
     */
    public final BattleNode node;

    /**
     * Creates a new NodeLayoutTask for the given NodeInfoPanel.
     * @param parent The NodeInfoPanel calling the runnable.
     * @param nodeView The view of the node.
     * @param container The view whose bounds the panel must fit in.
     * @param node The BattleNode being displayed.
     */
    public NodeLayoutTask(NodeInfoPanel parent, View nodeView, View container, BattleNode node) {
        this.parent = parent;
        this.nodeView = nodeView;
        this.container = container;
        this.node = node;
    }

    /**
     * Sets the NodeInfoPanel's layout.
     */
    @Override
    public void run() {
        // These params belong to the panel's own container and must be MarginLayoutParams, or the
        // cast throws.
        ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) parent.container.getLayoutParams();
        View nodeStuff = nodeView.findViewById(ResourceIds.getId("node_stuff"));
        View icon = nodeView.findViewById(ResourceIds.getId("icon"));

        // Node center summed from the offsets of nodeView and node_stuff plus the icon midpoint.
        // Example: lefts 100 and 10, icon from 20 to 60, give 100 + 10 + 40 = 150.
        int nodeX = nodeStuff.getLeft() + nodeView.getLeft() + (icon.getLeft() + icon.getRight()) / 2;
        int nodeY = nodeStuff.getTop() + nodeView.getTop() + (icon.getTop() + icon.getBottom()) / 2;
        
        // determine where the realistic bounds of the panel are:
        // use the x,y of the node (centered against the icon) PLUS the dimensions of the popup panel
        boolean rightEdgeOverflows = nodeX + lps.width > container.getWidth();
        // Overflow is measured against this task's container. lps sizes are used as pixels, so the
        // negative MATCH_PARENT or WRAP_CONTENT never overflow.
        boolean bottomEdgeOverflows = nodeY + lps.height > container.getHeight();
        
        // Background and layout both use the same two flags; the background is set first.
        parent.setBackgroundPanel(rightEdgeOverflows, bottomEdgeOverflows, node);
        parent.layoutPanel(nodeX, nodeY, rightEdgeOverflows, bottomEdgeOverflows, lps, node);
    }
}
