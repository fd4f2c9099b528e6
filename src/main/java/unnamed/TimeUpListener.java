package unnamed;

import android.view.View;

import jp.talveren.uilib.text.TimerTextView;

/**
 * The display update listener used to manage changes on the timer expiring.
 */
public class TimeUpListener implements TimerTextView.OnTimeUpListener {
    public final AccountTransferCodeFragment holder;

    public TimeUpListener(AccountTransferCodeFragment codeFragment) {
        holder = codeFragment;
    }

    @Override
    public void onTimeUp() {
        // Shows the strikethrough and expired views and hides the timer layout.
        holder.strikethroughView.setVisibility(View.VISIBLE);
        holder.timerLayout.setVisibility(View.GONE);
        holder.expiredView.setVisibility(View.VISIBLE);
    }
}
