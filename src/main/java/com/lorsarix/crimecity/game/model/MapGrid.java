package com.lorsarix.crimecity.game.model;

import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.game.Game;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Shared implementation of the game's map. This class is used by deeper implementations. Do not instantiate directly.
 */
public abstract class MapGrid {

	public final boolean mIsHometown;
	public final int mWidth;
	public final int mHeight;

	protected final CCMapTile[][] mGrid;
	protected final CCMapTile mNoMansLand;
	protected final CCMapTile mNoMansWater;

	/**
	 * The grid is indexed [column][row]. Cells stay null until clear() or a subclass fills them.
	 */
	protected MapGrid(boolean isHometown, int numCols, int numRows) {
		mIsHometown = isHometown;
		mWidth = numCols;
		mHeight = numRows;
		mGrid = (CCMapTile[][]) Array.newInstance(CCMapTile.class, numCols, numRows);
		// These two tiles are shared sentinels: many cells can point at the same instance, so code
		// checks them by identity and never changes them in place.
		mNoMansLand = new CCMapTile();
		mNoMansWater = new CCMapTile();
		mNoMansWater.mIsWater = true;
	}

	public void updateTiles(List<CCMapTile> tiles) {
		for (CCMapTile tile : tiles) {
			updateTile(tile);
		}
	}

	/**
	 * Update a single map tile. Tile dimensions and location must be filled.
	 * @param tile the tile to update
	 */
	public void updateTile(CCMapTile tile) {
		// Tiles that shouldPlace rejects still matter if they are water: they turn their cells
		// into the shared water sentinel.
		if (shouldPlace(tile)) {
			CCMapLocation loc = tile.mLocation;
			CCMapSize size = tile.mTileSize;
			for (int c = 0; c < size.mWidth; c++) {
				for (int r = 0; r < size.mHeight; r++) {
					// Cells past the right or bottom edge are dropped, so a tile overhanging the
					// map is placed partly.
					if (loc.mColumn + c < mWidth && loc.mRow + r < mHeight) {
						CCMapTile preexisting = mGrid[loc.mColumn + c][loc.mRow + r];
						// A sentinel is shared, so it is swapped for this cell's own copy. A tile
						// the cell already owns keeps its identity and only takes on the new
						// metadata.
						if (preexisting == mNoMansLand || preexisting == mNoMansWater) {
							mGrid[loc.mColumn + c][loc.mRow + r] = tile.copy();
						} else {
							mGrid[loc.mColumn + c][loc.mRow + r].copyMetaDataFrom(tile);
						}
					}
				}
			}
		} else if (tile.mIsWater) {
			markAsWater(tile);
		}
	}

	/**
	 * Get the location adjacent to from at the direction specified in direction
	 * @param from original location
	 * @param direction a cardinal direction to the desired adjacent location
	 * @return the adjacent location at direction. null if such location is not on the map or not a valid direction.
	 */
	public CCMapLocation getAdjacentLocation(CCMapLocation from, CCMapDirection direction) {
		if (direction == CCMapDirection.INVALID) {
			return null;
		}
		// A new location is built, so the caller's location is never changed.
		CCMapLocation to = new CCMapLocation(from.mColumn, from.mRow);
		int degrees = direction.degrees;

		// Mapping: WEST and above move one column left, EAST through SOUTH move one right, up to
		// EAST moves one row up, SOUTH through WEST one row down. Directions between them change
		// both axes.
		if (degrees >= CCMapDirection.WEST.degrees) {
			to.mColumn -= 1;
		} else if (degrees >= CCMapDirection.EAST.degrees && degrees <= CCMapDirection.SOUTH.degrees) {
			to.mColumn += 1;
		}
		if (degrees <= CCMapDirection.EAST.degrees) {
			to.mRow -= 1;
		} else if (degrees >= CCMapDirection.SOUTH.degrees && degrees <= CCMapDirection.WEST.degrees) {
			to.mRow += 1;
		}

		// A neighbour off the map gives null instead of a clamped location.
		if (to.mColumn < 0 || to.mRow < 0 || to.mColumn >= mWidth || to.mRow >= mHeight) {
			return null;
		}
		return to;
	}

	/**
	 * @param loc a location on the map
	 * @return the tile at loc.
	 */
	public CCMapTile getTileAt(CCMapLocation loc) {
		int col = loc.mColumn;
		int row = loc.mRow;
		if (col < mWidth && col >= 0 && row < mHeight && row >= 0) {
			return mGrid[col][row];
		}
		return null;
	}

	/**
	 * @param col a column on the map
	 * @param row a row on the map
	 * @return the tile at col, row.
	 */
	public CCMapTile getTileAt(int col, int row) {
		if (col < mWidth && col >= 0 && row < mHeight && row >= 0) {
			return mGrid[col][row];
		}
		return null;
	}

	/**
	 * Remove all tiles from this map and replace them with the "No Man's Land" tiles.
	 */
	public void clear() {
		for (int x = 0; x < mWidth; ++x) {
			for (int y = 0; y < mHeight; ++y) {
				// Every cell points at the one mNoMansLand instance. That is why updateTile tests
				// for it by identity.
				mGrid[x][y] = mNoMansLand;
			}
		}
	}

	public void remove(CCMapObject object) {
		// TODO: only perform removal if the object has been placed before?
		placeWithPadding(null, object.mMapArea);
	}

	public void place(CCMapObject object) {
		placeWithPadding(object, object.mMapArea);
	}

	/**
	 * @param atArea the area to test
	 * @return whether or not the area or its one-tile border contains water.
	 */
	public boolean containsWater(CCMapArea atArea) {
		boolean containsWater = false;
		CCMapLocation buildingLocation = atArea.mLocation;
		CCMapSize buildingSize = atArea.mSize;

		// The one-tile border is clipped to the map, so an area at the edge tests fewer cells.
		int startX = Math.max(0, buildingLocation.mColumn - 1);
		int startY = Math.max(0, buildingLocation.mRow - 1);
		int endX = Math.min(mWidth, buildingLocation.mColumn + buildingSize.mWidth + 1);
		int endY = Math.min(mHeight, buildingLocation.mRow + buildingSize.mHeight + 1);

		StringBuilder rowLog;
		for (int y = startY; y < endY; ++y) {
			rowLog = new StringBuilder();
			for (int x = startX; x < endX; ++x) {
				if (mGrid[x][y].mIsWater) {
					return true;
				}
			}
			for (int x = 0; x < mWidth; ++x) {
				if (mGrid[x][y].mIsWater) {
					rowLog.append(x).append(",");
				}
			}
		}
		return containsWater;
	}

	public boolean isHybridPlacement(CCMapArea atArea) {
		CCMapLocation buildingLocation = atArea.mLocation;
		CCMapSize buildingSize = atArea.mSize;

		int startX = Math.max(0, buildingLocation.mColumn - 1);
		int startY = Math.max(0, buildingLocation.mRow - 1);
		int endX = Math.min(mWidth, buildingLocation.mColumn + buildingSize.mWidth + 1);
		int endY = Math.min(mHeight, buildingLocation.mRow + buildingSize.mHeight + 1);
		int waterTiles = 0;
		int landTiles = 0;
		for (int x = startX; x < endX; ++x) {
			for (int y = startY; y < endY; ++y) {
				// Counts the area plus its one-tile border. A 2x2 area gives 16 cells, so it needs
				// at least 6 water and 6 land (6/16 = 0.375). Five of either (0.3125) fails.
				if (mGrid[x][y].mIsWater) {
					++waterTiles;
				} else {
					++landTiles;
				}
			}

		}
		// If the clipped range is empty, total is 0, both ratios are NaN, and the result is false.
		float total = waterTiles + landTiles;
		if (waterTiles / total >= 0.333333F && landTiles / total >= 0.333333F) {
			return true;
		}
		return false;
	}

	/**
	 * @param atArea the area to test
	 * @return whether or not the area or its one-tile border is partially on land.
	 */
	public boolean containsLand(CCMapArea atArea) {
		boolean containsLand = false;
		CCMapLocation buildingLocation = atArea.mLocation;
		CCMapSize buildingSize = atArea.mSize;

		int startX = Math.max(0, buildingLocation.mColumn - 1);
		int startY = Math.max(0, buildingLocation.mRow - 1);
		int endX = Math.min(mWidth, buildingLocation.mColumn + buildingSize.mWidth + 1);
		int endY = Math.min(mHeight, buildingLocation.mRow + buildingSize.mHeight + 1);

		for (int x = startX; x < endX; ++x) {
			for (int y = startY; y < endY; ++y) {
				if (!mGrid[x][y].mIsWater) {
					return true;
				}
			}
		}
		return containsLand;
	}

	/**
	 * Search the entire map for a walkable position and return it's location.
	 * @return a position on the map that is walkable
	 */
	public CCMapLocation findWalkablePosition() {
		/**
		 * First, try to do this efficiently so we don't always have to search the entire map (which might be pretty big...)
		 */
		int randX, randY;
		// start at the center of the map
		int x = mWidth / 2;
		int y = mHeight / 2;
		int numRandomizedAttempts = 25;

		// Up to 25 random probes, then a column-by-column scan. Null only if no cell is walkable.
		for (int attempts = 0; attempts < numRandomizedAttempts; attempts++) {
			randY = Game.random().nextInt(mHeight - 1);
			randX = Game.random().nextInt(mWidth - 1);

			if (isWalkable(randX, randY)) {
				return new CCMapLocation(randX, randY);
			}
		}

		for (x = 0; x < mWidth; ++x) {
			for (y = 0; y < mHeight; ++y) {
				if (isWalkable(x, y)) {
					return new CCMapLocation(x, y);
				}
			}
		}
		return null;
	}

	/**
	 * Move the given object to a new area on the map
	 * @param obj the object to move
	 * @param from where it currently is
	 * @param to where to move it to
	 */
	public void move(CCMapObject obj, CCMapArea from, CCMapArea to) {
		// Clearing first means that when the two areas overlap, the shared cells end up holding
		// obj.
		placeWithPadding(null, from);
		placeWithPadding(obj, to);
	}

	/**
	 * @param location the tile to test
	 * @return whether or not the avatar is allowed to move onto the given tile
	 */
	public boolean isWalkable(CCMapLocation location) {
		return isWalkable(location.mColumn, location.mRow);
	}

	/**
	 * @param x the column of the tile to test
	 * @param y the row of the tile to test
	 * @return whether or not the avatar is allowed to move onto the given tile
	 */
	public boolean isWalkable(int x, int y) {
		CCMapTile property = getTileAt(x, y);
		// Off-map cells and occupied cells are never walkable.
		return property != null && property.mIsWalkable && property.mObject == null;
	}

	/**
	 * Determine whether a region that may or may not have a building in it is colliding with other objects
	 * @param object the object being placed
	 * @param atArea the region to test
	 * @return true if the region is taken, false otherwise
	 */
	public boolean isColliding(CCMapObject object, CCMapArea atArea) {
		CCMapLocation loc = atArea.mLocation;
		CCMapSize size = atArea.mSize;
		int startX = loc.mColumn - 1;
		int startY = loc.mRow - 1;
		int endX = startX + size.mWidth - 1 + 2;
		int endY = startY + size.mHeight - 1 + 2;
		// The one-tile border must lie fully on the map. A 2x2 area at (1,1) checks columns 0..3,
		// so the map needs width 4 or more. Any area at column or row 0 always collides.
		if (startX < 0 || startY < 0 || endX >= mWidth || endY >= mHeight) {
			return true;
		}
		for (int x = startX; x <= endX; ++x) {
			for (int y = startY; y <= endY; ++y) {
				CCMapTile tileAtPoint = mGrid[x][y];

				// not on an empty tile
				if (tileAtPoint == null || !tileAtPoint.mIsBuildable) {
					return true;
				}
				// or trying to build on an existing thing other than itself
				if (tileAtPoint.mObject != null) {
					// The object's own tiles and footprint don't count as a collision. This lets
					// an object be re-tested where it already stands.
					if (!tileAtPoint.mObject.equals(object)) {
						return true;
					}
				}
				// or trying to build on another object's footprint
				if (tileAtPoint.mFootPrint != null) {
					if (!tileAtPoint.mFootPrint.equals(object)) {
						return true;
					}
				}

			}
		}
		return false;
	}

	protected abstract boolean shouldPlace(CCMapTile property);

	private void markAsWater(CCMapTile waterProperty) {
		CCMapLocation loc = waterProperty.mLocation;
		CCMapSize size = waterProperty.mTileSize;
		for (int c = 0; c < size.mWidth; c++) {
			for (int r = 0; r < size.mHeight; r++) {
				if (loc.mColumn + c < mWidth && loc.mRow + r < mHeight) {
					// Each cell is replaced by the shared water sentinel, and whatever tile was
					// there before is dropped.
					mGrid[loc.mColumn + c][loc.mRow + r] = mNoMansWater;
				}
			}
		}
	}

	private void placeWithPadding(CCMapObject obj, CCMapArea area) {
		CCMapLocation loc = area.mLocation;
		CCMapSize size = area.mSize;
		int innerLowX = loc.mColumn;
		int outerLowX = Math.max(0, loc.mColumn - 1);
		int innerLowY = loc.mRow;
		int outerLowY = Math.max(0, loc.mRow - 1);
		int innerHighX = loc.mColumn + size.mWidth;
		int outerHighX = Math.min(mWidth, innerHighX + 1);
		int innerHighY = loc.mRow + size.mHeight;
		int outerHighY = Math.min(mHeight, innerHighY + 1);
		for (int x = outerLowX; x < outerHighX; ++x) {
			for (int y = outerLowY; y < outerHighY; ++y) {
				CCMapTile tile = mGrid[x][y];
				// Cells not yet filled are skipped, not created.
				if (tile == null) {
					continue;
				}
				if (tile == mNoMansLand || tile == mNoMansWater) {
					tile = tile.copy();
					mGrid[x][y] = tile;
				}
				// building's footprint (this may be a preexisting building).
				if (x < innerLowX || x >= innerHighX || y < innerLowY || y >= innerHighY) {
					// Border cells only record the footprint. Their walkability is left unchanged.
					tile.mFootPrint = obj;
				} else {// building itself (this may be overwriting a preexisting buildEntity in the grid).
					tile.mObject = obj;
					tile.mIsWalkable = obj == null && tile.mIsBuildable && !tile.mIsWater;
				}
			}
		}
	}
}
