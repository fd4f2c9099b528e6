/*
 * Fetches a URL's body over HTTP and returns a map where the null key holds the body and the other
 * keys are the header names asked for after the URL. The fetch can run on an AsyncTask worker or
 * as a direct call to the static method. runAsyncTask starts any AsyncTask on the thread pool
 * executor where the platform has one.
 */
package jp.talveren.rpgplus.services.assets.impl;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * An AsyncTask for retrieving a URL's contents on a separate thread.
 * 
 * <p>The result maps null to the response body and each further requested header name to its value.
 */

public class RequestTask extends AsyncTask<String, Void, Map<String,String>> {
	private static final String TAG = RequestTask.class.getSimpleName();

	@Override
	protected Map<String,String> doInBackground(String... params) {

		return getUrlResult(params);
	}
	
	/**
	 * params[0] is the URL and params[1..] are header names. On a malformed URL or an I/O failure
	 * the exception is dropped and whatever entries were added so far are returned, so the null
	 * key may be missing; the connection is still disconnected in the finally block.
	 */
	public static Map<String,String> getUrlResult(String... params) {
		Map<String,String> resultMap = new HashMap<String,String>();
		HttpURLConnection urlConnection = null;
		InputStream inputStream;
		StringBuilder resultString = null;
		URL url;
		try {
			url = new URL(params[0]);

			urlConnection = (HttpURLConnection) url.openConnection();
			
			// Redirects are not followed, so a 3xx reply's Location header can still be read
			// through a requested header name.
			urlConnection.setInstanceFollowRedirects(false);
	
			inputStream = new BufferedInputStream(urlConnection.getInputStream());
	
			InputStreamReader request = new InputStreamReader(inputStream);
	
			resultString = new StringBuilder();
	
			int nextChar = request.read();
	
			while (nextChar != -1) {
				char c = (char) nextChar;
				nextChar = request.read();
	
				resultString.append(c);
			}
	
			resultMap.put(null, resultString.toString());
			
			for (int i = 1; i < params.length; i++) {
				resultMap.put(params[i], urlConnection.getHeaderField(params[i]));
			}
			
		} catch (MalformedURLException e) {

		} catch (IOException e) {

		} finally {

			if (urlConnection != null) {
				urlConnection.disconnect();
			}

		}
		return resultMap;
	}
	
	@SuppressLint("NewApi")
	public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> runAsyncTask(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
	       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	               return asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	       else
	               return asyncTask.execute(params);
	}
}
