package unnamed;

import android.view.View;

/**
 * What a feature tray panel shows (see FeatureTrayItemData): the event name and title with their
 * colours, background and icon, tap listener and countdown end.
 */
public class FeatureTrayItemConfig extends FeatureTrayItemData {
    public FeatureTrayItemConfig(String eventName, int title, int eventNameColor, int titleColor, int backgroundResId, int iconResId,
            View.OnClickListener clickListener, long endTime, boolean timerDisabled) {
        super(eventName, title, eventNameColor, titleColor, backgroundResId, iconResId, clickListener, endTime, timerDisabled);
    }
}
