/*
 * Reads an animation description from XML, laid out as key elements followed by value elements,
 * into three public fields: decoded float bytes and two lists of image names. Both the InputStream
 * constructor and parse(uri, stream) build a pull parser and walk its events, and the one parse
 * serves two AssetParser interfaces. Parsing appends to the current instance's lists, so reusing
 * one object for a second stream mixes their entries.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.services.assets.AssetParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AniFile implements AssetParser<AniFile>, jp.talveren.rpgplus.common.callbacks.AssetParser<AniFile> {
    private static final String TAG = AniFile.class.getSimpleName();

    public byte[] mFloatData = null;
    public List<String> mImageIndex = new ArrayList<String>();
    public List<String> mRequiredImages = new ArrayList<String>();

    public AniFile() {

    }

    /**
     * Any parse error is logged and not rethrown. The fields keep what was read before the failure, so
     * mFloatData may stay null and the lists may be partial.
     */
    public AniFile(InputStream inputStream) {
        try {
            parse(inputStream);
        } catch (Exception e) {
            Log.w(TAG, "Failed to parse animation", e);
        }
    }

    /**
     * The given array and lists are stored as references, so later changes made by the caller show
     * up in this object.
     */
    public AniFile(byte[] dataArray, List<String> imageIndex, List<String> requiredImages) {
        mFloatData = dataArray;
        mImageIndex = imageIndex;
        mRequiredImages = requiredImages;
    }

    /**
     * The uri is ignored; results go into this instance, which is then returned.
     */
    @Override
    public AniFile parse(String uri, InputStream stream) throws IOException, XmlPullParserException {
        parse(stream);
        return this;
    }

    public void parse(InputStream inputStream) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setValidating(false);
        XmlPullParser xml = factory.newPullParser();

        // A null encoding lets the parser detect the encoding from the stream itself.
        xml.setInput(inputStream, null);
        parse(xml);

    }

    protected void parse(XmlPullParser xml) throws IOException, XmlPullParserException {

        int eventType = xml.getEventType();

        // Holds the text of the most recent key element and stays set until the next key, so every
        // value element after it is filed under that key. For example, key imageindex followed by
        // string a.png and string b.png adds both names to mImageIndex.
        String keyString = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {

            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:

                String name = xml.getName();

                if (name.equals("key")) {
                    keyString = xml.nextText();

                } else if (keyString != null && name.equals("data") && keyString.equals("floatdata")) {
                    // The element text is Base64-decoded with default flags; a second floatdata
                    // entry would replace the first.
                    mFloatData = Base64.decode(xml.nextText(), Base64.DEFAULT);

                } else if (keyString != null && name.equals("string") && keyString.equals("imageindex")) {
                    mImageIndex.add(xml.nextText());

                } else if (keyString != null && name.equals("string") && keyString.equals("requiredimages")) {
                    mRequiredImages.add(xml.nextText());
                }

                break;
            case XmlPullParser.END_TAG:
                break;
            }
            eventType = xml.next();
        }

    }

    @Override public Class<AniFile> type() {
        return AniFile.class;
    }

    @Override public boolean resultCacheable() {
        return false;
    }
}
