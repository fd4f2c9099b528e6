package unnamed;

import android.view.View;

/**
 * Shows a node info panel after its contents and position changed: makes it visible above the map
 * nodes and asks for a new layout, so sizes read during placement are current on the next pass.
 */
public class NodeInfoRefresher implements Runnable {
    public final NodeInfoPanel panel;

    public NodeInfoRefresher(NodeInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.container.setVisibility(View.VISIBLE);
        panel.container.bringToFront();
        panel.container.requestLayout();
    }
}
