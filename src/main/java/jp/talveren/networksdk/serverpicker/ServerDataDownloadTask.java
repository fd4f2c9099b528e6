package jp.talveren.networksdk.serverpicker;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.CommonUtils;
import unnamed.NameComparator2;
import unnamed.ServerInfo;

/**
 * Downloads and parses the server list.
 */
public abstract class ServerDataDownloadTask extends AsyncTask<Void, Void, List<ServerInfo>> {

    public static final String logTag = "ServerDataDownloadTask";

    /**
     * Cleared at the start of every fetch. It records one code per caught failure: 10 for a client
     * protocol error, 20 for other I/O, 30 for a parse error and 40 for bad JSON.
     */
    public final ArrayList<Integer> errorCodes;
    public final Context context;
    public final String serverUrl;

    /**
     * Create a single use, asynchronous server JSON list download task
     * 
     * @param context Android Context
     * @param serverUrl A string targeting the JSON listing of active servers
     */
    public ServerDataDownloadTask(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.errorCodes = new ArrayList<Integer>();
    }
    
    @Override
    public List<ServerInfo> doInBackground(Void...params) {
        // Stays null only when an exception escapes fetchServers, such as bad JSON in the cached
        // fallback. onPostExecute treats null the same as an empty list.
        List<ServerInfo> servers = null;
        try {
            servers = fetchServers(this.serverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return servers;
    }
    
    @Override
    public void onPostExecute(List<ServerInfo> servers) {
        CommonUtils.newStringBuilder("Server list size = ").append( servers == null ? 0 : servers.size() ).toString();
        // An empty list, for example when every name fails the pattern, is reported as failure
        // too.
        if ( servers != null && !servers.isEmpty() ) {
            onSuccess(servers);
        } else {
            onFailure();
        }
    }

    public final ArrayList<ServerInfo> fetchServers(String serverUrl) throws IOException, JSONException {
        CommonUtils.concatStringNoop("Downloading Server JSON at ", serverUrl);
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        ArrayList<ServerInfo> servers = new ArrayList<ServerInfo>();

        errorCodes.clear();

        // For storing the response to the HttpRequest.
        StringBuilder response = new StringBuilder();
        
        final URL urlObject = new URL(this.serverUrl);
        final HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
        try {
            // Both limits are short, 3 s to connect and 2 s per read, and either timeout goes to
            // the IOException branch.
            connection.setConnectTimeout(3000 /* milliseconds */);
            connection.setReadTimeout(2000 /* milliseconds */);  
            BufferedInputStream stream = new BufferedInputStream(connection.getInputStream());
    
            // Now read the response.
            BufferedReader r = new BufferedReader(new InputStreamReader(stream));
            String line;
            while( ( line = r.readLine() ) != null) {
                response.append(line);
            }
            
            // We have a result. Save it in the preferences.
            final String serverListString = response.toString();
            // The raw body is cached before it is parsed, so a body that is not valid JSON is
            // stored as well.
            appPreferences.setString(AppPreferences.SERVER_DATA, serverListString);
            // An empty body skips parsing and leaves the list empty.
            if( !serverListString.isEmpty() ) {
                // Now parse the JSON response.
                final JSONArray serverData = new JSONArray(serverListString);
                // Now add all these servers to our list.
                final ArrayList<ServerInfo> fetchedServers = parseServers(serverData);
                servers.addAll(fetchedServers);
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException is an IOException, so this clause must come before the
            // IOException one.
            errorCodes.add(Integer.valueOf(10));
        } catch (IOException e) {
            errorCodes.add(Integer.valueOf(20));
            e.printStackTrace();
            
            // Try to get the last server data.
            final String serverDataString = appPreferences.preferences.getString(AppPreferences.SERVER_DATA, appPreferences.defaultValue);
            if(serverDataString != null) {
                final JSONArray serverData = new JSONArray(serverDataString);
                // Now add all these servers to our list.
                final ArrayList<ServerInfo> fetchedServers = parseServers(serverData);
                servers.addAll(fetchedServers);
            }
        } catch (ParseException e) {
            errorCodes.add(Integer.valueOf(30));
            e.printStackTrace();
        } catch (JSONException e) {
            errorCodes.add(Integer.valueOf(40));
            e.printStackTrace();
        }
        finally {
            // Runs on every path, including when the cached fallback throws.
            connection.disconnect();
        }
        
        if( !servers.isEmpty() ) { 
            // Sort the servers.
            Collections.sort(servers, new NameComparator2(this) );
        }
        
        return servers;
    }

    public final ArrayList<ServerInfo> parseServers(final JSONArray serverData) throws JSONException {
        final ArrayList<ServerInfo> servers = new ArrayList<ServerInfo>();
        int size = serverData.length();
        for(int i = 0; i < size; i++) {
            // A single element that is not an object throws and aborts the whole list.
            final JSONObject json = serverData.getJSONObject(i);
            final ServerInfo parsedServer = new ServerInfo(json);
            // Only add servers with a regular naming scheme.
            if ( parsedServer.name.matches("[a-zA-Z]+-[a-zA-Z0-9]+-\\d+") ) {
            	servers.add(parsedServer);
            }
        }
        return servers;
    }

    /**
     * Callback made on the UI thread if no servers could be fetched.
     */
    public abstract void onFailure();

    /**
     * Callback made on the UI thread when a request completes successfully.
     * @param servers Successfully fetched servers
     */
    public abstract void onSuccess(List<ServerInfo> servers);

}
