package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.PVEMapGrid;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.model.area.LocalAreaFlag;
import jp.talveren.rpgplus.services.assets.AssetConsumer;
import jp.talveren.rpgplus.services.assets.AssetParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads an area's map XML asset: its background, floorings (mapTiles) and the 1x1 tiles they
 * cover (gridTiles), the avatar's start, and the grid points that bound the camera; then builds
 * the area's PVEMapGrid. Loading starts in the constructor and the callback runs when it ends;
 * read the fields, and hasFailed, only after that.
 */
public class AreaDataLoadTask {
    public String backgroundTile;
    public volatile MapGrid mapGrid;
    public final List<CCMapTile> mapTiles = new Vector<CCMapTile>();
    public final List<CCMapTile> gridTiles = new Vector<CCMapTile>();
    public final CCMapLocation startLocation = new CCMapLocation(0, 0);
    public final MapData mapData = new MapData();
    public final MapSize gridSize = new MapSize(0, 0);
    private volatile Exception error;

    public AreaDataLoadTask(String mapName, AreaFlag areaFlag, WorkDoneCallback callback) {
        new MapProcessor(areaFlag).process(mapName, callback);
    }

    public boolean hasFailed() {
        return error != null;
    }

    public Exception getError() {
        return error;
    }

    /**
     * The map's grid points: x and y values in document order; the first four are the camera's
     * upper-left and lower-right corners.
     */
    public static class MapData {
        public final List<Integer> mGridPoints = new ArrayList<Integer>();
    }

    private class MapProcessor implements AssetParser<Object>, AssetConsumer<Object> {
        private volatile String name;
        private volatile WorkDoneCallback callback;
        private volatile boolean secondPass = false; // set once the asset has been reloaded after yielding no tiles
        private final AreaFlag areaFlag;

        public MapProcessor(AreaFlag areaFlag) {
            this.areaFlag = areaFlag;
        }

        public void process(String mapName, WorkDoneCallback callback) {
            this.name = mapName;
            this.callback = callback;
            // Spaces are removed from the name before building the asset path.
            Game.assets().retrieveAsset(AssetUtils.getMapAssetPath(mapName.replaceAll(" ", "")), this, this);
        }

        @Override
        public Class<Object> type() {
            return Object.class;
        }

        /**
         * The parse result is only a placeholder; the data is written into the task's fields.
         */
        @Override
        public boolean resultCacheable() {
            return false;
        }

        /**
         * If the first pass produced no tiles, the stored asset is deleted and fetched once more.
         */
        @Override
        public void onAssetLoaded(String identifier, Object asset) {
            if (gridTiles.isEmpty() && !secondPass && error == null) {
                secondPass = true;
                Game.assets().delete(identifier);
                process(name, callback);
            } else {
                callback.onWorkDone();
            }
        }

        @Override
        public void onAssetUnavailable(String identifier) {
            if (error == null) {
                error = new IOException("Map asset unavailable: " + identifier);
            }
            callback.onWorkDone();
        }

        @Override
        public Object parse(String identifier, InputStream stream) {
            mapTiles.clear();
            gridTiles.clear();
            mapData.mGridPoints.clear();
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(stream, null);

                for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                    if (eventType != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String tag = xpp.getName();
                    int count = xpp.getAttributeCount();
                    if (tag.equals("Map")) {
                        for (int i = 0; i < count; i++) {
                            String attribute = xpp.getAttributeName(i);
                            if (attribute.equals("width")) {
                                gridSize.mWidth = Integer.parseInt(xpp.getAttributeValue(i));
                            } else if (attribute.equals("height")) {
                                gridSize.mHeight = Integer.parseInt(xpp.getAttributeValue(i));
                            } else if (attribute.equals("background")) {
                                backgroundTile = xpp.getAttributeValue(i);
                            }
                        }
                    } else if (tag.equals("Avatar")) {
                        // x is the column and y the row, here and for Flooring.
                        for (int i = 0; i < count; i++) {
                            if (xpp.getAttributeName(i).equals("x")) {
                                startLocation.mColumn = Integer.parseInt(xpp.getAttributeValue(i));
                            } else if (xpp.getAttributeName(i).equals("y")) {
                                startLocation.mRow = Integer.parseInt(xpp.getAttributeValue(i));
                            }
                        }
                    } else if (tag.equals("Flooring")) {
                        // Without attributes a flooring is a 1x1 tile of no type at (0, 0).
                        String tileType = null;
                        CCMapLocation location = new CCMapLocation(0, 0);
                        MapSize size = new MapSize(1, 1);
                        for (int i = 0; i < count; i++) {
                            String attribute = xpp.getAttributeName(i);
                            if (attribute.equals("type")) {
                                tileType = xpp.getAttributeValue(i);
                                size = mapSizeForTileWithType(tileType);
                            } else if (attribute.equals("x")) {
                                location.mColumn = Integer.parseInt(xpp.getAttributeValue(i));
                            } else if (attribute.equals("y")) {
                                location.mRow = Integer.parseInt(xpp.getAttributeValue(i));
                            }
                        }
                        CCMapTile flooring = new CCMapTile(tileType, location, size);
                        mapTiles.add(flooring);
                        // Only the 1x1 tiles a flooring covers go into the grid.
                        gridTiles.addAll(flooring.tilesForFlooringType());
                    } else if (tag.equals("GridPoint")) {
                        // Values are kept in attribute order, x before y as the document gives them.
                        for (int i = 0; i < count; i++) {
                            String attribute = xpp.getAttributeName(i);
                            if (attribute.equals("x") || attribute.equals("y")) {
                                mapData.mGridPoints.add(Integer.parseInt(xpp.getAttributeValue(i)));
                            }
                        }
                    }
                }
                // The grid is built once the whole document is read, with the declared size.
                mapGrid = new PVEMapGrid(new LocalAreaFlag(areaFlag), gridTiles, gridSize.mWidth, gridSize.mHeight);
            } catch (XmlPullParserException e) {
                error = e;
            } catch (IOException e) {
                error = e;
            } catch (RuntimeException e) {
                error = e;
            }
            return new Object();
        }
    }

    /**
     * "road_2x3" gives 2 by 3; "road_2x3_a" falls back to the second-to-last part; a name
     * without underscores uses its last three characters, so "grass2x2" gives 2 by 2.
     */
    static MapSize mapSizeForTileWithType(String tileType) {
        String[] parts = Pattern.compile("_").split(tileType);
        String lastPart = parts.length == 1 ? tileType.substring(tileType.length() - 3) : parts[parts.length - 1];
        boolean lastPartIsSize = lastPart.length() == 3 && lastPart.charAt(1) == 'x';
        String sizePart = lastPartIsSize ? lastPart : parts[parts.length - 2];
        String[] dimensions = Pattern.compile("x").split(sizePart);
        return new MapSize(Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));
    }
}
