/*
 * Builds a server "buy" command for a quantity of one item. The item's money, gold and respect
 * costs are multiplied by the quantity and packed, with item id and quantity, into a parameter
 * list and a matching comma-joined string. A new PlayerStatsDelta subtracts the costs, records the
 * bought quantity and goes to buildCommand together with the caller's protocol and mode.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class BuyItemCommand extends Command {
    public BuyItemCommand(WeakReference<? extends Context> reference, Item item, int i, PlayerStatsDelta playerStatsDelta, CommandProtocol commandProtocol) {
        // Shorthand that uses Command.ASYNCHRONOUS as the mode.
        this(reference, item, i, playerStatsDelta, commandProtocol, Command.ASYNCHRONOUS);
    }

    public BuyItemCommand(WeakReference<? extends Context> reference, Item item, int i, PlayerStatsDelta playerStatsDelta, CommandProtocol commandProtocol, int i2) {
        if (item != null) {
            // Zero is accepted and yields all-zero totals; a negative quantity throws before
            // anything is built.
            if (i < 0) {
                throw new IllegalArgumentException(String.format("Quantity must be zero or greater (%d)", new Object[]{Integer.valueOf(i)}));
            }
            // Widening to long first keeps the totals in long arithmetic, e.g. 3 units at 100
            // money give moneyCost 300.
            long j = (long) i;
            long moneyCost = GameDataManager.INSTANCE.getMoneyCost(item) * j;
            long goldCost = GameDataManager.INSTANCE.getGoldCost((DatabaseRow) item) * j;
            long respectCost = j * GameDataManager.INSTANCE.getRespectCost(item);
            ArrayList arrayList = new ArrayList();
            arrayList.add(Integer.valueOf(item.mId));
            arrayList.add(Integer.valueOf(i));
            arrayList.add(Long.valueOf(moneyCost));
            arrayList.add(Long.valueOf(goldCost));
            arrayList.add(Long.valueOf(respectCost));
            PlayerStatsDelta playerStatsDelta2 = new PlayerStatsDelta();
            playerStatsDelta2.money -= moneyCost;
            playerStatsDelta2.gold -= goldCost;
            playerStatsDelta2.respect -= respectCost;
            playerStatsDelta2.itemQuantities.put(item, i);
            AllianceArmyModel allianceArmyModel = GameDataManager.INSTANCE.playerState;
            // When paying would leave money below the protected amount, protectedMoney is lowered
            // by the shortfall: money 500, protected 400, cost 300 leaves 200 below 400, so it
            // drops by 200.
            if (!(allianceArmyModel == null || allianceArmyModel.getMoney() - moneyCost >= allianceArmyModel.getProtectedMoney())) {
                playerStatsDelta2.protectedMoney -= allianceArmyModel.getProtectedMoney() - (allianceArmyModel.getMoney() - moneyCost);
            }
            if (playerStatsDelta != null) {
                // Changes supplied by the caller are folded into the same delta.
                playerStatsDelta2.accumulate(playerStatsDelta);
            }
            // The list and the string carry the same five values in the same order.
            buildCommand(reference, "buy", "items.items", arrayList, playerStatsDelta2, true, i2, Integer.toString(item.mId) + "," + Integer.toString(i) + "," + Long.toString(moneyCost) + "," + Long.toString(goldCost) + "," + Long.toString(respectCost), commandProtocol);
            return;
        }
        throw new IllegalArgumentException("Attempting to buy a NULL item");
    }
}
