/*
 * JSON-serializable model of one stack frame holding a class name, method name, line number and
 * file name, each of which may be null. equals and hashCode compare all four fields, with two
 * nulls counting as equal. read and write map the fields to JSON keys of the same names through
 * PlaybackStateCompatApi21 helpers.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.Model;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/** Stack frame. Contains the class, method, file name and line number. */
public class StackFrame implements Model {
    public String className;

    public String methodName;

    public Integer lineNumber;

    public String fileName;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a StackFrame.
        if (o == null || StackFrame.class != o.getClass()) {
            return false;
        }

        StackFrame stackFrame = (StackFrame) o;

        if (className != null ? !className.equals(stackFrame.className) : stackFrame.className != null) {
            return false;
        }
        if (methodName != null ? !methodName.equals(stackFrame.methodName) : stackFrame.methodName != null) {
            return false;
        }
        if (lineNumber != null ? !lineNumber.equals(stackFrame.lineNumber) : stackFrame.lineNumber != null) {
            return false;
        }
        return fileName != null ? fileName.equals(stackFrame.fileName) : stackFrame.fileName == null;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, which keeps hashCode consistent with equals treating two nulls
        // as equal.
        int result = className != null ? className.hashCode() : 0;
        result = 31 * result + (methodName != null ? methodName.hashCode() : 0);
        result = 31 * result + (lineNumber != null ? lineNumber.hashCode() : 0);
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void read(JSONObject object) throws JSONException {
        // The null fallback of optString leaves absent keys as null.
        className = object.optString("className", null);
        methodName = object.optString("methodName", null);

        lineNumber = PlaybackStateCompatApi21.a(object, "lineNumber");

        fileName = object.optString("fileName", null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(JSONStringer stringer) throws JSONException {
        // Writes the fields in the same order that read consumes them.
        PlaybackStateCompatApi21.a(stringer, "className", className);
        PlaybackStateCompatApi21.a(stringer, "methodName", methodName);
        PlaybackStateCompatApi21.a(stringer, "lineNumber", lineNumber);
        PlaybackStateCompatApi21.a(stringer, "fileName", fileName);
    }
}
