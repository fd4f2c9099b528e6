package jp.talveren.rpgplus.game.model;

import java.util.List;

import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.CCMapLocation;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.model.CCMapArea;

import unnamed.BuildingSprite;
import unnamed.Direction;
import unnamed.GameServices;
import unnamed.MapObject2;
import unnamed.MapObject;
import unnamed.MapRegion;
import unnamed.MapArea2;

/**
 * Maintains a grid of map cells
 */
public abstract class MapGrid {

    /**
     * Indexed as cells[column][row], with width counting columns. Slots stay null until fillEmpty
     * or addCell fills them, and most methods skip null slots. emptyCell and blockedCell are
     * single shared instances that can fill many slots, so a change to either one shows in every
     * slot holding it.
     */
    public final MapObject2[][] cells;
    public final int width, height;
    public final boolean bounded;
    public final MapObject2 blockedCell;
    public final MapObject2 emptyCell;

    /**
     * Terrain tiles indexed [column][row], filled by subclasses, clear() or updateTiles. mNoMansLand and mNoMansWater
     * are shared sentinels that many cells can point at; they are tested by identity and never changed in place.
     */
    public final boolean mIsHometown;
    public final int mWidth;
    public final int mHeight;
    protected final CCMapTile[][] mGrid;
    protected final CCMapTile mNoMansLand;
    protected final CCMapTile mNoMansWater;

    /**
     * Constructor
     * 
     * @param bounded
     *            true if the area is bounded; false otherwise
     * @param width
     *            the grid width in cells
     * @param height
     *            the grid height in cells
     */
    public MapGrid(boolean bounded, int width, int height) {
        this.bounded = bounded;
        this.width = width;
        this.height = height;
        cells = new MapObject2[width][height];
        emptyCell = new MapObject2();
        blockedCell = new MapObject2();
        // Marking the shared blocked cell as hovered makes blocked slots count as hovered in
        // containsHovered, isAreaClear and hasFreeAround.
        blockedCell.hovered = true;
        mIsHometown = bounded;
        mWidth = width;
        mHeight = height;
        mGrid = new CCMapTile[width][height];
        mNoMansLand = new CCMapTile();
        mNoMansWater = new CCMapTile();
        mNoMansWater.mIsWater = true;
    }

    /**
     * Fill the grid with the empty default cell.
     */
    public void fillEmpty() {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                cells[i][j] = emptyCell;
            }
        }
    }

    /**
     * Returns true if any cell within the placement or its one-cell border is hovered.
     */
    public boolean containsHovered(MapArea2 placement) {

        CCMapLocation ubl = placement.location;
        MapSize wh = placement.size;

        // The one-cell border is clamped to the grid. For example, column 0 with width 2 scans
        // columns 0 to 2 when the grid has at least 3 columns.
        int min = Math.max(0, ubl.mColumn - 1);
        int max = Math.min(width, ubl.mColumn + wh.mWidth + 1);

        for (int j = Math.max(0, ubl.mRow - 1); j < Math.min(height, ubl.mRow + wh.mHeight + 1); j++) {
            for (int i = min; i < max; i++) {
                if (cells[i][j].hovered) {
                    return true;
                }
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < width; i++) {
                if (cells[i][j].hovered) {
                    sb.append(i).append(",");
                }
            }
        }
        return false;
    }

    /**
     * For each column, checks the first third of the rows for hovered cells and the same number of rows counted back
     * from the far edge for cells that are not hovered.
     */
    public boolean isAreaClear(MapArea2 placement) {
        CCMapLocation ubl = placement.location;
        MapSize wh = placement.size;

        int min = Math.max(0, ubl.mColumn - 1);
        int max = Math.min(width, ubl.mColumn + wh.mWidth);

        // The right and bottom limits exclude the border. Example on a tall grid: row 4 with
        // height 6 gives s=3 and e=10, and (e-s)/3=2. Rows 3 and 4 must not be hovered, and rows
        // 10 and 9 must be hovered. A span under 3 rows checks nothing and returns true.
        int s = Math.max(0, ubl.mRow - 1);
        int e = Math.min(height - 1, ubl.mRow + wh.mHeight);

        for (int i = min; i < max; i++) {
            for (int j = 0; j < (e - s) / 3; j++) {
                if (cells[i][j + s].hovered) {
                    return false;
                } else if (!cells[i][e - j].hovered) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns true if any cell within the placement or its one-cell border is not hovered.
     */
    public boolean hasFreeAround(MapArea2 placement) {

        CCMapLocation ubl = placement.location;
        MapSize wh = placement.size;

        int min = Math.max(0, ubl.mColumn - 1);
        int max = Math.min(width, ubl.mColumn + wh.mWidth + 1);
        int s = Math.max(0, ubl.mRow - 1);
        int e = Math.min(height, ubl.mRow + wh.mHeight + 1);

        for (int i = min; i < max; i++) {

            for (int j = s; j < e; j++) {
                if (!cells[i][j].hovered) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Makes up to 25 random tries, then scans column by column, and returns null when no cell is
     * free. The random pass never picks the last row or column. On a grid 1 wide or 1 high,
     * nextInt(0) throws IllegalArgumentException.
     */
    public CCMapLocation findStartLocation() {
        int tcw = (width) / 2;
        int tch = (height) / 2;

        // Pass one: Look at random locations
        for (int i = 0; i < 25; ++i) {
            int ystart = GameServices.random.nextInt(height - 1);
            int xstart = GameServices.random.nextInt(width - 1);
            if (isFree(xstart, ystart)) {
                String message = "pass 1: found a place to start: " + xstart + "," + ystart;
                return new CCMapLocation(xstart, ystart);
            }
        }

        // Pass two: Just walk the map, looking for a location
        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                if (isFree(i, j)) {
                    String message = "pass 2: found a place to start: " + i + "," + j;
                    return new CCMapLocation(i, j);
                }
            }
        }
        return null;

    }

    public boolean isFreeLocation(CCMapLocation location) {
        return isFree(location.mColumn, location.mRow);
    }

    public CCMapLocation getNeighbor(CCMapLocation ccpoint, Direction direction) {
        if (direction == Direction.INVALID) {
            return null;
        }
        // Works on a new location, so the caller's location is not modified.
        CCMapLocation p = new CCMapLocation(ccpoint.mColumn, ccpoint.mRow);
        final int deg = direction.degrees;
        // Which way the column and row step is decided by comparing degrees against the WEST, EAST
        // and SOUTH constants, so it depends on how those degrees are ordered.
        if (deg >= Direction.WEST.degrees) {
            p.mColumn -= 1;
        } else if (deg >= Direction.EAST.degrees && deg <= Direction.SOUTH.degrees) {
            p.mColumn += 1;
        }

        if (deg <= Direction.EAST.degrees) {
            p.mRow -= 1;
        } else if (deg >= Direction.SOUTH.degrees && deg <= Direction.WEST.degrees) {
            p.mRow += 1;
        }

        if ((p.mColumn < 0) || (p.mRow < 0) || (p.mColumn >= width) || (p.mRow >= height)) {
            return null;
        }
        return p;
    }

    /**
     * Sets the specified entity as the occupant of the cells in the grid within the specified area.
     */
    public void setOccupant(MapObject entity, MapArea2 placement) {
        CCMapLocation loc = placement.location;
        MapSize size = placement.size;

        int cl = loc.mColumn;
        int cb = loc.mRow;
        int cr = loc.mColumn + size.mWidth;
        int ct = loc.mRow + size.mHeight;
        for (int i = cl; i < cr; i++) {
            for (int j = cb; j < ct; j++) {
                if (i < width && j < height) {
                    MapObject2 cell = cells[i][j];
                    if (cell == emptyCell || cell == blockedCell) {
                        cell = cell.copy();
                        cells[i][j] = cell;
                    }
                    if (cell != null) {
                        cell.occupant = entity;
                        // A freed cell is walkable again as the grid was built: selected and not hovered.
                        cell.walkable = entity == null && cell.selected && !cell.hovered;
                    }
                }
            }
        }
    }

    /**
     * Must match placeEntity. Buildings clear both their area and their reserved border, while
     * other entities clear only their own cells.
     */
    public void removeEntity(MapObject entity) {
        if (entity instanceof BuildingSprite) {
            markArea(null, entity.placement);
        } else {
            setOccupant(null, entity.placement);
        }
    }

    /**
     * Sets the specified entity as any occupant of the cells in the grid within the specified area and sets all
     * neighbors as "reserved", unless they overlap with the acreage itself
     */
    public final void markArea(MapObject entity, MapArea2 placement) {
        CCMapLocation ubl = placement.location;

        MapSize wh = placement.size;

        final int cl = ubl.mColumn, cb = ubl.mRow, cr = ubl.mColumn + wh.mWidth, ct = ubl.mRow + wh.mHeight;
        final int min = Math.max(0, cl - 1);
        final int max = Math.min(width, cr + 1);
        final int s = Math.max(0, cb - 1);
        final int e = Math.min(height, ct + 1);

        for (int i = min; i < max; i++) {
            for (int j = s; j < e; j++) {
                MapObject2 cell = cells[i][j];
                if (cell == emptyCell || cell == blockedCell) { // shared cells get their own copy first
                    cell = cell.copy();
                    cells[i][j] = cell;
                }
                if (cell != null) {
                    if (i < cl || i >= cr || j < cb || j >= ct) { // the cell is out of acreage => mark as reserved
                        cell.reserved = entity;
                    } else { // the cell is within accreage => occupy
                        cell.occupant = entity;
                        cell.walkable = entity == null && cell.selected && !cell.hovered;
                    }
                }
            }
        }
    }

    /**
     * Returns the cell located at the specified location or null if exceeds bounds
     */
    public MapObject2 getCell(CCMapLocation location) {
        int col = location.mColumn;
        int row = location.mRow;
        if (col < width && col >= 0 && row < height && row >= 0) {
            return cells[col][row];
        }
        return null;
    }

    /**
     * Returns true if the specified cell coordinates do not exceed the bounds of the map and the cell is walkable and
     * has no occupant
     * 
     * @param x
     *            column of the cell
     * @param y
     *            row of the cell
     */
    public boolean isFree(int x, int y) {
        MapObject2 cell = getCell(x, y);
        return cell != null && cell.walkable && cell.occupant == null;
    }

    /**
     * Returns the cell located at the specified location or null if exceeds bounds
     * 
     * @param x
     *            column of the cell
     * @param y
     *            row of the cell
     */
    public MapObject2 getCell(int x, int y) {
        if (x < width && x >= 0 && y < height && y >= 0) {
            return cells[x][y];
        }
        return null;
    }

    /**
     * Returns true if the placement is out of bounds or any cell in it is unselected or taken by another entity;
     * buildings also check a one-cell border.
     */
    public boolean canPlace(MapObject entity, MapArea2 placement) {
        CCMapLocation ubl = placement.location;
        MapSize wh = placement.size;

        int cl, cb, cr, ct;
        // Buildings are checked with a one-cell border. A 2x2 building at column 3, row 4 checks
        // columns 2 to 5 and rows 3 to 6.
        if (entity instanceof BuildingSprite) {
            cl = ubl.mColumn - 1;
            cb = ubl.mRow - 1;
            cr = cl + wh.mWidth - 1 + 2;
            ct = cb + wh.mHeight - 1 + 2;
        } else {
            cl = ubl.mColumn;
            cb = ubl.mRow;
            cr = cl + wh.mWidth - 1;
            ct = cb + wh.mHeight - 1;
        }
        // A placement reaching outside the grid returns true without reading any cell.
        if (cl >= 0 && cb >= 0 && cr < width && ct < height) {

            for (int i = cl; i <= cr; i++) {
                for (int j = cb; j <= ct; j++) {
                    MapObject2 cell = cells[i][j];
                    if (cell == null || !cell.selected) {
                        return true; // missing or unselected cell, stop here
                    } else {
                        // The entity's own occupancy and reservation are ignored, so a move can be
                        // checked against a position that overlaps its current one.
                        if (cell.occupant != null && !cell.occupant.equals(entity)) {
                            return true; // stop here if the cell is occupied by another entity
                        }
                        if (cell.reserved != null && !cell.reserved.equals(entity)) {
                            return true; // we have something reserved around us, so return early
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public void occupy(MapObject entity) {
        setOccupant(entity, entity.placement);
    }

    public boolean isFreeAt(CCMapLocation location) {
        return isFree(location.mColumn, location.mRow);
    }

    public void moveEntity(MapObject entity, MapArea2 oldPlacement, MapArea2 newPlacement) {
        if (entity instanceof BuildingSprite) {
            // The old area is cleared before the new one is marked. In the reverse order, cells
            // where the two areas overlap would be wiped.
            markArea(null, oldPlacement);
            markArea(entity, newPlacement);
        } else {
            setOccupant(null, oldPlacement);
            setOccupant(entity, newPlacement);
        }

    }

    public void placeEntity(MapObject entity) {
        if (entity instanceof BuildingSprite) {
            markArea(entity, entity.placement);
        } else {
            setOccupant(entity, entity.placement);
        }
    }

    /**
     * Place a terrain tile on the map. If the tile should be placed, a copy of it replaces empty or blocked cells in
     * its area and its state is copied into all other cells there. Otherwise, a hovered tile marks its area as blocked.
     */
    public void addCell(MapObject2 cell) {
        if (shouldPlace(cell)) {
            CCMapLocation ccpoint = cell.location;
            MapSize size = cell.size;
            for (int i = 0; i < size.mWidth; i++) {
                for (int ii = 0; ii < size.mHeight; ii++) {
                    // Tiles reaching past the right or bottom edge are clipped.
                    if ((ccpoint.mColumn + i) < this.width && ccpoint.mRow + ii < this.height) {
                        MapObject2 existingCell = cells[i + ccpoint.mColumn][ii + ccpoint.mRow];
                        // Shared empty and blocked slots get their own copy, so later per-cell
                        // changes stay in one slot. Any other cell keeps its identity and only
                        // takes the tile's state.
                        if (existingCell == null || existingCell == emptyCell || existingCell == blockedCell) {
                            cells[ccpoint.mColumn + i][ccpoint.mRow + ii] = cell.copy();
                        } else {
                            cells[ccpoint.mColumn + i][ccpoint.mRow + ii].copyStateFrom(cell);
                        }
                    }
                }
            }
        } else if (cell.hovered) {
            CCMapLocation ccpoint = cell.location;
            MapSize size = cell.size;
            for (int i = 0; i < size.mWidth; i++) {
                for (int ii = 0; ii < size.mHeight; ii++) {
                    if ((ccpoint.mColumn + i) < this.width && ccpoint.mRow + ii < this.height) {
                        // Overwrites whatever cell was in the slot with the shared blocked cell.
                        cells[ccpoint.mColumn + i][ccpoint.mRow + ii] = blockedCell;
                    }
                }
            }
        }
    }

    /**
     * Use this method to place several cells in batch
     */
    public void placeAll(List<MapObject2> cells) {
        for (MapObject2 mapCell : cells) {
            addCell(mapCell);
        }
    }

    /**
     * Apply the specified overlay to every cell defined within the grid.
     * 
     * @param overlay
     *            the subdivion to apply
     */
    public void setCellOwner(MapRegion overlay) {
        for (int i = 0; i < this.width; i++) {
            for (int ii = 0; ii < this.height; ii++) {
                MapObject2 cell = cells[i][ii];
                // A shared empty or blocked cell receives the overlay once, and this shows in
                // every slot holding it.
                if (cell != null) {
                    cell.overlay = overlay;
                }
            }
        }
    }

    /**
     * Determine if the specified cell should be placed on the grid. Subclasses implement this method to tailor how
     * tiles overwrite one another.
     */
    public abstract boolean shouldPlace(MapObject2 cell);

    public void updateTiles(List<CCMapTile> tiles) {
        for (CCMapTile tile : tiles) {
            updateTile(tile);
        }
    }

    /**
     * Update a single map tile; its location and size must be filled. A tile that shouldPlace rejects still turns its
     * cells into the shared water tile if it is water.
     */
    public void updateTile(CCMapTile tile) {
        if (shouldPlace(tile)) {
            CCMapLocation loc = tile.mLocation;
            MapSize size = tile.mTileSize;
            for (int c = 0; c < size.mWidth; c++) {
                for (int r = 0; r < size.mHeight; r++) {
                    if (loc.mColumn + c < mWidth && loc.mRow + r < mHeight) {
                        CCMapTile preexisting = mGrid[loc.mColumn + c][loc.mRow + r];
                        if (preexisting == mNoMansLand || preexisting == mNoMansWater) {
                            mGrid[loc.mColumn + c][loc.mRow + r] = tile.copy();
                        } else {
                            mGrid[loc.mColumn + c][loc.mRow + r].copyMetaDataFrom(tile);
                        }
                    }
                }
            }
        } else if (tile.mIsWater) {
            CCMapLocation loc = tile.mLocation;
            MapSize size = tile.mTileSize;
            for (int c = 0; c < size.mWidth; c++) {
                for (int r = 0; r < size.mHeight; r++) {
                    if (loc.mColumn + c < mWidth && loc.mRow + r < mHeight) {
                        mGrid[loc.mColumn + c][loc.mRow + r] = mNoMansWater;
                    }
                }
            }
        }
    }

    /**
     * Returns the location next to from in the given direction, or null if it is off the map or the direction is
     * invalid.
     */
    public CCMapLocation getAdjacentLocation(CCMapLocation from, Direction direction) {
        CCMapLocation to = getNeighbor(from, direction);
        if (to == null || to.mColumn >= mWidth || to.mRow >= mHeight) {
            return null;
        }
        return to;
    }

    /**
     * Returns whether the location lies on the map.
     */
    public boolean contains(CCMapLocation loc) {
        return loc.mColumn < mWidth && loc.mColumn >= 0 && loc.mRow < mHeight && loc.mRow >= 0;
    }

    public CCMapTile getTileAt(CCMapLocation loc) {
        return getTileAt(loc.mColumn, loc.mRow);
    }

    public CCMapTile getTileAt(int col, int row) {
        if (col < mWidth && col >= 0 && row < mHeight && row >= 0) {
            return mGrid[col][row];
        }
        return null;
    }

    /**
     * Replace every tile with the shared "No Man's Land" tile.
     */
    public void clear() {
        for (int x = 0; x < mWidth; ++x) {
            for (int y = 0; y < mHeight; ++y) {
                mGrid[x][y] = mNoMansLand;
            }
        }
    }

    public void remove(CCMapObject object) {
        placeWithPadding(null, object.mMapArea);
    }

    public void place(CCMapObject object) {
        placeWithPadding(object, object.mMapArea);
    }

    /**
     * Move the given object from one area of the map to another; the old area is cleared first.
     */
    public void move(CCMapObject obj, CCMapArea from, CCMapArea to) {
        placeWithPadding(null, from);
        placeWithPadding(obj, to);
    }

    /**
     * Returns whether the area or its one-tile border (clipped to the map) contains water.
     */
    public boolean containsWater(CCMapArea atArea) {
        return containsWater(atArea.mLocation, atArea.mSize);
    }

    private boolean containsWater(CCMapLocation loc, MapSize size) {
        int endX = Math.min(mWidth, loc.mColumn + size.mWidth + 1);
        int endY = Math.min(mHeight, loc.mRow + size.mHeight + 1);
        for (int x = Math.max(0, loc.mColumn - 1); x < endX; ++x) {
            for (int y = Math.max(0, loc.mRow - 1); y < endY; ++y) {
                if (mGrid[x][y].mIsWater) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns whether the area or its one-tile border (clipped to the map) contains land.
     */
    public boolean containsLand(CCMapArea atArea) {
        CCMapLocation loc = atArea.mLocation;
        MapSize size = atArea.mSize;
        int endX = Math.min(mWidth, loc.mColumn + size.mWidth + 1);
        int endY = Math.min(mHeight, loc.mRow + size.mHeight + 1);
        for (int x = Math.max(0, loc.mColumn - 1); x < endX; ++x) {
            for (int y = Math.max(0, loc.mRow - 1); y < endY; ++y) {
                if (!mGrid[x][y].mIsWater) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns whether at least a third of the area with its one-tile border is water and at least a third is land.
     */
    public boolean isHybridPlacement(CCMapArea atArea) {
        CCMapLocation loc = atArea.mLocation;
        MapSize size = atArea.mSize;
        int endX = Math.min(mWidth, loc.mColumn + size.mWidth + 1);
        int endY = Math.min(mHeight, loc.mRow + size.mHeight + 1);
        int waterTiles = 0;
        int landTiles = 0;
        for (int x = Math.max(0, loc.mColumn - 1); x < endX; ++x) {
            for (int y = Math.max(0, loc.mRow - 1); y < endY; ++y) {
                if (mGrid[x][y].mIsWater) {
                    ++waterTiles;
                } else {
                    ++landTiles;
                }
            }
        }
        float total = waterTiles + landTiles;
        return waterTiles / total >= 0.333333F && landTiles / total >= 0.333333F;
    }

    /**
     * Makes up to 25 random tries, then scans column by column; null when no tile is walkable.
     */
    public CCMapLocation findWalkablePosition() {
        for (int attempts = 0; attempts < 25; attempts++) {
            int randY = GameServices.random.nextInt(mHeight - 1);
            int randX = GameServices.random.nextInt(mWidth - 1);
            if (isWalkable(randX, randY)) {
                return new CCMapLocation(randX, randY);
            }
        }
        for (int x = 0; x < mWidth; ++x) {
            for (int y = 0; y < mHeight; ++y) {
                if (isWalkable(x, y)) {
                    return new CCMapLocation(x, y);
                }
            }
        }
        return null;
    }

    /**
     * Returns whether the avatar may move onto the given tile: on the map, walkable and not occupied.
     */
    public boolean isWalkable(CCMapLocation location) {
        return isWalkable(location.mColumn, location.mRow);
    }

    public boolean isWalkable(int x, int y) {
        CCMapTile tile = getTileAt(x, y);
        return tile != null && tile.mIsWalkable && tile.mObject == null;
    }

    /**
     * Returns true if the area with its one-tile border leaves the map, or touches a tile that is not buildable or
     * that another object stands on or borders. The object's own tiles do not count.
     */
    public boolean isColliding(Object object, CCMapArea atArea) {
        return isColliding(object, atArea.mLocation, atArea.mSize);
    }

    private boolean isColliding(Object object, CCMapLocation loc, MapSize size) {
        int startX = loc.mColumn - 1;
        int startY = loc.mRow - 1;
        int endX = startX + size.mWidth + 1;
        int endY = startY + size.mHeight + 1;
        if (startX < 0 || startY < 0 || endX >= mWidth || endY >= mHeight) {
            return true;
        }
        for (int x = startX; x <= endX; ++x) {
            for (int y = startY; y <= endY; ++y) {
                CCMapTile tile = mGrid[x][y];
                if (tile == null || !tile.mIsBuildable) {
                    return true;
                }
                if (tile.mObject != null && !tile.mObject.equals(object)) {
                    return true;
                }
                if (tile.mFootPrint != null && !tile.mFootPrint.equals(object)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the area's tiles as taken by obj (null frees them) and its one-tile border as obj's footprint.
     */
    private void placeWithPadding(CCMapObject obj, CCMapArea area) {
        CCMapLocation loc = area.mLocation;
        MapSize size = area.mSize;
        int innerHighX = loc.mColumn + size.mWidth;
        int innerHighY = loc.mRow + size.mHeight;
        int outerHighX = Math.min(mWidth, innerHighX + 1);
        int outerHighY = Math.min(mHeight, innerHighY + 1);
        for (int x = Math.max(0, loc.mColumn - 1); x < outerHighX; ++x) {
            for (int y = Math.max(0, loc.mRow - 1); y < outerHighY; ++y) {
                CCMapTile tile = mGrid[x][y];
                if (tile == null) {
                    continue;
                }
                if (tile == mNoMansLand || tile == mNoMansWater) {
                    tile = tile.copy();
                    mGrid[x][y] = tile;
                }
                if (x < loc.mColumn || x >= innerHighX || y < loc.mRow || y >= innerHighY) {
                    tile.mFootPrint = obj;
                } else {
                    tile.mObject = obj;
                    tile.mIsWalkable = obj == null && tile.mIsBuildable && !tile.mIsWater;
                }
            }
        }
    }

    /**
     * Determine if the specified terrain tile should be placed on the grid; subclasses decide how tiles overwrite one
     * another.
     */
    protected abstract boolean shouldPlace(CCMapTile tile);
}
