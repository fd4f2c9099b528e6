/*
 * Fills a TextureAtlas from its XML with a pull parser: the TextureAtlas element sets size and
 * scale, each Image element adds a named region and assetdata elements add named offsets. doWork
 * reports to the callback once, after parsing ends or fails, and onAssetUnavailable reports
 * failure instead.
 */
package unnamed;

import android.graphics.PointF;

import java.io.InputStream;

import jp.talveren.rpgplus.model.animation.ImageInformation;
import jp.talveren.rpgplus.model.animation.TextureAtlas;
import jp.talveren.rpgplus.services.assets.DoWorkParser;
import jp.talveren.rpgplus.util.WorkDoneWithResultCallback;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parser and consumer of one atlas XML for a {@link TextureAtlas}: fills its size, scale, image
 * regions and asset offsets, then tells the callback whether the atlas could be read.
 */
public class TextureAtlasLoader extends DoWorkParser {
    public final TextureAtlas atlas;
    public final WorkDoneWithResultCallback callback;

    public TextureAtlasLoader(TextureAtlas atlas, WorkDoneWithResultCallback callback) {
        this.atlas = atlas;
        this.callback = callback;
    }

    @Override
    public void doWork(String entryName, InputStream stream) {
        boolean success = true;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setValidating(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, null);
            // Elements are handled in document order, and each Image reads the scale when it is
            // reached, so the TextureAtlas element must come before the images for its scale to
            // apply to them.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType != XmlPullParser.START_TAG) {
                    continue;
                }
                String tagName = parser.getName();
                if (tagName.equals("TextureAtlas")) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        // Every attribute here is parsed as a float, whatever its name; a
                        // non-number throws and ends the whole parse as a failure.
                        float value = Float.parseFloat(parser.getAttributeValue(i));
                        if (name.equals("width")) {
                            atlas.mWidth = value;
                        } else if (name.equals("height")) {
                            atlas.mHeight = value;
                        } else if (name.equals("scaledDownBy")) {
                            TextureAtlas.setScale(atlas, value);
                        }
                    }
                } else if (tagName.equals("Image")) {
                    // Coordinates are scaled as read; right and bottom become width and height
                    // relative to left and top.
                    float scale = TextureAtlas.getScale(atlas);
                    ImageInformation image = new ImageInformation();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        String value = parser.getAttributeValue(i);
                        if (name.equals("name")) {
                            image.mName = value;
                        } else if (name.equals("left")) {
                            image.mX = Float.parseFloat(value) * scale;
                        } else if (name.equals("top")) {
                            image.mY = Float.parseFloat(value) * scale;
                        } else if (name.equals("right")) {
                            // Width subtracts mX as it stands when right is read, so left must
                            // come before right. Example: scale 0.5, left 100, right 300 gives mX
                            // 50 and mWidth 150 - 50 = 100.
                            image.mWidth = Float.parseFloat(value) * scale - image.mX;
                        } else if (name.equals("bottom")) {
                            image.mHeight = Float.parseFloat(value) * scale - image.mY;
                        }
                    }
                    // A later image with the same name replaces the earlier one.
                    atlas.mImages.put(image.mName, image);
                } else if (tagName.equals("assetdata")) {
                    // "name,x,y" triples, stored unscaled.
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        if (!parser.getAttributeName(i).equals("value")) {
                            continue;
                        }
                        String[] assetsData = parser.getAttributeValue(i).split(",");
                        // Example: "a,1,2,b,3,4" gives offsets a (1,2) and b (3,4); a list whose
                        // length is not a multiple of three is skipped whole.
                        if (assetsData.length % 3 == 0) {
                            for (int j = 0; j < assetsData.length; j += 3) {
                                atlas.mOffsets.put(assetsData[j], new PointF(Float.parseFloat(assetsData[j + 1]), Float.parseFloat(assetsData[j + 2])));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Values filled before the error stay in the atlas; only the result reported changes.
            success = false;
        }
        callback.onWorkDone(success);
    }

    @Override
    public void onAssetUnavailable(String assetPath) {
        // There is no stream to parse, so failure is reported at once.
        callback.onWorkDone(false);
    }
}
