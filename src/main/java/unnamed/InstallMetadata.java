/*
 * Holds install metadata for App Center ingestion: library version, epoch, sequence number and
 * installation id. read and write move these four fields to and from JSON, and equals and hashCode
 * compare all four, with two nulls counting as equal.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.Model;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class InstallMetadata implements Model {

	/**
	 * Library version number.
	 */
	public String libVer;

	public String epoch;

	/**
	 * Sequence number.
	 */
	public Long seq;

	/**
	 * Installation identifier.
	 */
	public UUID installId;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// An exact class match rather than instanceof, so a subclass instance never equals an
		// InstallMetadata.
		if (o == null || InstallMetadata.class != o.getClass()) {
			return false;
		}
		InstallMetadata that = (InstallMetadata) o;
		if (libVer != null ? !libVer.equals(that.libVer) : that.libVer != null) {
			return false;
		}
		if (epoch != null ? !epoch.equals(that.epoch) : that.epoch != null) {
			return false;
		}
		if (seq != null ? !seq.equals(that.seq) : that.seq != null) {
			return false;
		}
		return installId != null ? installId.equals(that.installId) : that.installId == null;
	}

	@Override
	public int hashCode() {
		// Combines the same four fields as equals with multiplier 31 and 0 for each null, so equal
		// objects hash alike.
		int result = libVer != null ? libVer.hashCode() : 0;
		result = 31 * result + (epoch != null ? epoch.hashCode() : 0);
		result = 31 * result + (seq != null ? seq.hashCode() : 0);
		result = 31 * result + (installId != null ? installId.hashCode(): 0);
		return result;
	}

	@Override
	public void read(JSONObject object) throws JSONException {
		this.libVer = object.optString("libVer", null);
		this.epoch = object.optString("epoch", null);
		this.seq = PlaybackStateCompatApi21.b(object, "seq");
		// installId changes only when the key exists, and a malformed string makes UUID.fromString
		// throw.
		if (object.has("installId")) {
			this.installId = UUID.fromString(object.getString("installId"));
		}
	}

	@Override
	public void write(JSONStringer writer) throws JSONException {
		PlaybackStateCompatApi21.a(writer, "libVer", this.libVer);
		PlaybackStateCompatApi21.a(writer, "epoch", this.epoch);
		PlaybackStateCompatApi21.a(writer, "seq", this.seq);
		PlaybackStateCompatApi21.a(writer, "installId", this.installId);
	}


}
