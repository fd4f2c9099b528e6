/*
 * Jackson TypeReference subclass recording ArrayList<Player>, for binding JSON into that list
 * type.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.Player;

public class PlayerListTypeReference extends TypeReference<ArrayList<Player>> {
    public PlayerListTypeReference(PlayerSyncProtocol playerSyncProtocol) {
        super();
    }
}
