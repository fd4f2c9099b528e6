package unnamed;

import com.microsoft.appcenter.ingestion.models.properties.TypedProperty;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Typed property holding a long value.
 */
public class LongProperty extends TypedProperty {

    /**
     * Property type value.
     */
    public static final String TYPE = "long";

    /**
     * Property value.
     */
    public long value;

    /**
     * Set property value.
     *
     * @param value property value.
     */
    public void setValue(long value) {
        this.value = value;
    }

    /**
     * Get property value.
     *
     * @return property value.
     */
    public long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means a subclass instance never equals a LongProperty.
        // super.equals compares the base fields.
        if (o == null || LongProperty.class != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        LongProperty longProperty = (LongProperty) o;
        return value == longProperty.value;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the high 32 bits into the low ones, as Long.hashCode does. For example, value
        // 1L<<32 contributes 1.
        result = 31 * result + (int) (value ^ (value >>> 32));
        return result;
    }

    /**
     * Deserialize property from Json object.
     *
     * @param json JSON object to read.
     * @throws JSONException if there is an error reading JSON data.
     */
    @Override
    public void read(JSONObject json) throws JSONException {
        super.read(json);
        // getLong throws JSONException when "value" is missing or cannot be read as a long.
        setValue(json.getLong("value"));
    }

    /**
     * Serialize property into Json object.
     *
     * @param writer JSONStringer object to write persisted data into.
     * @throws JSONException if there is an error writing JSON data.
     */
    @Override
    public void write(JSONStringer writer) throws JSONException {
        super.write(writer);
        // Base fields are written first. The "value" key must match the key used in read.
        writer.key("value").value(getValue());
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
