package unnamed;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Decides whether a stopped screen closes itself: any screen but the map while the tutorial runs,
 * and every screen once another app is in front, unless the "preventFinishingApp" setting blocks
 * that.
 */
public final class ShutdownHelper {

    private ShutdownHelper() {
    }

    public static boolean shouldFinish(boolean isMap) {
        if (!isMap && TutorialManager.INSTANCE.started) {
            return true;
        }
        boolean finish = !GameServices.getUpdateManager().preferences.getBoolean("preventFinishingApp", false);
        String currentPackage = RPGPlusApplication.getCurrentPackageName();
        // The current package must be known (non-empty) and not this app.
        return finish && !currentPackage.equals("") && !currentPackage.equals(RPGPlusApplication.getOwnPackageName());
    }
}
