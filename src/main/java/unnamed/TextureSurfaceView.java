/*
 * Animation scene that supplies an RPGPlusTextureManager as its texture manager and sets a fully
 * transparent clear color on each surface change before the base class handles the resize.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

public class TextureSurfaceView extends AnimationBaseScene {

    public LwfManager renderState = new LwfManager();

    @Override
    public AnimationController createTextureManager() {

        return new RPGPlusTextureManager(this, context.getResources());

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glClearColor(0f, 0f, 0f, 0f);
        super.onSurfaceChanged(gl, width, height);
    }

}
