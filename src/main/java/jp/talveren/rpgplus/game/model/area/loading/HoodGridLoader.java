/*
 * Builds a HoodMapGrid from a PlayerMap: it marks each tile as water from the WaterMap column
 * depths, and as buildable and expanded when the tile's 14x14 expansion cell has value 3. One
 * loader either refills an existing grid or creates a new one sized from the expansion map.
 */
package jp.talveren.rpgplus.game.model.area.loading;

import jp.talveren.rpgplus.game.datamodel.PlayerMap;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.HoodMapGrid;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.WaterMap;
import jp.talveren.rpgplus.model.CCMapLocation;

public class HoodGridLoader {
    HoodMapGrid grid;
    private final boolean isHometown;


    /**
     * Refills the given grid in place and treats it as a hometown grid.
     */
    HoodGridLoader(PlayerMap hoodMap, MapGrid existingGrid) {
        grid = (HoodMapGrid) existingGrid;
        isHometown = true;

        fillGrid(hoodMap);
    }

    /**
     * Leaves grid null, so fillGrid creates a new grid with this hometown flag.
     */
    HoodGridLoader(boolean isHometown, PlayerMap hoodMap) {
        this.isHometown = isHometown;

        fillGrid(hoodMap);
    }

    private void fillGrid(PlayerMap hoodMap) {
        WaterMap map = WaterMap.get(hoodMap.mInitialMapId);

        // Width comes from the first expansion row and height from the row count, so 3 rows of 4
        // cells give 56 columns and 42 rows. An empty expansion map fails at get(0).
        int playerMaxColumn = hoodMap.mExpansionMap.get(0).size() * ExpansionTile.EXPANSION_DIMENSION;
        int playerMaxRow = hoodMap.mExpansionMap.size() * ExpansionTile.EXPANSION_DIMENSION;

        if (grid == null) {
            grid = new HoodMapGrid(isHometown, playerMaxColumn, playerMaxRow);
        }

        map.createMap(hoodMap);

        // One tile object is reused for every cell, and each flag is rewritten before every
        // updateTile call.
        CCMapTile nextTile = new CCMapTile("None", new CCMapLocation(0, 0));

        for (int col = 0; col < playerMaxColumn; col++) {
            for (int row = 0; row < playerMaxRow; row++) {
                nextTile.mLocation.mColumn = col;
                nextTile.mLocation.mRow = row;
                // Rows at or below the bottom of the water line are water
                int bottomOfWaterInLine = 400;
                if (col < map.map.length) {
                    bottomOfWaterInLine = map.map[col];
                }
                boolean water = row >= bottomOfWaterInLine;
                nextTile.mIsWater = water;
                // Row 20 and column 30 look up expansion cell [20 / 14][30 / 14] = [1][2].
                boolean playerExpansion = hoodMap.mExpansionMap.get(row / ExpansionTile.EXPANSION_DIMENSION).get(col /
                        ExpansionTile.EXPANSION_DIMENSION) == 3;

                if (playerExpansion) {
                    nextTile.mIsBuildable = true;
                    nextTile.mIsWalkable = !water;
                    nextTile.mExpanded = true;

                } else {
                    nextTile.mIsWalkable = false;
                    nextTile.mExpanded = false;
                    nextTile.mIsBuildable = false;
                }

                grid.updateTile(nextTile);
            }
        }

    }
}
