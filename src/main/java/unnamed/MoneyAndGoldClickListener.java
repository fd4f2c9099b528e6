/*
 * Click listener whose doOnClick hands each click it receives to the money-and-gold view group's
 * own onClick, passing the clicked view through unchanged.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.ui.MoneyAndGoldViewGroup;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class MoneyAndGoldClickListener extends ThrottleOnClickListener {

    public final MoneyAndGoldViewGroup group;

    /**
     * Taps go straight to the view group.
     */
    public MoneyAndGoldClickListener(MoneyAndGoldViewGroup group) {
        super();
        this.group = group;
    }

    @Override
    public void doOnClick(View clicking) {
        group.onClick(clicking);
    }
}
