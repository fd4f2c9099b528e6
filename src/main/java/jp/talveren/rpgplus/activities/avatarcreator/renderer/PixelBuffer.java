package jp.talveren.rpgplus.activities.avatarcreator.renderer;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Class to dump OpenGL renders into bitmap
 * 
 */
public class PixelBuffer {

	EGL10 egl;
	EGLDisplay display;
	EGLConfig config;
	EGLConfig[] configs;
	EGLSurface surface;
	EGLContext context;
	GL10 gl;
	GLSurfaceView.Renderer renderer;
	int width;
	int height;
	private final String threadName;

	/**
	 * Makes an offscreen pbuffer of width by height and makes its context current on the calling
	 * thread; getBitmap draws only on that thread.
	 */
	public PixelBuffer(int width, int height) {
		this.width = width;
		this.height = height;

		int[] version = new int[2];
		int[] attribList = new int[] { EGL10.EGL_WIDTH, this.width, EGL10.EGL_HEIGHT, this.height, EGL10.EGL_NONE };

		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		egl.eglInitialize(display, version);
		config = chooseConfig();
		context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
		surface = egl.eglCreatePbufferSurface(display, config, attribList);
		egl.eglMakeCurrent(display, surface, surface, context);
		gl = (GL10) context.getGL();
		threadName = Thread.currentThread().getName();
	}

	public void getBitmap(Bitmap bitmap) {
		/*
		 * clear bitmap before first, in case the renderer draw nothing. This
		 * would protect us from accidentally reusing an old buffer
		 */
		bitmap.eraseColor(0);
		// notsafe from multiple thread. We only use it from single thread
		if (renderer != null && Thread.currentThread().getName().equals(threadName)) {
			// Reached only with a renderer set and on the constructing thread; otherwise the
			// bitmap stays erased.
			renderer.onDrawFrame(gl);
			readPixelsInto(bitmap);
		}
	}

	/**
	 * Unbinds the context from the constructing thread and destroys the pbuffer surface and the
	 * context; call it on that thread once the last bitmap is read.
	 */
	public void destroy() {
		egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		egl.eglDestroySurface(display, surface);
		egl.eglDestroyContext(display, context);
	}

	private EGLConfig chooseConfig() {
		// Asks for RGBA 8888 with no depth or stencil buffer.
		int[] attribList = new int[] { EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0,
				EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_NONE };

		int[] nc = new int[1];
		// The first call only counts matching configs and the second fills the array. With no
		// match, configs[0] throws ArrayIndexOutOfBoundsException.
		egl.eglChooseConfig(display, attribList, null, 0, nc);

		configs = new EGLConfig[nc[0]];
		egl.eglChooseConfig(display, attribList, configs, nc[0], nc);

		return configs[0];
	}

	private void readPixelsInto(Bitmap bitmap) {
		// The bitmap must be width by height at 4 bytes per pixel, e.g. 64x32 needs 2048 ints.
		IntBuffer arr = IntBuffer.allocate(width * height);
		IntBuffer arrt = IntBuffer.allocate(width * height);

		gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, arr);
		// flip rows vertically: GL origin is bottom-left, bitmap origin is top-left
		for (int i = 0; i < height; i++)
			for (int k = 0; k < width; k++)
				arrt.put(((height - i - 1) * width) + k, arr.get((i * width) + k));
		// Absolute puts leave arrt's position at 0, so the whole buffer is copied.
		bitmap.copyPixelsFromBuffer(arrt);
	}
}
