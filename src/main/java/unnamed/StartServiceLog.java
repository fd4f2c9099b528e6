/*
 * A log record of type "startService" that carries a list of service names. read and write handle
 * the "services" field after the fields that AbstractLog handles, and equals and hashCode extend
 * the parent's results with that list.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.AbstractLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Start service log.
 */
@SuppressWarnings("unused")
public class StartServiceLog extends AbstractLog {

    /**
     * Type name.
     */
    public static final String TYPE = "startService";

    /**
     * Services.
     */
    public List<String> services;

    /**
     * Set services.
     * 
     * @param services services list.
     */
    public void setServices(List<String> services) {
        this.services = services;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires exactly the same class, so an instance of a subclass never compares equal.
        if (o == null || StartServiceLog.class != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        StartServiceLog that = (StartServiceLog) o;

        // Two null lists count as equal, while a null list and a non-null list do not.
        return this.services != null ? this.services.equals(that.services) : that.services == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the values with the usual factor of 31; a null list adds 0, which matches how
        // equals treats null.
        result = 31 * result + (this.services != null ? this.services.hashCode() : 0);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void read(JSONObject object) throws JSONException {
        super.read(object);
        // Uses the same "services" key that write emits.
        this.services = PlaybackStateCompatApi21.c(object, "services");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(JSONStringer writer) throws JSONException {
        super.write(writer);
        PlaybackStateCompatApi21.b(writer, "services", this.services);
    }
}
