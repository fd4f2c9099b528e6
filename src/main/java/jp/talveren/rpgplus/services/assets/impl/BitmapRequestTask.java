package jp.talveren.rpgplus.services.assets.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import jp.talveren.rpgplus.services.assets.BitmapListener;

/**
 * An AsyncTask that downloads an image from a URL on a separate thread and hands the decoded
 * bitmap (null on failure) to a listener on the UI thread.
 */
public class BitmapRequestTask extends AsyncTask<String, String, Bitmap> {

    private final BitmapListener listener;

    public BitmapRequestTask(BitmapListener listener) {
        this.listener = listener;
    }

    /**
     * Starts downloading url in parallel with other tasks; the task's get() returns the bitmap.
     */
    public static AsyncTask<String, String, Bitmap> runAsync(String url, BitmapListener listener)
            throws InterruptedException, ExecutionException {
        return RequestTask.runAsyncTask(new BitmapRequestTask(listener), url);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(params[0]).openConnection();
            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            try {
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (listener != null) {
            listener.onTaskComplete(image);
        }
    }
}
