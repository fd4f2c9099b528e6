/*
 * Holds a purchase record's raw JSON string and signature, plus the JSONObject parsed from that
 * string at construction. Construction throws JSONException when the string is not valid JSON.
 * Records are equal when both the JSON text and the signature text match; the hash uses the JSON
 * text alone.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase history record backed by its original JSON and signature.
 */
public class PurchaseRecord {
    public final String jsonString;
    public final String signature;
    public final JSONObject jsonObject;

    public PurchaseRecord(String jsonString, String signature) throws JSONException {
        this.jsonString = jsonString;
        this.signature = signature;
        this.jsonObject = new JSONObject(this.jsonString);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PurchaseRecord)) {
            return false;
        }
        PurchaseRecord other = (PurchaseRecord) o;
        // TextUtils.equals also treats two null strings as equal.
        return TextUtils.equals(jsonString, other.jsonString) && TextUtils.equals(signature, other.signature);
    }

    @Override
    public int hashCode() {
        // Records with the same JSON but different signatures share a hash yet are unequal, which
        // the hashCode contract allows.
        return this.jsonString.hashCode();
    }

    @Override
    public String toString() {
        String valueOf = String.valueOf(this.jsonString);
        // String.valueOf turns null into "null", so both branches produce the same prefix, and
        // only a non-empty JSON string is appended.
        if (valueOf.length() != 0) {
            return "PurchaseHistoryRecord. Json: ".concat(valueOf);
        }
        return new String("PurchaseHistoryRecord. Json: ");
    }
}
