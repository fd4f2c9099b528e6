package unnamed;

import android.view.View;

/**
 * A feature tray row as the welcome adapters build it; the row's contents are those of FeatureTrayItem, which
 * FeatureTrayItemView shows.
 */
public class FeatureTrayItemData extends FeatureTrayItem {
    public FeatureTrayItemData(String eventName, int title, int eventNameColor, int titleColor, int backgroundResId, int iconResId,
            View.OnClickListener clickListener, long endTime, boolean timerDisabled) {
        super(eventName, title, eventNameColor, titleColor, backgroundResId, iconResId, clickListener, endTime, timerDisabled);
    }
}
