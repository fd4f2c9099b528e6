/*
 * Loads an XML animation description from the game asset store and turns it into per-frame
 * keyframe lists plus action strings. The constructor hands a FrameXmlParser to the asset store,
 * and when the asset arrives doWork walks the XML with a pull parser. Each frame tag appends a new
 * keyframe list to frames, the child tags after it fill that list, and a frameLabel attribute adds
 * entries to actions. The callback gets true once the whole document is read, and false on an
 * exception or when the asset is unavailable. Both vectors are filled in place, so their contents
 * are only complete after a true callback.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import jp.talveren.rpgplus.common.callbacks.DoWorkParser;
import jp.talveren.rpgplus.common.callbacks.WorkDoneWithResultCallback;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FrameDataLoader {
	private class FrameXmlParser extends DoWorkParser {
		public final WorkDoneWithResultCallback callback;

		public FrameXmlParser(WorkDoneWithResultCallback callback, ParserContext context) {
			this.callback = callback;
		}

		@Override
		public void doWork(String id, InputStream data) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setValidating(false);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(data, null);
				int eventType = parser.getEventType();
				Vector<AnimationKeyframe> keyframes = null;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					String name = null;
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// A frame tag starts a new keyframe list, and the child tags that follow
						// are added to it until the next frame tag.
						if (name.equals("frame")) {
							keyframes = new Vector<AnimationKeyframe>();
							frames.add(keyframes);

							// If the frame has a frameLabel attribute, this contains information
							// about actions that must happen during playback
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								if (parser.getAttributeName(i).equals("frameLabel")) {

									String frameName = parser.getAttributeValue(i);
									String frame = "";

									for (int j = 0; j < parser.getAttributeCount(); j++) {
										if (parser.getAttributeName(j).equals("id")) {
											frame = parser.getAttributeValue(j);
										}
									}

									// A frameLabel can hold several actions separated by '|', each
									// matched by prefix, and unknown prefixes are dropped. For
									// example, frameLabel "sfx_boom|hit" on id "4" adds "frame:4;
									// action:play_sfx; params:sfx_boom;" and "frame:4;
									// action:hit;". Without an id attribute, frame stays "".
									String[] actionList = frameName.split("\\|");
									for (String action : actionList) {
										if (action.startsWith("sfx")) {
											actions.add("frame:" + frame + "; action:play_sfx; params:" + action + ";");
										} else if (action.startsWith("launch")) {
											// A launch entry lacking '(', ',' or ')' is skipped.
											// For example, "launch(12.5,-3)" gives params
											// "12.5,-3.0". A non-numeric coordinate throws
											// NumberFormatException, which reaches the outer catch
											// and fails the whole load.
											if (action.contains("(") && action.contains(",") && action.contains(")")) {
												float xPos = Float.parseFloat(action.substring(action.indexOf("(") + 1, action.indexOf(",")));
												float yPos = Float.parseFloat(action.substring(action.indexOf(",") + 1, action.indexOf(")")));
												actions.add("frame:" + frame + "; action:launch; params:" + xPos + "," + yPos
														+ ";");
											}
										} else if (action.startsWith("hit")) {
											actions.add("frame:" + frame + "; action:hit;");
										} else if (action.startsWith("shake")) {
											actions.add("frame:" + frame + "; action:camera_shake;");
										}
									}

								}
							}
						} else if (name.equals("child")) {
							String childName = null;
							String a = null;
							String b = null;
							String c = null;
							String d = null;
							String tx = null;
							String ty = null;
							// Attributes missing from the tag stay null and are passed to
							// AnimationKeyframe as null.
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								if (parser.getAttributeName(i).equals("name")) {
									childName = parser.getAttributeValue(i);
								} else if (parser.getAttributeName(i).equals("a")) {
									a = parser.getAttributeValue(i);
								} else if (parser.getAttributeName(i).equals("b")) {
									b = parser.getAttributeValue(i);
								} else if (parser.getAttributeName(i).equals("c")) {
									c = parser.getAttributeValue(i);
								} else if (parser.getAttributeName(i).equals("d")) {
									d = parser.getAttributeValue(i);
								} else if (parser.getAttributeName(i).equals("tx")) {
									tx = parser.getAttributeValue(i);
								} else if (parser.getAttributeName(i).equals("ty")) {
									ty = parser.getAttributeValue(i);
								}
							}
							keyframes.add(new AnimationKeyframe(childName, a, b, c, d, tx, ty));
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				// Entries added before the exception stay in frames and actions, but the callback
				// reports failure.
				e.printStackTrace();
				this.callback.onWorkDone(false);
				return;
			}
			this.callback.onWorkDone(true);
		}

		@Override
		public void onAssetUnavailable(String name) {
			this.callback.onWorkDone(false);
		}
	}

	/**
	 * Each entry has the form "frame:<id>; action:<kind>;", with an optional "params:...;" part
	 * for sfx and launch.
	 */
	public final Vector<String> actions = new Vector<String>(); // Actions that need to be performed

	public Vector<Vector<AnimationKeyframe>> frames = new Vector<Vector<AnimationKeyframe>>();

	public FrameDataLoader(String name, boolean loop, WorkDoneWithResultCallback callback) {
		FrameXmlParser parser = new FrameXmlParser(callback, null);
		// The same parser object fills both handler arguments of retrieveAsset, and its doWork and
		// onAssetUnavailable both end by calling the callback.
		GameServices.getAssetStore().retrieveAsset(name, parser, parser);
	}
}
