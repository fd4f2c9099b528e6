/*
 * Model with one optional localId string that is read from and written to JSON under the key
 * "localId". Equality and hash code depend only on localId, so two instances with null ids are
 * equal and both hash to 0.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.Model;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Model holding a local id.
 */
public class LocalIdModel implements Model {

    /**
     * Local id, serialized as "localId".
     */
    public String localId;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        /* Same reference. */
        if (this == o) {
            return true;
        }
        /* Other object is null or belongs to another class. */
        if (o == null || LocalIdModel.class != o.getClass()) {
            // Comparing exact classes rather than using instanceof means a subclass instance never
            // equals a LocalIdModel.
            return false;
        }

        /* Compare attributes. */
        LocalIdModel model = (LocalIdModel) o;
        if (localId != null) {
            return localId.equals(model.localId);
        } else {
            return model.localId == null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (localId != null) {
            result = localId.hashCode();
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void read(JSONObject object) {
        // A missing key leaves localId null rather than an empty string.
        localId = object.optString("localId", null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(JSONStringer writer) throws JSONException {
        // Uses the same "localId" key that read expects, so a written model reads back with the
        // same id.
        PlaybackStateCompatApi21.a(writer, "localId", localId);
    }
}
