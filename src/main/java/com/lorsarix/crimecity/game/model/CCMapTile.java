/*
 * Describes one map grid cell, or a rectangular block of cells, by image name, walkable,
 * buildable, water and expanded flags, location, size, occupying object and subdivision.
 * tilesForFlooringType expands a block into 1x1 tiles that share its image. copy and
 * copyMetaDataFrom copy different subsets of the fields.
 */
package com.lorsarix.crimecity.game.model;

import com.lorsarix.crimecity.datamodel.CCMapObject;

import java.util.Vector;

public class CCMapTile {
	public String mImageName;
	public boolean mIsWalkable;
	public boolean mIsBuildable;
	public boolean mIsWater;
	public boolean mExpanded;
	/**
	 * Only this constructor sets mIsWalkable to true; the others leave every flag false.
	 */
	public CCMapTile(String name) {
		mImageName = name;
		mLocation = new CCMapLocation(0,0);
		mTileSize = new CCMapSize(1,1);
		mIsWalkable = true;
	}
	
	/**
	 * Copies the image and flags but not location, size, object or subdivision. Unlike copy, it
	 * includes mExpanded.
	 */
	public void copyMetaDataFrom(CCMapTile t) {
		this.mImageName = t.mImageName;
		this.mIsWalkable = t.mIsWalkable;
		this.mExpanded = t.mExpanded;
		this.mIsBuildable = t.mIsBuildable;
		this.mIsWater = t.mIsWater;
	}

	public CCMapTile(String iName, int c, int r, int cSize, int rSize){
		this(iName, new CCMapLocation(c,r), new CCMapSize(cSize,rSize));
	}
	public CCMapTile() {
		this("None", new CCMapLocation(0,0), new CCMapSize(1,1));
	}

	public CCMapTile(String iName, CCMapLocation location)  {
		this(iName, location, new CCMapSize(1,1));
	}
	public CCMapTile(String iName, CCMapLocation location, CCMapSize size) {
		mLocation = location;
		mTileSize = size;
		mImageName = iName;
	}
	
	//Splits this tile into 1x1 tiles covering its area.
	public Vector<CCMapTile> tilesForFlooringType() {
		Vector<CCMapTile> results = new Vector<CCMapTile>();
		
		// Column-major order: a block at (5,7) sized 2x3 yields six tiles, (5,7), (5,8), (5,9),
		// (6,7) and so on.
		for(int c = 0; c < this.mTileSize.mWidth; c++) {
			for(int r = 0; r < this.mTileSize.mHeight; r++) {
				CCMapTile flooringTile = new CCMapTile(this.mImageName,this.mLocation.mColumn + c, this.mLocation.mRow + r, 1 , 1);
				results.add(flooringTile);
			}
		}
		return results;
	}

	public CCMapTile copy() {
		// The copy shares the same location and size instances, and it leaves mExpanded false and
		// mFootPrint null.
		CCMapTile copy = new CCMapTile(this.mImageName, this.mLocation, this.mTileSize);
		copy.mSubdivision = this.mSubdivision;
		copy.mIsWalkable = this.mIsWalkable;
		copy.mIsBuildable = this.mIsBuildable;
		copy.mIsWater = this.mIsWater;
		copy.mObject = this.mObject;
		return copy;
	}
	public CCMapObject mObject;
	public CCMapObject mFootPrint;
	/**
	 * Final, so the location reference can't be reassigned, but copies made by copy() share the
	 * same instance.
	 */
	public final CCMapLocation mLocation;
	public CCMapSize mTileSize;
	public CDSubdivision mSubdivision;

	
	@Override
	public String toString() {
        return mImageName+" "+mLocation.toString()+" "+mTileSize.toString();
    }
}
