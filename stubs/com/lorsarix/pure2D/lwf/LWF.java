// Stand-in for the outside 2D engine (com.lorsarix.pure2D), written from the project's callers.
package com.lorsarix.pure2D.lwf;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A playing instance of LWF data, played as a frame counter: it advances one frame per frame
 * period and, at the last frame, fires the "done" event to its handlers. The data's frames are not
 * read, so the animation is one frame long. Movies are placed by
 * moveTo(name, x, y).
 */
public class LWF {
    public static final int DEFAULT_FPS = 30;
    private static int sNextId = 0;

    /** The instance id (negative = no valid instance). */
    public int instanceId;
    /** The handle callers pass back to the handle-taking methods (same as instanceId). */
    public int instanceHandle;
    /** Handlers registered by id, for addEventHandler(handle, event, handlerId). */
    public final HashMap<Integer, Handler> handlersById = new HashMap<Integer, Handler>();
    /** The last handler id a caller took. */
    public int lastHandlerId = 0;
    /** The manager that created this instance, if any. */
    private final Object mManager;
    private final LWFData mData;
    private final Point mSize = new Point();
    private final HashMap<String, ArrayList<Handler>> mHandlers = new HashMap<String, ArrayList<Handler>>();
    private final HashMap<String, PointF> mMoviePositions = new HashMap<String, PointF>();
    private final int mNumFrames = 1;
    private final int mFps = DEFAULT_FPS;
    private int mCurrentFrame = 0;
    private int mTime = 0;
    private boolean mDone = false;

    public LWF(final LWFData data) {
        this(null, data);
    }

    /** An instance without data, made by manager. */
    public LWF(final Object manager) {
        this(manager, null);
    }

    /** An instance of data, made by manager. */
    public LWF(final Object manager, final LWFData data) {
        mManager = manager;
        mData = data;
        synchronized (LWF.class) {
            instanceId = data != null && data.dataId < 0 ? -1 : sNextId++;
        }
        instanceHandle = instanceId;
    }

    /** Whether the LWF runtime is available; this stand-in always is. */
    public static boolean isAvailable() {
        return true;
    }

    public int getWidth(final int handle) {
        return handle == instanceHandle ? mSize.x : 0;
    }

    public int getHeight(final int handle) {
        return handle == instanceHandle ? mSize.y : 0;
    }

    public void moveTo(final int handle, final String movieName, final float x, final float y) {
        if (handle == instanceHandle) {
            moveTo(movieName, x, y);
        }
    }

    /** Registers the handler stored in handlersById under handlerId for event. */
    public void addEventHandler(final int handle, final String event, final int handlerId) {
        final Handler handler = handlersById.get(handlerId);
        if (handle == instanceHandle && handler != null) {
            addEventHandler(event, handler);
        }
    }

    public Point getSize() {
        return mSize;
    }

    public int getCurrentFrame() {
        return mCurrentFrame;
    }

    /** Places the movie of the given instance name (e.g. "_root"). */
    public void moveTo(final String movieName, final float x, final float y) {
        mMoviePositions.put(movieName, new PointF(x, y));
    }

    public void addEventHandler(final String event, final Handler handler) {
        ArrayList<Handler> list = mHandlers.get(event);
        if (list == null) {
            list = new ArrayList<Handler>();
            mHandlers.put(event, list);
        }
        list.add(handler);
    }

    /** Calls the handlers of event. */
    public void dispatchEvent(final String event) {
        final ArrayList<Handler> list = mHandlers.get(event);
        if (list != null) {
            for (Handler handler : list.toArray(new Handler[0])) {
                handler.call();
            }
        }
    }

    /** Advances by deltaTime ms; fires "done" once on reaching the last frame. */
    public void exec(final int deltaTime) {
        if (mDone) {
            return;
        }
        mTime += deltaTime;
        final int frameDuration = mFps > 0 ? 1000 / mFps : 0;
        while (!mDone && (frameDuration == 0 || mTime >= frameDuration)) {
            mTime -= frameDuration;
            if (mCurrentFrame < mNumFrames - 1) {
                mCurrentFrame++;
            }
            if (mCurrentFrame >= mNumFrames - 1) {
                mDone = true;
                dispatchEvent("done");
            }
            if (frameDuration == 0) {
                break;
            }
        }
    }

    public void dispose() {
        mHandlers.clear();
        handlersById.clear();
    }

    public interface Handler {
        void call();
    }
}
