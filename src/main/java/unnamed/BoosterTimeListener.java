/*
 * Keeps a booster row's progress bar in step with its timer. Each time the TimerTextView reports a
 * new time, the bar is set to the booster item's remaining active percentage, which is read fresh
 * from the item on every tick.
 */
package unnamed;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.uilib.text.TimerTextView;

public class BoosterTimeListener implements TimerTextView.OnTimeChangedListener
{
    public final BoosterResponseItem    boosterItem;
    public final BoosterAdapter.BoosterViewHolder progressView;
    
    public BoosterTimeListener(BoosterAdapter adapter, BoosterResponseItem boosterItem, BoosterAdapter.BoosterViewHolder progressView)
    {
        this.boosterItem = boosterItem;
        this.progressView = progressView;
    }
    
    @Override
    public void onTimeChanged(long newTimeInSeconds)
    {
        long percentage = boosterItem.getActiveRemainingPercent();
        progressView.progressBar.setProgress((int) percentage);
    }

}
