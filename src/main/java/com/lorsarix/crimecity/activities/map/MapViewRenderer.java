package com.lorsarix.crimecity.activities.map;

import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.CCGameController;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.animation.AnimationTexture;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.GLEditor;
import com.lorsarix.crimecity.game.model.area.GameAreaView;
import com.lorsarix.crimecity.game.model.area.loading.MWGround;
import com.lorsarix.crimecity.game.model.graphics.BuildingPopup;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.game.model.graphics.JobProgressBar;
import com.lorsarix.crimecity.game.model.graphics.TexturedQuad;
import com.lorsarix.crimecity.particles.ParticleAdapter;
import com.lorsarix.crimecity.util.WorkDoneCallback;
import com.lorsarix.framework.ExecutionCtxt;
import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.containers.Container;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;

/**
 * Renders the map every frame on the GL thread. It also serves as the container for particle
 * display objects, which are drawn through ParticleAdapter only while at least one child exists.
 */
public class MapViewRenderer extends CCRenderer implements GLSurfaceView.Renderer, Container {
	public interface MapEventListener {
		public void onSelect(CCMapObject mapObject);
	}

	private GLSurfaceView mSurfaceView;
	private static final long LONG_INTERVAL = 60000/4; // 15sec 
	private MapViewActivity mMapView = null;
	private boolean mCallOnSet = false;

	private float mFrameOverrun = 0; // This will track the total number of times per second we go over the target
										// framerate.
	// Should never be greater than the target, ie: 60 if we are targeting 60 fps.
	private long mFramesRendered = 0; // Number of frames rendered for statistics
	private long mTotalRenderTime = 0; // Number of milliseconds it took to render all frames
	private long mNextFramerateUpdate = 0; // When in absolute ms should we update the framerate
	private long mCollectionPeriod = 4000; // How many milliseconds of frames should be collected at a time 4000ms = 4sec
	private long mLastTimeFrameRendered = 0;
	private long mLogTime = 0;
	private boolean isFirstFrame = true;
	public volatile WorkDoneCallback mReadyCallback;
	private TexturedQuad mShadowQuad;
	private TexturedQuad mHighlightQuad;
	public volatile ExecutionCtxt.GL ctxt;

	public MapViewRenderer(final GLSurfaceView aSurfaceView) {
		super(false);

		this.mSurfaceView = aSurfaceView;
	}

	/**
	 * If the surface was created before any activity was set, the deferred popup hiding happens
	 * here, once.
	 */
	public void setMapViewActivity(MapViewActivity aMapView) {
		this.mMapView = aMapView;
		if (mCallOnSet) {
			mCallOnSet = false;

			hideTravelPopup();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl,config);
		// A new surface can come with a new GL context, so a texture that was mid-load is dropped
		// here.
		AnimationTexture.currentlyLoadingAnimatonTexture = null;
		this.createFloor(gl);

		gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
		gl.glShadeModel(GL10.GL_SMOOTH); // Enable Smooth Shading
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f); // Black Background
		gl.glClearDepthf(1.0f); // Depth Buffer Setup
		gl.glEnable(GL10.GL_DEPTH_TEST); // Enables Depth Testing
		gl.glDepthFunc(GL10.GL_LEQUAL); // The Type Of Depth Testing To Do

		// Really Nice Perspective Calculations
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		// Update particle
		ParticleAdapter.getInstance().onSurfaceCreated(mSurfaceView, this, gl);

		mShadowQuad = new TexturedQuad();
		mHighlightQuad = new TexturedQuad();

		mShadowQuad.setTexture(R.drawable.person_shadow);
		mShadowQuad.mMultiplier = 1;
		mHighlightQuad.setTexture(R.drawable.person_highlight);
		mHighlightQuad.mMultiplier = 1;

		JobProgressBar.newInstance();

		CCMapCity.getInstance().mAreaModel.mAreaView.onSurfaceCreated(gl);
		final CCGameController.AreaIdentifier areaIdent = CCGameController.getInstance().mCurrentAreaIdentifier;
		if (areaIdent.type == MapViewActivity.TravelType.PVE) {
			BuildingPopup popup = new BuildingPopup("Step: 0/1");
			popup.onSurfaceCreated(gl);
		}
		else if (areaIdent.type == MapViewActivity.TravelType.RIVAL) {
			BuildingPopup upgradePopup = new BuildingPopup("rivalbuilding");
			upgradePopup.onSurfaceCreated(gl);
			BuildingPopup attackPopup = new BuildingPopup("rivalcharacter");
			attackPopup.onSurfaceCreated(gl);
		}

		// Without an activity yet, hide the travel popup once one is set
		if (mMapView != null) {
			// An activity is already set, so hiding the popup waits for the first drawn frame.
			// Otherwise setMapViewActivity does it later.
			this.isFirstFrame = true;
		}
		else {
			mCallOnSet = true;
		}

		this.setFramerate(CCGameController.getInstance().getTargetFps());
	}

	/**
	 * Each pause ends the current context, and onResume replaces it with a fresh one.
	 */
	public void onPause() {
		if (ctxt != null) {
			ctxt.terminate();
		}
	}

	public void onResume() {
		ctxt = ExecutionCtxt.newGLCtxt();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// A zero height is raised to 1. The projection uses the application's fixed bounds rather
		// than width/height, so a resize stretches the view.
		gl.glViewport(0, 0, width, height == 0 ? 1 : height);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		gl.glOrthof(CrimeCityApplication.sLeft, CrimeCityApplication.sRight,
				CrimeCityApplication.sBottom,
				CrimeCityApplication.sTop, -1, 1);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// ctxt must already have been created by onResume. Queued runnables run before any
		// drawing, so their GL work is in place for this frame.
		ctxt.bind();
		ctxt.execRunnables();
		
		super.onDrawFrame(gl);
		// Clears the screen and depth buffer.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glLoadIdentity();

		final CCMapCity map = CCMapCity.getInstance();
		GameAreaView area = map.mAreaModel.mAreaView;
		GLEditor.applyAll(this, gl);

		// Get the camera singleton stateless and tweening takes place in the camera itself
		CCCamera camera = CCCamera.getInstance();
		// The camera has to update before the transforms below so this frame uses the tweened
		// values. Translation is applied before scale, so mX/mY are not zoomed: a world point p
		// lands at p*mZoom + (mX, mY).
		camera.update();

		// Camera Translate (as a world transform like rotate, scale)
		gl.glTranslatef(camera.mX, camera.mY, 0);

		// Camera Scale
		gl.glScalef(camera.mZoom, camera.mZoom, 1);

		// Depth testing is off, so paint order alone decides overlap: ground, then shadows, then
		// characters and area, then particles, then the progress bar. The blend function treats
		// texture colour as already multiplied by alpha.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);

		// Enable vertext array
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// Enable TextureCoord
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// white with opaque
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		MWGround.getInstance().draw(gl);

		// enable alpha layer for character
		gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		area.mTweenManager.update();

		// draw shadows
		int numCharacters = area.mCharacters.size();
		// Shadows are drawn before area.draw so they sit beneath the characters. A selected
		// character gets the highlight instead of a shadow. Each quad is centred on the
		// character's x: with a 64-wide texture at isoX 100, it starts at 68.
		for (int i = 0; i < numCharacters; i++) {
			CCCharacter character = area.mCharacters.get(i);

			if (character.mSelected) {
				mHighlightQuad.setPosition(
						character.mDisplayIsoX - (mHighlightQuad.mTexture.mWidth / 2.0f),
						character.mDisplayIsoY + 10,
						0);
				mHighlightQuad.drawTexture(gl);
			} else {
				mShadowQuad.setPosition(
						character.mDisplayIsoX - (mShadowQuad.mTexture.mWidth / 2.0f),
						character.mDisplayIsoY + 10,
						0);
				mShadowQuad.drawTexture(gl);
			}

			character.checkAnimationQueue(gl, false);
		}

		// The avatar always gets a plain shadow, never the highlight.
		mShadowQuad.setPosition(
				area.mAvatar.mDisplayIsoX - (mShadowQuad.mTexture.mWidth / 2.0f),
				area.mAvatar.mDisplayIsoY + 10,
				0);
		mShadowQuad.drawTexture(gl);
		area.mAvatar.checkAnimationQueue(gl, false);

		area.draw(gl, camera);

		if ( mNumChildren > 0) {
			// The particles receive the time of the previous frame, because mLastTimeFrameRendered
			// is updated only after this call. On the first frame it is 0.
			ParticleAdapter.getInstance().updateAndDraw(gl, mChildren, 0, 0, mLastTimeFrameRendered);
		}

		mLastTimeFrameRendered = Game.time().inMillis();

		// Draw the job progress bar if active
		final JobProgressBar jobProgressBar = JobProgressBar.getInstance();
		if (jobProgressBar.isVisible()) {
			jobProgressBar.draw(gl, camera);
		}

		ctxt.unbind();
		
		updateStats(getFrameDeltaTime());

		// Frame stats are pushed at most once per 15000 ms of frame start time. Since mLogTime
		// starts at 0, the first frame reports.
		if (this.getFrameStartTime() > this.mLogTime) {
			CCGameController.getInstance().setFrameStats(this.getTargetFps(), (long) this.mFrameOverrun,
					this.mFramesRendered);
			this.mLogTime = this.getFrameStartTime() + 15000;
		}

		// Runs once per surface creation. The callback is copied to a local so the UI runnable
		// still has it after the field is cleared.
		if (isFirstFrame) {
			this.isFirstFrame = false;
			hideTravelPopup();

			if (mReadyCallback != null) {
				final WorkDoneCallback callback = mReadyCallback;

				Game.scheduler().runInUI(new Runnable() {

					@Override
					public void run() {
						callback.onWorkDone();
					}

				});
				mReadyCallback = null;
			}
		}
	}

	public void createFloor(GL10 gl) {
		MWGround.getInstance().initialize(gl);
	}

	/**
	 * Everything we need to debug the tiles
	 * Run this after your normal rendering cycle
	 * @param gl
	 */
	protected void debugTiles(GL10 gl) {
		float[] verts = new float[3 * 4];

		ByteBuffer vbb = ByteBuffer.allocateDirect(verts.length * 4); // 4 bytes per float
		vbb.order(ByteOrder.nativeOrder());
		vbb.asFloatBuffer();

		// white with opaque
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

	}

	private void hideTravelPopup() {
		if (mMapView != null) {
			Game.scheduler().runInUI(new Runnable(){
				@Override
				public void run() {
					mMapView.hideTravelToPopup();
					mMapView.hideSplashScreenAndShowStartupPopup();
				}
				
			});
		}		
	}

	/**
	 * Overrun = duration / target - 1. With a 16 ms target, a 24 ms frame gives 0.5, and faster
	 * frames add 0. At 60 fps, a frame of 61 or more target durations is dropped from the stats
	 * entirely.
	 */
	private void updateStats(long frameDuration) {
		// Calculate how much we went over, ie: 17.1 ms ... subtract 1.0
		float frameOverrun = ((float) (frameDuration) / (float) getTargetFrameDuration()) - 1f;

		// An overrun greater than the target fps would throw off the stats, so such frames are skipped.
		if (frameOverrun >= this.getTargetFps()) {
			return;
		}

		// Increment total frames rendered
		this.mFramesRendered++;
		// Count the total number of frames that overran.
		this.mFrameOverrun += Math.max(frameOverrun, 0);
		// Count the length of time it took to render all the frames.
		this.mTotalRenderTime += frameDuration;

		// Now determine if we should adjust the frame hold values
		if (this.mNextFramerateUpdate == 0) {
			// The first call only schedules. Each expiry lengthens the next window by 4000 ms,
			// capped at 16000: 4 s, 8 s, 12 s, 16 s, 16 s and so on.
			this.mNextFramerateUpdate = Game.time().inMillis() + this.mCollectionPeriod;
		} else if (Game.time().inMillis() > this.mNextFramerateUpdate) {
			// Increment the update header by the collection period.
			this.mCollectionPeriod += 4000;
			// Make sure it doesn't last for more than 16 seconds
			this.mCollectionPeriod = Math.min(this.mCollectionPeriod, 16000);

			// Update the next update time
			this.mNextFramerateUpdate = Game.time().inMillis() + this.mCollectionPeriod;
		}
	}

	private List<DisplayObject> mChildren = new ArrayList<DisplayObject>();
	private int mNumChildren = 0;

	@Override
	public boolean addChild(DisplayObject child) {
		// Duplicates are rejected. mNumChildren must stay equal to mChildren.size().
		if (mChildren.indexOf(child) < 0) {
			mChildren.add(child);
			mNumChildren++;

			child.onAdded(this);

			return true;
		}

		return false;
	}

	@Override
	public boolean removeChild(final DisplayObject child) {
		if (mChildren.remove(child)) {
			mNumChildren--;

			child.onRemoved();

			return true;
		}

		return false;
	}

	@Override
	public void removeAllChildren() {
		// Each child is notified before the list is cleared.
		for (int i = 0; i < mNumChildren; i++) {
			DisplayObject child = mChildren.get(i);
			child.onRemoved();
		}
		mChildren.clear();

		mNumChildren = 0;
	}

	@Override
	public DisplayObject getChildAt(int index) {
		// Any index at or past the count gives null.
		return index < mNumChildren ? mChildren.get(index): null;
	}

	@Override
	public PointF getSize() {
		return null;
	}

	@Override
	public int getNumChildren() {
		return mNumChildren;
	}

	/**
	 * Counts this container's children, and recursively those of all of its sub containers
	 */
	@Override
	public int getNumGrandChildren() {
		int total = mNumChildren;
		for (int i = 0; i < mNumChildren; i++) {
			DisplayObject child = mChildren.get(i);
			if (child instanceof Container) {
				total += ((Container) child).getNumGrandChildren();
			}
		}
		return total;
	}

	@Override
	public void invalidate() {
	}

	/**
	 * The renderer has no offset of its own, so both conversions return an unchanged copy.
	 */
	@Override
	public PointF localToGlobal(PointF pt) {
		return new PointF(pt.x, pt.y);
	}

	@Override
	public PointF globalToLocal(PointF pt) {
		return new PointF(pt.x, pt.y);
	}

	public void dispose() {
		this.removeAllChildren();
	}
}
