/*
 * Finds the announcement panel views in an activity's layout and shows a one-time announcement for
 * a premium match. The panel starts hidden. When the notifier holds a match whose war type has a
 * title entry, and that match has not been announced yet, show() fills the title, the body and
 * both side icons. It then reveals the panel, plays its in/out animation and sets the notifier's
 * announced flag. The ticker passed at construction is only stored, and can be read back through
 * the static getTicker accessor.
 */
package jp.talveren.rpgplus.common.worlddom.model;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.uilib.text.Ticker;

import unnamed.AnnouncementAnimationListener;
import unnamed.PremiumMatchNotifier;
import unnamed.ResourceIds;
import unnamed.WarTypeInfo;

public final class WDAnnouncementPanel {

    public static final int[] FIRE_FRAME_IDS = {2, 3, 4, 5, 6};
    public final View panel;
    public final ImageView fireView;
    public final TextView titleView;
    public final TextView bodyView;
    public final ImageView leftIcon, rightIcon;
    public final Animation panelAnimation;
    public final Ticker ticker;
    public AnimationDrawable fireAnimation;

    public WDAnnouncementPanel(Activity activity, Ticker ticker) {
        this.panel = activity.findViewById(ResourceIds.getId("announcement_panel"));
        // Hidden right after lookup, so the panel becomes visible only through a successful show()
        // call.
        panel.setVisibility(View.GONE);
        this.fireView = (ImageView) activity.findViewById(ResourceIds.getId("fire"));
        this.titleView = (TextView) activity.findViewById(ResourceIds.getId("announcement_title"));
        this.bodyView = (TextView) activity.findViewById(ResourceIds.getId("announcement_body"));
        this.leftIcon = (ImageView) activity.findViewById(ResourceIds.getId("icon_left"));
        this.rightIcon = (ImageView) activity.findViewById(ResourceIds.getId("icon_right"));
        // Loaded once and reused on every show() call, while a new listener is attached to it each
        // time.
        panelAnimation = AnimationUtils.loadAnimation(activity, ResourceIds.getAnim("announcement_panel_in_out"));
        this.ticker = ticker;
    }

    public void show() {
        WarTypeInfo match = PremiumMatchNotifier.INSTANCE.match;
        // All three checks must pass: a match exists, its war type has a title entry, and the
        // announced flag is still false.
        if (match != null && PremiumMatchNotifier.titleIds.containsKey(match.warType) && !PremiumMatchNotifier.INSTANCE.announced) {
            // The fire view is hidden for this announcement, but the space it takes in the layout
            // is kept.
            fireView.setVisibility(View.INVISIBLE);
            titleView.setText(PremiumMatchNotifier.INSTANCE.getTitle(panel.getContext()));
            bodyView.setText(PremiumMatchNotifier.INSTANCE.getAnnouncementBody(panel.getContext()));
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(PremiumMatchNotifier.INSTANCE.getLargeIconId());
            rightIcon.setImageResource(PremiumMatchNotifier.INSTANCE.getLargeIconId());
            panel.setVisibility(View.VISIBLE);
            // The listener receives this panel, so it can reach the ticker through getTicker.
            panelAnimation.setAnimationListener(new AnnouncementAnimationListener(WDAnnouncementPanel.this));
            panel.startAnimation(panelAnimation);
            // While this flag stays true, later show() calls do nothing.
            PremiumMatchNotifier.INSTANCE.announced = true;
        }
        //if match's type is not in titleIds, don't do anything
    }

    public static Ticker getTicker(final WDAnnouncementPanel panel) {
        return panel.ticker;
    }

    /**
     * A single-method callback for the end of an announcement; nothing in this class calls it.
     */
    public interface AnnouncementDoneCallback {
        public void onAnnouncementDone();
    }
}
