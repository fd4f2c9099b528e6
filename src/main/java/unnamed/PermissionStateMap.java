package unnamed;

import android.Manifest;

import java.util.HashMap;

/*
 * Map of the permissions the game uses to a boolean state.
 */
public class PermissionStateMap extends HashMap<String, Boolean> {

    /**
     * Adds every permission the game uses, each set to false.
     */
    public PermissionStateMap(GameDataManager gameDataManager) {

        // Keys are the Manifest permission names, and all four start as false.
        this.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        this.put(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        this.put(Manifest.permission.GET_ACCOUNTS, false);
        this.put(Manifest.permission.READ_PHONE_STATE, false);
    }
}
