/*
 * Fills a PlacementGrid from a player's map. The grid is sized from the expansion blocks and a
 * level table is built. One reused cell object is then fed into addCell for every grid position,
 * with its flags set from the level table and from the value of the block that contains it.
 */
package unnamed;

import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.data.PlayerMap;
import jp.talveren.rpgplus.game.model.MapGrid;

public class MapGridBuilder {
	
	public PlacementGrid grid;
	public final boolean mapFlag;
	
	public MapGridBuilder(PlayerMap playerMap, MapGrid mapGrid) {
		// The supplied grid is used as is, and loadMap creates a new one only when none was given.
		this.grid = (PlacementGrid) mapGrid;
		this.mapFlag = true;
		this.loadMap(playerMap);
	}
	
	public MapGridBuilder(boolean mapFlag, PlayerMap playerMap) {
		this.mapFlag = mapFlag;
		this.loadMap(playerMap);
	}

	public final void loadMap(PlayerMap playerMap) {
		LevelTable levelTable = LevelTable.getInstance(playerMap.mInitialMapId);
		// each expansion block spans 14 cells in both directions
		int width = 14 * playerMap.mExpansionMap.get(0).size();
		int height = 14 * playerMap.mExpansionMap.size();
		if (this.grid == null) {
			this.grid = new PlacementGrid(this.mapFlag, width, height);
		}
		levelTable.buildTable(playerMap);
		// The same object is reused for every position; addCell stores a copy or copies its state,
		// never the object itself.
		MapObject2 cell = new MapObject2("None", new CCMapLocation(0, 0));
		for (int i = 0; i < width; ++i) {
			for (int j = 0; j < height; ++j) {
				cell.location.mColumn = i;
				cell.location.mRow = j;
				int[] levels = levelTable.table;
				// A row at or below its column's level value is hovered. Columns beyond the table
				// use 400 as that value.
				cell.hovered = j >= ((i < levels.length) ? levels[i] : 400);
				// j/14 and i/14 pick the block holding this cell. Only value 3 makes a cell
				// selected and attackable, and walkable unless hovered.
				if (playerMap.mExpansionMap.get(j / 14).get(i / 14) == 3) {
					cell.selected = true;
					cell.walkable = cell.hovered ? false : true;
					cell.attackable = true;
				} else {
					cell.walkable = false;
					cell.attackable = false;
					cell.selected = false;
				}
				this.grid.addCell(cell);
			}
		}
	}
}
