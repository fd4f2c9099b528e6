package unnamed;

import android.view.View;

/**
 * Contents of one feature tray row: event name and title with their colours, panel and icon drawables, click action and
 * countdown end time. With timerDisabled the row shows the end time but doesn't run its own countdown.
 */
public class FeatureTrayItem {
    public final String eventName;
    public final int title;
    public final int eventNameColor;
    public final int titleColor;
    public final int backgroundResId;
    public final int iconResId;
    public final View.OnClickListener clickListener;
    public final long endTime;
    public final boolean timerDisabled;

    public FeatureTrayItem(String eventName, int title, int eventNameColor, int titleColor, int backgroundResId, int iconResId,
            View.OnClickListener clickListener, long endTime, boolean timerDisabled) {
        this.eventName = eventName;
        this.title = title;
        this.eventNameColor = eventNameColor;
        this.titleColor = titleColor;
        this.backgroundResId = backgroundResId;
        this.iconResId = iconResId;
        this.clickListener = clickListener;
        this.endTime = endTime;
        this.timerDisabled = timerDisabled;
    }
}
