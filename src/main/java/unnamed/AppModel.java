/*
 * Holds five optional string fields of an App Center ingestion model and converts them to and from
 * JSON under the keys id, ver, name, locale and userId. read fills every field from a JSONObject,
 * write emits each key and value pair through PlaybackStateCompatApi21.a on a JSONStringer, and
 * equals and hashCode both cover all five fields, so two instances holding the same strings
 * compare equal and hash alike.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.Model;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Model with id, version, name, locale and user id.
 */
public class AppModel implements Model {

    private static final String KEY_ID = "id";

    private static final String KEY_VERSION = "ver";

    private static final String KEY_NAME = "name";

    private static final String KEY_LOCALE = "locale";

    private static final String KEY_USER_ID = "userId";

    /**
     * Identifier, optional.
     */
    public String id;

    /**
     * Version, written under the key 'ver'. Optional.
     */
    public String version;

    /**
     * Name, optional.
     */
    public String name;

    /**
     * Locale, optional.
     */
    public String locale;

    /**
     * User ID, optional.
     */
    public String userId;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match rather than instanceof, so an instance of any subclass never
        // equals a plain AppModel.
        if (o == null || AppModel.class != o.getClass()) {
            return false;
        }

        AppModel appModel = (AppModel) o;
        // Each field check treats two nulls as equal and a null against a non-null as unequal; the
        // first differing field returns false.
        if (id != null ? !id.equals(appModel.id) : appModel.id != null) {
            return false;
        }
        if (version != null ? !version.equals(appModel.version) : appModel.version != null) {
            return false;
        }
        if (name != null ? !name.equals(appModel.name) : appModel.name != null) {
            return false;
        }
        if (locale != null ? !locale.equals(appModel.locale) : appModel.locale != null) {
            return false;
        }
        if (userId != null ? !userId.equals(appModel.userId) : appModel.userId != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the five fields in the same order as equals with multiplier 31, nulls counting as
        // 0; with only id set the result is id.hashCode() * 31^4.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }

    @Override
    public void read(JSONObject object) {
        // A key missing from the object sets its field to null, overwriting any earlier value,
        // because the fallback given to optString is null.
        id = object.optString(KEY_ID, null);
        version = object.optString(KEY_VERSION, null);
        name = object.optString(KEY_NAME, null);
        locale = object.optString(KEY_LOCALE, null);
        userId = object.optString(KEY_USER_ID, null);
    }

    @Override
    public void write(JSONStringer writer) throws JSONException {
        // Keys are written in the same order read takes them.
        PlaybackStateCompatApi21.a(writer, KEY_ID, id);
        PlaybackStateCompatApi21.a(writer, KEY_VERSION, version);
        PlaybackStateCompatApi21.a(writer, KEY_NAME, name);
        PlaybackStateCompatApi21.a(writer, KEY_LOCALE, locale);
        PlaybackStateCompatApi21.a(writer, KEY_USER_ID, userId);
    }
}
