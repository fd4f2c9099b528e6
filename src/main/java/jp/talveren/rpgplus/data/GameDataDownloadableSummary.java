/*
 * Singleton that reads the stored plist summaries for one data entity from the downloadables
 * database into PlistSummary objects.
 */
package jp.talveren.rpgplus.data;

import android.database.Cursor;

import java.util.ArrayList;

import jp.talveren.rpgplus.RPGPlusApplication;

import org.json.JSONArray;

import unnamed.DownloadablesDatabase;

public class GameDataDownloadableSummary {
    public static final GameDataDownloadableSummary mInstance = new GameDataDownloadableSummary();
    public DownloadablesDatabase dbHandle;

    public static GameDataDownloadableSummary getInstance() {
        return mInstance;
    }

    public ArrayList<PlistSummary> getDownloadableList(String dataEntity) {
        ArrayList<PlistSummary> downloadableArray = new ArrayList<PlistSummary>();

        // A fresh handle is opened on each call and closed before returning, so the field only
        // ever holds the handle of the last call.
        dbHandle = new DownloadablesDatabase(RPGPlusApplication.context);

        Cursor cursor = dbHandle.queryPlistSummary(dataEntity);

        // On an empty result moveToFirst is false, and the method returns an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                PlistSummary downloadable = new PlistSummary();
                // parseBoolean yields true only for the text "true" in any case, so a null or
                // other stored value reads as not downloaded.
                downloadable.mDownloaded = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("downloaded")));
                downloadable.mTable = cursor.getString(cursor.getColumnIndex("plist_table"));
                downloadable.mTime = cursor.getString(cursor.getColumnIndex("time"));
                downloadableArray.add(downloadable);
            } while (cursor.moveToNext());
        }
        // Both the cursor and the database are closed before the list is returned.
        cursor.close();
        dbHandle.database.close();

        return downloadableArray;
    }

    /**
     * Always returns a new, empty array, whatever has been read.
     */
    public JSONArray toJsonArray() {
        return new JSONArray();
    }
}
