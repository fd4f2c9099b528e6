/*
 * Turns a grid of terrain codes into tile image names, and fills a second grid at twice the
 * resolution that marks roads, their sidewalk rings and their intersections. Roads are 11–13,
 * their sidewalks 21–23 and their intersections 31–33, so each family is the previous one plus 10.
 * The raw grid is indexed as get(x).get(y), and the expanded grid must already be at least twice
 * its size in both directions. populateExpandedPlayerTerrain and getRoadOrientation write to the
 * expanded grid only through setTerrainType. Its precedence rules leave each cell the same kind of
 * terrain whatever order the cells are visited in. addCrossWalkTile then reads that grid and
 * appends crosswalk tiles.
 */
package jp.talveren.rpgplus.model.area;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.game.model.CCMapTile;

public class TerrainUtils {

    /**
     * Image names for the 2x2 crosswalk tiles that addCrossWalkTile places.
     */
    public static final String CITY_ROAD_CROSSWALK_NE_PNG = "City_Road_Crosswalk_2x4_NE";
    public static final String CITY_ROAD_CROSSWALK_SE_PNG = "City_Road_Crosswalk_4x2_SE";

    /**
     * Matches only codes 11, 12 and 13. typeID is unboxed, so it must not be null.
     */
    public static boolean isRoad(Integer typeID) {
        return typeID == 11 || typeID == 12 || typeID == 13;
    }

    public static int getSidewalkTypeFromRoadType(Integer typeID) {
        // Sidewalk types are road types + 10
        return typeID + 10;
    }

    /**
     * Code 13 gets the dirt image, and 11, 12 or any other code gets the city image.
     */
    public static String getIntersectionPNG(Integer typeID) {
        String png;
        switch (typeID) {
        case 13:
            png = "Dirt_Road_Intersection_4x4";
            break;
        case 11:
        default:
            png = "City_Road_Intersection_4x4";
            break;
        }
        return png;
    }

    public static int getIntersectionTypeFromRoadType(Integer typeID) {
        // Intersection types are road types + 20, so add 20 to the road type
        return typeID + 20;
    }

    /**
     * Looks at the four neighbours in the raw grid. A road at y±1 sets roadInRow and a road at x±1
     * sets roadInColumn. Only when both are set is the cell a junction, and then its 2x2 expanded
     * block is written as intersection code (road + 20). For example, road 12 at (3,5) with roads
     * at (3,4) and (2,5) marks expanded rows 6–7, columns 10–11 as 32.
     */
    public static String getRoadOrientation(ArrayList<ArrayList<Integer>> playerTerrain, ArrayList<ArrayList<Integer>> expandedPlayerTerrain, Integer typeID, int x, int y) {
        String png;
        int lastRow, lastCol;

        boolean roadInRow, roadInColumn;
        lastRow = playerTerrain.size() - 1;
        lastCol = playerTerrain.get(x).size() - 1;

        // Each lookup first checks its bound, so edge cells never index outside the grid; lastCol
        // is taken from row x.
        if (y > 0 && isRoad(playerTerrain.get(x).get(y - 1))) {
            roadInRow = true;
        } else if (y < lastCol && isRoad(playerTerrain.get(x).get(y + 1))) {
            roadInRow = true;
        } else {
            roadInRow = false;
        }

        if (x > 0 && isRoad(playerTerrain.get(x - 1).get(y))) {
            roadInColumn = true;
        } else if (x < lastRow && isRoad(playerTerrain.get(x + 1).get(y))) {
            roadInColumn = true;
        } else {
            roadInColumn = false;
        }

        // No intersection
        if (!roadInRow || !roadInColumn) {
            // Next to a road in only one direction, or in none
            if (roadInRow) {
                png = TerrainUtils.getRoadThruNEPNG(typeID);
            } else if (roadInColumn) {
                png = TerrainUtils.getRoadThruSEPNG(typeID);
            } else {
                // A road with no road neighbours still gets the intersection image, but unlike a
                // real junction nothing is written to the expanded grid.
                png = TerrainUtils.getIntersectionPNG(typeID);
            }
        } else {
            int intersectionType = getIntersectionTypeFromRoadType(typeID);
            setTerrainType(expandedPlayerTerrain, intersectionType, x * 2, y * 2);
            setTerrainType(expandedPlayerTerrain, intersectionType, x * 2, y * 2 + 1);
            setTerrainType(expandedPlayerTerrain, intersectionType, x * 2 + 1, y * 2);
            setTerrainType(expandedPlayerTerrain, intersectionType, x * 2 + 1, y * 2 + 1);

            png = getIntersectionPNG(typeID);
        }

        return png;
    }

    /**
     * Uses the same dirt-or-city choice as getIntersectionPNG; getRoadOrientation uses it when the
     * neighbouring road runs along x.
     */
    public static String getRoadThruSEPNG(Integer typeID) {
        String png;
        switch (typeID) {
        case 13:
            png = "Dirt_Road_Thru_4x4_SE";
            break;
        case 11:
        default:
            png = "City_Road_Thru_4x4_SE";
            break;
        }
        return png;
    }

    public static String getRoadThruNEPNG(Integer typeID) {
        String png;
        switch (typeID) {
        case 13:
            png = "Dirt_Road_Thru_4x4_NE";
            break;
        case 11:
        default:
            png = "City_Road_Thru_4x4_NE";
            break;
        }
        return png;
    }

    /**
     * Writes by precedence. An intersection always wins; an existing road or intersection is kept;
     * any other non-sidewalk value is replaced; a sidewalk yields only to a smaller code. Road
     * codes sit below sidewalk codes, so a road replaces a neighbour's sidewalk. Sidewalk 22 over
     * 21 is refused, while 21 over 22 is accepted. The cell must already exist.
     */
    public static void setTerrainType(ArrayList<ArrayList<Integer>> expandedPlayerTerrain, Integer typeID, int x, int y) {
        int terrainType = expandedPlayerTerrain.get(x).get(y);

        if (isIntersection(typeID)) {
            // Intersections take priority over everything
            expandedPlayerTerrain.get(x).set(y, typeID);
        } else if (isRoad(terrainType) || isIntersection(terrainType)) {
            // Do not overwrite roads or intersections
        } else if (!isSidewalk(terrainType)) {
            expandedPlayerTerrain.get(x).set(y, typeID);
        } else if (isSidewalk(terrainType) && typeID < terrainType) {
            // An existing sidewalk is only replaced by a type with a lower value
            expandedPlayerTerrain.get(x).set(y, typeID);
        }
    }

    public static boolean isSidewalk(int typeID) {
        return typeID == 21 || typeID == 22 || typeID == 23;
    }

    public static boolean isIntersection(Integer typeID) {
        return typeID == 31 || typeID == 32 || typeID == 33;
    }

    /**
     * Returns the dirt elbow for 23 and the city elbow for any other code; the grid and
     * coordinates do not affect the result.
     */
    public static String getSidewalkOrientation(ArrayList<ArrayList<Integer>> expandedPlayerTerrain, int typeID, int x, int y) {
        String png;
        switch (typeID) {
        case 21:
            png = "City_Sidewalk_Elbow_2x2_E";
            break;
        case 23:
            png = "Dirt_Sidewalk_Elbow_2x2_E";
            break;
        case 22:
        default:
            png = "City_Sidewalk_Elbow_2x2_E";
        }

        return png;
    }

    /**
     * Roads 11-13 are treated as roads here. Any unknown code falls to the sand default.
     */
    public static String getTileType(Integer typeID, ArrayList<ArrayList<Integer>> playerTerrain, ArrayList<ArrayList<Integer>> expandedPlayerTerrain, int x, int y) {
        String png;

        // Codes 21 and 22 share the sand image with 0, 2, 5, 6 and 10. Only 11–13 reach
        // getRoadOrientation, the one branch that writes to expandedPlayerTerrain.
        switch (typeID) {
        // Sand
        case 0:
        case 2:
        case 5:
        case 6:
        case 10:
        case 21:
        case 22:
            png = "Sand_4x4";
            break;
        // Concrete
        case 1:
            png = "Concrete_a_4x4";
            break;
        // Grass
        case 4:
            png = "Grass_4x4";
            break;
        // Roads
        case 11:
        case 12:
        case 13:
            png = getRoadOrientation(playerTerrain, expandedPlayerTerrain, typeID, x, y);
            break;
        // Cobblestone
        case 14:
            png = "Cobblestone_4x4";
            break;
        case 3:
        default:
            png = "Sand_4x4";
        }

        return png;
    }

    /**
     * For a road, fills its block (2x..2x+1, 2y..2y+1) with the road code and the 12 ring cells
     * around it with the sidewalk code, leaving out ring cells beyond the raw grid's edges. Other
     * codes are ignored. For example, road 11 at (1,1) fills rows 2–3, columns 2–3 with 11, and
     * the rest of rows 1–4, columns 1–4 with 21.
     */
    public static void populateExpandedPlayerTerrain(ArrayList<ArrayList<Integer>> playerTerrain, ArrayList<ArrayList<Integer>> expandedPlayerTerrain, Integer typeID, int x, int y) {
        if (isRoad(typeID)) {
            setTerrainType(expandedPlayerTerrain, typeID, x * 2, y * 2);
            setTerrainType(expandedPlayerTerrain, typeID, x * 2, y * 2 + 1);
            setTerrainType(expandedPlayerTerrain, typeID, x * 2 + 1, y * 2);
            setTerrainType(expandedPlayerTerrain, typeID, x * 2 + 1, y * 2 + 1);

            // Add sidewalk cells around road
            int sidewalkType = getSidewalkTypeFromRoadType(typeID);
            // Check north
            if (x > 0) {
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2 - 1, y * 2);
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2 - 1, y * 2 + 1);
            }

            // Check west
            if (y > 0) {
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2, y * 2 - 1);
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2 + 1, y * 2 - 1);
            }

            // Check northwest
            if (x > 0 && y > 0) {
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2 - 1, y * 2 - 1);
            }

            // Check northeast
            if (x > 0 && y < playerTerrain.get(x).size() - 1) {
                // The edge tests use raw indices, so column 2y + 2 is written only when y + 1 is a
                // raw column.
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2 - 1, y * 2 + 2);
            }

            // Check south
            if (x < playerTerrain.size() - 1) {
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2 + 2, y * 2 + 1);
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2 + 2, y * 2);
            }

            // Check east
            if (y < playerTerrain.get(x).size() - 1) {
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2, y * 2 + 2);
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2 + 1, y * 2 + 2);
            }

            // Check southwest
            if (x < playerTerrain.size() - 1 && y > 0) {
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2 + 2, y * 2 - 1);
            }

            // Check southeast
            if (x < playerTerrain.size() - 1 && y < playerTerrain.get(x).size() - 1) {
                setTerrainType(expandedPlayerTerrain, sidewalkType, x * 2 + 2, y * 2 + 2);
            }
        }
    }

    // mapTiles is list of tiles
    public static void addCrossWalkTile(ArrayList<ArrayList<Integer>> expandedPlayerTerrain, int typeID, int x, int y, List<CCMapTile> mapTiles) {
        // Starts from an intersection cell of the expanded grid and tries four patterns in order.
        // Each pattern needs a road on one side, an intersection on a perpendicular side, and a
        // road on the diagonal they share. The first match adds one 2x2 tile, so a call adds at
        // most one tile. The tile position doubles the coordinates again: a first-pattern match at
        // (6,10) adds a tile at (10,20).
        if (isIntersection(typeID)) {
            // These bounds come from the expanded grid, and every pattern tests them before
            // indexing.
            int lastRow = expandedPlayerTerrain.size() - 1;
            int lastCol = expandedPlayerTerrain.get(x).size() - 1;

            if (x > 0 && y < lastCol && isRoad(expandedPlayerTerrain.get(x - 1).get(y)) && isIntersection(expandedPlayerTerrain.get(x).get(y + 1))
                    && isRoad(expandedPlayerTerrain.get(x - 1).get(y + 1))) {
                // Place crosswalk tile to the NE
                mapTiles.add(new CCMapTile(CITY_ROAD_CROSSWALK_NE_PNG, x * 2 - 2, y * 2, 2, 2));
            } else if (x > 0 && y > 0 && isRoad(expandedPlayerTerrain.get(x).get(y - 1)) && isIntersection(expandedPlayerTerrain.get(x - 1).get(y))
                    && isRoad(expandedPlayerTerrain.get(x - 1).get(y - 1))) {
                // Place crosswalk tile to the SE
                mapTiles.add(new CCMapTile(CITY_ROAD_CROSSWALK_SE_PNG, x * 2 - 2, y * 2 - 2, 2, 2));
            } else if (x < lastRow && y > 0 && isRoad(expandedPlayerTerrain.get(x + 1).get(y)) && isIntersection(expandedPlayerTerrain.get(x).get(y - 1))
                    && isRoad(expandedPlayerTerrain.get(x + 1).get(y - 1))) {
                // Place crosswalk tile to the SW
                mapTiles.add(new CCMapTile(CITY_ROAD_CROSSWALK_NE_PNG, x * 2 + 2, y * 2 - 2, 2, 2));
            } else if (x < lastRow && y < lastCol && isRoad(expandedPlayerTerrain.get(x).get(y + 1)) && isIntersection(expandedPlayerTerrain.get(x + 1).get(y))
                    && isRoad(expandedPlayerTerrain.get(x + 1).get(y + 1))) {
                // Place crosswalk tile to the NW
                mapTiles.add(new CCMapTile(CITY_ROAD_CROSSWALK_SE_PNG, x * 2, y * 2 + 2, 2, 2));
            }
        }
    }

}
