// Stand-in for the GL thread of android.opengl.GLSurfaceView (Robolectric has no GL): drives a
// GLSurfaceView.Renderer with a RecordingGL the way the GL thread would.
package glstub;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Calls a renderer as a GL thread does: onSurfaceCreated, onSurfaceChanged(width, height), then
 * onDrawFrame once per frame, running the queued events before each frame, with its RecordingGL
 * current and sized to the surface, and swapping its frame after each drawn frame. Frames can be run on
 * the caller's thread (surfaceCreated, drawFrame, runFrames) or on a thread of the driver's own
 * (start, stop).
 */
public class GLDriver {
    /** The driver that set up or drew last, as the one GL thread of the app. */
    private static volatile GLDriver sCurrent;
    private final GLSurfaceView.Renderer mRenderer;
    private final ConcurrentLinkedQueue<Runnable> mEvents = new ConcurrentLinkedQueue<Runnable>();
    private final EGLConfig mConfig = new EGLConfig() {
    };
    private RecordingGL mRecorder = new RecordingGL();
    private int mWidth;
    private int mHeight;
    private boolean mSurfaceReady = false;
    private long mFrames = 0;
    private volatile Thread mThread;
    private volatile Throwable mError;

    public GLDriver(final GLSurfaceView.Renderer renderer, final int width, final int height) {
        mRenderer = renderer;
        mWidth = width;
        mHeight = height;
    }

    public GL10 getGL() {
        return mRecorder.getGL();
    }

    public static GLDriver current() {
        return sCurrent;
    }

    /** Creates the surface: onSurfaceCreated then onSurfaceChanged with the current size. */
    public synchronized void surfaceCreated() {
        sCurrent = this;
        mRecorder.makeCurrent();
        mRecorder.setSurfaceSize(mWidth, mHeight);
        mRenderer.onSurfaceCreated(getGL(), mConfig);
        mRenderer.onSurfaceChanged(getGL(), mWidth, mHeight);
        mSurfaceReady = true;
    }

    /** Resizes the surface: onSurfaceChanged with the new size. */
    public synchronized void surfaceChanged(final int width, final int height) {
        mWidth = width;
        mHeight = height;
        if (mSurfaceReady) {
            mRecorder.makeCurrent();
            mRecorder.setSurfaceSize(width, height);
            mRenderer.onSurfaceChanged(getGL(), width, height);
        }
    }

    /** Runs r before the next frame, on the thread that draws it. */
    public void queueEvent(final Runnable r) {
        mEvents.add(r);
    }

    /** Draws one frame (creating the surface first if needed). */
    public synchronized void drawFrame() {
        if (!mSurfaceReady) {
            surfaceCreated();
        }
        sCurrent = this;
        mRecorder.makeCurrent();
        Runnable event;
        while ((event = mEvents.poll()) != null) {
            event.run();
        }
        mRenderer.onDrawFrame(getGL());
        mRecorder.swapBuffers();
        mFrames++;
    }

    public synchronized long getFrameCount() {
        return mFrames;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** Draws frames on a thread of its own, one every frameMillis, until stop(). */
    public synchronized void start(final long frameMillis) {
        if (mThread != null) {
            return;
        }
        mError = null;
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mThread == Thread.currentThread()) {
                        final long begin = SystemClock.uptimeMillis();
                        drawFrame();
                        final long rest = frameMillis - (SystemClock.uptimeMillis() - begin);
                        Thread.sleep(Math.max(1, rest));
                    }
                } catch (InterruptedException e) {
                    // stopped
                } catch (Throwable t) {
                    mError = t;
                }
            }
        }, "GLDriver");
        mThread = thread;
        thread.start();
    }

    /** Stops the driver's thread and waits for it. */
    public void stop() throws InterruptedException {
        final Thread thread;
        synchronized (this) {
            thread = mThread;
            mThread = null;
        }
        if (thread != null) {
            thread.interrupt();
            thread.join();
        }
    }

    /** What ended the driver's thread, if a renderer call threw. */
    public Throwable getError() {
        return mError;
    }
}
