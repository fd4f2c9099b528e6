/*
 * A Jackson deserializer that reads the current JSON value as a tree, wraps it in a
 * JsonNodeDataSource, and passes it to the target class's constructor that takes a DataSource.
 */
package jp.talveren.rpgplus.game.util.marshalling;

import java.io.IOException;
import java.lang.reflect.Constructor;

import jp.talveren.rpgplus.services.data.source.DataSource;
import jp.talveren.rpgplus.services.data.source.JsonNodeDataSource;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;

public class JacksonDataSourceDeserializer<T> extends JsonDeserializer<T> {

    /**
     * Looked up once per deserializer; getConstructor finds only a public constructor.
     */
    Constructor<T> constructor;

    public JacksonDataSourceDeserializer(Class<T> dataSourceClazz) {
        try {
            constructor = dataSourceClazz.getConstructor(DataSource.class);
        }
        catch (Exception e) {
            // A class without a public DataSource constructor fails when the deserializer is
            // created, not on the first parse.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public T deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // A new ObjectMapper on each call reads the whole current value into one JsonNode.
        ObjectMapper mapper = new ObjectMapper();
        JsonNode node = mapper.readValue(jp, JsonNode.class);
        try {
            return constructor.newInstance(new JsonNodeDataSource(node));
        }
        catch (Exception e) {
            // Reflection failures, including exceptions thrown by the constructor itself, surface
            // as an IOException with the cause attached.
            throw new IOException("Failure", e);
        }
    }
}
