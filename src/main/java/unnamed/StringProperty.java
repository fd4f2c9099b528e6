/*
 * App Center typed property that holds a single string value. It reports the type "string" and
 * writes the value under the "value" key after the base class's fields.
 */
package unnamed;

import com.microsoft.appcenter.ingestion.models.properties.TypedProperty;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class StringProperty extends TypedProperty {

  @SuppressWarnings("FieldCanBeLocal")
  public static final String TYPE = "string";

  public String value;

  @Override
  public String getType() {
    return TYPE;
  }

  public String getValue() {
    return this.value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The classes must match exactly, not by instanceof, so a subclass instance never equals a
    // StringProperty.
    if (o == null || StringProperty.class != o.getClass()) return false;
    if (!super.equals(o)) return false;

    StringProperty other = (StringProperty) o;

    // Null-safe: two properties with null values compare equal.
    return this.value != null ? this.value.equals(other.value) : other.value == null;
  }

  @Override
  public int hashCode() {
    // Combines the base hash with the value's hash, using 0 for null, so equal objects hash alike.
    return 31 * super.hashCode() + (this.value != null ? this.value.hashCode() : 0);
  }

  @Override
  public void read(JSONObject object) throws JSONException {
    super.read(object);
    // getString throws JSONException when "value" is absent.
    this.setValue(object.getString("value"));
  }

  @Override
  public void write(JSONStringer writer) throws JSONException {
    super.write(writer);
    writer.key("value").value(this.getValue());
  }

  public void setValue(String value) {
    this.value = value;
  }
}
