package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpListener;

/**
 * Listener that speeds up with the chosen item if the player has enough gold, and otherwise
 * lets the adapter show a dialog about the missing gold.
 */
public class SpeedUpClickListener implements View.OnClickListener {
    public final SpeedUpListAdapter outer;
    public final AllianceArmyModel player;
    public final SpeedUpEntry speedUpItem;

    public SpeedUpClickListener(SpeedUpListAdapter outer, AllianceArmyModel player, SpeedUpEntry speedUpItem) {
        this.outer = outer;
        this.player = player;
        this.speedUpItem = speedUpItem;
    }

    @Override
    public void onClick(View view) {
        // Gold is a long and the cost an int, so the comparison widens the cost.
        long playerGold = player.getGold();
        int goldCost = speedUpItem.goldCost;
        // Having exactly the cost in gold is enough.
        if (playerGold >= goldCost) {
            // Without a registered listener the click does nothing, even with enough gold.
            if (SpeedUpListAdapter.getSpeedUpListener(outer) != null) {
                SpeedUpListener listener = SpeedUpListAdapter.getSpeedUpListener(outer);
                listener.speedUp(speedUpItem.itemId, speedUpItem.quantity, true);
            }
        } else {
            // Passes the required cost and a freshly read gold amount so the dialog can show both.
            SpeedUpListAdapter.showSpeedUpDialog(outer, goldCost, player.getGold());
        }
    }
}
