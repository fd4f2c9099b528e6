/*
 * A name and version pair carried as a JSON model. read takes "name" and "ver" from a JSON object,
 * and write emits them under the same keys. equals and hashCode both compare the two fields with
 * null treated as a value, so two models are equal exactly when both fields match.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.Model;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Name and version pair serialized as JSON.
 */
public class NameVersionModel implements Model {

    @Override
    public void read(JSONObject object) {
        // optString with a null fallback leaves the field null when the key is missing rather than
        // throwing.
        name = object.optString("name", null);

        // The version is stored under the short key "ver", both here and in write.
        version = object.optString("ver", null);
    }

    @Override
    public void write(JSONStringer writer) throws JSONException {
        PlaybackStateCompatApi21.a(writer, "name", this.name);
        PlaybackStateCompatApi21.a(writer, "ver", this.version);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared instead of instanceof, so a subclass instance never equals a
        // NameVersionModel.
        if (o == null || NameVersionModel.class != o.getClass()) {
            return false;
        }
        NameVersionModel nameVersionModel = (NameVersionModel) o;
        String name = this.name;
        String otherName = nameVersionModel.name;
        if (name != null ? !name.equals(otherName) : otherName != null) {
            return false;
        }
        String version = this.version;
        String otherVersion = nameVersionModel.version;
        if (version != null ? !version.equals(otherVersion) : otherVersion != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This uses the same fields as equals, so equal models hash alike. Example: with both
        // fields null the hash is 31 * (31 * 0 + 0) + 0 = 0.
        int result = 0;
        String name = this.name;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        String version = this.version;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }


    public String name;

    public String version;
}
