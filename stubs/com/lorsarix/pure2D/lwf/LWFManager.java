// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.lwf;

import java.util.ArrayList;

/** Keeps the LWF data a scene has loaded so it can be disposed together. */
public class LWFManager {
    private final ArrayList<LWFData> mData = new ArrayList<LWFData>();

    public LWFManager() {
    }

    public synchronized void addLWFData(final LWFData data) {
        if (data != null && !mData.contains(data)) {
            mData.add(data);
        }
    }

    public synchronized boolean removeLWFData(final LWFData data) {
        return mData.remove(data);
    }

    public void dispose() {
        final LWFData[] all;
        synchronized (this) {
            all = mData.toArray(new LWFData[0]);
            mData.clear();
        }
        for (LWFData data : all) {
            data.dispose();
        }
    }
}
