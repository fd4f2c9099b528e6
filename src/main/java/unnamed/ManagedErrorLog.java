/*
 * An App Center error log of type "managedError". It adds one exception and a list of threads to
 * the fields of AbstractErrorLog. equals and hashCode first defer to the base class and then
 * compare or mix in both of the added fields. read and write map those fields to the JSON keys
 * "exception" and "threads" and handle the base fields through super.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.crashes.ingestion.models.AbstractErrorLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ManagedErrorLog extends AbstractErrorLog {

    public static final String TYPE = "managedError";

    /**
     * Crash log exception.
     */
    public ExceptionInfo exception;

    /**
     * Crash log threads.
     */
    public List<ThreadInfo> threads;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a ManagedErrorLog.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        ManagedErrorLog errorLog = (ManagedErrorLog) o;
        // A null exception on both sides counts as equal. A null on only one side does not.
        if (this.exception != null ? !this.exception.equals(errorLog.exception) : errorLog.exception != null) {
            return false;
        }
        return this.threads != null ? this.threads.equals(errorLog.threads) : errorLog.threads == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The standard 31-multiplier mix, where a null field adds 0. For example, with a super
        // hash of 1 and both fields null, the result is 31*(31*1+0)+0 = 961.
        result = 31 * result + (this.exception != null ? this.exception.hashCode() : 0);
        result = 31 * result + (this.threads != null ? this.threads.hashCode() : 0);
        return result;
    }

    @Override
    public void read(JSONObject object) throws JSONException {
        super.read(object);
        // The exception is only replaced when the key is present, so a missing key keeps the
        // current value.
        if (object.has("exception")) {
            JSONObject jsonObject = object.getJSONObject("exception");
            ExceptionInfo exception = new ExceptionInfo();
            exception.read(jsonObject);
            this.exception = exception;
        }
        // Unlike the exception, threads is always reassigned, so a missing or non-array "threads"
        // value sets it to null.
        JSONArray jsonArray = object.optJSONArray("threads");
        List<ThreadInfo> threads;
        if (jsonArray == null) {
            threads = null;
        } else {
            // Sized to the array length so the list does not grow while it is filled.
            threads = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ThreadInfo add = new ThreadInfo();
                add.read(jsonObject);
                threads.add(add);
            }
        }
        this.threads = threads;
    }

    @Override
    public void write(JSONStringer writer) throws JSONException {
        super.write(writer);
        // A null exception writes no key at all, and a later read then leaves the field as it is.
        if (this.exception != null) {
            writer.key("exception").object();
            this.exception.write(writer);
            writer.endObject();
        }
        PlaybackStateCompatApi21.a(writer, "threads", this.threads);
    }

}
