package jp.talveren.rpgplus.game.datamodel.communication;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.model.LocalPlayerDelta;

import unnamed.PlayerStatsDelta;

/**
 * Buy an item command.
 * 
 */
public class CCBuyItemCommand extends Command {

    /**
     * Use this constructor to perform the purchase and apply the cost and item changes as a local player delta.
     */
    public CCBuyItemCommand(Item item, int quantity, LocalPlayerDelta delta, CommandProtocol protocol, boolean isSyncronous) {
        // A quantity of zero is accepted and yields zero costs.
        if (item == null) {
            throw new IllegalArgumentException("Attempting to buy a NULL item");
        }
        if (quantity < 0) {
            throw new IllegalArgumentException(String.format("Quantity must be zero or greater (%d)", quantity));
        }

        // Start the proper deltas for performing the buy with
        long moneyPayment = CCGameInformation.getInstance().getMoneyPrice(item) * quantity;
        long goldPayment = CCGameInformation.getInstance().getGoldPrice(item) * quantity;
        long respectPayment = CCGameInformation.getInstance().getRespectPrice(item) * quantity;

        // Build the data for the command, the format is
        // [ item_id, quantity, money_cost, gold_cost, respect_cost ]
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(item.mId);
        args.add(quantity);
        args.add(moneyPayment);
        args.add(goldPayment);
        args.add(respectPayment);

        // Build the optional delta
        LocalPlayerDelta userResources = new LocalPlayerDelta();
        userResources.mMoney -= moneyPayment;
        userResources.mGold -= goldPayment;
        userResources.mRespect -= respectPayment;
        userResources.mItemQuantityDeltas.put(item, quantity);

        // Accounting for the Protected Money Deposit when taking user's cash
        CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
        // Money below the protected amount cannot be spent while protected, so protection is
        // reduced by the shortfall. Example: money 1000, protected 800, payment 500 leaves 500, so
        // protected money drops by 300.
        if (activePlayer != null) {
            if (activePlayer.getMoney() - moneyPayment < activePlayer.getProtectedMoney()) {
                userResources.mProtectedMoney -= activePlayer.getProtectedMoney() - (activePlayer.getMoney() - moneyPayment);
            }
        }

        // If the user has other changes to apply, apply them all together
        if (delta != null) {
            // The caller's changes are merged into this delta so both apply together.
            userResources.addPlayerDeltas(delta);
        }

        // Build the description
        StringBuilder description = new StringBuilder();
        description.append(Integer.toString(item.mId)).append(",");
        description.append(Integer.toString(quantity)).append(",");
        description.append(Long.toString(moneyPayment)).append(",");
        description.append(Long.toString(goldPayment)).append(",");
        description.append(Long.toString(respectPayment));

        buildCommand(null, "buy", "items.items", args, toStatsDelta(userResources), true, isSyncronous ? SYNCHRONOUS : ASYNCHRONOUS,
                description.toString(), protocol);
    }

    /**
     * The same changes as a PlayerStatsDelta, the form Command sends and applies.
     */
    private static PlayerStatsDelta toStatsDelta(LocalPlayerDelta delta) {
        PlayerStatsDelta stats = new PlayerStatsDelta();
        stats.gold = delta.mGold;
        stats.money = delta.mMoney;
        stats.protectedMoney = delta.mProtectedMoney;
        stats.respect = delta.mRespect;
        stats.energy = delta.mEnergy;
        stats.stamina = delta.mStamina;
        stats.experience = delta.mExperience;
        stats.level = delta.mLevel;
        stats.maxEnergy = delta.mMaxEnergy;
        stats.maxStamina = delta.mMaxStamina;
        stats.defense = delta.mDefense;
        stats.attack = delta.mAttack;
        stats.mafia = delta.mMafia;
        stats.skillPoints = delta.mSkillPoints;
        stats.lockboxes = delta.mLockboxes;
        stats.itemQuantities.putAll(delta.mItemQuantityDeltas);
        return stats;
    }

    /**
     * Variant with no extra delta, sent with isSyncronous false.
     */
    public CCBuyItemCommand(Item item, int quantity, CommandProtocol protocol) {
        this(item, quantity, null, protocol, false);
    }

    public CCBuyItemCommand(Item item, int quantity, LocalPlayerDelta delta, CommandProtocol protocol) {
        this(item, quantity, delta, protocol, false);
    }
}
