package jp.talveren.rpgplus.common.callbacks;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Interface for parsing an inputstream into a deserialized type.
 * @param <T> The type to deserialize into.
 */
public interface AssetParser<T> {
    /**
     * Returns the deserialization of the contained bytes.
     *
     * @return The deserialized object.
     */
    public T parse(String filepath, InputStream stream) throws IOException, JSONException, XmlPullParserException;

    /**
     * Whether or not the result should be cached for later access via AssetStore.getFromCache.
     * Consider the memory usage of the result when answering this.
     *
     * Use sparingly.
     * @see AssetStore#getFromCache
     *
     * @return Whether or not the result should be cached.
     */
    public boolean resultCacheable();

    /**
     * @return The type being deserialized into.
     */
    public Class<T> type();
}
