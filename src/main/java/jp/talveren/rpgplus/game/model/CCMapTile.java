/*
 * Models one map cell, or a block of cells, with its grid position, its span in columns and rows,
 * terrain flags, the draw-order subdivision it belongs to and the objects on it. Every constructor
 * except the single-string one hands off to the three-argument one. The single-string constructor
 * sets its own fields and is the only constructor that marks the tile walkable. copy and
 * copyMetaDataFrom duplicate different subsets of state, and tilesForFlooringType breaks a block
 * into 1x1 tiles.
 */
package jp.talveren.rpgplus.game.model;

import java.util.Vector;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.common.model.MapSize;

public class CCMapTile
{
    /**
     * Final, but copy() passes this same object to the new tile, so a copy and its original share
     * one location instance.
     */
    public final CCMapLocation mLocation;

    public MapSize           mTileSize;
    public boolean             mIsWalkable;
    public boolean             mIsBuildable;
    public boolean             mIsWater;

    public CDSubdivision       mSubdivision;
    public CCMapObject         mFootPrint;
    public CCMapObject         mObject;

    public boolean             mExpanded;

    public String              mImageName;


    public CCMapTile(String theImageName) {
        mImageName = theImageName;
        mLocation = new CCMapLocation(0, 0);
        mTileSize = new MapSize(1, 1);
        mIsWalkable = true;
    }


    public CCMapTile(String theImageName, int col, int row, int width, int height)
    {
        this(theImageName, new CCMapLocation(col, row), new MapSize(width, height));
    }


    public CCMapTile()
    {
        this("None", new CCMapLocation(0, 0), new MapSize(1, 1));
    }


    public CCMapTile(String theImageName, CCMapLocation loc)
    {
        this(theImageName, loc, new MapSize(1, 1));
    }


    /**
     * Only the image name and flags are copied; location, size, subdivision, footprint and object
     * stay as they were. Unlike copy(), this includes mExpanded.
     */
    public void copyMetaDataFrom(CCMapTile other)
    {
        this.mImageName = other.mImageName;
        this.mIsWalkable = other.mIsWalkable;
        this.mExpanded = other.mExpanded;
        this.mIsBuildable = other.mIsBuildable;
        this.mIsWater = other.mIsWater;
    }


    public CCMapTile(String theImageName, CCMapLocation loc, MapSize size)
    {
        mLocation = loc;
        mTileSize = size;
        mImageName = theImageName;
    }


    // Returns a vector of 1x1 CCMapTiles to be used when flooring is placed in tiles
    public Vector<CCMapTile> tilesForFlooringType()
    {
        // flooring tiles can be any dimension, so let's create a vector of
        // 1x1 tiles so we don't have to compare to any particular flooring dimension
        Vector<CCMapTile> tiles = new Vector<CCMapTile>();
        for (int col = 0; col < mTileSize.mWidth; col++)
        {
            for (int row = 0; row < mTileSize.mHeight; row++)
            {
                // A 2x3 tile at (5,7) yields six tiles in column-major order: (5,7), (5,8), (5,9),
                // (6,7), (6,8), (6,9).
                tiles.add(new CCMapTile(this.mImageName, mLocation.mColumn + col, mLocation.mRow + row, 1, 1));
            }
        }
        return tiles;
    }


    public CCMapTile copy()
    {
        // Location and size are passed by reference and so are shared. mFootPrint and mExpanded
        // are not carried over and keep their defaults.
        CCMapTile tile = new CCMapTile(mImageName, mLocation, mTileSize);
        tile.mSubdivision = mSubdivision;
        tile.mIsWalkable = mIsWalkable;
        tile.mIsBuildable = mIsBuildable;
        tile.mIsWater = mIsWater;
        tile.mObject = mObject;
        return tile;
    }


    @Override
    public String toString()
    {
        return mImageName + " " + mLocation.toString() + " " + mTileSize.toString();
    }
}
