/*
 * When the timer text runs out, hides the feature tray item's root with GONE, which also frees the
 * space it took in the layout.
 */
package unnamed;

import android.view.View;

import jp.talveren.uilib.text.TimerTextView;

public class TimeUpHider implements TimerTextView.OnTimeUpListener
{
    public final FeatureTrayItemView holder;

    public TimeUpHider(FeatureTrayItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onTimeUp() {
        holder.root.setVisibility( View.GONE );
    }
}
