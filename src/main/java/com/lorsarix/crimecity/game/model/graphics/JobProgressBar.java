/*
 * Draws a timed progress bar over a job on the map and reports once when the time runs out.
 * start() sets the label, records the start time and converts the duration to milliseconds. Each
 * draw() call turns the elapsed share of that duration into a filled width, then draws the
 * background, caps, middle and label at the job's camera-adjusted position. The listener fires on
 * the first frame past the target and is then cleared. getInstance() creates the shared instance
 * lazily, and newInstance() replaces it with a fresh one.
 */
package com.lorsarix.crimecity.game.model.graphics;

import android.graphics.PointF;
import android.util.FloatMath;

import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.game.Game;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;

public class JobProgressBar {

	public interface Listener {
		public void onProgressComplete();
	}

	// all sizes are in pixels
	private static final int BAR_OFFSET_X = 3;
	private static final int BAR_OFFSET_Y = -3;
	private static final int BAR_OVERLAP = 3;

	private static final float SCALE = 0.8f;

	private static JobProgressBar sInstance = null;
	private PointF mPosition = new PointF();
	private boolean mVisible = false;
	private Listener mListener = null;

	private long mStartTime = -1;
	/**
	 * Until start() runs, mStartTime is -1, so the elapsed time exceeds this 750 ms default and
	 * draw() shows a full bar.
	 */
	private long mTargetTime = 750;

	private TexturedQuad mBackgroundQuad = new TexturedQuad();
	private TexturedQuad mLeftCap;
	private TexturedQuad mMiddle;
	private TexturedQuad mRightCap;

	private OpenGlText mText;

	private final int mBarMax;

	public static void newInstance() {
		sInstance = new JobProgressBar();
	}

	public static JobProgressBar getInstance() {
		if (sInstance == null) {
			sInstance = new JobProgressBar();
		}
		return sInstance;
	}

	private JobProgressBar() {
		// sizes are already in pixels
		// positions are already in pixels
		mBackgroundQuad.setTexture(R.drawable.progress_job_background);

		mLeftCap = new TexturedQuad();
		mLeftCap.setTexture(R.drawable.progress_job_left);
		mLeftCap.setPosition(BAR_OFFSET_X, BAR_OFFSET_Y, 0);

		mMiddle = new TexturedQuad();
		mMiddle.setTexture(R.drawable.progress_job_middle);
		// The left cap starts at x = 3, so its right edge is at capWidth + 3. The middle starts at
		// capWidth - 3 + 3 = capWidth, so it overlaps the cap by 3 pixels.
		mMiddle.setPosition(mLeftCap.mImgWidth - BAR_OFFSET_X + BAR_OVERLAP, BAR_OFFSET_Y, 0);

		mRightCap = new TexturedQuad();
		mRightCap.setTexture(R.drawable.progress_job_right);

		mText = new OpenGlText("", 0, 0, FontManager.getVonnesFont(), 8);
		mText.mDropShadow = true;

		// the progress is max width minus side padding minus left and right cap size
		mBarMax = (int) (mBackgroundQuad.mImgWidth - (BAR_OFFSET_X * 2) - mLeftCap.mImgWidth - mRightCap.mImgWidth);
	}

	public void setText(String text) {
		float fontScale = 10;
		// Labels of 17 or more characters drop from size 10 to 9 so they fit.
		if (text.length() >= 17) {
			fontScale = 9;
		}
		// Each call builds a new upper-cased label at a fixed offset and replaces the earlier one,
		// including the one made in the constructor.
		mText = new OpenGlText(text.toUpperCase(), 70, -11, FontManager.getVonnesFont(), fontScale);
		mText.mDropShadow = false;
		mText.mShadowOffset = 0.5f;
		mText.mStroked = true;
	}

	public void start(String text, float seconds) {
		setText(text);
		mVisible = true;
		mStartTime = Game.time().inMillis();
		// The duration is floored to whole milliseconds, so 1.5 seconds becomes 1500.
		mTargetTime = (long) FloatMath.floor(seconds * 1000);
	}

	public void draw(GL10 gl, CCCamera camera) {

		long timeSince = Game.time().inMillis() - mStartTime;
		// Clamping keeps the bar full once time is up. Nulling the listener makes it fire at most
		// once, so each run needs a new setListener() call.
		if (timeSince > mTargetTime) {
			timeSince = mTargetTime;
			if (mListener != null) {
				mListener.onProgressComplete();
				mListener = null;
			}
		}
		float percentage = (float) timeSince / mTargetTime;

		// For example, with 74 pixels available and 375 of 750 ms gone, the fill is round(74 *
		// 0.5) = 37.
		final float done = Math.round(mBarMax * percentage);

		mMiddle.setRightVertices(done);
		// The right cap moves with the filled width and is shifted back by the side padding.
		mRightCap.setPosition(done - BAR_OFFSET_X, BAR_OFFSET_Y, 0);

		gl.glPushMatrix();
		// move to the job's position
		gl.glLoadIdentity();
		gl.glTranslatef(mPosition.x * camera.mZoom + camera.mX, mPosition.y * camera.mZoom + camera.mY + 68, 0);
		gl.glScalef(SCALE, SCALE, 0);

		mBackgroundQuad.drawTexture(gl);
		mLeftCap.drawTexture(gl);
		mMiddle.drawTexture(gl);
		mRightCap.drawTexture(gl);
		mText.draw(gl, 1f, 1f, 1f);
		gl.glPopMatrix();
	}

	public void setPosition(float xf, float yf) {
		mPosition.x = xf;
		mPosition.y = yf;
	}

	public void setPosition(PointF position) {
		mPosition.x = position.x;
		mPosition.y = position.y;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public Listener getListener() {
		return mListener;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

}
