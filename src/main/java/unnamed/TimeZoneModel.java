/*
 * Holds a single time zone string under the JSON key "tz". equals and hashCode follow that string,
 * treating two nulls as equal and hashing null to 0. read takes the value from JSON, and write
 * hands the key and value to PlaybackStateCompatApi21.a.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.Model;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Time zone, stored under "tz".
 */
public class TimeZoneModel implements Model {

    public String timeZone;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TimeZoneModel.class != o.getClass()) {
            return false;
        }
        TimeZoneModel that = (TimeZoneModel) o;
        return timeZone != null ? timeZone.equals(that.timeZone) : that.timeZone == null;
    }

    @Override
    public int hashCode() {
        return timeZone != null ? timeZone.hashCode() : 0;
    }

    @Override
    public void read(JSONObject object) {
        // The null fallback leaves timeZone null when "tz" is absent, which is why equals and
        // hashCode handle null.
        timeZone = object.optString("tz", null);
    }

    @Override
    public void write(JSONStringer writer) throws JSONException {
        PlaybackStateCompatApi21.a(writer, "tz", timeZone);
    }
}
