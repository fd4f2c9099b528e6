package unnamed;

import android.content.res.Resources;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

/**
 * Texture manager of an animation scene (see AnimationBaseScene.createTextureManager): creates
 * and keeps the scene's textures, loaded with the given resources.
 */
public class AnimationController extends TextureManager {

    public AnimationController(Scene scene, Resources resources) {
        super(scene, resources);
    }
}
