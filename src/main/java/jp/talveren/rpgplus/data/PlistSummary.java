/*
 * Records a downloaded flag, a time string and a table name, and writes itself out as one JSON
 * object.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

public class PlistSummary {
    
    @JsonProperty("downloaded") public boolean mDownloaded;
    @JsonProperty("time") public String mTime;
    @JsonProperty("table") public String mTable;

    /**
     * Writes a complete object, so the generator must be at a point where a value is allowed, such
     * as inside an array or after a field name.
     */
    public void generateJson(JsonGenerator jGen) throws JsonGenerationException, IOException {
        jGen.writeStartObject();
        jGen.writeBooleanField("downloaded", mDownloaded);
        jGen.writeStringField("time", mTime);
        jGen.writeStringField("table", mTable);
        jGen.writeEndObject();
    }

}
