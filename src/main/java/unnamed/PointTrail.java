package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Holds a trail of points starting at an origin.
 */
public class PointTrail {
    public ArrayList<SpriteConfig> points;
    public PointF origin;
    public int count;
    public int limit;

    public SpriteConfig pointAt(int time) {
        throw null;
    }
}
