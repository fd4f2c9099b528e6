/*
 * Holds an auth token, a home account id, a time and an expiry as an App Center ingestion Model.
 * It reads itself from a JSONObject and writes itself to a JSONStringer under the same four keys,
 * and JsonDates turns the dates to and from strings.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.Model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class AuthTokenRecord implements Model {
    public String authToken;
    public String homeAccountId;
    public Date time;
    public Date expiresOn;

    public AuthTokenRecord() {
    }

    @Override
    public void read(JSONObject json) throws JSONException {
        // optString with a null fallback leaves a field null when its key is absent, and a null
        // date string is never parsed.
        this.authToken = json.optString("authToken", null);
        this.homeAccountId = json.optString("homeAccountId", null);
        String time = json.optString("time", null);
        this.time = time != null ? JsonDates.parseDate(time) : null;
        String expiresOn = json.optString("expiresOn", null);
        this.expiresOn = expiresOn != null ? JsonDates.parseDate(expiresOn) : null;
    }

    @Override
    public void write(JSONStringer writer) throws JSONException {
        String str;
        // Each field is passed to PlaybackStateCompatApi21.a with its key; a null date is passed
        // as null rather than formatted.
        PlaybackStateCompatApi21.a(writer, "authToken", this.authToken);
        PlaybackStateCompatApi21.a(writer, "homeAccountId", this.homeAccountId);
        Date date = this.time;
        String str2 = null;
        if (date != null) {
            str = JsonDates.formatDate(date);
        } else {
            str = null;
        }
        PlaybackStateCompatApi21.a(writer, "time", str);
        Date date2 = this.expiresOn;
        if (date2 != null) {
            str2 = JsonDates.formatDate(date2);
        }
        PlaybackStateCompatApi21.a(writer, "expiresOn", str2);
    }

    public AuthTokenRecord(String authToken, String homeAccountId, Date time, Date expiresOn) {
        this.authToken = authToken;
        this.homeAccountId = homeAccountId;
        this.time = time;
        this.expiresOn = expiresOn;
    }
}
