package jp.talveren.rpgplus.data.util;

import android.content.Context;
import android.os.AsyncTask;

import unnamed.GameDataMd5Callback;

final class GameDataMd5Generator$1 extends AsyncTask<Void, Void, String> {
    final Context context;
    final GameDataMd5Callback callback;

    GameDataMd5Generator$1(Context context, GameDataMd5Callback listener) {
        this.context = context;
        callback = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs on the background thread.
        return computeMd5(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread after doInBackground returns.
        onMd5Computed(result);
    }

    protected String computeMd5(Void[] params) {
        // Sets this worker thread to Thread.MAX_PRIORITY (10) while it builds the dump.
        Thread.currentThread().setPriority(10);
        return GameDataMd5Generator.buildGameDataString(context);
    }

    protected void onMd5Computed(String md5) {
        // The digest is stored before the callback runs, so the callback can already read it
        // through getGameDataMd5.
        GameDataMd5Generator.md5 = md5;
        callback.onGameDataMd5Generated();
    }
}
