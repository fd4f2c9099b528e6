/*
 * Downloadable plist summaries and three status strings, read by Jackson and written back by
 * generateJson under the same keys.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;

import java.util.List;

public class Downloadables {

    @JsonProperty("downloadables")
	public List<PlistSummary> mDownloadables;
    @JsonProperty("start_time")
	public String mStartTime;
    @JsonProperty("active")
    public String mActive;
    @JsonProperty("using")
    public String mUsing;

	/**
	 * The downloadables array is always written, empty when the list is null, with each summary
	 * writing itself; null strings come out as JSON null.
	 */
	public void generateJson(JsonGenerator g) throws IOException {
		g.writeStartObject();
			g.writeFieldName("downloadables");
			g.writeStartArray();
				if (mDownloadables != null) {
					for (PlistSummary plistSummary : mDownloadables) {
						plistSummary.generateJson(g);
					}
				}
			g.writeEndArray();
			g.writeStringField("start_time", mStartTime);
			g.writeStringField("active", mActive);
			g.writeStringField("using", mUsing);
		g.writeEndObject();
	}
}
