package unnamed;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.common.callbacks.RunWhenTextureReady;

/***
* Waits until the needed textures are ready, then hands the sprite to its BuildingManager
*/
public class TextureReadyRunnable2 extends RunWhenTextureReady {
    public final BuildingManager owner;
    public final BuildingSprite callback;

    public TextureReadyRunnable2(BuildingManager owner, int timeout, TimeUnit unrefreshedTimeFormat, BuildingSprite callback) {
        super(timeout, unrefreshedTimeFormat);
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Shows the construction text for this sprite. The timeout and its unit were passed to the
     * base class.
     */
    @Override
    public void run() {
        BuildingManager.showConstructionText(owner, callback);
    }
}
