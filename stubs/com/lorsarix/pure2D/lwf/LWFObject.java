// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.lwf;

import com.lorsarix.pure2D.BaseDisplayObject;

/** A display object that plays an LWF; each update advances it by the elapsed time. */
public class LWFObject extends BaseDisplayObject {
    private LWF mLWF;

    public LWFObject() {
    }

    /** Creates the LWF that plays data and takes the animation's size. */
    public LWF attachLWF(final LWFData data) {
        mLWF = new LWF(data);
        if (mLWF.getSize().x > 0) {
            setSize(mLWF.getSize().x, mLWF.getSize().y);
        }
        return mLWF;
    }

    public LWF getLWF() {
        return mLWF;
    }

    @Override
    public boolean update(final int deltaTime) {
        super.update(deltaTime);
        if (mLWF != null) {
            mLWF.exec(deltaTime);
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        if (mLWF != null) {
            mLWF.dispose();
            mLWF = null;
        }
        super.dispose();
    }
}
