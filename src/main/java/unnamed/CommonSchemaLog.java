/*
 * Holds one log record as nine optional sections (metadata, protocol, user, device, os, app, net,
 * sdk and location) and converts it to and from JSON through App Center's Model interface. read
 * fills a section only when its key is present, and write emits a section only when its field is
 * non-null, so a missing section stays missing across a round trip. equals compares section by
 * section with each section's own equals, treating two nulls as equal. hashCode folds a
 * per-section hash with the multiplier 31 in the same field order. Some JSON keys differ from
 * field names: version is written as "ver" and location as "loc" with "tz".
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.microsoft.appcenter.ingestion.models.Model;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class CommonSchemaLog implements Model {
    /**
     * Every section is null until read finds its key or a caller assigns it; a null section is
     * skipped by write and adds 0 to hashCode.
     */
    public MetadataBlock metadata;
    public DeviceTicketModel protocol;
    public LocaleInfo user;
    public LocalIdModel device;
    public NameVersionModel os;
    public AppModel app;
    public NetInfo net;
    public InstallMetadata sdk;
    public TimeZoneModel location;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a
        // CommonSchemaLog.
        if (o == null || CommonSchemaLog.class != o.getClass()) {
            return false;
        }
        CommonSchemaLog log = (CommonSchemaLog) o;
        // Each section follows the same pattern: a non-null section must equal the other's, and a
        // null one matches only null.
        if (this.metadata != null) {
            if (!this.metadata.equals(log.metadata)) {
                return false;
            }
        } else if (log.metadata != null) return false;

        if (this.protocol != null) {
            if (!this.protocol.equals(log.protocol)) {
                return false;
            }
        } else if (log.protocol != null) return false;

        if (this.user != null) {
            if (!this.user.equals(log.user)) {
                return false;
            }
        } else if (log.user != null) return false;

        if (this.device != null) {
            if (!this.device.equals(log.device)) {
                return false;
            }
        } else if (log.device != null) return false;

        if (this.os != null) {
            if (!this.os.equals(log.os)) {
                return false;
            }
        } else if (log.os != null) return false;

        if (this.app != null) {
            if (!this.app.equals(log.app)) {
                return false;
            }
        } else if (log.app != null) return false;

        if (this.net != null) {
            if (!this.net.equals(log.net)) {
                return false;
            }
        } else if (log.net != null) return false;

        if (this.sdk != null) {
            if (!this.sdk.equals(log.sdk)) {
                return false;
            }
        } else if (log.sdk != null) return false;

        // The last section decides the result directly instead of falling through to a final
        // return true.
        if (this.location != null) {
            return this.location.equals(log.location);
        } else return log.location == null;
    }

    @Override
    public int hashCode() {
        MetadataBlock metadata = this.metadata;
        // Metadata is hashed through the text of its JSON object. The running total is multiplied
        // by 31 here and once after each of the next seven sections. So with only metadata set, to
        // hash m, the result is m times 31 to the 8th, wrapped to int; with all sections null it
        // is 0.
        int result = (metadata != null ? metadata.metadata.toString().hashCode() : 0) * 31;

        DeviceTicketModel protocol = this.protocol;
        int protocolHash;
        if (protocol != null) {
            // Protocol folds ticketKeys, devMake and devModel in that order, multiplying by 31
            // between steps, with a null part counting as 0; with only devModel set, protocolHash
            // is just devModel.hashCode().
            List<String> ticketKeys = protocol.ticketKeys;
            int hash = (ticketKeys != null ? ticketKeys.hashCode() : 0) * 31;
            String devMake = protocol.devMake;
            hash = (hash + (devMake != null ? devMake.hashCode() : 0)) * 31;
            String devModel = protocol.devModel;
            protocolHash = hash + (devModel != null ? devModel.hashCode() : 0);
        } else {
            protocolHash = 0;
        }
        result = (result + protocolHash) * 31;

        LocaleInfo user = this.user;
        int userHash;
        if (user != null) {
            String localId = user.localId;
            int hash = (localId != null ? localId.hashCode() : 0) * 31;
            String locale = user.locale;
            userHash = hash + (locale != null ? locale.hashCode() : 0);
        } else {
            userHash = 0;
        }
        result = (result + userHash) * 31;

        LocalIdModel device = this.device;
        int deviceHash;
        // Device contributes only localId, so a null device and a device with a null localId hash
        // the same.
        if (device != null && device.localId != null) {
            deviceHash = device.localId.hashCode();
        } else {
            deviceHash = 0;
        }
        result = (result + deviceHash) * 31;

        NameVersionModel os = this.os;
        int osHash;
        if (os != null) {
            String name = os.name;
            int hash = (name != null ? name.hashCode() : 0) * 31;
            String version = os.version;
            osHash = hash + (version != null ? version.hashCode() : 0);
        } else {
            osHash = 0;
        }
        result = (result + osHash) * 31;

        AppModel app = this.app;
        int appHash;
        if (app != null) {
            // App folds id, version, name, locale and userId in that order; id ends up multiplied
            // by 31 four times and userId not at all.
            String id = app.id;
            int hash = (id != null ? id.hashCode() : 0) * 31;
            String version = app.version;
            hash = (hash + (version != null ? version.hashCode() : 0)) * 31;
            String name = app.name;
            hash = (hash + (name != null ? name.hashCode() : 0)) * 31;
            String locale = app.locale;
            hash = (hash + (locale != null ? locale.hashCode() : 0)) * 31;
            String userId = app.userId;
            appHash = hash + (userId != null ? userId.hashCode() : 0);
        } else {
            appHash = 0;
        }
        result = (result + appHash) * 31;

        NetInfo net = this.net;
        int netHash;
        if (net != null && net.provider != null) {
            netHash = net.provider.hashCode();
        } else {
            netHash = 0;
        }
        result = (result + netHash) * 31;

        InstallMetadata sdk = this.sdk;
        int sdkHash;
        // Sdk folds libVer, epoch, seq and installId the same way.
        if (sdk != null) {
            String libVer = sdk.libVer;
            int hash = (libVer != null ? libVer.hashCode() : 0) * 31;
            String epoch = sdk.epoch;
            hash = (hash + (epoch != null ? epoch.hashCode() : 0)) * 31;
            Long seq = sdk.seq;
            hash = (hash + (seq != null ? seq.hashCode() : 0)) * 31;
            UUID installId = sdk.installId;
            sdkHash = hash + (installId != null ? installId.hashCode() : 0);
        } else {
            sdkHash = 0;
        }
        result = (result + sdkHash) * 31;

        TimeZoneModel location = this.location;
        int locationHash = 0;
        // Location adds its timeZone hash last, without a final multiplication.
        if (location != null && location.timeZone != null) {
            locationHash = location.timeZone.hashCode();
        }

        return result + locationHash;
    }

    @Override
    public void read(JSONObject object) throws JSONException {
        // A key that is present but not a JSON object makes getJSONObject throw JSONException,
        // leaving the sections read before it assigned.
        if (object.has("metadata")) {
            MetadataBlock metadataBlock = new MetadataBlock();
            // Stored as the JSONObject itself, so write later re-emits every key it holds.
            metadataBlock.metadata = object.getJSONObject("metadata");
            this.metadata = metadataBlock;
        }

        if (object.has("protocol")) {
            DeviceTicketModel protocolModel = new DeviceTicketModel();
            JSONObject protocolJson = object.getJSONObject("protocol");
            protocolModel.ticketKeys = PlaybackStateCompatApi21.c(protocolJson, "ticketKeys");
            // optString with a null fallback leaves the field null when the key is missing.
            protocolModel.devMake = protocolJson.optString("devMake", null);
            protocolModel.devModel = protocolJson.optString("devModel", null);
            this.protocol = protocolModel;
        }

        if (object.has("user")) {
            LocaleInfo userModel = new LocaleInfo();
            JSONObject userJson = object.getJSONObject("user");
            userModel.localId = userJson.optString("localId", null);
            userModel.locale = userJson.optString("locale", null);
            this.user = userModel;
        }

        if (object.has("device")) {
            LocalIdModel deviceModel = new LocalIdModel();
            deviceModel.localId = object.getJSONObject("device").optString("localId", null);
            this.device = deviceModel;
        }

        if (object.has("os")) {
            NameVersionModel osModel = new NameVersionModel();
            JSONObject osJson = object.getJSONObject("os");
            osModel.name = osJson.optString("name", null);
            // The JSON key "ver" fills the version field; write uses the same key.
            osModel.version = osJson.optString("ver", null);
            this.os = osModel;
        }

        if (object.has("app")) {
            AppModel appModel = new AppModel();
            JSONObject appJson = object.getJSONObject("app");
            appModel.id = appJson.optString("id", null);
            appModel.version = appJson.optString("ver", null);
            appModel.name = appJson.optString("name", null);
            appModel.locale = appJson.optString("locale", null);
            appModel.userId = appJson.optString("userId", null);
            this.app = appModel;
        }

        if (object.has("net")) {
            NetInfo netModel = new NetInfo();
            netModel.provider = object.getJSONObject("net").optString("provider", null);
            this.net = netModel;
        }

        // seq and installId are not read with optString: seq goes through a helper call and
        // installId is parsed as a UUID.
        if (object.has("sdk")) {
            InstallMetadata sdkModel = new InstallMetadata();
            JSONObject sdkJson = object.getJSONObject("sdk");
            sdkModel.libVer = sdkJson.optString("libVer", null);
            sdkModel.epoch = sdkJson.optString("epoch", null);
            sdkModel.seq = PlaybackStateCompatApi21.b(sdkJson, "seq");
            // installId is parsed only when present; malformed text makes UUID.fromString throw
            // IllegalArgumentException, which is not a JSONException.
            if (sdkJson.has("installId")) {
                sdkModel.installId = UUID.fromString(sdkJson.getString("installId"));
            }

            this.sdk = sdkModel;
        }

        // The location section is read from the "loc" key and its time zone from "tz".
        if (object.has("loc")) {
            TimeZoneModel locationModel = new TimeZoneModel();
            locationModel.timeZone = object.getJSONObject("loc").optString("tz", null);
            this.location = locationModel;
        }

    }

    /**
     * Writes only keys and values, never the enclosing braces, so the caller must already have
     * opened an object on the stringer; sections appear in the same order as in read.
     */
    @Override
    public void write(JSONStringer stringer) throws JSONException {
        if (this.metadata != null) {
            stringer.key("metadata").object();
            MetadataBlock metadataBlock = this.metadata;
            // Each metadata key is copied with its raw value, in the order the object's iterator
            // returns them.
            Iterator<String> keys = metadataBlock.metadata.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                stringer.key(key).value(metadataBlock.metadata.get(key));
            }

            stringer.endObject();
        }

        // Each typed section opens a nested object under its key, writes its fields through the
        // helper calls and closes it, so the key names here must match those read expects.
        if (this.protocol != null) {
            stringer.key("protocol").object();
            DeviceTicketModel protocolModel = this.protocol;
            PlaybackStateCompatApi21.b(stringer, "ticketKeys", protocolModel.ticketKeys);
            PlaybackStateCompatApi21.a(stringer, "devMake", protocolModel.devMake);
            PlaybackStateCompatApi21.a(stringer, "devModel", protocolModel.devModel);
            stringer.endObject();
        }

        if (this.user != null) {
            stringer.key("user").object();
            LocaleInfo userModel = this.user;
            PlaybackStateCompatApi21.a(stringer, "localId", userModel.localId);
            PlaybackStateCompatApi21.a(stringer, "locale", userModel.locale);
            stringer.endObject();
        }

        if (this.device != null) {
            stringer.key("device").object();
            PlaybackStateCompatApi21.a(stringer, "localId", this.device.localId);
            stringer.endObject();
        }

        if (this.os != null) {
            stringer.key("os").object();
            NameVersionModel osModel = this.os;
            PlaybackStateCompatApi21.a(stringer, "name", osModel.name);
            PlaybackStateCompatApi21.a(stringer, "ver", osModel.version);
            stringer.endObject();
        }

        if (this.app != null) {
            stringer.key("app").object();
            AppModel appModel = this.app;
            PlaybackStateCompatApi21.a(stringer, "id", appModel.id);
            PlaybackStateCompatApi21.a(stringer, "ver", appModel.version);
            PlaybackStateCompatApi21.a(stringer, "name", appModel.name);
            PlaybackStateCompatApi21.a(stringer, "locale", appModel.locale);
            PlaybackStateCompatApi21.a(stringer, "userId", appModel.userId);
            stringer.endObject();
        }

        if (this.net != null) {
            stringer.key("net").object();
            PlaybackStateCompatApi21.a(stringer, "provider", this.net.provider);
            stringer.endObject();
        }

        if (this.sdk != null) {
            stringer.key("sdk").object();
            InstallMetadata sdkModel = this.sdk;
            PlaybackStateCompatApi21.a(stringer, "libVer", sdkModel.libVer);
            PlaybackStateCompatApi21.a(stringer, "epoch", sdkModel.epoch);
            PlaybackStateCompatApi21.a(stringer, "seq", sdkModel.seq);
            PlaybackStateCompatApi21.a(stringer, "installId", sdkModel.installId);
            stringer.endObject();
        }

        // Written as "loc" with "tz", matching read.
        if (this.location != null) {
            stringer.key("loc").object();
            PlaybackStateCompatApi21.a(stringer, "tz", this.location.timeZone);
            stringer.endObject();
        }
    }
}
