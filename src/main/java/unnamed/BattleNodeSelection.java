/*
 * Holds the one shared selected map node and tells observers each time it is set or cleared.
 */
package unnamed;

import java.util.Observable;

import jp.talveren.rpgplus.kingofthehill.data.BattleNode;

/**
 * Model of a selected node on the map.
 */
public class BattleNodeSelection extends Observable {

    public BattleNode selectedNode = null;

    public static BattleNodeSelection INSTANCE = new BattleNodeSelection();

    public void clearSelection() {
        this.selectedNode = null;
        // Observable's notifyObservers does nothing unless the changed flag is set, so setChanged
        // must come first.
        setChanged();
        notifyObservers();
    }

    public void setSelectedNode(BattleNode selectedNode) {
        this.selectedNode = selectedNode;
        setChanged();
        notifyObservers();
    }

}
