/*
 * Grid for a neighbourhood map in which every cell starts as the shared no-man's-land tile. As
 * walkable tiles are updated, it grows a bounding box around them. findWalkableNearCenter searches
 * outward in square rings from that box's centre. Placement is limited to expanded tiles and
 * attackable cells.
 */
package jp.talveren.rpgplus.game.model;

import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.MapSize;
import unnamed.MapObject2;

public class HoodMapGrid
    extends MapGrid
{
    /**
     * min starts at width-1 and height-1 and max at 0, so the first walkable tile passed to
     * updateTile sets the box.
     */
    int maxColumn;
    int maxRow;
    int minColumn;
    int minRow;

    
    public HoodMapGrid(boolean isHomeTown, int width, int height)
    {
        super(isHomeTown, width, height);

        // fill every cell with the shared no man's land tile
        for (int col = 0; col < width; col++)
        {
            for (int row = 0; row < height; row++)
            {
                // Every cell holds the same object here, so changing a field through one cell
                // affects all cells still sharing it.
                mGrid[col][row] = mNoMansLand;
            }
        }

        minColumn = width - 1;
        minRow = height - 1;
    }


    public void addSimpleSubdivision(CDSubdivision sub)
    {
        for (int col = 0; col < mWidth; col++)
        {
            for (int row = 0; row < mHeight; row++)
            {
                // A tile object shared by many cells is assigned repeatedly, always to the same
                // sub.
                mGrid[col][row].mSubdivision = sub;
            }
        }
    }


    public CCMapLocation findWalkableNearCenter()
    {
        // With walkable columns spanning 10 to 20 the centre column is 15. If updateTile never saw
        // a walkable tile, this is (width-1)/2.
        int leftCol = (minColumn + maxColumn) / 2;
        int topRow = (minRow + maxRow) / 2;

        if (mGrid[leftCol][topRow].mIsWalkable)
        {
            return new CCMapLocation(leftCol, topRow);
        }

        int rightCol = leftCol;
        int bottomRow = topRow;

        // loop up to 50 times
        for (int i = 0; i < 50; i++)
        {
            // grow a square ring around the center by one tile, clamped to the grid, return first walkable
            bottomRow += 1;
            // Each ring is clamped to the grid edges. Once a side reaches an edge, later rings
            // rescan that edge.
            bottomRow = Math.min(bottomRow, mHeight - 1);

            topRow -= 1;
            topRow = Math.max(topRow, 0);

            leftCol -= 1;
            leftCol = Math.max(leftCol, 0);

            rightCol += 1;
            rightCol = Math.min(rightCol, mWidth - 1);

            // Scans the top and bottom rows including the corners. From a centre of (15,15), the
            // first ring checks rows 14 and 16 across columns 14 to 16.
            for (int col = leftCol; col <= rightCol; col++)
            {
                if (mGrid[col][bottomRow].mIsWalkable) return new CCMapLocation(col, bottomRow);
                if (mGrid[col][topRow].mIsWalkable) return new CCMapLocation(col, topRow);
            }

            // Side columns skip the corner cells already checked above.
            for (int row = topRow + 1; row < bottomRow; row++)
            {
                if (mGrid[leftCol][row].mIsWalkable) return new CCMapLocation(leftCol, row);
                if (mGrid[rightCol][row].mIsWalkable) return new CCMapLocation(rightCol, row);
            }
        }

        // After 50 rings without a walkable cell, falls back to the inherited search.
        return findWalkablePosition();
    }


    @Override
    protected boolean shouldPlace(CCMapTile tile)
    {
        // Only expanded tiles take part in placement.
        return tile.mExpanded;
    }


    @Override
    public boolean shouldPlace(MapObject2 cell)
    {
        // Only cells of the unlocked (expanded) land take part in placement.
        return cell.attackable;
    }


    @Override
    public void updateTile(CCMapTile tile)
    {
        // Only walkable tiles widen the box. The max uses position plus size, so a 2x2 tile at
        // (4,6) raises the max to at least (6,8). The superclass update always runs.
        if (tile.mIsWalkable)
        {
            CCMapLocation location = tile.mLocation;
            MapSize size = tile.mTileSize;
    
            minColumn = Math.min(minColumn, location.mColumn);
            minRow = Math.min(minRow, location.mRow);
    
            maxColumn = Math.max(maxColumn, location.mColumn + size.mWidth);
            maxRow = Math.max(maxRow, location.mRow + size.mHeight);
        }
        super.updateTile(tile);
    }
}
