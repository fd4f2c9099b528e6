package jp.talveren.rpgplus.common.model.json;

/**
 * Makes the empty instances that JsonParserSupport.parseArray fills, one per array element.
 */
public interface RPGParserFactory<T extends RPGJsonStreamParser> {
    T create();
}
