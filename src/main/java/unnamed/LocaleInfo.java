/*
 * Model carrying a local id and a locale, with value equality over both fields and JSON reading
 * and writing under the keys localId and locale.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.Model;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LocaleInfo implements Model {

    public String localId;

    public String locale;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Exact class comparison instead of instanceof means a subclass instance never equals a
        // LocaleInfo.
        if (o == null || LocaleInfo.class != o.getClass()) return false;

        LocaleInfo that = (LocaleInfo) o;

        if (localId != null ? !localId.equals(that.localId) : that.localId != null)
            return false;
        return locale != null ? locale.equals(that.locale) : that.locale == null;

    }

    @Override
    public int hashCode() {
        int result = localId != null ? localId.hashCode() : 0;
        // A null field contributes 0, consistent with equals treating two null fields as equal.
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        return result;
    }

    @Override
    public void write(JSONStringer stringer) throws JSONException {
        PlaybackStateCompatApi21.a(stringer, "localId", localId);
        PlaybackStateCompatApi21.a(stringer, "locale", locale);
    }

    @Override
    public void read(JSONObject object) {
        // The null fallback leaves a field null when its key is absent from the object.
        localId = object.optString("localId", null);
        locale = object.optString("locale", null);
    }
}
