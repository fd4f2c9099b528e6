package unnamed;

import jp.talveren.uilib.text.TimerTextView;

public class TimeUpDismissListener implements TimerTextView.OnTimeUpListener {
    public final CantConstructPopup dialog;
    
    public TimeUpDismissListener(CantConstructPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTimeUp() {
        // Stops the timer and detaches this listener before dismissing, so time-up cannot fire
        // again.
        CantConstructPopup.getCompleteTimeView(this.dialog).stopTimer();
        CantConstructPopup.getCompleteTimeView(this.dialog).setOnTimeUpListener(null);
        this.dialog.dismiss();
    }
}
