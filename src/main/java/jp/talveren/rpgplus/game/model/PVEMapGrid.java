package jp.talveren.rpgplus.game.model;

import java.util.List;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.model.CCMapArea;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.model.area.LocalAreaFlag;
import unnamed.MapObject2;

/**
 * A grid for PvE areas that never records object placement, so place, remove and move are no-ops.
 */
public class PVEMapGrid
    extends MapGrid
{

    public PVEMapGrid(LocalAreaFlag localAreaFlag, List<CCMapTile> tileList, int columns, int rows)
    {
        super(false, columns, rows);
        
        for (int column = 0; column < columns; ++column)
        {
            for (int row = 0; row < rows; ++row)
            {
                // Every cell gets its own tile first. The shared tiles compared against below can
                // only arrive through updateTiles.
                mGrid[column][row] = new CCMapTile("None", new CCMapLocation(column, row));
            }
        }

        updateTiles(tileList);

        // Update tiles walkability from the area flags
        for (int column = 0; column < mWidth; ++column)
        {
            for (int row = 0; row < mHeight; ++row)
            {
                // skip cells the flags do not mark as walkable
                if (!localAreaFlag.isWalkable(column, row))
                {
                    continue;
                }

                CCMapTile tile = mGrid[column][row];

                // Copy only if tile is shared with anyone else
                if (tile == mNoMansLand || tile == mNoMansWater)
                {
                    tile = tile.copy();
                    mGrid[column][row] = tile;
                }

                tile.mIsWalkable = true;
            }
        }
    }


    @Override
    protected boolean shouldPlace(CCMapTile tile)
    {
        // Only walkable tiles take part in placement.
        return tile.mIsWalkable;
    }


    @Override
    public boolean shouldPlace(MapObject2 cell)
    {
        // The map-cell twin of the check above: only walkable cells take part in placement.
        return cell.walkable;
    }


    @Override
    public void place(CCMapObject obj)
    {
        // Do not track
    }


    @Override
    public void remove(CCMapObject obj)
    {
        // Do not track
    }


    @Override
    public void move(CCMapObject obj, CCMapArea oldArea, CCMapArea newArea)
    {
        // Do not track
    }

}
