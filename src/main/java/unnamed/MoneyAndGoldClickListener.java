package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.ui.MoneyAndGoldViewGroup;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class MoneyAndGoldClickListener extends ThrottleOnClickListener {

    public final MoneyAndGoldViewGroup group;

    /**
     * The clicks argument is not kept; taps go straight to the view group.
     */
    public MoneyAndGoldClickListener(MapViewActivity.Hud.ClickOwner clicks, MoneyAndGoldViewGroup group) {
        super();
        this.group = group;
    }

    @Override
    public void doOnClick(View clicking) {
        group.onClick(clicking);
    }
}
