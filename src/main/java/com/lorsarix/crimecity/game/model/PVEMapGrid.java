package com.lorsarix.crimecity.game.model;

import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodelnew.AreaFlag;

import java.util.List;

/**
 * Implementation of the {@link MapGrid} specifically for non-hometown maps (anything but the player's home town). Map
 * objects can't be placed, moved or removed on these maps.
 */
public class PVEMapGrid extends MapGrid {
	/**
	 * fill in all tiles with a "dummy" tile data. Then the walkable flag will be set for specific tiles.
	 * @param areaFlag flags telling which tiles are walkable
	 * @param outsideTiles tiles to apply on top of the dummy tiles
	 * @param numCols number of columns of the map
	 * @param numRows number of rows of the map
	 */
	public PVEMapGrid(AreaFlag areaFlag, List<CCMapTile> outsideTiles, int numCols, int numRows) {
		// Each cell gets its own "None" tile first, so only later water tiles become shared
		// sentinels here.
		super(false, numCols, numRows);
		for (int x = 0; x < numCols; ++x) {
			for (int y = 0; y < numRows; ++y) {
				mGrid[x][y] = new CCMapTile("None", new CCMapLocation(x, y));
			}
		}

		/**
		 * TODO: Verify this. This determines if you can build on a map or not.
		 */
		updateTiles(outsideTiles);

		// Runs after updateTiles, so the area flags have the final say on which cells are
		// walkable.
		for (int x = 0; x < mWidth; ++x) {
			for (int y = 0; y < mHeight; ++y) {
				if (areaFlag.isWalkable(x, y)) {
					CCMapTile tile = mGrid[x][y];
					// shared placeholder tiles must not be modified, so give this position its own copy
					if (tile == mNoMansLand || tile == mNoMansWater) {
						tile = mGrid[x][y] = tile.copy();
					}
					tile.mIsWalkable = true;
				}
			}
		}
	}

	@Override
	protected boolean shouldPlace(CCMapTile property) {
		// Only walkable tiles are merged into the grid.
		return property.mIsWalkable;
	}

	@Override
	public void remove(CCMapObject obj) {
		// No-op: removing objects isn't meaningful here.
	}

	@Override
	public void place(CCMapObject obj) {
		// No-op: placing objects isn't meaningful here.
	}

	@Override
	public void move(CCMapObject obj, CCMapArea from, CCMapArea to) {
		// No-op: moving objects isn't meaningful here.
	}
}
