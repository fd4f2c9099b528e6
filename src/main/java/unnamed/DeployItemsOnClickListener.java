/*
 * Builds a map from item id to quantity for the chosen units and sends it, with the battle node's
 * id and the battle's round, in a DeployUnitsCommand whose callback reports to the shared
 * DeployTracker.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.kingofthehill.command.DeployUnitsCommand;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.model.ItemContainer;

/**
 * The totals panel's deploy button: sends the chosen units to the battle's node at the given
 * position (kinghill.kinghill deploy).
 */
public class DeployItemsOnClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int nodePosition;
    public final Battle battle;
    public final List<ItemContainer> units;

    public DeployItemsOnClickListener(Activity activity, int nodePosition, Battle battle, List<ItemContainer> units) {
        this.activity = activity;
        this.nodePosition = nodePosition;
        this.battle = battle;
        this.units = units;
    }

    @Override
    public void onClick(View v) {
        // With no battle or no chosen units the click does nothing and no command goes out.
        if (battle == null || units.isEmpty()) {
            return;
        }
        // nodePosition indexes the battle's node list, so it must be within that list's size.
        final int nodeId = battle.getAllBattleNodes().get(nodePosition).nodeId;
        final Map<Integer, Integer> itemMap = new HashMap<Integer, Integer>();
        for (ItemContainer container : units) {
            // Two containers with the same item id keep only the later quantity, e.g. 3 then 5
            // sends 5.
            itemMap.put(container.getItem().mId, container.quantity);
        }
        new DeployUnitsCommand(new WeakReference<>(activity), nodeId, battle.round, itemMap,
                new DeployUnitsCallback(DeployTracker.instance, activity, nodeId, itemMap)).execute();
    }
}
