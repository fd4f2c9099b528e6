/*
 * Animates the money and gold counters toward the player's current values. When the real value
 * changes, each run computes a step of one twenty-fifth of the remaining difference, at least 1 in
 * magnitude, then advances the shown value by that step without overshooting and re-posts the
 * group's update runnable. The view group's fields are used in pairs: for money, displayedMoney is
 * the real value, displayedGold the step and targetMoney the shown value; for gold, targetGold is
 * the real value, startMoney the step and startGold the shown value. While either step is nonzero
 * it reschedules after 10 ms, otherwise after 1000 ms.
 */
package unnamed;

import android.view.Gravity;

import jp.talveren.rpgplus.game.ui.MoneyAndGoldViewGroup;
import jp.talveren.uilib.text.AutoResizeTextView;

public class MoneyAndGoldUpdater implements Runnable {
    public final MoneyAndGoldViewGroup group;

    public MoneyAndGoldUpdater(MoneyAndGoldViewGroup group) {
        this.group = group;
    }

    // Sets a moneyText to a formatted version of the amount
    public final void setAmountText(AutoResizeTextView moneyText, long amount) {
        moneyText.setText(NumberFormatter.format(amount));
        moneyText.setGravity(Gravity.CENTER_VERTICAL);
        moneyText.fitToView();
    }

    @Override
    public void run() {
        // Player state can be null; both counters are then left alone, but the reschedule at the
        // end still happens.
        AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;

        // money
        if (MoneyAndGoldViewGroup.getMoneyText(this.group) != null && playerData != null) {
            long money = playerData.getMoney();
            if (MoneyAndGoldViewGroup.getDisplayedMoney(this.group) != money) {
                MoneyAndGoldViewGroup.setDisplayedMoney(this.group, money);
                // The step is computed once per change: real value 1000 over shown 0 gives
                // (1000-0)/25 = 40 per tick, while a difference under 25 truncates to 0 and is
                // replaced by plus or minus 1 so the count still moves.
                MoneyAndGoldViewGroup.setDisplayedGold(this.group, (MoneyAndGoldViewGroup.getDisplayedMoney(this.group) - MoneyAndGoldViewGroup.getTargetMoney(this.group)) / 25L);
                if (MoneyAndGoldViewGroup.getDisplayedGold(this.group) == 0L) {
                    MoneyAndGoldViewGroup.setDisplayedGold(this.group, MoneyAndGoldViewGroup.getDisplayedMoney(this.group) > MoneyAndGoldViewGroup.getTargetMoney(this.group) ? 1L : -1L);
                }
            }

            // Steps only while the shown value differs from the real one; once they are equal the
            // step is reset to 0, which lets the slower 1000 ms schedule resume.
            if (MoneyAndGoldViewGroup.getTargetMoney(this.group) != MoneyAndGoldViewGroup.getDisplayedMoney(this.group)) {
                // Example: shown 990 with step 40 and real 1000 gives 1030, which is clamped to
                // 1000.
                long total = MoneyAndGoldViewGroup.getDisplayedGold(this.group) + MoneyAndGoldViewGroup.getTargetMoney(this.group);

                // clamp so the step doesn't overshoot the new value
                if ((MoneyAndGoldViewGroup.getDisplayedGold(this.group) > 0L) && (total > MoneyAndGoldViewGroup.getDisplayedMoney(this.group))) {
                    total = MoneyAndGoldViewGroup.getDisplayedMoney(this.group);
                } else if ((MoneyAndGoldViewGroup.getDisplayedGold(this.group) < 0L) && (total < MoneyAndGoldViewGroup.getDisplayedMoney(this.group))) {
                    total = MoneyAndGoldViewGroup.getDisplayedMoney(this.group);
                }

                MoneyAndGoldViewGroup.setTargetMoney(this.group, total);
                setAmountText(MoneyAndGoldViewGroup.getMoneyText(this.group), MoneyAndGoldViewGroup.getTargetMoney(this.group));
            } else {
                MoneyAndGoldViewGroup.setDisplayedGold(this.group, 0L);
            }
        }

        // gold
        playerData = GameDataManager.INSTANCE.playerState;

        if (MoneyAndGoldViewGroup.getGoldText(this.group) != null && playerData != null) {
            long gold = playerData.getGold();
            if (MoneyAndGoldViewGroup.getTargetGold(this.group) != gold) {
                MoneyAndGoldViewGroup.setTargetGold(this.group, gold);
                // Same 1/25 step rule as for money; for example, gold 50 from shown 0 gives a step
                // of 2.
                MoneyAndGoldViewGroup.setStartMoney(this.group, (MoneyAndGoldViewGroup.getTargetGold(this.group) - MoneyAndGoldViewGroup.getStartGold(this.group)) / 25L);

                if (MoneyAndGoldViewGroup.getStartMoney(this.group) == 0L) {
                    MoneyAndGoldViewGroup.setStartMoney(this.group, MoneyAndGoldViewGroup.getTargetGold(this.group) > MoneyAndGoldViewGroup.getStartGold(this.group) ? 1L : -1L);
                }
            }

            if (MoneyAndGoldViewGroup.getStartGold(this.group) != MoneyAndGoldViewGroup.getTargetGold(this.group)) {
                long total = MoneyAndGoldViewGroup.getStartGold(this.group) + MoneyAndGoldViewGroup.getStartMoney(this.group);

                if ((MoneyAndGoldViewGroup.getStartMoney(this.group) > 0L) && (total > MoneyAndGoldViewGroup.getTargetGold(this.group))) {
                    total = MoneyAndGoldViewGroup.getTargetGold(this.group);
                } else if ((MoneyAndGoldViewGroup.getStartMoney(this.group) < 0L) && (total < MoneyAndGoldViewGroup.getTargetGold(this.group))) {
                    total = MoneyAndGoldViewGroup.getTargetGold(this.group);
                }

                MoneyAndGoldViewGroup.setStartGold(this.group, total);
                setAmountText(MoneyAndGoldViewGroup.getGoldText(this.group), MoneyAndGoldViewGroup.getStartGold(this.group));
            } else {
                MoneyAndGoldViewGroup.setStartMoney(this.group, 0L);
            }
        }

        // When the animating flag is set, both labels are redrawn once with their current shown
        // values and the flag is cleared.
        if (MoneyAndGoldViewGroup.isAnimating(this.group)) {
            setAmountText(MoneyAndGoldViewGroup.getGoldText(this.group), MoneyAndGoldViewGroup.getStartGold(this.group));
            setAmountText(MoneyAndGoldViewGroup.getMoneyText(this.group), MoneyAndGoldViewGroup.getTargetMoney(this.group));
            MoneyAndGoldViewGroup.setAnimating(this.group, false);
        }

        MoneyAndGoldViewGroup.getProductsButton(this.group).postInvalidate();
        MoneyAndGoldViewGroup.getGoldBar(this.group).postInvalidate();

        // Both steps being zero means both counters have settled or were skipped, so polling drops
        // to once per second.
        if ((MoneyAndGoldViewGroup.getStartMoney(this.group) == 0L) && (MoneyAndGoldViewGroup.getDisplayedGold(this.group) == 0L)) {
            MoneyAndGoldViewGroup.getHandler(this.group).postDelayed(MoneyAndGoldViewGroup.getUpdateRunnable(this.group), 1000L);
        } else {
            MoneyAndGoldViewGroup.getHandler(this.group).postDelayed(MoneyAndGoldViewGroup.getUpdateRunnable(this.group), 10L);
        }
    }
}
