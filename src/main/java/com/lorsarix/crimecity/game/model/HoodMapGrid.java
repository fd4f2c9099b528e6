/*
 * A neighbourhood grid that starts with every cell set to the shared no-man's-land tile. It tracks
 * the column/row extent of walkable tiles as they are updated, and places only expanded tiles.
 * findWalkableNearCenter searches outward in square rings from the middle of that extent, falling
 * back to the base grid's search.
 */
package com.lorsarix.crimecity.game.model;

public class HoodMapGrid extends MapGrid {

	int lowCol;
	int lowRow;
	int highCol;
	int highRow;
	
	public HoodMapGrid( boolean isHomeTown, int columns, int rows ) {
		super( isHomeTown, columns, rows );

		for( int ndx = 0; ndx < columns; ndx++ ) {
			for( int ndx2 = 0; ndx2 < rows; ndx2++ )
				mGrid[ ndx ][ ndx2 ] = mNoMansLand;
		}
		// Low bounds start at the last index and high bounds at 0, so the first walkable tile sets
		// all four.
		lowCol = columns - 1;
		lowRow = rows - 1;
	}

	@Override
	public void updateTile( CCMapTile tile ) {
		
		if( tile.mIsWalkable ) {
			CCMapLocation loc = tile.mLocation;
			CCMapSize size = tile.mTileSize;
			lowCol = Math.min( lowCol, loc.mColumn );
			lowRow = Math.min( lowRow, loc.mRow );
			// High bounds include the tile size, so they sit one past the tile's last cell.
			highCol = Math.max( highCol, loc.mColumn + size.mWidth );
			highRow = Math.max( highRow, loc.mRow + size.mHeight );
		}
		
		super.updateTile(tile);
	}
	
	@Override
	protected boolean shouldPlace(CCMapTile theTile) {
		return theTile.mExpanded;
	}

	/**
	 * Points every cell, including the shared placeholder tiles, at one subdivision.
	 */
	public void addSimpleSubdivision( CDSubdivision subdivision ) {
		
		for( int c = 0; c < mWidth; c++ ) {
			for( int r = 0; r < mHeight; r++ ) {

				CCMapTile tile = mGrid[ c ][ r ];
				tile.mSubdivision = subdivision;
			}
		}
			
	}

	public CCMapLocation findWalkableNearCenter() {
		// Midpoint of the walkable extent: columns 10 to 20 give center column 15.
		int centerX = ( lowCol + highCol ) / 2;
		int centerY = ( lowRow + highRow ) / 2;
		
		if( mGrid[ centerX ][ centerY ].mIsWalkable )
			return new CCMapLocation( centerX, centerY );
		
		int quitCondition = 0;
		int upperY = centerY;
		int lowerY = centerY;
		int leftX = centerX;
		int rightX = centerX;
		
		 // Up to 50 rings, each clamped to the grid edges. Each ring checks its top and bottom
		 // rows first, then the side columns between them.
		 while( quitCondition < 50 ) {
			 
			 quitCondition++;
			 upperY += 1;
			 lowerY -= 1;
			 leftX -= 1;
			 rightX += 1;

			 upperY = Math.min( upperY, mHeight - 1 );
			 lowerY = Math.max( lowerY, 0 );
			 leftX = Math.max( leftX, 0 );
			 rightX = Math.min( rightX, mWidth - 1);

			 for( int x = leftX; x <= rightX; x++ ) {
				 if( mGrid[ x ][ upperY ].mIsWalkable )
					 return new CCMapLocation( x, upperY );
				 else if( mGrid[ x ][ lowerY ].mIsWalkable )
					 return new CCMapLocation( x, lowerY );
			 }
			 
			 for( int y = lowerY + 1; y < upperY; y++ ) {
				 if( mGrid[ leftX ][ y ].mIsWalkable )
					 return new CCMapLocation( leftX, y );
				 else if( mGrid[ rightX ][ y ].mIsWalkable )
					 return new CCMapLocation( rightX, y );
			 }
		 }
		 
		 return findWalkablePosition();
	}

	
}
