/*
 * Map grid used for placing objects. Every cell starts as the shared empty cell. addCell then
 * copies an object into the cells it covers, marks those cells blocked, or leaves them as they
 * are, and it tracks the bounding box of walkable objects. findNearestEmptyLocation searches
 * outward from the centre of that box for a walkable cell and falls back to findStartLocation.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.MapGrid;

public class PlacementGrid extends MapGrid {

	/**
	 * Bounding box of walkable objects seen by addCell. The max values lie one past the last
	 * covered cell.
	 */
	public int minColumn;
	public int minRow;
	public int maxColumn;
	public int maxRow;
	
	public PlacementGrid(boolean flag, int columns, int rows) {
		super(flag, columns, rows);
		for (int column = 0; column < columns; column++) {
			for (int row = 0; row < rows; row++) {
				this.cells[column][row] = emptyCell;
			}
		}
		// The min bounds start at the far corner and the max bounds at 0, so the first walkable
		// object sets the box. With no walkable object, the centre is ((columns-1)/2, (rows-1)/2).
		this.minColumn = columns - 1;
		this.minRow = rows - 1;
	}

	@Override
	public void setCellOwner(MapRegion owner) {
		for (int column = 0; column < this.width; column++) {
			for (int row = 0; row < this.height; row++) {
				// Many cells can share the emptyCell or blockedCell instance, so an overlay set
				// here reaches every cell that shares it.
				this.cells[column][row].overlay = owner;
			}
		}
	}

	// Searches in growing rings around the center of the placed area for a walkable cell.
	public CCMapLocation findNearestEmptyLocation() {
		// For example, minColumn 10 and maxColumn 21 give centre column 15.
		int centerColumn = (this.minColumn + this.maxColumn) / 2;
		int centerRow = (this.minRow + this.maxRow) / 2;
		if (this.cells[centerColumn][centerRow].walkable) {
			return new CCMapLocation(centerColumn, centerRow);
		}
		int left = centerColumn;
		int right = centerColumn;
		int top = centerRow;
		int bottom = centerRow;
		// At most 50 rings are tried. Each ring grows by one cell per side, clamped to the grid
		// edges, so near an edge later rings can recheck cells already seen.
		for (int index = 0; index < 50; index++) {
			bottom = Math.min(bottom + 1, this.height - 1);
			top = Math.max(top - 1, 0);
			left = Math.max(left - 1, 0);
			right = Math.min(right + 1, this.width - 1);
			// The top and bottom rows are checked first, corners included, and the bottom row wins
			// a tie at the same column.
			for (int column = left; column <= right; column++) {
				if (this.cells[column][bottom].walkable) {
					return new CCMapLocation(column, bottom);
				}
				if (this.cells[column][top].walkable) {
					return new CCMapLocation(column, top);
				}
			}
			// The side columns skip the top and bottom rows, since the loop above already checked
			// those.
			for (int row = top + 1; row < bottom; row++) {
				if (this.cells[left][row].walkable) {
					return new CCMapLocation(left, row);
				}
				if (this.cells[right][row].walkable) {
					return new CCMapLocation(right, row);
				}
			}
		}
		// If no walkable cell lies within 50 rings, the grid's start location is returned instead.
		return this.findStartLocation();
	}

	@Override
	public boolean shouldPlace(MapObject2 object) {
		// In MapGridBuilder, attackable is true only for cells in blocks of value 3.
		return object.attackable;
	}

	@Override
	protected boolean shouldPlace(CCMapTile tile) {
		// The terrain-tile twin of the check above: only expanded land takes part in placement.
		return tile.mExpanded;
	}

	@Override
	public void addCell(MapObject2 object) {
		if (object.walkable) {
			CCMapLocation location = object.location;
			MapSize size = object.size;
			this.minColumn = Math.min(this.minColumn, location.mColumn);
			this.minRow = Math.min(this.minRow, location.mRow);
			// Adding the size puts the max bound one past the object: a 2-wide object at column 5
			// raises maxColumn to at least 7.
			this.maxColumn = Math.max(this.maxColumn, location.mColumn + size.mWidth);
			this.maxRow = Math.max(this.maxRow, location.mRow + size.mHeight);
		}
		if (this.shouldPlace(object)) {
			CCMapLocation location2 = object.location;
			MapSize mapSize2 = object.size;
			for (int i = 0; i < mapSize2.mWidth; i++) {
				for (int j = 0; j < mapSize2.mHeight; j++) {
					int column = location2.mColumn + i;
					// Any part of the object beyond the grid's width or height is dropped.
					if (column < this.width) {
						int row = location2.mRow + j;
						if (row < this.height) {
							MapObject2 cell = this.cells[column][row];
							// Cells that hold their own object are updated in place. A shared
							// empty or blocked cell is replaced by a fresh copy instead, so
							// addCell never alters the shared markers.
							if (cell != emptyCell && cell != blockedCell) {
								this.cells[column][row].copyStateFrom(object);
							} else {
								this.cells[location2.mColumn + i][location2.mRow + j] = object.copy();
							}
						}
					}
				}
			}
		} else if (object.hovered) {
			CCMapLocation location2 = object.location;
			MapSize mapSize2 = object.size;
			for (int i = 0; i < mapSize2.mWidth; i++) {
				for (int j = 0; j < mapSize2.mHeight; j++) {
					int column = location2.mColumn + i;
					if (column < this.width) {
						int row = location2.mRow + j;
						if (row < this.height) {
							// A hovered object that is not placed turns every cell it covers into
							// the shared blocked cell, replacing whatever was there.
							this.cells[column][row] = blockedCell;
						}
					}
				}
			}
		}
	}
}
