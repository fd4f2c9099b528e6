/*
 * A Particle2 drawn with the Config.BF_ADD blend function. Each update changes its lastPosition
 * point according to the current stage, then hands over to Particle2's own update.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class DriftingSprite extends Particle2 {
    public DriftingSprite(Texture texture) {
        super(texture);
        setBlendFunc(Config.BF_ADD);
    }

    @Override
    public boolean update(int elapsedTime) {
        switch (stage) {
            case 0:
                break;
            case 1:
                PointF speed = lastPosition;
                double d = speed.x;
                Double.isNaN(d);
                // This runs on every update in stage 1, so the values shrink geometrically: 10
                // becomes 0.65, then about 0.042.
                speed.x = (float) (d * 0.065);
                PointF speed2 = lastPosition;
                double d2 = speed2.y;
                Double.isNaN(d2);
                speed2.y = (float) (d2 * 0.065);
                break;
            case 2:
                // Once x reaches zero the particle is marked finished. Otherwise both components
                // drop by 0.07 per update with no floor, so 1.0 becomes 0.93.
                if (position.x <= 0.0f) {
                    finished = true;
                    break;
                } else {
                    PointF speed3 = lastPosition;
                    double d3 = speed3.x;
                    Double.isNaN(d3);
                    speed3.x = (float) (d3 - 0.07);
                    PointF speed4 = lastPosition;
                    double d4 = speed4.y;
                    Double.isNaN(d4);
                    speed4.y = (float) (d4 - 0.07);
                    break;
                }
        }
        // This runs in every stage, including the update that sets finished, and the method always
        // reports true.
        super.update(elapsedTime);
        return true;
    }
}
