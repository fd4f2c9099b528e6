/*
 * Loads a frame-based animation description from an XML asset into the public fields of an
 * XMLFlashAnimation. The constructor passes the file name to the asset service, with a
 * FlashAnimationParser as both handler arguments. The parser's doWork reads the XML once with a
 * pull parser and records the animation id, one list of child keys per frame and one event string
 * per recognised frame label. The callback gets true after a complete parse. It gets false when
 * the asset is unavailable or an exception stops parsing; in that case the fields may already hold
 * what was read so far.
 */
package jp.talveren.rpgplus.model.animation;

import java.io.InputStream;
import java.util.Vector;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.services.assets.DoWorkParser;
import jp.talveren.rpgplus.util.WorkDoneWithResultCallback;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLFlashAnimation {
    /**
     * Holds one inner list per frame tag, in document order; each list holds the child keys that
     * came after that frame tag and before the next one.
     */
    public Vector<Vector<AnimationChildKey>> mFrames = new Vector<Vector<AnimationChildKey>>();
    /**
     * A flat list across all frames; each string names its frame by the frame tag's id attribute,
     * not by its position in mFrames.
     */
    public Vector<String> mFrameEvents = new Vector<String>();
    public String mAnimationName;

    /**
     * Builds an empty animation without loading anything.
     */
    protected XMLFlashAnimation() {
    }

    public XMLFlashAnimation(String fileName, boolean manual, WorkDoneWithResultCallback workDoneWithResultCallback) {
        FlashAnimationParser parser = new FlashAnimationParser(this, workDoneWithResultCallback);
        Game.assets().retrieveAsset(fileName, parser, parser);
    }

    public static class FlashAnimationParser extends DoWorkParser {
        final XMLFlashAnimation animation;
        protected final WorkDoneWithResultCallback workDoneWithResultCallback;

        public FlashAnimationParser(XMLFlashAnimation animation, WorkDoneWithResultCallback workDoneWithResultCallback) {
            this.animation = animation;
            this.workDoneWithResultCallback = workDoneWithResultCallback;
        }

        @Override
        public void doWork(String assetFilename, InputStream assetData) {
            try {
                Vector<AnimationChildKey> currentFrame = null;
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                XmlPullParser xpp = factory.newPullParser();
                // A null encoding lets the pull parser detect the encoding from the stream.
                xpp.setInput(assetData, null);

                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // Only start tags are acted on, so nesting is ignored and a child tag joins
                    // the latest frame tag in document order.
                    if (eventType == XmlPullParser.START_TAG) {
                        String tagName = xpp.getName();
                        if (tagName.equals("animation")) {
                            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                if (xpp.getAttributeName(i).equals("id")) {
                                    animation.mAnimationName = xpp.getAttributeValue(i);
                                }
                            }
                        } else if (tagName.equals("frame")) {
                            currentFrame = new Vector<AnimationChildKey>();
                            animation.mFrames.add(currentFrame);
                            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                if (xpp.getAttributeName(i).equals("frameLabel")) {
                                    String frameLabel = xpp.getAttributeValue(i);
                                    String frameIndex = "";
                                    // Searched separately so the id is found in any attribute
                                    // order; with no id, the event strings carry an empty frame
                                    // value.
                                    for (int k = 0; k < xpp.getAttributeCount(); ++k) {
                                        if (xpp.getAttributeName(k).equals("id")) {
                                            frameIndex = xpp.getAttributeValue(k);
                                        }
                                    }
                                    // One label can hold several actions split on '|': 'sfx_a|hit'
                                    // yields a play_sfx event and a hit event for the same frame.
                                    // Labels with any other prefix are skipped.
                                    String[] labels = frameLabel.split("\\|");
                                    for (String label : labels) {
                                        if (label.startsWith("sfx")) {
                                            animation.mFrameEvents.add("frame:" + frameIndex + "; action:play_sfx; params:" + label + ";");
                                        } else if (label.startsWith("launch")) {
                                            // Only a label holding '(', ',' and ')' is read:
                                            // 'launch(1.5,-2)' on frame id 4 becomes 'frame:4;
                                            // action:launch; params:1.5,-2.0;'. A value that Float
                                            // cannot parse throws and ends the whole parse with
                                            // false.
                                            if (label.contains("(") && label.contains(",") && label.contains(")")) {
                                                String xVal = label.substring(label.indexOf("(") + 1, label.indexOf(","));
                                                String yVal = label.substring(label.indexOf(",") + 1, label.indexOf(")"));
                                                float x = Float.parseFloat(xVal);
                                                float y = Float.parseFloat(yVal);
                                                animation.mFrameEvents.add("frame:" + frameIndex + "; action:launch; params:" + x + "," + y + ";");
                                            }
                                        } else if (label.startsWith("hit")) {
                                            animation.mFrameEvents.add("frame:" + frameIndex + "; action:hit;");
                                        } else if (label.startsWith("shake")) {
                                            animation.mFrameEvents.add("frame:" + frameIndex + "; action:camera_shake;");
                                        }
                                    }
                                }
                            }
                        } else if (tagName.equals("child")) {
                            String name = null;
                            String a = null;
                            String b = null;
                            String c = null;
                            String d = null;
                            String tx = null;
                            String ty = null;
                            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                if (xpp.getAttributeName(i).equals("name")) {
                                    name = xpp.getAttributeValue(i);
                                } else if (xpp.getAttributeName(i).equals("a")) {
                                    a = xpp.getAttributeValue(i);
                                } else if (xpp.getAttributeName(i).equals("b")) {
                                    b = xpp.getAttributeValue(i);
                                } else if (xpp.getAttributeName(i).equals("c")) {
                                    c = xpp.getAttributeValue(i);
                                } else if (xpp.getAttributeName(i).equals("d")) {
                                    d = xpp.getAttributeValue(i);
                                } else if (xpp.getAttributeName(i).equals("tx")) {
                                    tx = xpp.getAttributeValue(i);
                                } else if (xpp.getAttributeName(i).equals("ty")) {
                                    ty = xpp.getAttributeValue(i);
                                }
                            }
                            // Attributes that are absent are passed as null. A child tag before
                            // any frame tag finds currentFrame null, so the add throws and the
                            // parse reports false.
                            currentFrame.add(new AnimationChildKey(name, a, b, c, d, tx, ty));
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
                workDoneWithResultCallback.onWorkDone(false);
                return;
            }
            workDoneWithResultCallback.onWorkDone(true);

        }

        @Override
        public void onAssetUnavailable(String assetFilename) {
            // Reports failure without touching the animation's fields.
            workDoneWithResultCallback.onWorkDone(false);
        }
    }
}
