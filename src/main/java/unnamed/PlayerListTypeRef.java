/*
 * Jackson TypeReference capturing ArrayList<Player>; the constructor argument is ignored.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.Player;

public class PlayerListTypeRef extends TypeReference<ArrayList<Player>> {
    public PlayerListTypeRef(Object owner) {
    }
}
