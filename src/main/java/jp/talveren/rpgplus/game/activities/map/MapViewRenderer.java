/*
 * Draws the map view with OpenGL ES 1.x and also serves as a flat container of display objects
 * that are handed to the particle system. onSurfaceCreated sets GL state, builds the character
 * quads, centres the camera and only then sets ready; onDrawFrame skips drawing until ready is
 * set. Each drawn frame runs queued GL work, then draws the ground, character quads, avatar, area,
 * particles and progress bar, and records frame timing. The first drawn frame, or a later
 * setMapViewActivity call, hides the startup screens on the UI thread and fires the ready callback
 * once. The children list and childCount are kept in step by the add, remove and clear methods.
 */
package jp.talveren.rpgplus.game.activities.map;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.common.ExecutionCtxt;
import unnamed.GlExecutionQueue;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.CCGameController;
import jp.talveren.rpgplus.game.CCGameController.AreaIdentifier;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCCharacter;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.area.GameAreaView;
import jp.talveren.rpgplus.game.model.area.loading.Ground;
import jp.talveren.rpgplus.game.model.graphics.BuildingPopup;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;
import jp.talveren.rpgplus.game.particles.ParticleAdapter;
import jp.talveren.rpgplus.graphics.legacypure2d.Container;
import jp.talveren.rpgplus.graphics.legacypure2d.DisplayObject;
import jp.talveren.rpgplus.model.animation.AnimationTexture;
import jp.talveren.rpgplus.model.area.GLEditor;
import jp.talveren.rpgplus.util.WorkDoneCallback;

public class MapViewRenderer extends CCRenderer implements Container {

    public static interface MapEventListener {
        public void onSelect(CCMapObject mo);
    }

    /**
     * Run once on the UI thread after the first drawn frame, then cleared; volatile so that a
     * value set on another thread is seen by the GL thread.
     */
    public            volatile WorkDoneCallback mReadyCallback;
    final                       GLSurfaceView surfaceView;

              /**
               * activityPending is set when surface setup finishes before an activity is attached,
               * so setMapViewActivity can hide the startup screens later.
               */
              MapViewActivity mapViewActivity            = null;
                         boolean activityPending           = false;

    /**
     * Sum of the positive overrun ratios of counted frames.
     */
    private float frameOverrunTotal      = 0;
    private long slowFrameCount          = 0;
    /**
     * Frames whose duration was 5000 or more.
     */
    private long longFrameCount          = 0;
    private long nextIntervalTime        = 0;
    /**
     * Grows by REPORTING_INTERVAL_BASE each time nextIntervalTime passes, capped at four times the
     * base.
     */
    private long reportInterval          = 4000;
    // Step by which the reporting interval grows.
    private static final long REPORTING_INTERVAL_BASE = 4000;
    // Report stats at most every 15 seconds.
    private static final long MIN_REPORTING_FREQUENCY = 15 * 1000;
    /**
     * Frame start time after which stats are next pushed to the game controller.
     */
    private long nextStatsTime = 0;

    private long lastDrawTime            = 0;

    /**
     * Ground sprites drawn under each character; the selected one uses a second texture.
     */
    TexturedQuad characterQuad, selectedCharacterQuad;

    /**
     * firstFrame triggers the one-time startup work in onDrawFrame; ready gates all drawing.
     */
    boolean firstFrame              = true;
    boolean ready;

    // Array list of entities.
    private final List<DisplayObject> children = new ArrayList<DisplayObject>();
    // Children counts
    private int                       childCount = 0;


    public MapViewRenderer(GLSurfaceView surfaceView){
        super(false);
        this.surfaceView = surfaceView;
        // Queue of work that onDrawFrame runs on the GL thread.
        mExecContext = ExecutionCtxt.createGl();
    }

    public void setMapViewActivity(final MapViewActivity activity) {
        mapViewActivity = activity;

        // Covers the case where the surface was ready before the activity existed, when
        // hideStartupScreens would have had nothing to act on.
        if (activityPending) {
            activityPending = false;
            hideStartupScreens();
        }
    }

    

    public volatile GlExecutionQueue mExecContext;

    @Override
    public void onSurfaceCreated(final GL10 gl, EGLConfig config)
    {
        super.onSurfaceCreated(gl, config);
        // Cleared first so that frames arriving during setup draw nothing.
        ready = false;
        // Invoked synchronously at the end of this method, so all of it runs on the GL thread
        // after the ground is built.
        final WorkDoneCallback finisher = new WorkDoneCallback()
        {

            @Override
            public void onWorkDone() {

                gl.glEnable(GL10.GL_TEXTURE_2D);
                
                gl.glShadeModel(GL10.GL_SMOOTH);

                // Black clear colour; less-or-equal depth test for the setup state.
                gl.glClearColor(0, 0, 0, .5f);
                gl.glClearDepthf(1f);
                gl.glEnable(GL10.GL_DEPTH_TEST);
                gl.glDepthFunc(GL10.GL_LEQUAL);
                gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

                ParticleAdapter.getInstance().onSurfaceCreated(surfaceView, MapViewRenderer.this, gl);

                // Quads drawn under the characters
                characterQuad = new TexturedQuad();
                selectedCharacterQuad = new TexturedQuad();
                characterQuad.setTexture(R.drawable.sprite_avatar);
                characterQuad.mMultiplier = 1f;
                selectedCharacterQuad.setTexture(R.drawable.sprite_avatar_2);
                selectedCharacterQuad.mMultiplier = 1f;


                // Create the singleton that displays the job progress
                JobProgressBar.newInstance();

                // Show the city where we want it
                RPGCamera.getInstance().centerCameraOver(CCMapCity.getInstance().mAreaModel.mAreaView.mCenterViewOn, true);
                RPGCamera.getInstance().update();

                // Display appropriate building popups
                CCGameController gc = CCGameController.getInstance();
                AreaIdentifier currentAreaIdentifier = gc.mCurrentAreaIdentifier;
                // PVE areas get a step counter popup; rival areas get building and character
                // popups.
                if (currentAreaIdentifier.type == MapViewActivity.TravelType.PVE) {
                    new BuildingPopup("Step: 0/1");
                } else if (currentAreaIdentifier.type == MapViewActivity.TravelType.RIVAL) {
                    new BuildingPopup("rivalbuilding");
                    new BuildingPopup("rivalcharacter");
                }

                // With an activity attached the next frame does the startup work; otherwise the
                // work waits for setMapViewActivity.
                if(MapViewRenderer.this.mapViewActivity!=null) {
                    firstFrame = true;
                } else {
                    activityPending = true;
                }
                
                setFramerate(CCGameController.getInstance().getTargetFps());
                // Set last, so onDrawFrame never sees partly built quads or camera state.
                ready = true;
        }
    };

    AnimationTexture.currentlyLoadingAnimatonTexture = null;

    // The ground must be initialised before any frame calls Ground.draw.
    createFloor(gl);
    finisher.onWorkDone();
    }

    public void onPause() {
        if(mExecContext != null)
            mExecContext.deactivate();
    }

    public void onResume() {
        // A paused context is replaced, not reactivated.
        if (mExecContext == null || !mExecContext.isActive())
            mExecContext = ExecutionCtxt.createGl(); 
    }
    
    @Override
    public void onSurfaceChanged(final GL10 gl, int width, int height)
    {
        // A zero height becomes 1. The orthographic projection uses the application's fixed
        // bounds, not width and height, so the same world region fills any surface size.
        gl.glViewport(0, 0, width, height == 0 ? 1 : height);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(RPGPlusApplication.sLeft, RPGPlusApplication.sRight, RPGPlusApplication.sBottom, RPGPlusApplication.sTop, -1, 1);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onDrawFrame(final GL10 gl)
    {
        if(!ready) {
            return;
        }
        // push and pop bracket the whole frame; pending work runs before any drawing.
        mExecContext.push();

        // Run any pending Runnables on the GL thread.
        mExecContext.runPending();

        super.onDrawFrame(gl);
        // Clear Screen And Depth Buffer
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        
        // Reset The Current Modelview Matrix
        gl.glLoadIdentity();

        GameAreaView area = CCMapCity.getInstance().mAreaModel.mAreaView;
        
        // Applied before the camera transform, so it works in untransformed coordinates.
        GLEditor.applyAll(this, gl);

        // Translate and zoom by the camera
        RPGCamera camera = RPGCamera.getInstance();
        camera.update();
        // Translate then scale means vertices are scaled first, so camera offsets are not
        // multiplied by zoom.
        gl.glTranslatef(camera.mX, camera.mY, 0);
        gl.glScalef(camera.mZoom, camera.mZoom, 1.0f);

        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_ALPHA_TEST);
        // Source colour is added unscaled and the destination is weighted by one minus source
        // alpha, the blend for premultiplied-alpha textures.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Enable texturing and blending
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glColor4f(1, 1, 1, 1);
        
        Ground.getInstance().draw(gl);

        // Texturing and blending are set again after the ground, so later draws do not rely on the
        // state Ground leaves.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Draw City

        area.mTweenManager.update();

        // Draw characters
        int charCount = area.mCharacters.size();
        // Each quad is centred under its character and shifted by 10 on y; for a 64-wide texture
        // and mDisplayIsoX 300 the quad starts at x 268.
        for (int i = 0; i < charCount; ++i)
        {
            CCCharacter c = area.mCharacters.get(i);
            if (c.mSelected)
            {
                selectedCharacterQuad.setPosition(c.mDisplayIsoX - (selectedCharacterQuad.mTexture.width / 2.0f), c.mDisplayIsoY + 10, 0);
                selectedCharacterQuad.drawTexture(gl);
            } 
            else {
                characterQuad.setPosition(c.mDisplayIsoX - (characterQuad.mTexture.width / 2.0f), c.mDisplayIsoY + 10, 0);
                characterQuad.drawTexture(gl);
            }

            // Runs after the quad so the character is drawn over its ground sprite.
            c.checkAnimationQueue(gl, false);
        }

        // Draw Our Avatar
        if (area.mAvatar.getVisible())
        {
            characterQuad.setPosition(area.mAvatar.mDisplayIsoX - (characterQuad.mTexture.width / 2.0f), area.mAvatar.mDisplayIsoY + 10, 0);

            characterQuad.drawTexture(gl);
        }
        // Called even when the avatar is hidden, so its animation queue is still processed.
        area.mAvatar.checkAnimationQueue(gl, false);

        // Draw building(s)
        area.draw(gl, camera);

        // Draw particles
        if (childCount > 0) {
            ParticleAdapter psm = ParticleAdapter.getInstance();
            // lastDrawTime still holds the previous frame's time here; it is updated just below.
            psm.updateAndDraw(gl, children, 0, 0, lastDrawTime);
        }

        long currentTime = Game.time().getCurrentTimeInMillis();
        
        lastDrawTime = currentTime;

        // Draw the job progress bar
        JobProgressBar bar = JobProgressBar.getInstance();

        if (bar.isVisible())
            bar.draw(gl, camera);

        mExecContext.pop();

        recordFrameStats(getFrameDeltaTime());
        // Stats go to the controller at most once per MIN_REPORTING_FREQUENCY.
        if (getFrameStartTime() > nextStatsTime) {
            CCGameController.getInstance().setFrameStats(getTargetFps(),  (long)frameOverrunTotal, slowFrameCount, longFrameCount);
            nextStatsTime = getFrameStartTime() + MIN_REPORTING_FREQUENCY;
        }

        // Remove the startup screens once a frame has been drawn.
        if(firstFrame) {
            firstFrame = false;
            hideStartupScreens();
            if (mReadyCallback != null) {
                // Copied to a local so the field can be cleared now while the UI runnable keeps
                // the callback.
                final WorkDoneCallback c = mReadyCallback;
                Game.scheduler().runInUI(new Runnable(){
                    public void run() {
                        c.onWorkDone();
                    }
                });
                mReadyCallback = null;
            }
        }
    }

    public void createFloor(GL10 gl) {
        Ground.getInstance().initialize(gl);
    }

    /**
     * Only sets the colour, vertex array state and blend function.
     */
    protected void debugTiles(GL10 gl) {
        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

    }
    /***
     * Hides the travel popup and the splash screen of the activity on the UI thread.
     */

    private void hideStartupScreens() {
        // Does nothing without an activity; setMapViewActivity repeats the call later.
        if (mapViewActivity != null) {
            Game.scheduler().runInUI(new Runnable() {
                public void run() {
                    mapViewActivity.hideTravelToPopup();
                    mapViewActivity.hideSplashScreen();
                }
            });
        }
    }

    /**
     * The overrun is the ratio to the target duration minus one: a 66 frame against a 33 target
     * gives 1.0, and a 20 frame gives about -0.39, which counts with 0 added.
     */
    private void recordFrameStats(long frameDuration) {
        //compute proportion of target
        float overrun = (((float) frameDuration / (float) getTargetFrameDuration()) - 1f);

        // Count really bad frames
        if(frameDuration >= 5000L){
            ++longFrameCount;
        }
        
        // Frames whose overrun reaches the target fps value, for example 30 or more at 30 fps, are
        // left out of slowFrameCount and frameOverrunTotal.
        if (overrun >= getTargetFps()) {
            return;
        }
        ++slowFrameCount;
        frameOverrunTotal  += Math.max(overrun, 0f);
        // The first counted frame sets a deadline of now plus 4000; each counted frame after it
        // has passed raises the interval to 8000, 12000 and then 16000.
        if (nextIntervalTime == 0) {
            nextIntervalTime =  Game.time().getCurrentTimeInMillis() + reportInterval;
        } else if (Game.time().getCurrentTimeInMillis() > nextIntervalTime) {
            reportInterval += REPORTING_INTERVAL_BASE;
          //max out at 16 seconds
            reportInterval = Math.min(reportInterval, 4 * REPORTING_INTERVAL_BASE);
            nextIntervalTime =  Game.time().getCurrentTimeInMillis() + reportInterval;
        }
    }

    @Override
    public boolean addChild(DisplayObject d) {

        // Duplicates are refused, so each object appears once and onAdded runs once per entry.
        if (children.indexOf(d) < 0) {
            children.add(d);
            ++childCount;
            d.onAdded(this);
            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean removeChild(DisplayObject d) {

        // childCount and onRemoved change only when the object was actually in the list.
        if (children.remove(d)) {
            --childCount;
            d.onRemoved();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void removeAllChildren() {

        // Every child is notified before the list is emptied.
        for (int i = 0; i < childCount; ++i) {
            DisplayObject d = children.get(i);
            d.onRemoved();
        }
        children.clear();
        childCount = 0;

    }

    @Override
    public DisplayObject getChildAt(int index) {
        // Indices at or past childCount give null instead of throwing.
        return (index < childCount) ? children.get(index) : null;
    }

    @Override
    public int getNumChildren() {

        return childCount;
    }

    @Override
    public int getNumGrandChildren() {

        // Counts direct children plus, recursively, the children of container children: three
        // children, one holding two, gives 5.
        int grandChildren = childCount;
        for (int i = 0; i < childCount; ++i) {

            DisplayObject d = children.get(i);
            if (d instanceof Container) {

                int grandCount = ((Container)d).getNumGrandChildren();
                grandChildren += grandCount;
            }

        }

        return grandChildren;
    }

    /**
     * No cached state to invalidate.
     */
    @Override
    public void invalidate() {

    }

    @Override
    public void invalidate(int strategy) {

    }

    /**
     * Returned as is; this class never modifies it.
     */
    protected Matrix mMatrix = new Matrix();

    @Override
    public Matrix getMatrix() {
        return mMatrix;
    }

    @Override
    public void localToGlobal(PointF localPoint, PointF globalPoint) {

    }

    @Override
    public void globalToLocal(PointF globalPoint, PointF localPoint) {

    }

    /**
     * Returns null; this container reports no size.
     */
    @Override
    public PointF getSize() {

        return null;
    }

    /**
     * Local and global coordinates are the same here, so a new copy of the point is returned.
     */
    @Override
    public PointF localToGlobal(PointF local) {

        return new PointF(local.x, local.y);

    }

    @Override
    public PointF globalToLocal(PointF global) {

        return new PointF(global.x, global.y);

    }

    @Override
    public boolean queueEvent(Runnable r) {// not implemented here
        return false;
    }

    /**
     * Notifies and drops every child.
     */
    public void dispose() {

        removeAllChildren();

    }

    @Override
    public boolean swapChildren(DisplayObject d1, DisplayObject d2) {

        // Both objects must be present; only their positions change, and childCount stays the
        // same.
        int index1 = children.indexOf(d1);
        if (index1 < 0) {
            return false;
        }
        int index2 = children.indexOf(d2);
        if (index2 < 0) {
            return false;
        }

        children.set(index1, d2);
        children.set(index2, d1);

        return true;
    }

    @Override
    public boolean swapChildren(int index1, int index2) {

        // ArrayList.get throws for out-of-range indices; the null checks only catch null entries.
        DisplayObject d1 = children.get(index1);
        if (d1 == null) {
            return false;
        }

        DisplayObject d2 = children.get(index2);
        if (d2 == null) {
            return false;
        }

        children.set(index1, d2);
        children.set(index2, d1);

        return true;
    }
}
