package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.model.CCMapTile;
import jp.talveren.rpgplus.game.model.CDSubdivision;
import jp.talveren.rpgplus.game.model.MapGrid;
import jp.talveren.rpgplus.game.model.area.loading.PVEAreaLoader;
import jp.talveren.rpgplus.model.CCMapLocation;
import jp.talveren.rpgplus.services.assets.AssetParser;

/**
 * Rebuilds an area's subdivisions from its saved subdivision record (the plist that
 * ComplexGameAreaView.generateSubdivisionXML writes): every four integers under
 * "subdivision_record" are the left, top, right and bottom tile of one subdivision, inclusive.
 * Each covered tile is given its subdivision, and each building or prop whose location is a
 * subdivision's top-left tile joins it. If a tile of the grid is then missing or without a
 * subdivision, the record is dropped: the subdivisions are generated again and marked to be
 * saved. The result is set on the loader; the parsed value itself is not cached.
 */
public class SubdivisionLoadCallback implements AssetParser<Object> {
    public final PVEAreaLoader loader;
    /** Buildings and props to place; null takes the loader's buildings and props. */
    public final List<CCMapObject> objects;

    public SubdivisionLoadCallback(PVEAreaLoader loader, List<CCMapObject> objects) {
        this.loader = loader;
        this.objects = objects;
    }

    @Override
    public Class<Object> type() {
        return Object.class;
    }

    @Override
    public boolean resultCacheable() {
        return false;
    }

    @Override
    public Object parse(String entryName, InputStream stream) throws Exception {
        List<Integer> record = new ArrayList<Integer>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setValidating(false);
            XmlPullParser xml = factory.newPullParser();
            xml.setInput(stream, null);
            String key = null;
            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    if ("key".equals(name)) {
                        key = xml.nextText();
                    } else if ("integer".equals(name) && "subdivision_record".equals(key)) {
                        record.add(Integer.parseInt(xml.nextText().trim()));
                    }
                }
                eventType = xml.next();
            }
        } catch (XmlPullParserException e) {
            // What was read before the error is still used; the check below decides.
        } catch (IOException e) {
        }

        List<CCMapObject> placed = objects;
        if (placed == null) {
            placed = new ArrayList<CCMapObject>();
            placed.addAll(PVEAreaLoader.getBuildings(loader));
            placed.addAll(PVEAreaLoader.getProps(loader));
        }
        MapGrid grid = PVEAreaLoader.getMapGrid(loader);

        List<CDSubdivision> subdivisions = new Vector<CDSubdivision>();
        // A trailing group of fewer than four integers throws, and the loader then generates.
        for (int i = 0; i < record.size(); i += 4) {
            CDSubdivision subdivision = new CDSubdivision();
            subdivision.mName = subdivisions.size();
            subdivisions.add(subdivision);
            int left = record.get(i);
            int top = record.get(i + 1);
            int right = record.get(i + 2);
            int bottom = record.get(i + 3);

            List<CCMapTile> tiles = new ArrayList<CCMapTile>();
            for (int x = left; x <= right; x++) {
                for (int y = top; y <= bottom; y++) {
                    CCMapTile tile = grid.getTileAt(new CCMapLocation(x, y));
                    if (tile != null) {
                        tiles.add(tile);
                    }
                }
            }
            subdivision.updateBounds(tiles);
            for (CCMapTile tile : tiles) {
                tile.mSubdivision = subdivision;
            }
            for (CCMapObject object : placed) {
                if (object.mMapArea.mLocation.mColumn == left && object.mMapArea.mLocation.mRow == top) {
                    subdivision.addUnsafe(object);
                }
            }
        }
        PVEAreaLoader.setSubdivisions(loader, subdivisions);

        boolean complete = true;
        for (int y = 0; y < grid.mHeight && complete; y++) {
            for (int x = 0; x < grid.mWidth; x++) {
                CCMapTile tile = grid.getTileAt(x, y);
                if (tile == null || tile.mSubdivision == null) {
                    complete = false;
                    break;
                }
            }
        }
        if (!complete) {
            // Tiles must be free again, or the generation treats them as taken.
            for (int y = 0; y < grid.mHeight; y++) {
                for (int x = 0; x < grid.mWidth; x++) {
                    CCMapTile tile = grid.getTileAt(x, y);
                    if (tile != null) {
                        tile.mSubdivision = null;
                    }
                }
            }
            PVEAreaLoader.setSubdivisions(loader, PVEAreaLoader.calculateSubdivisions(loader, PVEAreaLoader.getArea(loader).mName));
            PVEAreaLoader.setSubdivisionSaveNeeded(loader, true);
        }
        return loader;
    }
}
