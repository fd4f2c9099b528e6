/*
 * Typed property holding a double value under the type name "double". It compares, hashes and
 * serializes that value on top of the base property's state, and read and write handle the base
 * fields first and then a "value" JSON key.
 */
package unnamed;

import com.microsoft.appcenter.ingestion.models.properties.TypedProperty;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Double property.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DoubleProperty extends TypedProperty {

    /**
     * Type name.
     */
    public static final String TYPE = "double";

    /**
     * Value.
     */
    public double value;

    /**
     * Gets value.
     *
     * @return value.
     */
    public double getValue() {
        return this.value;
    }

    /**
     * Sets value.
     *
     * @param value value.
     */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison rather than instanceof, so a subclass instance never equals a
        // DoubleProperty.
        if (obj == null || DoubleProperty.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        DoubleProperty that = (DoubleProperty) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // bit-based hash below.
        return Double.compare(that.value, this.value) == 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp = Double.doubleToLongBits(this.value);
        // Folds the 64-bit pattern into 32 bits by XOR of its high and low halves, the same scheme
        // Double.hashCode uses.
        result = 31 * result + (int) (temp ^ temp >>> 32);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void read(JSONObject json) throws JSONException {
        super.read(json);
        // getDouble throws JSONException when "value" is missing or not numeric.
        setValue(json.getDouble("value"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(JSONStringer writer) throws JSONException {
        super.write(writer);
        writer.key("value").value(getValue());
    }
}
