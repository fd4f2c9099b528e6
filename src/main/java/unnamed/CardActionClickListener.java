package unnamed;

import android.view.View;

/**
* Click listener that starts the attack animation of its controller.
*/
public class CardActionClickListener implements View.OnClickListener {

    public final StrikeAttackJobLogic controller;

    public CardActionClickListener(StrikeAttackJobLogic controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored; every view using this listener starts the same animation.
        StrikeAttackJobLogic.showAttackAnimation(controller);
    }
}
