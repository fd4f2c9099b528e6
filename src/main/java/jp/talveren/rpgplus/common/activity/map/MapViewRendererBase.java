/*
 * Draws the map screen each frame with OpenGL ES 1.0 and adjusts the target frame rate from
 * measured frame times. onSurfaceCreated resets renderer state, loads sprites and popup text
 * textures for the current map type, and sets ready, which onDrawFrame checks before drawing. Each
 * frame runs the queued GL tasks, clears the buffers, draws the ground and then a shadow or
 * highlight under each character before drawing it, and passes the frame time to adjustQuality.
 * Counters filled by adjustQuality are published to AreaSessionManager every 15000 time units, and
 * the end of travel hides the travel popup and posts any pending work-done callback to the UI
 * thread. Subclasses supply the per-frame pre-draw step and the particle drawing.
 */
package jp.talveren.rpgplus.common.activity.map;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.model.area.GameAreaView;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.game.model.graphics.Texture;

import unnamed.AnimationTextureAtlas;
import unnamed.AreaSessionManager;
import unnamed.BaseGLRenderer;
import unnamed.CommonUtils;
import unnamed.FontLibrary;
import unnamed.GameHolder;
import unnamed.GameServices;
import unnamed.GlDrawable;
import unnamed.GlExecutionQueue;
import unnamed.MapCharacter;
import unnamed.MapConstants;
import unnamed.MapRedrawTask;
import unnamed.MapRenderTask;
import unnamed.PerformanceMetrics;
import unnamed.ResourceIds;
import unnamed.TexturedQuad;
import unnamed.TimingProfiler;
import unnamed.WorkDoneRunnable;

/**
 * Abstract GL renderer for the map view; subclasses implement GLEditApplyAll,
 * particleAdapterOnSurfaceCreated, drawParticle and drawParticleAndJobProgress, which this class
 * calls at fixed points in surface creation and in each frame.
 */
public abstract class MapViewRendererBase extends BaseGLRenderer {
    /**
     * False from the start of onSurfaceCreated until its setup is done; while false, onDrawFrame
     * returns at once without drawing.
     */
    public boolean ready;
    /**
     * Drawn each frame after GLEditApplyAll and before the camera transform is applied, so it is
     * not moved or zoomed by the camera.
     */
    public GlDrawable renderer = null;
    /**
     * Only incremented when the DEBUG_FRAMERATE boolean resource is true.
     */
    public int frameCount = 0;
    public MapViewActivity activity = null;
    /**
     * Set by onSurfaceCreated when no activity is attached yet, so that attachActivity hides the
     * travel popup once an activity arrives.
     */
    public boolean pendingActivityAttach = false;
    /**
     * Drawn under every character that is not selected and always under the area view's model.
     */
    public TexturedQuad shadowSprite;
    /**
     * Drawn in place of the shadow under each selected character.
     */
    public TexturedQuad highlightSprite;
    /**
     * Running sum of the positive overrun ratios of counted frames; published, truncated to a
     * long, as framesSkipped.
     */
    public float progressAccum = 0.0F;
    /**
     * Number of frames adjustQuality counted, meaning their overrun stayed below
     * getMaxFrameOverrun(); used both as the divisor for the average frame time and as the frame
     * count for the FPS measurement.
     */
    public long updateCount = 0L;
    /**
     * Frames whose frame time reached 5000, counted before the overrun check so that even frames
     * excluded from the average are included.
     */
    public long longFrameCount = 0L;
    /**
     * Sum of the frame times of counted frames, divided by updateCount to get the average frame
     * time.
     */
    public long totalElapsed = 0L;
    /**
     * Zero until the first counted frame; after that, the messageCenter time at which
     * adjustQuality next picks a target FPS.
     */
    public long nextCheckTime = 0L;
    /**
     * Starts at 4000 and grows by 4000 after each check up to 16000, so checks come at 4000, 8000,
     * 12000 and then every 16000 after the previous check.
     */
    public long checkInterval = 4000L;
    public long nextStatsTime = 0L;
    /**
     * True while the map is waiting for travel to end; onDrawFrame clears it once
     * MapViewActivity.sIsTraveling is false, and the moment it clears becomes the start of the FPS
     * measurement.
     */
    public boolean travelPending = true;
    public long travelStartTime = 0L;
    public long travelStartUpdates = 0L;
    /**
     * Volatile because it can be set from other threads; onDrawFrame posts it to the UI thread
     * once travel ends and then clears it, so each callback set here runs at most once.
     */
    public volatile WorkDoneCallback workDoneCallback;
    /**
     * Queue of GL-thread work run at the start of each frame; replaced by restartTasks, so
     * onDrawFrame copies it to a local before using it.
     */
    public volatile GlExecutionQueue taskHandle;

    /**
     * The view argument is not stored; the constructor only creates the base drawable and a GL
     * execution queue from ExecutionCtxt.
     */
    public MapViewRendererBase(GLSurfaceView view) {
        super(false);
        this.renderer = new GlDrawable();
        this.taskHandle = ExecutionCtxt.createGl();
    }

    public void attachActivity(MapViewActivity activity) {
        this.activity = activity;
        // Covers the case where the GL surface was created before any activity was attached; the
        // flag is cleared first so the popup is hidden only once.
        if (this.pendingActivityAttach) {
            this.pendingActivityAttach = false;
            hideTravelPopup();
        }
    }

    /**
     * Sets a flat grey colour, untextured drawing, additive blending (source alpha, one) and
     * vertex arrays, used for the ground draw that follows in onDrawFrame.
     */
    public void setupGLState(GL10 gl10) {
        gl10.glColor4f(0.6F, 0.6F, 0.6F, 1.0F);
        gl10.glDisable(GL10.GL_TEXTURE_2D);
        gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    }

    /**
     * Does nothing without an attached activity; otherwise it records a timing entry and posts a
     * MapRenderTask for this renderer to the UI thread through the network manager.
     */
    public void hideTravelPopup() {
        if (activity != null) {
            TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Hiding travel popup"));
            GameServices.getNetworkManager()
                .runOnUiThread(new MapRenderTask(this));
        }
    }

    /**
     * Deactivates the current queue but keeps the reference, so restartTasks can tell it is
     * inactive and replace it.
     */
    public void stopTasks() {
        if (this.taskHandle != null) {
            this.taskHandle.deactivate();
        }
    }

    /**
     * Replaces the queue only if it is missing or inactive; an active queue, with its pending
     * work, is kept.
     */
    public void restartTasks() {
        if (taskHandle == null || !taskHandle.isActive()) {
            this.taskHandle = ExecutionCtxt.createGl();
        }
    }

    /**
     * Draws one frame in a fixed order: pending GL tasks, clear, subclass pre-draw, base drawable,
     * camera transform, ground, character markers and characters, the area view, particles and job
     * progress; after that come frame-rate tuning, periodic stats and the travel-end handling.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // Skips everything, including the base class frame step, while onSurfaceCreated has not
        // finished.
        if (!this.ready) {
            return;
        }
        super.onDrawFrame(gl);
        // After a stopTasks with no restart the field still holds the inactive queue, so this
        // return only happens when no queue has been assigned.
        if (taskHandle == null) {
            return;
        }
        GameAreaView mAreaView = GameHolder.instance.map.mAreaView;
        // An invalid shadow texture is treated as a sign that the textures need rebuilding; a
        // MapRedrawTask is posted to the UI thread, and the frame is still drawn.
        if (!this.shadowSprite.texture.isTextureValid(gl)) {
            Activity activity = this.activity;
            if (activity != null) {
                activity.runOnUiThread(new MapRedrawTask(this));
            }
        }
        // The volatile field is read once, so the push, runPending and the pop at the end of the
        // frame all act on the same queue even if restartTasks replaces the field meanwhile.
        GlExecutionQueue queue = this.taskHandle;
        queue.push();
        queue.runPending();
        // The debug flag is read from a boolean resource looked up by name on every frame.
        if (RPGPlusApplication.context.getResources()
            .getBoolean(ResourceIds.getResourceValue(ResourceIds.boolClass, "DEBUG_FRAMERATE"))) {
            this.frameCount++;
        }
        // Both colour and depth are cleared.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();

        // Subclass hook, run with an identity modelview matrix after the clear.
        GLEditApplyAll(gl);

        this.renderer.draw(gl);

        // Translate then scale means a world point is drawn at zoom * point + camera offset; with
        // zoom 2 and mX 100, a point at x 10 lands at x 120.
        RPGCamera camera = GameServices.camera;
        camera.update();
        gl.glTranslatef(camera.mX, camera.mY, 0.0F);
        float zoom = camera.mZoom;
        gl.glScalef(zoom, zoom, 1.0F);
        setupGLState(gl);
        GameServices.getGround()
            .draw(gl);
        // Switches from the untextured additive state used for the ground to textured drawing with
        // blending (one, one minus source alpha) for the sprites.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        mAreaView.spriteCache.update();
        // The list size is read on every pass, and each character's marker is drawn before the
        // character so the character is drawn over it.
        for (int i = 0; i < mAreaView.entities.size(); i++) {
            MapCharacter gr = mAreaView.entities.get(i);
            if (gr.selected) {
                // Subtracting half the texture width centres the marker on the character's x; for
                // a 64 wide texture at x 200 the marker starts at 168, and it is placed 10 units
                // above the character's y.
                this.highlightSprite.setPositionRealWorld(gr.x - this.highlightSprite.texture.width / 2.0F,
                    gr.y + 10.0F, 0.0F);
                this.highlightSprite.draw(gl);
            } else {
                this.shadowSprite.setPositionRealWorld(gr.x - this.shadowSprite.texture.width / 2.0F, gr.y + 10.0F,
                    0.0F);
                this.shadowSprite.draw(gl);
            }
            gr.draw(camera, gl);
        }
        // The area view's model always gets a shadow, whatever its selection state, and is drawn
        // after all other characters.
        this.shadowSprite.setPositionRealWorld(mAreaView.model.x - this.shadowSprite.texture.width / 2.0F,
            mAreaView.model.y + 10.0F, 0.0F);
        this.shadowSprite.draw(gl);
        mAreaView.model.draw(camera, gl);
        mAreaView.draw(gl, camera);
        // Subclass hook, run last inside the camera transform and before the queue is popped.
        drawParticleAndJobProgress(gl, camera);
        queue.pop();
        // Feeds the frame time to the frame-rate tuning, which may change the target FPS for later
        // frames.
        adjustQuality(getFrameTime());
        // Publishes the counters every 15000 time units of getCurrentTime; the first frame always
        // publishes because nextStatsTime starts at zero.
        if (getCurrentTime() > this.nextStatsTime) {
            AreaSessionManager.instance.calculatedFps = getFrameCount();
            AreaSessionManager.instance.framesSkipped = (long) this.progressAccum;
            AreaSessionManager.instance.framesRendered = this.updateCount;
            AreaSessionManager.instance.criticalOverruns = this.longFrameCount;
            this.nextStatsTime = (getCurrentTime() + 15000);
        }
        // Runs once travel has ended and at least 10000 time units have passed since then, and
        // only while PerformanceMetrics is disabled; setting enabled to true below stops it
        // repeating.
        if (!PerformanceMetrics.enabled && !this.travelPending
            && getCurrentTime() > this.travelStartTime + 10000) {
            // Counts only the frames counted since travel ended; for example 250 counted frames
            // over 10000 time units record 250 * 1000 / 10000 = 25.
            long updates = this.updateCount - this.travelStartUpdates;
            long elapsed = getCurrentTime() - this.travelStartTime;
            PerformanceMetrics.enabled = true;
            PerformanceMetrics.recordFps(updates * 1000.0F / elapsed);
            PerformanceMetrics.reset();
        }
        // Travel end is detected by polling the static flag on every frame; the updateCount and
        // time saved here are the baseline for the FPS measurement above.
        if (this.travelPending && !MapViewActivity.sIsTraveling) {
            this.travelPending = false;
            this.travelStartUpdates = this.updateCount;
            this.travelStartTime = getCurrentTime();
            hideTravelPopup();
            if (this.workDoneCallback != null) {
                // The volatile field is copied to a local so the posted runnable holds this
                // callback even after the field is set to null below.
                WorkDoneCallback callback = this.workDoneCallback;
                GameServices.getNetworkManager()
                    .runOnUiThread(new WorkDoneRunnable(this, callback));
                this.workDoneCallback = null;
            }
        }
    }

    /**
     * Subclass hook called every frame right after the buffers are cleared and the modelview
     * matrix is reset.
     */
    public abstract void GLEditApplyAll(GL10 gl);

    /**
     * Sets the viewport to the new surface size and rebuilds the projection matrix.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height is raised to 1 so the viewport is never empty.
        if (height == 0) {
            height = 1;
        }
        gl.glViewport(0, 0, width, height);
        // The projection is an orthographic box from the application bounds with depth -1 to 1.
        // The modelview matrix is reset afterwards, so drawing starts from identity.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The projection uses the application's fixed bounds, not the surface width and height, so
        // the same world box is stretched over whatever viewport size the surface has.
        gl.glOrthof(RPGPlusApplication.sLeft, RPGPlusApplication.sRight, RPGPlusApplication.sBottom,
            RPGPlusApplication.sTop, -1.0F, 1.0F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * Rebuilds all GL-side state for a new context: resets inherited fields, loads textures and
     * sprites, sets the target FPS, does one draw of the ground, area view and particles, then
     * ensures the sprite textures.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Stores the new context and zeroes the inherited timing and surface size fields, so
        // timing and sizes start from scratch for this surface.
        this.gl = gl;
        resetRenderState();
        baseTime = 0;
        surfaceWidth = 0;
        surfaceHeight = 0;
        viewportX = 0;
        viewportY = 0;
        // Keeps onDrawFrame out until the setup below is done; it is set true again only near the
        // end.
        this.ready = false;
        AnimationTextureAtlas.currentlyLoadingAnimatonTexture = null;
        // Initialises the ground on this context and, if an activity is attached, tells it through
        // onGlReady that GL is ready.
        initializeRendering(gl);
        // Each job progress bar texture is ensured on the new context here, before the first frame
        // uses it.
        JobProgressBar instance = JobProgressBar.getInstance();
        instance.background.texture.ensureTexture(gl);
        instance.left_piece.texture.ensureTexture(gl);
        instance.right_piece.texture.ensureTexture(gl);
        instance.middle.texture.ensureTexture(gl);
        instance.label.texture.ensureTexture(gl);
        // Default state for the context: black clear colour with alpha 0.5, depth cleared to 1,
        // and a depth test that passes on equal depth, so items drawn at the same depth are
        // ordered by draw order.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0.0F, 0.0F, 0.0F, 0.5F);
        gl.glClearDepthf(1.0F);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        // Subclass hook, run after the default GL state is set and before the marker sprites are
        // built.
        particleAdapterOnSurfaceCreated(gl);
        // New sprites are built for each new context, with scale 1 and textures loaded from
        // drawables looked up by name.
        this.shadowSprite = new TexturedQuad();
        this.highlightSprite = new TexturedQuad();
        this.shadowSprite.loadTexture(ResourceIds.getDrawable("person_shadow"));
        this.shadowSprite.scale = 1.0F;
        this.highlightSprite.loadTexture(ResourceIds.getDrawable("person_highlight"));
        this.highlightSprite.scale = 1.0F;
        GameServices.camera.update();
        // The popup textures built next depend on the map type held by the session; any other type
        // skips this block.
        MapConstants.MapType mapType = AreaSessionManager.instance.viewState.state;
        if (mapType == MapConstants.MapType.PVE) {
            // Builds the PVE popup background and three 512 by 32 text textures in the application
            // font, then binds each one once against this context.
            TexturedQuad popupBg = new TexturedQuad();
            popupBg.loadTexture(R.drawable.job_popup_background_2x);
            popupBg.setPositionRealWorld(0.0F, 0.0F, 0.0F);
            String tapAgainText = RPGPlusApplication.context.getString(R.string.building_popup_tap_again);
            Typeface tapAgainTypeface = FontLibrary.vonnesFont;
            int tapAgainWidthPx = 512;
            int tapAgainHeightPx = 32;
            Paint.Align tapAgainAlignment = Paint.Align.LEFT;
            float tapAgainFontSize = 20.0F;
            // Each label has room for 4 vertices of 3 floats and 4 texture coordinates of 2
            // floats.
            float[] tapAgainVertices = new float[12];
            float[] tapAgainTexCoords = new float[8];
            // Direct buffers sized at four bytes per float: 48 bytes for the 12 vertex floats, 32
            // for the 8 texture coordinates.
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(tapAgainVertices.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(tapAgainTexCoords.length * 4));
            Texture tapAgainTexture = Texture.fromText(tapAgainText, tapAgainWidthPx, tapAgainHeightPx,
                tapAgainAlignment, tapAgainTypeface, tapAgainFontSize);
            // A quad centred on the origin that matches the 512 by 32 texture: x from -256 to 256
            // and y from -16 to 16, listed top-left, top-right, bottom-left, bottom-right.
            tapAgainVertices[0] = -256.0F;
            tapAgainVertices[1] = 16.0F;
            tapAgainVertices[2] = 0.0F;
            tapAgainVertices[3] = 256.0F;
            tapAgainVertices[4] = 16.0F;
            tapAgainVertices[5] = 0.0F;
            tapAgainVertices[6] = -256.0F;
            tapAgainVertices[7] = -16.0F;
            tapAgainVertices[8] = 0.0F;
            tapAgainVertices[9] = 256.0F;
            tapAgainVertices[10] = -16.0F;
            tapAgainVertices[11] = 0.0F;
            // Texture coordinates span the whole texture in the same corner order as the vertices.
            tapAgainTexCoords[0] = 0.0F;
            tapAgainTexCoords[1] = 0.0F;
            tapAgainTexCoords[2] = 1.0F;
            tapAgainTexCoords[3] = 0.0F;
            tapAgainTexCoords[4] = 0.0F;
            tapAgainTexCoords[5] = 1.0F;
            tapAgainTexCoords[6] = 1.0F;
            tapAgainTexCoords[7] = 1.0F;
            String jobLabelText = "";
            Typeface jobLabelTypeface = FontLibrary.vonnesFont;
            int jobLabelWidthPx = 512;
            int jobLabelHeightPx = 32;
            Paint.Align jobLabelAlignment = Paint.Align.LEFT;
            float jobLabelFontSize = 18.0F;
            float[] jobLabelVertices = new float[12];
            float[] jobLabelTexCoords = new float[8];
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(jobLabelVertices.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(jobLabelTexCoords.length * 4));
            Texture jobLabelTexture = Texture.fromText(jobLabelText, jobLabelWidthPx, jobLabelHeightPx,
                jobLabelAlignment, jobLabelTypeface, jobLabelFontSize);
            jobLabelVertices[0] = -256.0F;
            jobLabelVertices[1] = 16.0F;
            jobLabelVertices[2] = 0.0F;
            jobLabelVertices[3] = 256.0F;
            jobLabelVertices[4] = 16.0F;
            jobLabelVertices[5] = 0.0F;
            jobLabelVertices[6] = -256.0F;
            jobLabelVertices[7] = -16.0F;
            jobLabelVertices[8] = 0.0F;
            jobLabelVertices[9] = 256.0F;
            jobLabelVertices[10] = -16.0F;
            jobLabelVertices[11] = 0.0F;
            jobLabelTexCoords[0] = 0.0F;
            jobLabelTexCoords[1] = 0.0F;
            jobLabelTexCoords[2] = 1.0F;
            jobLabelTexCoords[3] = 0.0F;
            jobLabelTexCoords[4] = 0.0F;
            jobLabelTexCoords[5] = 1.0F;
            jobLabelTexCoords[6] = 1.0F;
            jobLabelTexCoords[7] = 1.0F;
            String tapAgainNameText = RPGPlusApplication.context.getString(R.string.building_popup_job);
            Typeface tapAgainNameTypeface = FontLibrary.vonnesFont;
            int tapAgainNameWidthPx = 512;
            int tapAgainNameHeightPx = 32;
            Paint.Align tapAgainNameAlignment = Paint.Align.LEFT;
            float tapAgainNameFontSize = 18.0F;
            float[] tapAgainNameVertices = new float[12];
            float[] tapAgainNameTexCoords = new float[8];
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(tapAgainNameVertices.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(tapAgainNameTexCoords.length * 4));
            Texture tapAgainNameTexture = Texture.fromText(tapAgainNameText, tapAgainNameWidthPx, tapAgainNameHeightPx,
                tapAgainNameAlignment, tapAgainNameTypeface, tapAgainNameFontSize);
            tapAgainNameVertices[0] = -256.0F;
            tapAgainNameVertices[1] = 16.0F;
            tapAgainNameVertices[2] = 0.0F;
            tapAgainNameVertices[3] = 256.0F;
            tapAgainNameVertices[4] = 16.0F;
            tapAgainNameVertices[5] = 0.0F;
            tapAgainNameVertices[6] = -256.0F;
            tapAgainNameVertices[7] = -16.0F;
            tapAgainNameVertices[8] = 0.0F;
            tapAgainNameVertices[9] = 256.0F;
            tapAgainNameVertices[10] = -16.0F;
            tapAgainNameVertices[11] = 0.0F;
            tapAgainNameTexCoords[0] = 0.0F;
            tapAgainNameTexCoords[1] = 0.0F;
            tapAgainNameTexCoords[2] = 1.0F;
            tapAgainNameTexCoords[3] = 0.0F;
            tapAgainNameTexCoords[4] = 0.0F;
            tapAgainNameTexCoords[5] = 1.0F;
            tapAgainNameTexCoords[6] = 1.0F;
            tapAgainNameTexCoords[7] = 1.0F;
            // Each texture built above is bound once against the new context.
            popupBg.texture.bind(gl);
            tapAgainTexture.bind(gl);
            tapAgainNameTexture.bind(gl);
            jobLabelTexture.bind(gl);
        } else if (mapType == MapConstants.MapType.RIVAL) {
            TexturedQuad popupBg = new TexturedQuad();
            popupBg.loadTexture(R.drawable.job_popup_background_2x);
            popupBg.setPositionRealWorld(0.0F, 0.0F, 0.0F);
            String tapAgainText2 = RPGPlusApplication.context.getString(R.string.building_popup_tap_again);
            Typeface tapAgainTypeface2 = FontLibrary.vonnesFont;
            int tapAgainWidthPx2 = 512;
            int tapAgainHeightPx2 = 32;
            Paint.Align tapAgainAlignment2 = Paint.Align.LEFT;
            float tapAgainFontSize2 = 20.0F;
            float[] tapAgainVertices2 = new float[12];
            float[] tapAgainTexCoords2 = new float[8];
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(tapAgainVertices2.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(tapAgainTexCoords2.length * 4));
            Texture tapAgainTexture2 = Texture.fromText(tapAgainText2, tapAgainWidthPx2, tapAgainHeightPx2,
                tapAgainAlignment2, tapAgainTypeface2, tapAgainFontSize2);
            // Same 512 by 32 quad centred on the origin as in the PVE branch.
            tapAgainVertices2[0] = -256.0F;
            tapAgainVertices2[1] = 16.0F;
            tapAgainVertices2[2] = 0.0F;
            tapAgainVertices2[3] = 256.0F;
            tapAgainVertices2[4] = 16.0F;
            tapAgainVertices2[5] = 0.0F;
            tapAgainVertices2[6] = -256.0F;
            tapAgainVertices2[7] = -16.0F;
            tapAgainVertices2[8] = 0.0F;
            tapAgainVertices2[9] = 256.0F;
            tapAgainVertices2[10] = -16.0F;
            tapAgainVertices2[11] = 0.0F;
            tapAgainTexCoords2[0] = 0.0F;
            tapAgainTexCoords2[1] = 0.0F;
            tapAgainTexCoords2[2] = 1.0F;
            tapAgainTexCoords2[3] = 0.0F;
            tapAgainTexCoords2[4] = 0.0F;
            tapAgainTexCoords2[5] = 1.0F;
            tapAgainTexCoords2[6] = 1.0F;
            tapAgainTexCoords2[7] = 1.0F;
            String rivalBuildingName = "rivalbuilding";
            Typeface rivalBuildingTypeface = FontLibrary.vonnesFont;
            int rivalBuildingWidthPx = 512;
            int rivalBuildingHeightPx = 32;
            Paint.Align rivalBuildingAlignment = Paint.Align.LEFT;
            float rivalBuildingFontSize = 18.0F;
            float[] rivalBuildingVertices = new float[12];
            float[] rivalBuildingTexCoords = new float[8];
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(rivalBuildingVertices.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(rivalBuildingTexCoords.length * 4));
            Texture.fromText(rivalBuildingName, rivalBuildingWidthPx, rivalBuildingHeightPx,
                rivalBuildingAlignment, rivalBuildingTypeface, rivalBuildingFontSize);
            rivalBuildingVertices[0] = -256.0F;
            rivalBuildingVertices[1] = 16.0F;
            rivalBuildingVertices[2] = 0.0F;
            rivalBuildingVertices[3] = 256.0F;
            rivalBuildingVertices[4] = 16.0F;
            rivalBuildingVertices[5] = 0.0F;
            rivalBuildingVertices[6] = -256.0F;
            rivalBuildingVertices[7] = -16.0F;
            rivalBuildingVertices[8] = 0.0F;
            rivalBuildingVertices[9] = 256.0F;
            rivalBuildingVertices[10] = -16.0F;
            rivalBuildingVertices[11] = 0.0F;
            rivalBuildingTexCoords[0] = 0.0F;
            rivalBuildingTexCoords[1] = 0.0F;
            rivalBuildingTexCoords[2] = 1.0F;
            rivalBuildingTexCoords[3] = 0.0F;
            rivalBuildingTexCoords[4] = 0.0F;
            rivalBuildingTexCoords[5] = 1.0F;
            rivalBuildingTexCoords[6] = 1.0F;
            rivalBuildingTexCoords[7] = 1.0F;
            String robButtonText = RPGPlusApplication.context.getString(R.string.building_popup_rob);
            Typeface robButtonTypeface = FontLibrary.vonnesFont;
            int robButtonWidthPx = 512;
            int robButtonHeightPx = 32;
            Paint.Align robButtonAlignment = Paint.Align.LEFT;
            float robButtonFontSize = 18.0F;
            float[] robButtonVertices = new float[12];
            float[] robButtonTexCoords = new float[8];
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(robButtonVertices.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(robButtonTexCoords.length * 4));
            Texture robButtonTexture = Texture.fromText(robButtonText, robButtonWidthPx, robButtonHeightPx,
                robButtonAlignment, robButtonTypeface, robButtonFontSize);
            robButtonVertices[0] = -256.0F;
            robButtonVertices[1] = 16.0F;
            robButtonVertices[2] = 0.0F;
            robButtonVertices[3] = 256.0F;
            robButtonVertices[4] = 16.0F;
            robButtonVertices[5] = 0.0F;
            robButtonVertices[6] = -256.0F;
            robButtonVertices[7] = -16.0F;
            robButtonVertices[8] = 0.0F;
            robButtonVertices[9] = 256.0F;
            robButtonVertices[10] = -16.0F;
            robButtonVertices[11] = 0.0F;
            robButtonTexCoords[0] = 0.0F;
            robButtonTexCoords[1] = 0.0F;
            robButtonTexCoords[2] = 1.0F;
            robButtonTexCoords[3] = 0.0F;
            robButtonTexCoords[4] = 0.0F;
            robButtonTexCoords[5] = 1.0F;
            robButtonTexCoords[6] = 1.0F;
            robButtonTexCoords[7] = 1.0F;
            String attackInfoText = "";
            Typeface attackInfoTypeface = FontLibrary.vonnesFont;
            int attackInfoWidthPx = 512;
            int attackInfoHeightPx = 32;
            Paint.Align attackInfoAlignment = Paint.Align.LEFT;
            float attackInfoFontSize = 18.0F;
            float[] attackInfoVertices = new float[12];
            float[] attackInfoTexCoords = new float[8];
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(attackInfoVertices.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(attackInfoTexCoords.length * 4));
            Texture attackInfoTexture = Texture.fromText(attackInfoText, attackInfoWidthPx, attackInfoHeightPx,
                attackInfoAlignment, attackInfoTypeface, attackInfoFontSize);
            attackInfoVertices[0] = -256.0F;
            attackInfoVertices[1] = 16.0F;
            attackInfoVertices[2] = 0.0F;
            attackInfoVertices[3] = 256.0F;
            attackInfoVertices[4] = 16.0F;
            attackInfoVertices[5] = 0.0F;
            attackInfoVertices[6] = -256.0F;
            attackInfoVertices[7] = -16.0F;
            attackInfoVertices[8] = 0.0F;
            attackInfoVertices[9] = 256.0F;
            attackInfoVertices[10] = -16.0F;
            attackInfoVertices[11] = 0.0F;
            attackInfoTexCoords[0] = 0.0F;
            attackInfoTexCoords[1] = 0.0F;
            attackInfoTexCoords[2] = 1.0F;
            attackInfoTexCoords[3] = 0.0F;
            attackInfoTexCoords[4] = 0.0F;
            attackInfoTexCoords[5] = 1.0F;
            attackInfoTexCoords[6] = 1.0F;
            attackInfoTexCoords[7] = 1.0F;
            popupBg.texture.bind(gl);
            tapAgainTexture2.bind(gl);
            robButtonTexture.bind(gl);
            attackInfoTexture.bind(gl);
            // Second rival popup set, built and bound the same way as the first.
            TexturedQuad popupBg2 = new TexturedQuad();
            popupBg2.loadTexture(R.drawable.job_popup_background_2x);
            popupBg2.setPositionRealWorld(0.0F, 0.0F, 0.0F);
            String tapAgainText3 = RPGPlusApplication.context.getString(R.string.building_popup_tap_again);
            Typeface tapAgainTypeface3 = FontLibrary.vonnesFont;
            int tapAgainWidthPx3 = 512;
            int tapAgainHeightPx3 = 32;
            Paint.Align tapAgainAlignment3 = Paint.Align.LEFT;
            float tapAgainFontSize3 = 20.0F;
            float[] tapAgainVertices3 = new float[12];
            float[] tapAgainTexCoords3 = new float[8];
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(tapAgainVertices3.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(tapAgainTexCoords3.length * 4));
            Texture tapAgainTexture3 = Texture.fromText(tapAgainText3, tapAgainWidthPx3, tapAgainHeightPx3,
                tapAgainAlignment3, tapAgainTypeface3, tapAgainFontSize3);
            tapAgainVertices3[0] = -256.0F;
            tapAgainVertices3[1] = 16.0F;
            tapAgainVertices3[2] = 0.0F;
            tapAgainVertices3[3] = 256.0F;
            tapAgainVertices3[4] = 16.0F;
            tapAgainVertices3[5] = 0.0F;
            tapAgainVertices3[6] = -256.0F;
            tapAgainVertices3[7] = -16.0F;
            tapAgainVertices3[8] = 0.0F;
            tapAgainVertices3[9] = 256.0F;
            tapAgainVertices3[10] = -16.0F;
            tapAgainVertices3[11] = 0.0F;
            tapAgainTexCoords3[0] = 0.0F;
            tapAgainTexCoords3[1] = 0.0F;
            tapAgainTexCoords3[2] = 1.0F;
            tapAgainTexCoords3[3] = 0.0F;
            tapAgainTexCoords3[4] = 0.0F;
            tapAgainTexCoords3[5] = 1.0F;
            tapAgainTexCoords3[6] = 1.0F;
            tapAgainTexCoords3[7] = 1.0F;
            String rivalCharacterName3 = "rivalcharacter";
            Typeface rivalCharacterTypeface3 = FontLibrary.vonnesFont;
            int rivalCharacterWidthPx3 = 512;
            int rivalCharacterHeightPx3 = 32;
            Paint.Align rivalCharacterAlignment3 = Paint.Align.LEFT;
            float rivalCharacterFontSize3 = 18.0F;
            float[] rivalCharacterVertices3 = new float[12];
            float[] rivalCharacterTexCoords3 = new float[8];
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(rivalCharacterVertices3.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(rivalCharacterTexCoords3.length * 4));
            Texture.fromText(rivalCharacterName3, rivalCharacterWidthPx3,
                rivalCharacterHeightPx3, rivalCharacterAlignment3, rivalCharacterTypeface3, rivalCharacterFontSize3);
            rivalCharacterVertices3[0] = -256.0F;
            rivalCharacterVertices3[1] = 16.0F;
            rivalCharacterVertices3[2] = 0.0F;
            rivalCharacterVertices3[3] = 256.0F;
            rivalCharacterVertices3[4] = 16.0F;
            rivalCharacterVertices3[5] = 0.0F;
            rivalCharacterVertices3[6] = -256.0F;
            rivalCharacterVertices3[7] = -16.0F;
            rivalCharacterVertices3[8] = 0.0F;
            rivalCharacterVertices3[9] = 256.0F;
            rivalCharacterVertices3[10] = -16.0F;
            rivalCharacterVertices3[11] = 0.0F;
            rivalCharacterTexCoords3[0] = 0.0F;
            rivalCharacterTexCoords3[1] = 0.0F;
            rivalCharacterTexCoords3[2] = 1.0F;
            rivalCharacterTexCoords3[3] = 0.0F;
            rivalCharacterTexCoords3[4] = 0.0F;
            rivalCharacterTexCoords3[5] = 1.0F;
            rivalCharacterTexCoords3[6] = 1.0F;
            rivalCharacterTexCoords3[7] = 1.0F;
            String attackButtonText3 = RPGPlusApplication.context.getString(R.string.building_popup_attack);
            Typeface attackButtonTypeface3 = FontLibrary.vonnesFont;
            int attackButtonWidthPx3 = 512;
            int attackButtonHeightPx3 = 32;
            Paint.Align attackButtonAlignment3 = Paint.Align.LEFT;
            float attackButtonFontSize3 = 18.0F;
            float[] attackButtonVertices3 = new float[12];
            float[] attackButtonTexCoords3 = new float[8];
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(attackButtonVertices3.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(attackButtonTexCoords3.length * 4));
            Texture attackButtonTexture3 = Texture.fromText(attackButtonText3, attackButtonWidthPx3, attackButtonHeightPx3,
                attackButtonAlignment3, attackButtonTypeface3, attackButtonFontSize3);
            attackButtonVertices3[0] = -256.0F;
            attackButtonVertices3[1] = 16.0F;
            attackButtonVertices3[2] = 0.0F;
            attackButtonVertices3[3] = 256.0F;
            attackButtonVertices3[4] = 16.0F;
            attackButtonVertices3[5] = 0.0F;
            attackButtonVertices3[6] = -256.0F;
            attackButtonVertices3[7] = -16.0F;
            attackButtonVertices3[8] = 0.0F;
            attackButtonVertices3[9] = 256.0F;
            attackButtonVertices3[10] = -16.0F;
            attackButtonVertices3[11] = 0.0F;
            attackButtonTexCoords3[0] = 0.0F;
            attackButtonTexCoords3[1] = 0.0F;
            attackButtonTexCoords3[2] = 1.0F;
            attackButtonTexCoords3[3] = 0.0F;
            attackButtonTexCoords3[4] = 0.0F;
            attackButtonTexCoords3[5] = 1.0F;
            attackButtonTexCoords3[6] = 1.0F;
            attackButtonTexCoords3[7] = 1.0F;
            String attackInfoText3 = "";
            Typeface attackInfoTypeface3 = FontLibrary.vonnesFont;
            int attackInfoWidthPx3 = 512;
            int attackInfoHeightPx3 = 32;
            Paint.Align attackInfoAlignment3 = Paint.Align.LEFT;
            float attackInfoFontSize3 = 18.0F;
            float[] attackInfoVertices3 = new float[12];
            float[] attackInfoTexCoords3 = new float[8];
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(attackInfoVertices3.length * 4));
            CommonUtils.setNativeOrder(ByteBuffer.allocateDirect(attackInfoTexCoords3.length * 4));
            Texture attackInfoTexture3 = Texture.fromText(attackInfoText3, attackInfoWidthPx3, attackInfoHeightPx3,
                attackInfoAlignment3, attackInfoTypeface3, attackInfoFontSize3);
            attackInfoVertices3[0] = -256.0F;
            attackInfoVertices3[1] = 16.0F;
            attackInfoVertices3[2] = 0.0F;
            attackInfoVertices3[3] = 256.0F;
            attackInfoVertices3[4] = 16.0F;
            attackInfoVertices3[5] = 0.0F;
            attackInfoVertices3[6] = -256.0F;
            attackInfoVertices3[7] = -16.0F;
            attackInfoVertices3[8] = 0.0F;
            attackInfoVertices3[9] = 256.0F;
            attackInfoVertices3[10] = -16.0F;
            attackInfoVertices3[11] = 0.0F;
            attackInfoTexCoords3[0] = 0.0F;
            attackInfoTexCoords3[1] = 0.0F;
            attackInfoTexCoords3[2] = 1.0F;
            attackInfoTexCoords3[3] = 0.0F;
            attackInfoTexCoords3[4] = 0.0F;
            attackInfoTexCoords3[5] = 1.0F;
            attackInfoTexCoords3[6] = 1.0F;
            attackInfoTexCoords3[7] = 1.0F;
            popupBg2.texture.bind(gl);
            tapAgainTexture3.bind(gl);
            attackButtonTexture3.bind(gl);
            attackInfoTexture3.bind(gl);
        }
        // With an activity attached, travel is pending again for this surface; otherwise hiding
        // the popup is deferred to attachActivity.
        if (activity != null) {
            this.travelPending = true;
        } else {
            this.pendingActivityAttach = true;
        }
        // A stored target of -1 selects the default of 30 FPS.
        int targetFps = AreaSessionManager.instance.targetFps;
        if (targetFps == -1) {
            targetFps = 30;
        }
        setTargetFps(targetFps);
        // Set before the warm-up draw below, so onDrawFrame may run as soon as this method
        // returns.
        this.ready = true;
        // One draw of the ground, area view and particles on the new context before the first
        // frame.
        GameServices.getGround()
            .draw(gl);
        GameHolder.instance.map.mAreaView.draw(gl, GameServices.camera);
        drawParticle(gl);
        // Ensures the marker sprite textures exist on this context.
        this.highlightSprite.texture.ensureTexture(gl);
        this.shadowSprite.texture.ensureTexture(gl);
    }

    /**
     * Subclass hook for particle setup, called once per surface creation.
     */
    public abstract void particleAdapterOnSurfaceCreated(GL10 gl);

    /**
     * Runs during onSurfaceCreated after the inherited state is reset; the activity callback is
     * skipped when none is attached.
     */
    public void initializeRendering(GL10 gl) {
        GameServices.getGround()
            .initialize(gl);
        MapViewActivity activity = this.activity;
        if (activity != null) {
            activity.onGlReady();
        }
    }

    /**
     * Subclass hook, called once at the end of onSurfaceCreated.
     */
    public abstract void drawParticle(GL10 gl);

    /**
     * Subclass hook, called every frame after the area view is drawn.
     */
    public abstract void drawParticleAndJobProgress(GL10 gl, RPGCamera camera);

    /**
     * Counts frames within the allowed overrun and, at growing intervals, picks 30, 20, 15 or 10
     * FPS from the average frame time of all counted frames.
     */
    public void adjustQuality(long frameTime) {
        // Despite its name this holds the overrun ratio: with a target frame time of 33 and a
        // frame time of 50 it is 50 / 33 - 1, about 0.52, and a frame on time or early gives zero
        // or less.
        float targetFrameTime = (((float) frameTime) / ((float) getTargetFrameTime())) - 1.0F;
        // Counted before the overrun check, so even frames skipped below are included.
        if (frameTime >= 5000) {
            this.longFrameCount++;
        }
        // Frames at or above the allowed overrun are left out of updateCount, progressAccum and
        // totalElapsed and do not trigger a frame-rate check.
        if (targetFrameTime >= getMaxFrameOverrun()) {
            return;
        }
        // Incremented before any average is computed, so the division below never divides by zero.
        this.updateCount++;
        // Negative ratios from early frames are clamped to zero, so only lateness adds to the sum.
        this.progressAccum = Math.max(targetFrameTime, 0.0F) + this.progressAccum;
        this.totalElapsed += frameTime;
        // The first counted frame only schedules the first check, checkInterval after the current
        // messageCenter time.
        if (this.nextCheckTime == 0) {
            this.nextCheckTime = GameServices.messageCenter.nowMillis() + this.checkInterval;
        } else if (GameServices.messageCenter.nowMillis() > this.nextCheckTime) {
            // Pick a target frame rate from the average frame time so far
            long averageFrameTime = this.totalElapsed / this.updateCount;
            // Averages below 28 give 30 FPS, 28 to 41 give 20, 42 to 56 give 15, and above 56 give
            // 10; an average of 45 selects 15.
            if (averageFrameTime < 28) {
                setTargetFps(30);
            } else if (averageFrameTime < 42) {
                setTargetFps(20);
            } else if (averageFrameTime > 56) {
                setTargetFps(10);
            } else {
                setTargetFps(15);
            }
            // The interval grows 4000, 8000, 12000, then stays at 16000, and the next check is
            // scheduled from the current time.
            this.checkInterval += 4000;
            this.checkInterval = Math.min(this.checkInterval, 16000);
            this.nextCheckTime = GameServices.messageCenter.nowMillis() + this.checkInterval;
        }
    }
}
