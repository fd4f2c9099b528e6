/*
 * Parses an asset stream into a Jackson JsonNode tree. type() names JsonNode as the result class,
 * and resultCacheable() always returns false.
 */
package jp.talveren.rpgplus.services.assets.parser;

import java.io.IOException;

import java.io.InputStream;

import jp.talveren.rpgplus.services.assets.AssetParser;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Parser that produces {@link JsonNode}s.
 * 
 */
public class JsonNodeParser implements AssetParser<JsonNode> {
    @Override
    public Class<JsonNode> type() {
        return JsonNode.class;
    }

    @Override
    public boolean resultCacheable() {
        return false;
    }

    @Override
    public JsonNode parse(String file, InputStream data) throws IOException {
        // A new ObjectMapper is built on every call, so no mapper state is shared between parses.
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(data, JsonNode.class);
    }
}
