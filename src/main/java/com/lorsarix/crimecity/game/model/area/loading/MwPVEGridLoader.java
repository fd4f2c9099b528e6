/*
 * Reads a map description from an XML asset and turns it into a PVEMapGrid with grid size,
 * background name, avatar start, floor tiles, ground overlays and camera bounds. The inner
 * TileProcessor acts as both parser and consumer for Game.assets(): parse fills this object's
 * public fields, and onAssetLoaded notifies the caller's callback. When the first pass yields no
 * tiles, the asset is deleted and loaded once more before the callback runs. Parse errors are kept
 * in mException for the caller to check.
 */
package com.lorsarix.crimecity.game.model.area.loading;

import com.lorsarix.crimecity.communication.Logger;
import com.lorsarix.crimecity.datamodel.PlayerAreaInfo;
import com.lorsarix.crimecity.datamodelnew.AreaFlag;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapLocation;
import com.lorsarix.crimecity.game.model.CCMapSize;
import com.lorsarix.crimecity.game.model.CCMapTile;
import com.lorsarix.crimecity.game.model.MapGrid;
import com.lorsarix.crimecity.game.model.PVEMapGrid;
import com.lorsarix.crimecity.game.model.area.MWCameraBounds;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.crimecity.util.WorkDoneCallback;
import com.lorsarix.framework.services.assets.AssetConsumer;
import com.lorsarix.framework.services.assets.AssetParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MwPVEGridLoader {
    public String mBackground;
    /**
     * Assigned at the end of a successful parse; it stays as it was when the XML cannot be read.
     */
    public volatile MapGrid mGrid;
    public CCMapSize mGridSize;
    public Vector<CCMapTile> mFloorings;
    public Vector<CCMapTile> mTiles;
    public CCMapLocation mAvatarStartingPoint;
    public Vector<MWGroundOverlay> mGroundOverlays;
    public MWCameraBounds mCameraBounds;
    private Exception mException = null;
    
    
    /**
     * Only prepares empty containers and loads nothing; loadMapWithData must be called to fill
     * them.
     */
    public MwPVEGridLoader(final PlayerAreaInfo area) {
    	mGridSize = new CCMapSize(0, 0);
        mFloorings = new Vector<CCMapTile>();
        mTiles = new Vector<CCMapTile>();
        mAvatarStartingPoint = new CCMapLocation(0, 0);
        mGroundOverlays = new Vector<MWGroundOverlay>();
        mCameraBounds = new MWCameraBounds();
        
	}

    public MwPVEGridLoader(final String mapAssetUrl,final AreaFlag areaFlag, WorkDoneCallback callback) {
        this.mGridSize = new CCMapSize(0, 0);
        this.mFloorings = new Vector<CCMapTile>();
        this.mTiles = new Vector<CCMapTile>();
        this.mAvatarStartingPoint = new CCMapLocation(0, 0);
        this.mGroundOverlays = new Vector<MWGroundOverlay>();
        this.mCameraBounds = new MWCameraBounds();
        loadMapWithData(mapAssetUrl, areaFlag, callback);
    }

    public boolean isError() {
        return mException != null;
    }

    /**
     * Returns the stored error once and clears it, so a second call returns null and isError()
     * turns false.
     */
    public Exception getException() {
        final Exception exception = mException;
        mException = null;
        return exception;
    }
    
    /**
     * Each call uses a new TileProcessor, so every load starts with its own secondPass flag.
     */
    public void loadMapWithData(String mapAssetUrl,AreaFlag areaFlag, WorkDoneCallback callback) {
    	TileProcessor processor = new TileProcessor(areaFlag);
    	processor.process(mapAssetUrl,callback);
    }
    
    private class TileProcessor implements AssetParser<Object>, AssetConsumer<Object> {

        private volatile String name;
        private volatile WorkDoneCallback callback;
        private volatile boolean secondPass = false; // set once the asset has been reloaded after yielding no tiles
        private final AreaFlag areaFlag;

        public TileProcessor(AreaFlag areaFlag) {
            super();
            this.areaFlag = areaFlag;
        }
        
        public void process(String mapAssetUrl , WorkDoneCallback callback) {
            this.name = mapAssetUrl;
            this.callback = callback;
            
            // Spaces are stripped from the name before the asset path is resolved, so "Map 01" is
            // looked up as "Map01".
            String mapAssetPath = AssetUtils.getMapAssetPath(mapAssetUrl.replaceAll(" ", ""));
            Game.assets().retrieveAsset( mapAssetPath, this, this);
        }

        @Override
        public Class<Object> type() {
            return Object.class;
        }

        @Override
        public boolean resultCacheable() {
            // Results are not cached, so the retry in onAssetLoaded parses the asset again.
            return false;
        }

        @Override
        public void onAssetLoaded(final String identifier, final Object asset) {
            // Retries only once. Overlays and camera bounds are reset because parse appends to
            // them, while size, background and avatar start are overwritten by the next parse.
            if (mTiles.size() == 0 && !secondPass) {
                secondPass = true;
                mGroundOverlays.clear();
                mCameraBounds = new MWCameraBounds();
                mException = null;
                // The asset is deleted before it is requested again so the second request does not
                // reuse the first copy.
                Game.assets().delete(identifier);
                process(name, callback);
            } else {
                callback.onWorkDone();
            }
        }

        @Override
        public void onAssetUnavailable(final String identifier) {
            // A missing asset still completes the work; the caller finds out by checking mGrid and
            // isError().
            callback.onWorkDone();
        }

        @Override
        public Object parse(final String identifier, final InputStream stream) throws Exception {
            try {
                final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                final XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(stream, null);

                String tileType;
                // Advances past the document start so the loop begins at the first real event.
                xpp.next();

                for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        final int numberOfAttributes = xpp.getAttributeCount();
                        if (xpp.getName().equals("Map")) {
                            for (int i = 0; i < numberOfAttributes; i++) {
                                if (xpp.getAttributeName(i).equals("width")) {
                                    // width of the map
                                    mGridSize.mWidth = Integer.parseInt(xpp.getAttributeValue(i));
                                } else if (xpp.getAttributeName(i).equals("height")) {
                                    // height of the map
                                    mGridSize.mHeight = Integer.parseInt(xpp.getAttributeValue(i));
                                } else if (xpp.getAttributeName(i).equals("background")) {
                                    // name of the background asset
                                    mBackground = xpp.getAttributeValue(i);
                                }
                            }
                        } else if (xpp.getName().equals("Avatar")) {
                            for (int i = 0; i < numberOfAttributes; i++) {
                                if (xpp.getAttributeName(i).equals("x")) {
                                    // starting x of avatar
                                    mAvatarStartingPoint.mColumn = Integer.parseInt(xpp.getAttributeValue(i));
                                } else if (xpp.getAttributeName(i).equals("y")) {
                                    // starting y of avatar
                                    mAvatarStartingPoint.mRow = Integer.parseInt(xpp.getAttributeValue(i));
                                }
                            }
                        } else if (xpp.getName().equals("Flooring")) {
                            // A Flooring without a type keeps a null type and a 1 by 1 size at
                            // position (0, 0) unless x or y are given.
                            tileType = null;
                            CCMapLocation location = new CCMapLocation(0, 0);
                            CCMapSize mapSize = new CCMapSize(1, 1);
                            for (int i = 0; i < numberOfAttributes; i++) {
                                if (xpp.getAttributeName(i).equals("type")) {
                                    // flooring type
                                    tileType = xpp.getAttributeValue(i);
                                    mapSize = mapSizeForTileWithType(xpp.getAttributeValue(i));
                                } else if (xpp.getAttributeName(i).equals("x")) {
                                    // starting x coord of flooring
                                    location.mColumn = Integer.parseInt(xpp.getAttributeValue(i));
                                } else if (xpp.getAttributeName(i).equals("y")) {
                                    // starting y coord of flooring
                                    location.mRow = Integer.parseInt(xpp.getAttributeValue(i));
                                }
                            }
                            final CCMapTile flooring = new CCMapTile(tileType, location, mapSize);
                            mFloorings.add(flooring);
                            // Each flooring is recorded once and also expanded into its individual
                            // tiles, and only those tiles are passed to the grid.
                            final Vector<CCMapTile> tiles = flooring.tilesForFlooringType();
                            mTiles.addAll(tiles);
                            
                        } else if (xpp.getName().equals("Overlay")) {
                            final MWGroundOverlay groundOverlay = new MWGroundOverlay();
                            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                if (xpp.getAttributeName(i).equals("type")) {
                                    groundOverlay.mType = xpp.getAttributeValue(i);
                                } else if (xpp.getAttributeName(i).equals("index")) {
                                    groundOverlay.mIndex = Integer.parseInt(xpp.getAttributeValue(i));
                                } else if (xpp.getAttributeName(i).equals("density")) {
                                    groundOverlay.mDensity = Integer.parseInt(xpp.getAttributeValue(i));
                                }
                            }
                            mGroundOverlays.add(groundOverlay);
                            
                        } else if (xpp.getName().equals("GridPoint")) {
                            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                if (xpp.getAttributeName(i).equals("x")) {

                                    // Each x and y value is appended in the order its attribute
                                    // appears, so camera bounds receive a flat list of
                                    // coordinates.
                                    mCameraBounds.addCoordinate(Integer.parseInt(xpp.getAttributeValue(i)));

                                } else if (xpp.getAttributeName(i).equals("y")) {
                                    mCameraBounds.addCoordinate( Integer.parseInt(xpp.getAttributeValue(i)));
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;

                    case XmlPullParser.TEXT:
                        break;

                    default:
                        break;
                    }
                }
                // Built only after the whole document is read; a number that cannot be parsed
                // throws before this line and is not caught here.
                mGrid = new PVEMapGrid(areaFlag, mTiles,mGridSize.mWidth,mGridSize.mHeight);
             
            } catch (final XmlPullParserException e) {
                Logger.logError("TileLoader:XmlPullParserException while parsing Map", e);
                // The error is stored rather than thrown, so the asset still counts as loaded and
                // onAssetLoaded decides whether to retry.
                mException = e;
            } catch (final IOException e) {
                Logger.logError("TileLoader:IOException while parsing Map", e);
                mException = e;
            }
            // The returned object carries no data; parsing works only through the loader's fields.
            return new Object();
        }
    }

    CCMapSize mapSizeForTileWithType(final String tileType) {
        // Takes the size from the last underscore part when it is three characters with 'x' in the
        // middle, otherwise from the part before it. For example, "road_2x3" gives 2 by 3 and
        // "road_3x3_a" gives 3 by 3; a name without underscores uses its last three characters.
        final String[] tileTypeParts = Pattern.compile("_").split(tileType);
        String lastPart;
        // Only one-digit sizes such as "3x3" count as a dimension part; a name whose single part
        // does not end in one throws, because index length minus 2 is -1.
        lastPart = tileTypeParts.length == 1 ? tileType.substring(tileType.length() - 3) : tileTypeParts[tileTypeParts.length - 1];
        final Boolean isLastPartTheDimensions = lastPart.length() == 3 && lastPart.charAt(1) == 'x';
        final String dimensionPart = isLastPartTheDimensions ? lastPart : tileTypeParts[tileTypeParts.length - 2];
        final String[] dimensions = Pattern.compile("x").split(dimensionPart);
        return new CCMapSize(Integer.parseInt(dimensions[0]), Integer.parseInt(dimensions[1]));
    }
    
}
