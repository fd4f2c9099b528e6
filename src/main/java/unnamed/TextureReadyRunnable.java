package unnamed;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.common.callbacks.RunWhenTextureReady;

/**
 * Subclass of RunWhenTextureReady whose run() shows the upgrade text of the building sprite
 * through the building manager.
 */
public class TextureReadyRunnable extends RunWhenTextureReady {

    public final BuildingManager owner;
    public final BuildingSprite  callback;

    public TextureReadyRunnable(BuildingManager owner, int timeout, TimeUnit unit, BuildingSprite callback) {
        super(timeout, unit);

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The timeout and unit passed to the constructor go to RunWhenTextureReady. run() only
        // hands both fields to the static helper.
        BuildingManager.showUpgradeText(owner, callback);
    }
}
