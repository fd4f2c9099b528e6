/*
 * Reads the whole stream into memory, decodes it as UTF-8 and parses it as one JSON object, and
 * reports its results as not cacheable.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.talveren.rpgplus.common.callbacks.AssetParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser that reads a UTF-8 JSON asset into a {@link JSONObject}.
 */
public class JsonAssetParser implements AssetParser<JSONObject> {
    @Override
    public Class<JSONObject> type() {
        return JSONObject.class;
    }

    @Override
    public boolean resultCacheable() {
        return false;
    }

    @Override
    public JSONObject parse(String filepath, InputStream stream) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Decoding waits until every byte is read, so a multi-byte character split across two 8 KB
        // reads still decodes whole.
        return new JSONObject(out.toString("UTF-8"));
    }
}
