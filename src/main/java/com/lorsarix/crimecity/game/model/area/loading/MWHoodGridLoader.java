/*
 * Fills a HoodMapGrid with one tile per cell from a player's expansion map: each expansion entry
 * covers a 14 x 14 block of tiles. Water comes from WaterMap, built from the same map. Cells whose
 * expansion value is 3 become expanded and buildable, and walkable unless water; all other cells
 * get none of these flags.
 */
package com.lorsarix.crimecity.game.model.area.loading;

import com.lorsarix.crimecity.datamodel.PlayerMap;
import com.lorsarix.crimecity.game.model.CCMapLocation;
import com.lorsarix.crimecity.game.model.CCMapTile;
import com.lorsarix.crimecity.game.model.HoodMapGrid;
import com.lorsarix.crimecity.game.model.MapGrid;
import com.lorsarix.crimecity.game.model.WaterMap;

/**
 * Loads the hood map grid tiles from a player's expansion data.
 */

public class MWHoodGridLoader
{

   private static final int TILES_PER_EXPANSION = 14;

   HoodMapGrid mGrid;

   private final boolean mIsHometown;

   MWHoodGridLoader(boolean isHometown, PlayerMap map)
   {
      mIsHometown = isHometown;
      loadHoodTilesFromArray(map);
   }

   /**
    * Reuses the supplied grid, which must be a HoodMapGrid or the cast throws, and always treats
    * the area as the hometown.
    */
   MWHoodGridLoader(PlayerMap map, MapGrid grid){
      this.mGrid=(HoodMapGrid)grid;
      mIsHometown=true;
      loadHoodTilesFromArray(map);

   }


   private void loadHoodTilesFromArray(PlayerMap aMap)
   {
      WaterMap water = WaterMap.get();
      // Width comes from the length of the first row and height from the number of rows, so every
      // row must be as long as the first. With 5 rows of 4 entries the grid is 56 wide and 70
      // high. An empty expansion map throws on get(0).
      int lWidth = aMap.mExpansionMap.get(0).size() * TILES_PER_EXPANSION;
      int lHeight = aMap.mExpansionMap.size() * TILES_PER_EXPANSION;
      // The first constructor leaves mGrid null, so a new grid is created here; the second keeps
      // its supplied grid.
      if (mGrid == null) mGrid = new HoodMapGrid(mIsHometown, lWidth, lHeight);
      water.createMap(aMap);
      // One scratch tile is changed and passed to updateTile for every cell, not a new tile each
      // time.
      CCMapTile lScratchTile = new CCMapTile("None", new CCMapLocation(0,0));
      for( int x = 0; x < lWidth; x++ )
      {
         for( int y = 0; y < lHeight; y++ )
         {
            lScratchTile.mLocation.mColumn = x;
            lScratchTile.mLocation.mRow = y;
            // A cell is water when its row is at or below the water line for its column; columns
            // beyond the water map use 400.
            lScratchTile.mIsWater = (y >=  (x < water.map.length ? water.map[x] : 400))  ;
            // Integer division maps each cell to its 14 x 14 expansion block, e.g. x = 30, y = 5
            // reads row 0, column 2.
            if( aMap.mExpansionMap.get(y/TILES_PER_EXPANSION).get(x/TILES_PER_EXPANSION) == 3 )
            {
               lScratchTile.mIsBuildable = true;
               lScratchTile.mIsWalkable = !lScratchTile.mIsWater;
               lScratchTile.mExpanded = true;
            }
            else
            {
               lScratchTile.mIsWalkable = false;
               lScratchTile.mExpanded = false;
               lScratchTile.mIsBuildable = false;
            }
            mGrid.updateTile(lScratchTile);
         }
      }
   }



}
