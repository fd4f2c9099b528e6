package unnamed;

import android.view.View;

/**
 * Forwards clicks to the fragment's static boss-fight entry point.
 */
public class HardCoreBossClickListener implements View.OnClickListener {
    public final HardCoreBossFragment target;

    public HardCoreBossClickListener(HardCoreBossFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        HardCoreBossFragment.enterBossFight(this.target);
    }
}
