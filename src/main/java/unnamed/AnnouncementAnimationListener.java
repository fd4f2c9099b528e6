package unnamed;

import android.view.animation.Animation;

import jp.talveren.rpgplus.common.worlddom.model.WDAnnouncementPanel;

/**
 * Notifies the announcement panel's ticker when an animation of the panel ends.
 */
public class AnnouncementAnimationListener implements Animation.AnimationListener {

    public final WDAnnouncementPanel panel;

    public AnnouncementAnimationListener(WDAnnouncementPanel wdAnnouncementPanel) {
        this.panel = wdAnnouncementPanel;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Each animation end restarts the panel's ticker from its first snippet. Start and repeat
        // do nothing.
        WDAnnouncementPanel.getTicker(panel).start();
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
