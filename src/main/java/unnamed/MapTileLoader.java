/*
 * Loads a map layout from an XML asset and fills this object's fields from it: size, background,
 * avatar start, flooring tiles, overlays, grid points and a MapGrid. The constructor immediately
 * starts an inner loader, which gives the asset store one object as both parser and consumer.
 * parse writes straight into the outer fields. The consumer callbacks end by calling the
 * WorkDoneCallback, so the fields should be read after that callback. Parse errors are kept in
 * loadException for hasException and takeException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.callbacks.AssetParser;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.model.area.LocalAreaFlag;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.data.databaserow.AreaFlag;
import jp.talveren.rpgplus.game.model.MapGrid;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MapTileLoader {
    /**
     * Filled from the Map element's width and height; stays 0 by 0 if the file has neither.
     */
    public final MapSize mapSize = new MapSize(0, 0);
    /**
     * One MapObject2 per Flooring element, in document order; their names decide which tile images
     * get downloaded.
     */
    public Vector<MapObject2> tiles = new Vector<>();
    /**
     * Every single cell of every flooring object, expanded through getTiles. An empty list after a
     * load is what triggers the one retry.
     */
    public Vector<MapObject2> flooringTiles = new Vector<>();
    public CCMapLocation avatarLocation = new CCMapLocation(0, 0);
    public String background;
    /**
     * One entry per Overlay element; no attribute values are stored in the entries.
     */
    public final Vector<Overlay2> overlays = new Vector<>();
    /**
     * Flat list where each GridPoint adds its x and y in the order the attributes appear, e.g.
     * x="3" y="5" adds 3 then 5.
     */
    public IntegerListHolder gridPoints = new IntegerListHolder();
    /**
     * Assigned only when a parse reaches the end of the document without an exception.
     */
    public volatile MapGrid mapGrid;
    /**
     * Holds the exception from the latest failed parse; a retry and takeException both clear it.
     */
    public Exception loadException = null;

    /**
     * Hands the stored exception to the caller once; a second call returns null until another
     * parse fails.
     */
    public Exception takeException() {
        Exception result = loadException;
        loadException = null;
        return result;
    }

    public boolean hasException() {
        return loadException != null;
    }

    /**
     * Loading starts here, so a caller only has the constructor and the callback to work with; the
     * fields fill in as the asset is processed.
     */
    public MapTileLoader(String mapName, AreaFlag areaFlag, final WorkDoneCallback callback) {
        new MapXmlAssetLoader(areaFlag).load(mapName, callback);
    }

    /**
     * Keeps the asset name and callback so a retry can reload exactly the same asset and report to
     * the same callback.
     */
    private class MapXmlAssetLoader implements AssetParser<Object>, AssetConsumer<Object> {
        public volatile String assetName;
        public volatile WorkDoneCallback callback;
        /**
         * Limits the delete-and-reload cycle to one per loader; the second result is accepted even
         * if it is still empty.
         */
        public volatile boolean badFileRetried;
        public final AreaFlag areaFlag;

        public MapXmlAssetLoader(AreaFlag areaFlag) {
            this.areaFlag = areaFlag;
        }


        public void load(String assetName, WorkDoneCallback callback) {
            this.assetName = assetName;
            this.callback = callback;
            // Spaces are stripped only for the path; assetName keeps them, so a retry builds the
            // same path again.
            String path = ImagePaths.mapPath(assetName.replaceAll(" ", "")); // Remove spaces that could exist in the asset name
            GameServices.getAssetStore().retrieveAsset(path, this, this);
        }

        @Override
        public void onAssetLoaded(String _in_assetName, Object result) {
            if (flooringTiles.size() == 0 && !badFileRetried) {
                // There were no flooring tiles in this file so parsing must have failed.
                // Try nuking the cached file and re-downloading (only retry once)
                badFileRetried = true;
                // The second parse starts from nothing: no overlays, camera points, tiles or error
                // of the first one carry over.
                overlays.clear();
                gridPoints.values.clear();
                tiles.clear();
                loadException = null;
                GameServices.getAssetStore().delete(_in_assetName);
                // Reuses the original name and callback, so for a bad file the callback fires
                // once, after the second attempt rather than the first.
                load(assetName, callback);
            } else {
                // Now obtain all of the images
                Set<String> downloadedTileImages = new HashSet<>();
                for (MapObject2 obj : tiles) {
                    // Collect each missing tile image once so it is
                    // downloaded only once.
                    final String tilePath = ImagePaths.tilePath(obj.name);
                    if (!downloadedTileImages.contains(tilePath)
                            && !GameServices.getAssetStore().contains(tilePath)) {
                        downloadedTileImages.add(tilePath);
                    }
                }
                // Downloads are requested only after the scan, one per distinct missing path. For
                // example, ten tiles sharing two uncached images lead to two downloads.
                for (String tilePath : downloadedTileImages) {
                    GameServices.getAssetStore().downloadAsset(tilePath);
                }
                callback.onWorkDone();
            }
        }

        @Override
        public void onAssetUnavailable(String _in_assetName) {
            // An unavailable map still completes the work; the fields keep their defaults, and
            // mapGrid stays null unless an earlier parse set it.
            callback.onWorkDone();
        }

        @Override
        public Object parse(String _in_assetName, InputStream _in_data) {
            // parse the xml file
            // Setup the pull parser
            int eventType = 0;
            XmlPullParserFactory factory = null;
            XmlPullParser xpp = null;
            try {
                factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                xpp = factory.newPullParser();
                xpp.setInput(_in_data, null);
                eventType = xpp.next();
                // The event read back after next() drives the loop, so the document start is
                // skipped before the switch.
                eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG: {
                            int attributeCount = xpp.getAttributeCount();
                            // Attributes are matched by name, so their order inside the element
                            // does not matter, and unknown names are ignored.
                            if (xpp.getName().equals("Map")) {
                                for (int i = 0; i < attributeCount; i++) {
                                    if (xpp.getAttributeName(i).equals("width")) {
                                        mapSize.mWidth = Integer.parseInt(xpp.getAttributeValue(i));
                                    } else if (xpp.getAttributeName(i).equals("height")) {
                                        mapSize.mHeight = Integer.parseInt(xpp.getAttributeValue(i));
                                    } else if (xpp.getAttributeName(i).equals("background")) {
                                        background = xpp.getAttributeValue(i);
                                    }
                                }
                            } else if (xpp.getName().equals("Avatar")) {
                                for (int i = 0; i < attributeCount; i++) {
                                    if (xpp.getAttributeName(i).equals("x")) {
                                        avatarLocation.mColumn = Integer.parseInt(xpp.getAttributeValue(i));
                                    } else if (xpp.getAttributeName(i)
                                            .equals("y")) {
                                        avatarLocation.mRow = Integer.parseInt(xpp.getAttributeValue(i));
                                    }
                                }
                            } else if (xpp.getName().equals("Flooring")) {
                                // A Flooring element without x, y or type keeps position 0,0 and
                                // size 1 by 1.
                                CCMapLocation mapLocation = new CCMapLocation(0, 0);
                                MapSize objSize = new MapSize(1, 1);
                                String imagePath = null;
                                for (int i = 0; i < attributeCount; i++) {
                                    if (xpp.getAttributeName(i).equals("type")) {
                                        imagePath = xpp.getAttributeValue(i);
                                        // The size comes from the type name, e.g. type "grass_3x2"
                                        // gives MapSize(3, 2) through parseMapSize.
                                        objSize = parseMapSize(xpp.getAttributeValue(i));
                                    } else if (xpp.getAttributeName(i).equals(
                                            "x")) {
                                        mapLocation.mColumn = Integer.parseInt(xpp.getAttributeValue(i));
                                    } else if (xpp.getAttributeName(i).equals(
                                            "y")) {
                                        mapLocation.mRow = Integer.parseInt(xpp.getAttributeValue(i));
                                    }

                                }
                                MapObject2 obj = new MapObject2(
                                        imagePath, mapLocation, objSize);
                                tiles.add(obj);
                                // Add all of the individual tiles within this flooring tile
                                // for lookup by the map grid.
                                Vector<MapObject2> floorTiles = obj.getTiles();
                                // The whole object stays in tiles for image loading, while its
                                // cells go to flooringTiles, which is the list handed to the grid.
                                flooringTiles.addAll(floorTiles);
                            } else if (xpp.getName().equals("Overlay")) {
                                Overlay2 overlay = new Overlay2();
                                // The attribute values are read but not kept
                                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                    if (xpp.getAttributeName(i).equals("type")) {
                                        xpp.getAttributeValue(i);
                                    } else if (xpp.getAttributeName(i).equals(
                                            "index")) {
                                        Integer.parseInt(xpp.getAttributeValue(i));
                                    } else if (xpp.getAttributeName(i).equals(
                                            "density")) {
                                        Integer.parseInt(xpp.getAttributeValue(i));
                                    }
                                }
                                overlays.add(overlay);
                            } else if (xpp.getName().equals("GridPoint")) {
                                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                    if (xpp.getAttributeName(i).equals("x")) {
                                        gridPoints.values.add(Integer
                                                .parseInt(xpp.getAttributeValue(i)));
                                    } else if (xpp.getAttributeName(i).equals(
                                            "y")) {
                                        gridPoints.values.add(Integer
                                                .parseInt(xpp.getAttributeValue(i)));
                                    }
                                }
                            }
                            break;
                        }
                        case XmlPullParser.END_TAG: {
                            break;
                        }
                        default:
                            break;
                    }
                    eventType = xpp.next();
                }
                // The grid is built from the flooring cells and the Map size read earlier, with
                // the area flag wrapped in a LocalAreaFlag.
                mapGrid = new LocalAreaMapGrid(new LocalAreaFlag(areaFlag), flooringTiles, mapSize.mWidth, mapSize.mHeight);
            } catch (XmlPullParserException e) {
                // Parse errors are logged and kept in loadException; mapGrid is left unset.
                ServerLogger.logException("TileLoader",
                        "TileLoader:XmlPullParserException while parsing Map", e);
                loadException = e;
            } catch (IOException e) {
                ServerLogger.logException("TileLoader",
                        "TileLoader:IOException while parsing Map", e);
                loadException = e;
            }
            return new Object();
        }

        @Override
        public Class<Object> type() {
            return Object.class;
        }

        @Override
        public boolean resultCacheable() {
            return false;
        }
    }

    /**
     * Pattern that looks for underscores
     */
    private static final Pattern PATTERN_UNDERSCORE = Pattern.compile("_");

    /**
     * Pattern that looks for Xs
     */
    private static final Pattern PATTERN_X = Pattern.compile("x");

    /**
     * Helper to take a map image path and look it for the size (3x3 for example)
     */
    public final MapSize parseMapSize(String path) {
        String[] parts = PATTERN_UNDERSCORE.split(path);
        String sizeString;

        // Without an underscore, the last three characters are used, e.g. "tile3x3" gives "3x3".
        if (parts.length == 1) {
            // We didn't find an underscore
            sizeString = path.substring(path.length() - 3);
        } else {
            // Otherwise the text after the last underscore is used, e.g. "grass_2x2" gives "2x2".
            sizeString = parts[parts.length - 1];
        }

        // These checks accept the shapes NxN (three characters), NxNN or NNxN (four) and NNxNN
        // (five).
        Boolean oneX = sizeString.length() == 3 && sizeString.charAt(1) == 'x';
        Boolean twoX = sizeString.length() == 4 && (sizeString.charAt(1) == 'x' || sizeString.charAt(2) == 'x');
        Boolean threeX = sizeString.length() == 5 && sizeString.charAt(2) == 'x';

        // If the last part is not a size, the part before it is used, e.g. "road_4x4_b" falls back
        // to "4x4".
        if (!(oneX || twoX || threeX)) {
            sizeString = parts[parts.length - 2];
        }

        // Splits on lowercase x into two numbers, e.g. "12x3" gives 12 and 3.
        parts = PATTERN_X.split(sizeString);

        MapSize size = new MapSize(Integer.parseInt(parts[0]), Integer
                .parseInt(parts[1]));

        return size;
    }
}
