/*
 * Finishes an announcement on a WDAnnouncementPanel when its animation ends: the panel's ticker is
 * stopped and then the caller's done callback runs, while start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import jp.talveren.rpgplus.common.worlddom.model.WDAnnouncementPanel;

public class AnnouncementAnimationListener2 implements Animation.AnimationListener {
    public final WDAnnouncementPanel panel;
    public final WDAnnouncementPanel.AnnouncementDoneCallback callback;

    public AnnouncementAnimationListener2(WDAnnouncementPanel panel, WDAnnouncementPanel.AnnouncementDoneCallback callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Stopping comes first, so any work the callback starts finds the ticker already stopped.
        WDAnnouncementPanel.getTicker(this.panel).stop();
        this.callback.onAnnouncementDone();
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
