/*
 * Jackson type token for an ArrayList of PlayerWall; the PlayerSyncProtocol constructor argument
 * is not used.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.PlayerWall;

public class PlayerWallListTypeReference extends TypeReference<ArrayList<PlayerWall>> {
	
	public PlayerWallListTypeReference(PlayerSyncProtocol playerSyncProtocol) {
		super();
	}
}
