package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * An object that fills itself from a Jackson token stream. JsonParserSupport.parseObject calls
 * parse with the parser on the object's START_OBJECT; the implementation reads up to and including
 * the matching END_OBJECT.
 */
public interface RPGJsonStreamParser {
    void parse(JsonParser parser) throws IOException;
}
