/*
 * Holds a list of ticket keys plus the device make and model, and compares them by value. It reads
 * and writes them as JSON fields with the same names through the App Center Model interface, using
 * helper methods on PlaybackStateCompatApi21.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.Model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DeviceTicketModel implements Model {
	public List<String> ticketKeys;
	public String devMake;
	public String devModel;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// An exact class match is required, so a subclass instance never compares equal.
		if (obj == null || DeviceTicketModel.class != obj.getClass()) {
			return false;
		}
		DeviceTicketModel model = (DeviceTicketModel)obj;
		// Null-safe comparison: two nulls match, and null against non-null differs.
		if (ticketKeys != null ? !ticketKeys.equals(model.ticketKeys) : model.ticketKeys != null) return false;
		if (devMake != null ? !devMake.equals(model.devMake) : model.devMake != null) return false;
		return devModel != null ? devModel.equals(model.devModel) : model.devModel == null;
	}

	@Override
	public int hashCode() {
		// Combines the same three fields as equals, with 31 as the multiplier and 0 for null, so
		// objects that are equal get equal hashes.
		int result = ticketKeys != null ? ticketKeys.hashCode() : 0;
		result = 31 * result + (devMake != null ? devMake.hashCode() : 0);
		result = 31 * result + (devModel != null ? devModel.hashCode() : 0);
		return result;
	}

	@Override
	public void read(JSONObject object) throws JSONException {
		ticketKeys = PlaybackStateCompatApi21.c(object, "ticketKeys");
		// A missing key leaves the field null rather than an empty string.
		devMake = object.optString("devMake", null);
		devModel = object.optString("devModel", null);
	}

	@Override
	public void write(JSONStringer stringer) throws JSONException {
		PlaybackStateCompatApi21.b(stringer, "ticketKeys", ticketKeys);
		PlaybackStateCompatApi21.a(stringer, "devMake", devMake);
		PlaybackStateCompatApi21.a(stringer, "devModel", devModel);
	}
}
