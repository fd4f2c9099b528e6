package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.types.XmlDoc;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * {@link Parser} that reads the {@link InputStream} into the specified {@link XmlDoc}
 */
@SuppressWarnings("UnusedDeclaration")
public class XmlDocParser extends Parser<XmlDoc> {

    /**
     * Base constructor
     * @param name The name of the asset to be parsed by this parser
     */
    @SuppressWarnings("UnusedDeclaration")
    public XmlDocParser(String name) {
        super(name);
    }

    /**
     * This delegates the data size to {@link XmlDoc#getVersion()}
     *
     * @param data The data whose size will be returned
     * @return The size of the supplied data
     */
    @Override
    public int getSizeOf(XmlDoc data) {
        // The document's version number is reported as its size.
        return data.getVersion();
    }

    /**
     * Reads the stream as an {@link XmlPullParser}.
     * <p/>
     * Assumptions/requirements:
     * <ul>
     *   <li> The supplied data is of the type {@link XmlDoc}</li>
     * </ul>
     *
     * @param version The version of the stream being read
     * @param assetName The name of the asset being read
     * @param data The data to read into
     * @param stream The stream to read from
     * @param <CallbackParams> See {@link Parser#read(int, String, Object, java.io.InputStream)}
     * @return The value read from the stream, or null if the XML could not be parsed
     * @throws java.io.IOException If any of the above assumptions and requirements are violated
     */
    @Override
    public <CallbackParams> XmlDoc read(int version, String assetName, CallbackParams data, InputStream stream) throws IOException {
        try {
            //You will need to pass your root xml doc class as the data.
            if (data instanceof XmlDoc) {
                final XmlDoc xmlDoc = (XmlDoc)data;
                // A new factory is made on every read, and validation follows the document's own
                // setting.
                final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(xmlDoc.isValidated());
                //If we set the encoding to null, it will attempt to detect the encoding such as UTF-8.
                final XmlPullParser parser = factory.newPullParser();
                // The stream is never closed here. The caller keeps ownership of it.
                parser.setInput(new BufferedInputStream(stream), null);
                // The document fills itself from the parser, and the same object passed in is
                // returned.
                xmlDoc.parse(parser);
                return xmlDoc;
            } else {
                // This IOException is not caught by the handler below, so it reaches the caller.
                throw new IOException("Invalid parameter, params need to be an instance of XmlDoc");
            }
        } catch (XmlPullParserException e) {
            // XML errors are printed and swallowed, and the method then returns null instead of
            // throwing.
            e.printStackTrace();
        }
        return null;
    }

}
