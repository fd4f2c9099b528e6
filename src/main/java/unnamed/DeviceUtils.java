/*
 * Holds a device model name constant and a Jelly Bean API-level check.
 */
package unnamed;

import android.os.Build;

public class DeviceUtils {

    public static final String KINDLE_FIRE_MODEL = "Kindle Fire";

    public static boolean supportsJellyBean() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }
}
