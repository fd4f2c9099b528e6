/*
 * Map renderer that also acts as a flat Container of DisplayObjects. The children list and
 * childCount are kept in step, and the drawing passes walk them through Config.INSTANCE. Each
 * frame, drawParticleAndJobProgress draws the children, records the frame time, and then draws the
 * job progress bar on top, placed relative to the camera. adjustQuality gathers frame-time
 * statistics. The coordinate conversions return plain copies or do nothing.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.activity.map.MapViewRendererBase;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.graphics.legacypure2d.Container;
import jp.talveren.rpgplus.graphics.legacypure2d.DisplayObject;

public class ParticleMapRenderer extends MapViewRendererBase implements Container{
	public final GLSurfaceView surfaceView;
	/**
	 * Passed to each particle draw and updated right after it, so each draw sees the previous
	 * frame's timestamp; it is 0 until the first frame.
	 */
	public long          lastFrameTime = 0L;
	public  ParticleMapRenderer(GLSurfaceView parent) {
		super(parent);
		surfaceView = parent;
	}
	
    public final List<DisplayObject> children = new ArrayList<DisplayObject>();
    /**
     * Mirrors children.size(); every loop and bound check here reads this counter rather than the
     * list size, so any change to children must also update it.
     */
    public int childCount = 0;
    public Matrix childMatrix = new Matrix();

    /**
     * Static accessor for the activity field inherited from MapViewRendererBase.
     */
    public static MapViewActivity getMapActivity(ParticleMapRenderer renderer) {
        return renderer.activity;
    }

    @Override
    public void GLEditApplyAll(GL10 gl){
    	AreaViewHelper.applyToAll(this, gl);
    }
		
	/**
	 * Add a child DisplayObject.  Prevents adding if the DisplayObject already lives
	 * in this container.
	 * @param object to add
	 * @return true if added
	 */
    @Override
    public boolean addChild(DisplayObject object) {
        // indexOf compares with equals, so an object equal to an existing child is refused;
        // onAdded runs only after the list and the counter are updated.
        if (children.indexOf(object) < 0) {
            children.add(object);
            ++childCount;
            object.onAdded(this);
            return true;
        }
        return false;
    }
	
	/**
	 * Remove a child DisplayObject.
	 * @param object to remove
	 * @return true if removed
	 */
	@Override
	public boolean removeChild(DisplayObject object) {
		// A child that is not in the list leaves the counter untouched and gets no onRemoved call.
		if (children.remove(object)) {
			--childCount;
			object.onRemoved();
			return true;
		}
		return false;
	}
	
	/**
	 * Remove all children; call <code>onRemoved</code> on them.
	 */
	@Override
	public void removeAllChildren() {
		// Every child gets onRemoved before the list is emptied, while it can still be reached by
		// index.
		for (int i=0; i < childCount; ++i) {
			children.get(i).onRemoved();
		}
        children.clear();
		childCount = 0;
	}
	
	/**
	 * Swap the positions of two children.
	 * @param object1
	 * @param object2
	 * @return true if successful
	 */
	@Override
	public boolean swapChildren(DisplayObject object1, DisplayObject object2) {
		int pos1 = children.indexOf(object1);
		if (pos1 < 0)
			return false;
		int pos2 = children.indexOf(object2);
		if (pos2 < 0)
			return false;
        // The two objects trade places in the list; for example, [A, B, C] with swap(A, C) becomes
        // [C, B, A].
        children.set(pos1, object2);
        children.set(pos2, object1);
		return true;
	}

	/**
	 * Swap the children at two positions.
	 * @param index1
	 * @param index2
	 * @return true if successful
	 */
	@Override
	public boolean swapChildren(int index1, int index2) {
		// An index outside the list makes ArrayList.get throw; false comes back only when a stored
		// entry is null.
		DisplayObject object1 = children.get(index1);
		if (object1 == null)
			return false;
		DisplayObject object2 = children.get(index2);
		if (object2 == null)
			return false;
        children.set(index1, object2);
        children.set(index2, object1);
		return true;
	}

    /**
     * Setup the draw environment
     *
     * @param gl - opengl
     */
    @Override
    public void setupGLState(GL10 gl) {
        // disable functions no 2D needs
        gl.glDisable(GL10.GL_DEPTH_TEST);
        // Premultiplied-alpha blending (GL_ONE, GL_ONE_MINUS_SRC_ALPHA) is set up with texturing,
        // and the vertex and texture coordinate arrays are enabled for quad drawing.
        gl.glDisable(GL10.GL_ALPHA_TEST);

        // set the functions I want
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);

        // set up quad array
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // White at full alpha leaves texture colours unchanged.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }
	
	/**
	 * Draw all the children
	 */
	@Override
	public void drawParticle(GL10 gl) {
        // Unlike the combined pass below, this one does not update lastFrameTime.
        if (this.childCount>0) Config.INSTANCE.draw(gl, children, 0f, 0f, this.lastFrameTime);
	}

    @Override
    public void drawParticleAndJobProgress(GL10 gl, RPGCamera camera) {
        if (this.childCount>0) Config.INSTANCE.draw(gl, children, 0f, 0f, this.lastFrameTime);
        // Taken after drawing, so the next frame's draw gets this frame's time.
        this.lastFrameTime = GameServices.messageCenter.nowMillis();

        //draw job progress bar (over art and particles)
        JobProgressBar bar = JobProgressBar.getInstance();
        // The bar is drawn only while its complete flag is true.
        if(bar.complete) {
            long progress = GameServices.messageCenter.nowMillis() - bar.startTime;
            long duration = bar.duration;
            // Once progress passes the duration, the listener fires and is cleared, so it runs
            // only once. Progress is then clamped, so the bar stays full.
            if (progress > duration) {
                JobProgressBar.Listener listener = bar.listener;
                if (listener != null) {
                    listener.onProgressComplete();
                    bar.listener = null;
                }
                progress = duration;
            }
            // For example, with a duration of 2000 ms, 500 ms of progress and a barWidth of 200,
            // the ratio is 0.25 and scaledWidth becomes 50.
            float ratioComplete = (float) progress / bar.duration;
            float scaledWidth = Math.round(bar.barWidth * ratioComplete);

            // The middle piece stretches from its left edge by scaledWidth. The right cap follows
            // at scaledWidth - 3 on x and -3 on y.
            bar.middle.setRightEdge(bar.middle.left + scaledWidth);
            bar.right_piece.setPositionRealWorld(scaledWidth - 3, -3f, 0.0f);

            // local matrix stuff - position the bar relative to the camera
            gl.glPushMatrix();
            gl.glLoadIdentity();

            // The bar's offset is scaled by the camera zoom and shifted by the camera position,
            // plus 68 units on y. It is then drawn at 80% size.
            gl.glTranslatef(bar.offset.x * camera.mZoom + camera.mX, bar.offset.y * camera.mZoom + camera.mY + 68f, 0);
            gl.glScalef(0.80f, 0.80f, 0f);

            bar.background.draw(gl);
            bar.left_piece.draw(gl);
            bar.middle.draw(gl);
            bar.right_piece.draw(gl);
            bar.label.draw(gl, 1f, 1f, 1f);

            gl.glPopMatrix();
        }
    }

	@Override
	public DisplayObject getChildAt(int i) {
		// Indices at or past childCount return null, while a negative index makes get throw.
		return (i < childCount) ? children.get(i) : null;
	}


	@Override
	public int getNumChildren() {
		return childCount;
	}
	
	@Override
	public int getNumGrandChildren() {
        // Counts direct children plus, for each child that is itself a Container, its own
        // getNumGrandChildren. For example, two children, one of them a container holding three
        // plain objects, gives 2 + 3 = 5.
        int count = childCount;
        for (int i=0; i < childCount; ++i) {
            DisplayObject object = children.get(i);
            if (object instanceof Container) {
                count += ((Container)object).getNumGrandChildren();
            }
        }
        return count;
	}
    @Override
    public Matrix getMatrix() {
        return childMatrix;
    }

	@Override
	public PointF globalToLocal(PointF point) {
		// No transform is applied; the point is only copied, and localToGlobal below behaves the
		// same way.
		return new PointF(point.x, point.y);
	}
	
	@Override
	public void globalToLocal(PointF global, PointF result) {
		
	}
	
	@Override
	public PointF localToGlobal(PointF point) {
		return new PointF(point.x, point.y);
	}
	
	@Override
	public void localToGlobal(PointF local, PointF result) {
		
	}
	
	@Override
	public void invalidate() {
		
	}
	
	@Override
	public void invalidate(int numFrames) {
		
	}

	@Override
	public boolean queueEvent(Runnable runnable) {
		// The runnable is not run or queued.
		return false;
	}

	@Override
	public PointF getSize() {
		return null;
	}
	
	@Override
	public void particleAdapterOnSurfaceCreated(GL10 param){
		// Called when the GL surface is created, so the particle system is set up with this
		// renderer as its container and the new GL context.
		Config.INSTANCE.initialize(surfaceView, this, param);
	}

    /**
     * Runnable that, when run, posts a DeferredRefreshRunnable wrapping itself to the UI thread
     * through the network manager.
     */
    static class MapViewActivityTask implements Runnable{
        public final MapViewActivity activity;
        public MapViewActivityTask(MapViewActivity activity){
            this.activity = activity;
        }

        public static MapViewActivity getActivity(MapViewActivityTask task) {
            return task.activity;
        }

        @Override
        public void run() {
            GameServices.getNetworkManager().runOnUiThread(new DeferredRefreshRunnable(this));
        }
    }

	/**
	 * Guards the one-time posting of a MapViewActivityTask in hideTravelPopup.
	 */
	public boolean needsInit = true;
	@Override
	public void hideTravelPopup() {
        // With no activity nothing is posted, and needsInit stays true, so the one-time task still
        // runs on the first call that has an activity.
        if(activity != null){
            // A DelayedRefreshRunnable is posted on every call. Only the first call also posts the
            // deferred task.
            GameServices.getNetworkManager().runOnUiThread(new DelayedRefreshRunnable(this));
            if(needsInit){
            	needsInit = false;
            	MapViewActivityTask maTask = new MapViewActivityTask(activity);
                GameServices.getNetworkManager().runOnUiThread(new DeferredRefreshRunnable(maTask));
            }
        }

	}
    /** Records a frame's elapsed time in the frame-rate statistics. Frames of 5 seconds
     * or more are counted separately; the check interval grows by 4 seconds up to 16 seconds.
     *
     * @param timeElapsed Time elapsed from last frame update
     */
    @Override
    public void adjustQuality(long timeElapsed){
        // The ratio is the fraction by which the frame overran its target; for example, a 24 ms
        // frame against a 16 ms target gives 0.5, and a 12 ms frame gives -0.25.
        float ratio = (timeElapsed/(float) getTargetFrameTime()) - 1;
        if (timeElapsed >= 5000L) longFrameCount += 1;
        // Only frames below the quality threshold feed the counters; progressAccum adds just the
        // positive overrun, so frames faster than the target add 0.
        if(ratio < getQualityThreshold()){
            updateCount++;
            progressAccum += Math.max(ratio, 0);
            totalElapsed += timeElapsed;
            // The first counted frame only arms the deadline. Later counted frames after the
            // deadline push it forward from now. For example, an 8000 ms interval grows to 12000
            // and then 16000 ms, and stays there.
            if(nextCheckTime == 0){
                nextCheckTime = GameServices.messageCenter.nowMillis()+checkInterval;
            }
            else if(GameServices.messageCenter.nowMillis() > nextCheckTime){
                //lengthen interval and set next checking time
                checkInterval += 4000L;
                checkInterval = Math.min(checkInterval, 16000L);
                nextCheckTime = GameServices.messageCenter.nowMillis()+checkInterval;
            }
        }
    }
}
