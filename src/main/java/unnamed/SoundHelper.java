/*
 * Wraps a SoundManager and a ShakeDetector, both created in the constructor. isEffectsEnabled
 * forwards to the sound manager's areEffectsEnabled.
 */
package unnamed;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.media.CrimeCitySoundManager;
import jp.talveren.rpgplus.services.device.SoundKey;
import jp.talveren.rpgplus.services.device.SoundManager;

public class SoundHelper {

    public ShakeDetector soundLibrary;
    public SoundManager<SoundKey> soundManager;

    /**
     * Both are built from RPGPlusApplication.context.
     */
    public SoundHelper() {
        soundLibrary =  new ShakeDetector(RPGPlusApplication.context);
        soundManager = new CrimeCitySoundManager(RPGPlusApplication.context);
     }

    public boolean isEffectsEnabled(){
        return soundManager.areEffectsEnabled();
    }
}
