package unnamed;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Gives access to the map activity while it is alive, for work that must show UI on it later.
 */
public interface ActivityProvider {
    String TAG = "ActivityProvider";

    /**
     * @return the map activity, or null once it is gone
     */
    MapViewActivity getActivity();
}
