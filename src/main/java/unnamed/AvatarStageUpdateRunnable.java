package unnamed;

import android.graphics.PointF;

/**
 * Places the back layer at (-100, 50) and the front layer at (100, 50).
 */
public class AvatarStageUpdateRunnable implements Runnable {
    public final AvatarStageView owner;

    public AvatarStageUpdateRunnable(AvatarStageView stageView) {
        this.owner = stageView;
    }

    @Override
    public void run() {
        // The back layer takes the offset values and the front layer the zoom values. Both pass Y
        // before X.
        AvatarStageView.getBackLayer(this.owner).animateTo(new PointF(-100.0f, 50.0f), AvatarStageView.getOffsetY(this.owner), AvatarStageView.getOffsetX(this.owner), false);
        AvatarStageView.getFrontLayer(this.owner).animateTo(new PointF(100.0f, 50.0f), AvatarStageView.getZoomY(this.owner), AvatarStageView.getZoomX(this.owner), false);
    }
}
