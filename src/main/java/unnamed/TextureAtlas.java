/*
 * Requests an atlas XML asset from the asset store and, when doWork runs, parses it into the atlas
 * size, a map of named image rectangles and a map of named asset positions, all stored on the
 * enclosing TextureAtlas. The inner parser serves as both the work handler and the unavailability
 * handler for retrieveAsset. Parsing, including after a read error, reports true to the callback.
 * Only an unavailable asset reports false. The fields are filled only by doWork, so readers should
 * wait for the callback.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import jp.talveren.rpgplus.common.callbacks.DoWorkParser;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;
import jp.talveren.rpgplus.model.animation.ImageInformation;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TextureAtlas {
    public float width;
    public float height;
    /**
     * Starts at 1 so that image coordinates stay unchanged unless the atlas tag sets scaledDownBy.
     */
    public float scale = 1.0f;

    /**
     * Keyed by image name; a repeated name overwrites the earlier image.
     */
    public HashMap<String, ImageInformation> images = new HashMap<String, ImageInformation>();
    public final HashMap<String, PointF> assetPositions = new HashMap<String, PointF>();


    /**
     * The same parser object is passed both as the work handler and as the failure handler.
     */
    public TextureAtlas(String url, boolean highQuality, WorkDoneWithResultCallback callback) {
        TextureAtlasParser atlasParser = new TextureAtlasParser(callback);

        String beforeMessage = "textureAtlas before invoking retrieveAsset: " + url;
        GameServices.getAssetStore().retrieveAsset(url, atlasParser, atlasParser);

        String afterMessage = "textureAtlas after invoking retrieveAsset: " + url;
    }

    /**
     * Being an inner class, it writes straight into the enclosing atlas's fields and maps.
     */
    private class TextureAtlasParser extends DoWorkParser {
        public final WorkDoneWithResultCallback callback;

        public TextureAtlasParser(WorkDoneWithResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void doWork(String url, InputStream stream) {
            CommonUtils.concatStringNoop("textureAtlasBuilder starting: ", url);

            XmlPullParser parser;
            int eventType;

            // Parsing the XML.
            try {
                // Any failure while creating the parser or reading the first event ends the work
                // with onWorkDone(true) and nothing parsed.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                parser = factory.newPullParser();

                // A null encoding lets the pull parser detect the encoding from the stream.
                parser.setInput(stream, null);
                eventType = parser.getEventType();
            } catch (Exception ex) {
                CommonUtils.concatStringNoop("textureAtlasBuilder finished: ", url);
                callback.onWorkDone(true);
                return;
            }

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();

                        // Images use the scale in effect when their tag is read, so the
                        // TextureAtlas tag must come before Image tags for scaledDownBy to apply.
                        if (tagName.equals("TextureAtlas")) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (parser.getAttributeName(i).equals("width")) {
                                    width = Float.parseFloat(parser.getAttributeValue(i));
                                } else if (parser.getAttributeName(i).equals("height")) {
                                    height = Float.parseFloat(parser.getAttributeValue(i));
                                } else if (parser.getAttributeName(i).equals("scaledDownBy")) {
                                    scale = Float.parseFloat(parser.getAttributeValue(i));
                                }
                            }
                        } else if (tagName.equals("Image")) {
                            ImageInformation image = new ImageInformation();

                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (parser.getAttributeName(i).equals("name")) {
                                    image.mName = parser.getAttributeValue(i);
                                } else if (parser.getAttributeName(i).equals("left")) {
                                    // With scaledDownBy 2, left 10 and right 30 give mX 20 and
                                    // mWidth 60 minus 20, which is 40.
                                    image.mX = Float.parseFloat(parser.getAttributeValue(i)) * scale;
                                } else if (parser.getAttributeName(i).equals("top")) {
                                    image.mY = Float.parseFloat(parser.getAttributeValue(i)) * scale;
                                } else if (parser.getAttributeName(i).equals("right")) {
                                    // Width subtracts the mX set so far, so left must come before
                                    // right in the tag; otherwise mX is still 0 and width equals
                                    // the scaled right value.
                                    image.mWidth = (Float.parseFloat(parser.getAttributeValue(i)) * scale) - image.mX;
                                } else if (parser.getAttributeName(i).equals("bottom")) {
                                    image.mHeight = (Float.parseFloat(parser.getAttributeValue(i)) * scale) - image.mY;
                                }
                            }

                            // An Image without a name attribute is stored under a null key.
                            images.put(image.mName, image);
                        } else if (tagName.equals("assetdata")) {

                            // Values come as "name,x,y" triples.
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (parser.getAttributeName(i).equals("value")) {

                                    // A value of "coin,4,8,gem,12,16" gives two positions; these
                                    // are not multiplied by scale.
                                    String[] assetsData = parser.getAttributeValue(i).split(",");

                                    // A list whose length is not a multiple of 3 is skipped
                                    // entirely and adds no positions.
                                    if (assetsData.length % 3 == 0) {
                                        for (int j = 0; j < assetsData.length / 3; j++) {
                                            int offset = j * 3;
                                            String assetName = assetsData[offset];
                                            // A non-numeric coordinate throws an uncaught
                                            // NumberFormatException, which ends doWork before the
                                            // callback is called.
                                            float x = Float.parseFloat(assetsData[offset + 1]);
                                            float y = Float.parseFloat(assetsData[offset + 2]);

                                            assetPositions.put(assetName, new PointF(x, y));
                                        }
                                    } else {
                                        String tag = TextureAtlasParser.class.getName();
                                        String errorMessage = "Failed to parse assetdata at " + url + ". Wrong format detected.";

                                    }
                                }
                            }
                        }

                        break;
                }

                try {
                    // A read error ends the loop as if the document had ended, so entries parsed
                    // so far are kept.
                    eventType = parser.next();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    eventType = XmlPullParser.END_DOCUMENT;
                } catch (IOException e) {
                    e.printStackTrace();
                    eventType = XmlPullParser.END_DOCUMENT;
                }
            }

            CommonUtils.concatStringNoop("textureAtlasBuilder finished: ", url);
            // Reached after a normal end or a read error; both report true.
            callback.onWorkDone(true);
        }

        @Override
        public void onAssetUnavailable(String url) {
            String message = "textureAtlasBuilder finished: " + url;

            String errorMessage = "onAssetLoadingFailed " + url;
            // The only path that reports false to the callback.
            callback.onWorkDone(false);
        }
    }
}
