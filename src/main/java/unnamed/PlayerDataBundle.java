/*
 * Groups a player map with its props and buildings in one of two forms: a named bundle with props
 * and no buildings, or an unnamed one with given buildings and props. isNamed records which
 * constructor built the bundle.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.PlayerMap;
import jp.talveren.rpgplus.data.PlayerProp;

/**
 * Class used to combine props and buildings with their respective map.
 *
 */
public class PlayerDataBundle {
    public final boolean isNamed;
    public final String name;
    public final List<PlayerProp> props;
    public final List<PlayerBuilding> buildings;
    public final PlayerMap map;

    /**
     * The name is kept and buildings start as a new empty list.
     */
    public PlayerDataBundle(String name, List<PlayerProp> props, PlayerMap map) {
        this.isNamed = true;
        this.name = name;
        this.props = props;
        this.map = map;
        buildings = new ArrayList<>();
        List<PlayerItem> items = new ArrayList<>();
    }

    /**
     * Here name is null and the lists are stored as passed. The items argument is not stored.
     */
    public PlayerDataBundle(List<PlayerBuilding> buildings, List<PlayerProp> props, List<PlayerItem> items, PlayerMap map) {
        this.isNamed = false;
        this.name = null;
        this.buildings = buildings;
        this.props = props;
        this.map = map;
    }


}
