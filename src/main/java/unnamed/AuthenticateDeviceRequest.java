/*
 * Builds and parses the device-authentication call that logs the client in through the batch JSON
 * gateway. serializeRequest fills an AuthenticateCommand with device, build, time zone, session
 * and referrer data, then writes the body as a JSON array of the device UDID, the queued commands
 * and that command. deserializeResponse reads the reply into a ServerResponse and adopts any new
 * session id into the static SessionObject.sSessionId, which the next serializeRequest sends
 * again. Both steps add TimingProfiler entries, so the login round trip is measured from request
 * building to parsed response.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import jp.talveren.modernwar.R;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.communication.AbstractRequest;
import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.data.AuthenticateCommand;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.ServerResponse;
import jp.talveren.rpgplus.data.SessionObject;

public class AuthenticateDeviceRequest extends AbstractRequest {

    public AuthenticateDeviceRequest(ResponseListener<AbstractRequest, ServerResponse> listener, Command... commands) {
        super(listener, commands);
    }

    @Override
    public String getUri() {
        // The full URL is the configured server base plus the gateway path, with the service name
        // as a query parameter that matches getEndpoint.
        return RPGPlusApplication.getServerConfig().getServerUrl() + "/index.php/json_gateway?svc=BatchController.authenticate_device";
    }

    @Override
    public String getEndpoint() {
        return "BatchController.authenticate_device";
    }

    @Override
    public String serializeRequest() {

        // Starts the timing entry that TimingProfiler.addThreadTotal in deserializeResponse closes
        // out, so the measured span covers the whole login round trip.
        TimingProfiler.TimingEntry commandRequestEntry = new TimingProfiler.TimingEntry("Create command request");
        TimingProfiler.addEntry(commandRequestEntry);

        ArrayList<Object> requests = new ArrayList<>();
        requests.add(GameServices.getUdid());
        requests.add(commands);
        AuthenticateCommand authenticate = new AuthenticateCommand();
        authenticate.mAndroidVersion = Build.VERSION.SDK;
        authenticate.mAssetsLoadedLevel = 0;
        authenticate.mClientBuild = RPGPlusApplication.sVersionCode;
        authenticate.mClientVersion = RPGPlusApplication.sVersionName;
        authenticate.mClientMD5 = null;
        authenticate.mConnectionType = RPGPlusApplication.getConnectionType();
        authenticate.mDeviceType = Build.MODEL;
        authenticate.mDownloadables = getDownloadables();
        String gdv = RPGPlusApplication.getGameDataVersion();
        // A null game data version is sent as an empty string, so the field is always present in
        // the JSON.
        authenticate.mGameDataVersion = gdv == null ? "" : gdv;
        authenticate.mGameName = "Modern War Android";
        authenticate.mLoadSource = null;
        authenticate.mOsType = "android";
        authenticate.mPreviousClientVersion = "1.0";
        TimeZone tz = TimeZone.getDefault();
        // Offset is the raw zone offset plus the DST saving only while daylight time is in effect,
        // in milliseconds divided down to seconds; for example a raw offset of 3600000 ms with a
        // 3600000 ms saving in summer gives 7200.
        int secondsFromGMT = (tz.getRawOffset() + (tz.inDaylightTime(new Date(System.currentTimeMillis())) ? tz.getDSTSavings() : 0)) / 1000;
        authenticate.mSecondsFromGMT = secondsFromGMT;
        authenticate.mSessionId = SessionObject.sSessionId;
        authenticate.mStartingAreaName = null;
        authenticate.mTransactionTime = GameServices.messageCenter.nowMillis();
        authenticate.mSecureID = Settings.Secure.getString(RPGPlusApplication.context.getContentResolver(), "android_id");
        authenticate.mMarket = ConfigKey.MARKET.toString();
        authenticate.mSkipTutorial = RPGPlusApplication.context.getResources().getBoolean(R.bool.TUTORIAL_SKIP);
        // The analytics referrer is sent once: after it is read it is removed from the preferences
        // and committed, so later logins send null.
        if (GameServices.getUpdateManager().preferences.contains("analyticsReferrer")) {
            authenticate.mAnalyticsReferrer = GameServices.getUpdateManager().preferences.getString("analyticsReferrer", null);
            GameServices.getUpdateManager().edit().remove("analyticsReferrer").commit();
        }
        else {
            authenticate.mAnalyticsReferrer = null;
        }
        requests.add(authenticate);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        String requestJson = "";
        final JsonFactory f = RPGPlusApplication.getJsonFactory();
        try {
            // The body is written as [udid, [command, ...], authenticate], mirroring the order of
            // the requests list built above.
            JsonGenerator jsonGenerator = f.createGenerator(os);
            jsonGenerator.writeStartArray();
            jsonGenerator.writeString(GameServices.getUdid());
            jsonGenerator.writeStartArray();
            // A null command array still produces an empty inner array, keeping the three-element
            // shape the gateway receives.
            if (commands != null) {
                for (Command command : commands) {
                    command.generateJson(jsonGenerator);
                }
            }
            jsonGenerator.writeEndArray();
            authenticate.generateJson(jsonGenerator);
            jsonGenerator.writeEndArray();
            jsonGenerator.flush();
            jsonGenerator.close();

            // Only set after the generator is closed, so an IOException while writing leaves
            // requestJson as the empty string that is then returned.
            requestJson = os.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        CommonUtils.reportError("Login command roundtrip");
        return requestJson;
    }

    @Override
    public void sslHandShakeException(Exception e) {
        // Records the handshake failure on the shared server config; the exception itself is not
        // rethrown here.
        RPGPlusApplication.getServerConfig().sslHandshakeFailed = true;
    }

    @Override
    public ServerResponse deserializeResponse(InputStream in) {
        CommonUtils.reportError("Parse login response JSON");
        ServerResponse response;

        JsonParser parser = null;
        try {
            // get back the parser from the server and suck up all the data and figure out where it needs to go
            final JsonFactory f = RPGPlusApplication.getJsonFactory();
            parser = f.createParser(in);

            // Moves the parser onto the first token before JsonParserSupport.parseObject fills the
            // response.
            parser.nextToken();
            response = new ServerResponse();
            JsonParserSupport.parseObject(parser, response);

        } catch (Exception e) {
            String tag = AbstractRequest.logTag;
            // Rethrows the original exception unchanged, checked or not; the throw keyword lets
            // the compiler treat this branch as ending, so response is definitely assigned below.
            throw sneakyThrow(e);
        } finally {
            if (parser != null)
                try {
                    parser.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // Check if there is a session id in the response, and if so update the one used by the device
        SessionObject serverResponseSessionObject = response.mSession;
        // The device session id is replaced only when the response carries a non-null id that
        // differs from the current one; a missing session object keeps the old id.
        if (serverResponseSessionObject != null) {
            String responseSessionId = serverResponseSessionObject.mSessionId;
            if (responseSessionId != null && !SessionObject.sSessionId.equals(responseSessionId)) {
                SessionObject.sSessionId = responseSessionId;
            }
        }
        ServerLogger.logEvent("login", AuthenticateDeviceRequest.class.getSimpleName(), "Login Complete", null);

        // Closes the thread's timing total opened by the entry added in serializeRequest.
        TimingProfiler.addThreadTotal();

        return response;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the thrown object propagates as its
        // real type; the RuntimeException return type only exists so callers can write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

}
