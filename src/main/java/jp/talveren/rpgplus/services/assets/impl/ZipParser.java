/*
 * Reads a zip stream entry by entry and writes each entry through PhoneDevice to its animation
 * asset path. It then reopens that copy and pull-parses it as XML to collect every string listed
 * under the key "requiredimages". The returned set holds each name once. Foreground thread
 * priority is held while entries are processed and is restored when the zip is closed; both the
 * zip wrapper and the caller's input are closed before returning.
 */
package jp.talveren.rpgplus.services.assets.impl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.talveren.rpgplus.common.model.AssetDescriptor;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.services.assets.AssetParser;
import jp.talveren.rpgplus.util.IOUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class inspects the animations.zip for the xml descriptor file. It then parses the key words
 * to see what assets are necessary for rendering this animation.
 */
public class ZipParser implements AssetParser<Set<String>> {
    private final PhoneDevice phoneDevice;

    public ZipParser(PhoneDevice phoneDevice) {
        this.phoneDevice = phoneDevice;
    }

    @Override
    public Class type() {
        // Returns the raw Set class, since a parameterized class literal cannot be written in
        // Java.
        return Set.class;
    }

    @Override
    public boolean resultCacheable() {
        return false;
    }

    @Override
    public Set<String> parse(String key, InputStream input) throws IOException {
        long startTimestamp = System.currentTimeMillis();

        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);

            Set<String> required = new HashSet<String>();

            ZipInputStream zippedStream = new ZipInputStream(new BufferedInputStream(input));
            try {
                ZipEntry entry = zippedStream.getNextEntry();

                while (entry != null) {

                    // Entries with a ".." path segment are skipped without being written, so such
                    // a name is never passed to store.
                    if (!isContainedPath(entry.getName())) {
                        entry = zippedStream.getNextEntry();
                        continue;
                    }

                    // write each entry to storage so its xml descriptor can be parsed for required assets
                    AssetDescriptor descriptor = phoneDevice.store(AssetUtils.getAnimationAssetPath(entry.getName()), new WriteableStream(zippedStream, false));

                    // The stored copy is read back instead of the zip stream, because
                    // WriteableStream has already consumed this entry's bytes.
                    InputStream stream = phoneDevice.load(descriptor);
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setValidating(false);
                        XmlPullParser parser = factory.newPullParser();
                        // A null encoding lets the parser detect the encoding from the document
                        // itself.
                        parser.setInput(stream, null);

                        int eventType = parser.getEventType();
                        String currentKey = null;
                        String tagName;
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {

                                tagName = parser.getName();
                                if (tagName.equals("key")) {
                                    // currentKey stays set until the next key element. So for
                                    // <key>requiredimages</key><string>a.png</string><string>b.png</string>,
                                    // both a.png and b.png are added.
                                    currentKey = parser.nextText();
                                }

                                else if (currentKey != null && tagName.equals("string") && currentKey.equals("requiredimages")) {
                                    String nextText = parser.nextText();
                                    if (!required.contains(nextText)) {
                                        required.add(nextText);
                                    }
                                }
                            }

                            eventType = parser.next();
                        }
                    } catch (XmlPullParserException e) {
                        // skip entries that are not parseable xml
                    } catch (IOException ioe) {
                        // failed to read animation list
                    } finally {
                        // A parse or read error ends work on this entry only; the stream is closed
                        // and the loop moves on to the next entry.
                        IOUtil.close(stream);
                    }

                    entry = zippedStream.getNextEntry();
                }
            } finally {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                IOUtil.close(zippedStream);
                IOUtil.close(input);
            }

            return required;
        } finally {
            long finished = System.currentTimeMillis();
        }
    }

    private static boolean isContainedPath(String name) {
        if (name == null) {
            return false;
        }
        // Splitting on both / and \ rejects names such as "a\..\b" as well as "a/../b"; a null
        // name is rejected before this.
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }
}
