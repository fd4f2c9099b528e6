/*
 * Click listener that replays its RobJobLogic owner's attack animation on every tap.
 */
package unnamed;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final RobJobLogic owner;

    public RetryClickListener(RobJobLogic owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RobJobLogic.showAttackAnimation(owner);
    }
}
