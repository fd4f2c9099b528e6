package jp.talveren.rpgplus.game.model.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGlText renders a text string into a 2d textured square.
 */
public class OpenGlText {
	// define constants
	public static final int TEXT_WIDTH = 512;
	/**
	 * The text texture is rendered at 512x32, and the quad uses the same size in GL units.
	 */
	public static final int TEXT_HEIGHT = 32;

	public boolean mDropShadow;
	public boolean mStroked;

	// variables
	public float mX;
	public float mY;// The coordinates of the center of who we are
	public float mTransY=0;// The amount of y translation
	public Texture mTexture;// The texture for the square
	public float[] mVertices=new float[12];// The vertex coordinates for the square
	public float[] mCoordinates=new float[8];// The texture coordinates for the square
	public float mShadowOffset = 1.0f;
	/**
	 * Direct native-order buffers at 4 bytes per float. They hold the 4 xyz corners and the 4 uv
	 * pairs.
	 */
	final FloatBuffer mVertexBuffer = ByteBuffer.allocateDirect(mVertices.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	final FloatBuffer mCoordinateBuffer = ByteBuffer.allocateDirect(mCoordinates.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();

	/**
	 * Set only by a draw whose texture loaded. Calling move before that throws
	 * NullPointerException.
	 */
	private GL10 mGl=null;

	/**
	 * The constructor for this class takes the x and y coordinates of where
	 * it is placed.
	 */
	public OpenGlText(String theText, float x, float y, Typeface typeFace, float fontSize){
		// Corners run top-left, top-right, bottom-left, bottom-right around the centre, for a
		// triangle strip. The quad is 512 by 32, so an mX of 0 spans -256..256. Texture u goes
		// 0..1 left to right, and v is 0 on the top row.
		mX=x;
		mY=y;// Save values

		// Set the internal text
		mTexture=Texture.getTexture(theText, OpenGlText.TEXT_WIDTH,
				OpenGlText.TEXT_HEIGHT, Paint.Align.LEFT, typeFace, fontSize);

		// Set our vertices.
		mVertices[0] = mX - OpenGlText.TEXT_WIDTH / 2; mVertices[1] = mY+OpenGlText.TEXT_HEIGHT/2; mVertices[2] = 0.0f;
		mVertices[3] = mX + OpenGlText.TEXT_WIDTH / 2; mVertices[4] = mY+ OpenGlText.TEXT_HEIGHT/2; mVertices[5] = 0.0f;
		mVertices[6] = mX - OpenGlText.TEXT_WIDTH / 2; mVertices[7] = mY- OpenGlText.TEXT_HEIGHT/2; mVertices[8] = 0.0f;
		mVertices[9] = mX + OpenGlText.TEXT_WIDTH / 2; mVertices[10] = mY- OpenGlText.TEXT_HEIGHT/2; mVertices[11] = 0.0f;

		// The texture buffer
		mCoordinates[0] = 0.0f; mCoordinates[1] = 0.0f;
		mCoordinates[2] = 1.0f; mCoordinates[3] = 0.0f;
		mCoordinates[4] = 0.0f; mCoordinates[5] = 1.0f;
		mCoordinates[6] = 1.0f; mCoordinates[7] = 1.0f;
	}

	/**
	 * Shrinks the quad to 256 by 16 around the current centre. setPosition restores the full size,
	 * so call this after it.
	 */
	public void halfSize() {
		mVertices[0] = mX - OpenGlText.TEXT_WIDTH / 4; mVertices[1] = mY+OpenGlText.TEXT_HEIGHT/4; mVertices[2] = 0.0f;
		mVertices[3] = mX + OpenGlText.TEXT_WIDTH / 4; mVertices[4] = mY + OpenGlText.TEXT_HEIGHT/4; mVertices[5] = 0.0f;
		mVertices[6] = mX - OpenGlText.TEXT_WIDTH / 4; mVertices[7] = mY- OpenGlText.TEXT_HEIGHT/4; mVertices[8] = 0.0f;
		mVertices[9] = mX + OpenGlText.TEXT_WIDTH / 4; mVertices[10] = mY- OpenGlText.TEXT_HEIGHT/4; mVertices[11] = 0.0f;
	}

	public void setPosition(final float x, final float y) {
		mX = x;
		mY = y;

		mVertices[0] = mX - OpenGlText.TEXT_WIDTH / 2; mVertices[1] = mY+OpenGlText.TEXT_HEIGHT/2; mVertices[2] = 0.0f;
		mVertices[3] = mX + OpenGlText.TEXT_WIDTH / 2; mVertices[4] = mY+ OpenGlText.TEXT_HEIGHT/2; mVertices[5] = 0.0f;
		mVertices[6] = mX - OpenGlText.TEXT_WIDTH / 2; mVertices[7] = mY- OpenGlText.TEXT_HEIGHT/2; mVertices[8] = 0.0f;
		mVertices[9] = mX + OpenGlText.TEXT_WIDTH / 2; mVertices[10] = mY- OpenGlText.TEXT_HEIGHT/2; mVertices[11] = 0.0f;
	}

	// function to reposition our drawing rect
	public void move(float x,float y){mGl.glTranslatef(x, y, 0.0f);}// Move relative to our current position
	// Set our draw method. Pass the gl object

	public void draw( GL10 gl, float red, float green, float blue ){
		// Draws nothing while the texture is not loaded.
		if(mTexture.loadGLTexture(gl)){// Make sure the texture is ready
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture.textureId[0]);// Bind the texture
			mGl =gl;// Get a copy of gl so we
			// can use it when moving
			// things

			// Enable the blend for text
			gl.glEnable(GL10.GL_BLEND);// Turn Blending On
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			// Copied on every draw so that setPosition and halfSize take effect. position(0)
			// rewinds after the put.
			mVertexBuffer.put(mVertices).position(0);// Put the current vertices in the vertex buffer
			mCoordinateBuffer.put(mCoordinates).position(0);// Put the current texture coordinates in the texture buffer

			// Draw the square
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture.textureId[0]);// Bind the texture to our object

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);// Point to our buffers
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mCoordinateBuffer);
			// The shadow is drawn first, offset by (+o, -o). The translation is then undone so the
			// text lands on top at its own spot.
			if (mDropShadow) {
				gl.glColor4f(0.0f, 0.0f, 0.0f, 1f);// Black. 100% Alpha
				this.move(mShadowOffset, -mShadowOffset);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				this.move(-mShadowOffset, mShadowOffset);
			}
			// Draws four copies at (+o,-o), (-o,-o), (-o,+o) and (+o,+o). The moves add up to
			// zero.
			if (mStroked) {
				gl.glColor4f(0.0f, 0.0f, 0.0f, 1f);// Black. 100% Alpha
				this.move(mShadowOffset, -mShadowOffset);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				this.move(-mShadowOffset*2, 0f);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				this.move(0f, mShadowOffset*2);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				this.move(mShadowOffset*2, 0f);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				this.move(-mShadowOffset, -mShadowOffset);
			}
			// Drawn last so it covers the shadow and the stroke.
			gl.glColor4f(red, green, blue, 1f);// Requested color. 100% Alpha
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);// Draw the vertices as triangle strip

			// Restore the blend state
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);// Premultiplied-alpha blending
			// Blending is left enabled. The white reset keeps later textured draws untinted.
			gl.glColor4f(1f, 1f, 1f, 1f);// Reset to white. 100% Alpha
		}
	}// End of draw method
};
