/*
 * On each timer tick, copies a booster item's remaining-cooldown percentage into a progress bar.
 * The first constructor does not keep its activity argument. The second constructor delegates to
 * it with a null activity and takes the bar from an adapter row's view holder, so the popup and
 * list rows update the same way.
 */
package unnamed;

import android.widget.ProgressBar;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.common.activity.Booster.BoosterStatusPopupActivity;
import jp.talveren.uilib.text.TimerTextView;

public class BoosterTimeListener2 implements TimerTextView.OnTimeChangedListener {
    public final BoosterResponseItem item;
    public final ProgressBar progressBar;

    public BoosterTimeListener2(BoosterStatusPopupActivity activity, BoosterResponseItem boosterResponseItem, ProgressBar progressBar) {
        this.item = boosterResponseItem;
        this.progressBar = progressBar;
    }

    /** The browser's cooldown rows drive their own bar the same way. */
    public BoosterTimeListener2(BoosterAdapter adapter, BoosterResponseItem boosterResponseItem, BoosterAdapter.BoosterViewHolder holder) {
        this((BoosterStatusPopupActivity) null, boosterResponseItem, holder.progressBar);
    }

    @Override
    public void onTimeChanged(long millis) {
        // The tick's millis argument is not used; the value is read from the item and cast from
        // long to int for setProgress.
        long rechargePercent = this.item.getCooldownRemainingPercent();
        this.progressBar.setProgress((int) rechargePercent);
    }
}
