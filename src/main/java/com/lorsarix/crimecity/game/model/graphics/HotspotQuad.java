/*
 * Tests whether a point falls inside a four-cornered polygon, and has a switch that makes every
 * test miss.
 */
package com.lorsarix.crimecity.game.model.graphics;

import android.graphics.PointF;

public class HotspotQuad {
    /**
     * The corners are kept by reference and must run in order around the edge, since hitTest walks
     * them as A-B-C-D.
     */
    private PointF mPointA;
    private PointF mPointB;
    private PointF mPointC;
    private PointF mPointD;
    private boolean mEnabled = true;

    public HotspotQuad(PointF a, PointF b, PointF c, PointF d) {
        mPointA = a;
        mPointB = b;
        mPointC = c;
        mPointD = d;
    }

    public boolean isHit(float x, float y) {
        if(!mEnabled) {
            return false;
        }
        return hitTest(x,y);
    }

    // Point-in-polygon test by ray casting over the four corners.
    private boolean hitTest(float x, float y) {
        int i, j, c = 0;
        int nvert = 4;
        
        float[] vertx = new float[]{
            mPointA.x, mPointB.x, mPointC.x, mPointD.x};
        
        float[] verty= new float[]{
            mPointA.y, mPointB.y, 
            mPointC.y, mPointD.y
        };
        float testx = x;
        float testy = y;
        // Each edge that straddles testy and crosses it to the right of testx flips c, so an odd
        // count means inside. The division runs only when the two y values differ, because the
        // straddle check fails otherwise. Points lying exactly on an edge may go either way.
        for (i = 0, j = nvert-1; i < nvert; j = i++) {
          if ( ((verty[i]>testy) != (verty[j]>testy)) &&
           (testx < (vertx[j]-vertx[i]) * (testy-verty[i]) / (verty[j]-verty[i]) + vertx[i]) )
             c = (c == 1) ? 0 : 1;
        }
        return (c == 1);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean e) {
        mEnabled = e;
    }

    @Override
    public String toString() {
        return mPointA.x + "," + mPointA.y + " " +
        mPointB.x + "," + mPointB.y + " " + 
        mPointC.x + "," + mPointC.y + " " +
        mPointD.x + "," + mPointD.y;
    }
}
