package unnamed;

import android.widget.ProgressBar;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.common.activity.Booster.BoosterStatusPopupActivity;
import jp.talveren.uilib.text.TimerTextView;

/**
 * On each timer change, sets the progress bar to the item's remaining active percentage and
 * ignores the milliseconds passed in.
 */
public class BoosterTimeListener3 implements TimerTextView.OnTimeChangedListener {
    public final ProgressBar progressBar;
    public final BoosterResponseItem item;

    public BoosterTimeListener3(BoosterStatusPopupActivity boosterStatusPopupActivity, BoosterResponseItem item, ProgressBar progressBar) {
        this.item = item;
        this.progressBar = progressBar;
    }

    @Override
    public void onTimeChanged(long milliseconds) {
        long progress = item.getActiveRemainingPercent();
        // The long percentage is narrowed to int by a plain cast before it reaches setProgress.
        progressBar.setProgress((int) progress);
    }
}
