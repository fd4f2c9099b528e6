/*
 * Reads a zip stream of animation files and collects the image names listed under the
 * "requiredimages" key. Each entry with a relative name is written through the owning
 * AssetPreloader, then reopened from the stored asset and scanned with an XML pull parser. The
 * result is a Set of image names, and the parser reports it as not cacheable.
 */
package unnamed;

import android.os.Process;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.talveren.rpgplus.common.callbacks.AssetParser;
import jp.talveren.rpgplus.common.model.AssetDescriptor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ZipAssetParser
implements AssetParser {

	public final AssetPreloader owner;

	public ZipAssetParser(AssetPreloader assetPreloader) {
		this.owner = assetPreloader;
	}

	@Override
	public Object parse(String path, InputStream in) 
			throws IOException {

		long t = System.currentTimeMillis();
		// The thread priority is raised for the whole parse and set back to default in the finally
		// block, even when reading throws.
		Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
		Set<String> required_images = new HashSet<String>();
		
		ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in));
		
		try {
			ZipEntry ze ;
			while ((ze = zin.getNextEntry())!= null) {	
				// Entries whose names are absolute or contain a ".." segment are skipped and never
				// written.
				if (!isRelativeEntryName(ze.getName())) {
					continue;
				}
				// The entry is stored first, and the XML is then read from that stored asset
				// rather than from the zip stream.
				AssetDescriptor ad = this.owner.writeAsset(ImagePaths.binaryAnimationPath(ze.getName()), new StreamWriteable(zin, false));
				InputStream xml_in = this.owner.openAsset(ad);
				try {
					XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
					pullParserFactory.setValidating(false);
					XmlPullParser pullParser = pullParserFactory.newPullParser();
					pullParser.setInput(xml_in, null);
					// current_key holds the text of the most recent key tag. Each string tag
					// counts as a required image only while that key is "requiredimages".
					String current_key = null;
					
					for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser.next()) {
						
						switch(eventType) {
							case XmlPullParser.START_TAG:
								String tag_name = pullParser.getName();
								
								// Extract keys
								if(tag_name.equals("key")) {
									current_key = pullParser.nextText();
								} else if(null!=current_key && tag_name.equals("string") && 
										current_key.equals("requiredimages")) {

									String value = pullParser.nextText();
									// The same name found in several entries ends up once in the
									// set.
									if(!required_images.contains(value))
										required_images.add(value);
								}
								
								break;
								
						}
					}
				}  catch (XmlPullParserException e) {
				} catch (IOException e) {
				} finally {
					// XML and read errors in one entry are swallowed, so parsing moves on to the
					// next entry. The stored asset's stream is closed either way.
					StreamUtils.closeQuietly(xml_in);
				}
			}
		} finally {
			Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
			// Both the zip wrapper and the caller's stream are closed here, so the caller must not
			// reuse the stream after parse returns.
			StreamUtils.closeQuietly(zin);
			StreamUtils.closeQuietly(in);
		}
		
		t = System.currentTimeMillis() - t;
		
		System.currentTimeMillis();
		
		return required_images;
	}

	/**
	 * For example, "anim/walk.xml" passes, while "/a.xml", "\a.xml" and "a/../b.xml" fail. Both
	 * slash kinds separate segments, and a null name is rejected.
	 */
	private static boolean isRelativeEntryName(String name) {
		if (name == null || name.startsWith("/") || name.startsWith("\\")) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Class type() {
		return Set.class;
	}

	@Override
	public boolean resultCacheable() {
		return false;
	}

}
