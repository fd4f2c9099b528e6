/*
 * Sets up a scene that clears to transparent black when the surface changes and builds an
 * RPGPlusTextureManager as its default texture manager. It also holds an LWFManager, made by an
 * overridable factory when the scene is created, which callers may replace.
 */
package jp.talveren.rpgplus.graphics;

import com.lorsarix.pure2D.BaseScene;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;
import com.lorsarix.pure2D.lwf.LWFManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * Enhanced Scene
 * 
 */
public class RPGPlusScene extends BaseScene {

	/**
	 * Basic constructor
	 */
	public RPGPlusScene() {
		super();
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		// Sets the clear color to fully transparent black before the base class handles the new
		// size.
		gl.glClearColor(0f, 0f, 0f, 0f);
		super.onSurfaceChanged(gl, width, height);
	}
	
	@Override
	protected TextureManager createDefaultTextureManager() {
		return new RPGPlusTextureManager(this, mStage.getResources());
	}
	
	public RPGPlusTextureManager getRPGTextureManager() {
		// Assumes mTextureManager holds the manager built by createDefaultTextureManager; any
		// other type throws ClassCastException.
		return (RPGPlusTextureManager) mTextureManager;
	}
	
	protected LWFManager lwfManager = createDefaultLwfManager();

	public LWFManager createDefaultLwfManager() {
		return new LWFManager();
	}

	public void setLwfManager(LWFManager lwfManager) {
		this.lwfManager = lwfManager;
	}

	public LWFManager getLwfManager() {
		return lwfManager;
	}
}
