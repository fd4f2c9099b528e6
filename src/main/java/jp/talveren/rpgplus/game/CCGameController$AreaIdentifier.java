package jp.talveren.rpgplus.game;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity$TravelType;

/**
 * AREA IDENTIFIER
 * Class used to maintain the identifier of the current area
 *
 */
public class CCGameController$AreaIdentifier {

	final CCGameController controller;
	public MapViewActivity$TravelType type;
	public String displayName;
	
	public CCGameController$AreaIdentifier(CCGameController controller) {

		this.controller = controller;
		// Starts as INVALID, so isHometown, isNeighborTown, isRivalTown and isStaticArea all
		// return false until a load sets a type.
		type = MapViewActivity$TravelType.INVALID;
		displayName = null;
		
	}
	
}
