/*
 * Builds one feature tray entry by inflating its layout and binding background, icon, title, event
 * name, colours and click handler from a FeatureTrayItem. The item's endTime picks one of three
 * cases for the time label: -2 shows the fixed "limited" string, -1 leaves the label as inflated,
 * and any other value sets up a countdown. All countdown entries share one lazily created,
 * abbreviated TimeFormatter2.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;

public class FeatureTrayItemView {
    /**
     * Sentinel compared with item.endTime; with this value no timer is configured.
     */
    public static final int NO_COUNTDOWN_ENDTIME = -1;
    /**
     * Sentinel that shows the "limited" label instead of a countdown.
     */
    public static final int NO_COUNTDOWN_ENDTIME_BUT_LIMITED = -2;
    /**
     * Shared by every countdown entry; created on the first entry that needs a countdown and
     * reused afterwards.
     */
    public static TimeFormatter2 countdownTimeFormatter;
    public ImageView icon;
    public TextView titleView;
    public TextView eventNameView;
    public FormattingTimerTextView timeReferenceView;
    public TextView timeRelativeView;
    public View root;
    public FeatureTrayItem item;
    public TextView activeEventView;

    public FeatureTrayItemView(Context context, FeatureTrayItem item) {
        super();
        // Inflated with no parent, so the caller must attach root to a container itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.feature_tray_item, null);
        this.root = rootView;
        this.icon = (ImageView) this.root.findViewById(R.id.iconDisplay);
        this.titleView = (TextView) this.root.findViewById(R.id.feature_title);
        this.eventNameView = (TextView) this.root.findViewById(R.id.event_name);
        this.timeReferenceView = (FormattingTimerTextView) this.root.findViewById(R.id.time_reference);
        this.timeRelativeView = (TextView) this.root.findViewById(R.id.time_relative);
        this.activeEventView = (TextView) this.root.findViewById(R.id.activeEvent);
        this.item = item;

        // Background panel:
        ImageView backgroundPanel = (ImageView) this.root.findViewById(R.id.background_panel);
        backgroundPanel.setImageResource(this.item.backgroundResId);

        this.root.setOnClickListener(this.item.clickListener);

        // icon
        this.icon.setImageResource(this.item.iconResId);

        // Title
        this.titleView.setText(this.item.title);
        this.titleView.setTextColor(this.item.titleColor);

        // Event Name
        this.eventNameView.setText(this.item.eventName);
        this.eventNameView.setTextColor(this.item.eventNameColor);

        // Time Reference
        long endTime = this.item.endTime;
        if (endTime == NO_COUNTDOWN_ENDTIME_BUT_LIMITED) {
            this.timeReferenceView.setText(R.string.limited);
        } else if (endTime != NO_COUNTDOWN_ENDTIME) {
            // Lazy creation keeps one formatter for all entries; entries with a -1 or -2 endTime
            // never create it.
            if (countdownTimeFormatter == null) {
                countdownTimeFormatter = new TimeFormatter2();
                countdownTimeFormatter.abbreviated = true;
            }
            TimeFormatter2 formatter = FeatureTrayItemView.countdownTimeFormatter;
            this.timeReferenceView.setTimeFormatter(formatter);

            // The countdown is formatted with three fixed fields.
            this.timeReferenceView.setFixedFieldsNum(3);

            this.timeReferenceView.setEndTime(this.item.endTime);

            // When timerDisabled is set, the end time is still stored but no time-up listener is
            // attached and the timer is never started here.
            if (!this.item.timerDisabled) {
                this.timeReferenceView.setOnTimeUpListener(new TimeUpHider(this));
                this.timeReferenceView.startTimer(1000);
            }
        }
    }
}
