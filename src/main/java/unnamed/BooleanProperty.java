/*
 * A typed property that carries one boolean. It reads and writes that boolean under the JSON key
 * "value", after the parent TypedProperty has handled its own fields, and it reports its type as
 * "boolean". Equality and the hash code combine the parent's state with the boolean, so two
 * properties match only when both parts agree.
 */
package unnamed;

import com.microsoft.appcenter.ingestion.models.properties.TypedProperty;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Boolean property.
 */
public class BooleanProperty extends TypedProperty {

    /**
     * Property type.
     */
    public static final String TYPE = "boolean";
    public boolean mValue;

    /** Set whether the bool value is true or not. */
    public void setValue(boolean value) {
        mValue = value;
    }

    /** Returns the value of the boolean property. */
    public boolean getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This compares exact classes instead of using instanceof, so a subclass instance never
        // equals a BooleanProperty, even when the value is the same.
        if ((obj == null) || (BooleanProperty.class != obj.getClass())) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        BooleanProperty property = (BooleanProperty) obj;
        return mValue == property.mValue;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // True adds 1 and false adds 0 to 31 times the parent hash: a parent hash of 7 with true
        // gives 217 + 1 = 218.
        result = 31 * result + (mValue ? 1 : 0);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void read(JSONObject object) throws JSONException {
        super.read(object);
        // getBoolean throws JSONException when "value" is missing or cannot be read as a boolean,
        // and that exception propagates out of read.
        setValue(object.getBoolean("value"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(JSONStringer writer) throws JSONException {
        super.write(writer);
        writer.key("value").value(getValue());
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
