/*
 * Reads the whole response stream as UTF-8 text and parses it into a JSONObject. A parse or read
 * failure is passed to recordError and leaves the result null, while any other throwable closes
 * the reader and propagates. The reader is closed on every path that opened it.
 * CommonUtils.reportError runs first and TimingProfiler.addThreadTotal last, and the latter is
 * skipped when a throwable is rethrown.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.talveren.networksdk.servertime.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonRequest extends JsonRequest {

    public ConfigJsonRequest(MapStartupController mapStartupController, String command, String url) {
        // The MapStartupController argument is not kept.
        super(command, url);
    }

    @Override
    public JSONObject deserializeResponse(InputStream inputStream) {
        CommonUtils.reportError("Config command parsing");
        JSONObject result = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Lines are appended without their line breaks; JSON ignores whitespace between tokens
            // and forbids raw line breaks inside strings, so the parse is unaffected.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            // result is set before the reader is closed, so a failing close is only printed and
            // the parsed object is still returned.
            result = new JSONObject(sb.toString());
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        } catch (JSONException e) {
            // JSON and IO failures both go to recordError.
            recordError(e);
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe2) {
                    ioe2.printStackTrace();
                }
            }
        } catch (IOException ioe3) {
            ioe3.printStackTrace();
            recordError(ioe3);
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe4) {
                    ioe4.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe5) {
                    ioe5.printStackTrace();
                }
            }
            throw th;
        }
        TimingProfiler.addThreadTotal();
        return result;
    }
}
