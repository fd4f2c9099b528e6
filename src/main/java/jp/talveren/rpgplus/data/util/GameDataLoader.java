/*
 * Imports one version of game data from JSON files into content-provider tables in an AsyncTask,
 * reporting progress and a result to listeners. load picks the source: loadVersion for a stored
 * version string, or loadDefault when the chosen version is empty, equals the default name, or is
 * a missing update version. Both record the version and source type in static fields before
 * executeLoad starts the task. The task walks 32 tables in a fixed order, reading one JSON file
 * per table and inserting its rows in batches. If a versioned update fails, its rows and files are
 * deleted and the default data loads instead; on success the version is marked in use.
 */
package jp.talveren.rpgplus.data.util;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import jp.talveren.rpgplus.data.AnimationMap;
import jp.talveren.rpgplus.data.Area;
import jp.talveren.rpgplus.data.AreaBuilding;
import jp.talveren.rpgplus.data.AreaFlag;
import jp.talveren.rpgplus.data.AreaMasteryReward;
import jp.talveren.rpgplus.data.AreaProp;
import jp.talveren.rpgplus.data.BonusCarrier;
import jp.talveren.rpgplus.data.BonusGroup;
import jp.talveren.rpgplus.data.BonusType;
import jp.talveren.rpgplus.data.Boss;
import jp.talveren.rpgplus.data.Building;
import jp.talveren.rpgplus.data.CharacterClass;
import jp.talveren.rpgplus.data.CharacterClassBuff;
import jp.talveren.rpgplus.data.Crate;
import jp.talveren.rpgplus.data.CrateItem;
import jp.talveren.rpgplus.data.GuildBonusTree;
import jp.talveren.rpgplus.data.GuildDonateables;
import jp.talveren.rpgplus.data.Item;
import jp.talveren.rpgplus.data.ItemCost;
import jp.talveren.rpgplus.data.Job;
import jp.talveren.rpgplus.data.JobReq;
import jp.talveren.rpgplus.data.Level;
import jp.talveren.rpgplus.data.LockBox;
import jp.talveren.rpgplus.data.Loot;
import jp.talveren.rpgplus.data.LootGroup;
import jp.talveren.rpgplus.data.LootGroupLocation;
import jp.talveren.rpgplus.data.Npc;
import jp.talveren.rpgplus.data.NpcOutfit;
import jp.talveren.rpgplus.data.OutfitOption;
import jp.talveren.rpgplus.data.Prop;
import jp.talveren.rpgplus.data.PvpRank;
import jp.talveren.rpgplus.data.ScratcherReward;

import org.codehaus.jackson.JsonNode;

import unnamed.DataManager;
import unnamed.DataPaths;
import unnamed.DataParseException;
import unnamed.InstallStore;
import unnamed.JsonNodeReader;
import unnamed.JsonState;
import unnamed.LoadListener;
import unnamed.PrefsMode;
import unnamed.ProgressListener;
import unnamed.SelectionBuilder;
import unnamed.TableCleaner;
import unnamed.ValuesBuilder;

/**
 * Every member is static. The fields below carry the state of the current load from load, through
 * loadVersion or loadDefault, into the background task and its main-thread callbacks. The task
 * reads them when it runs rather than copying them at start, so they describe only the most recent
 * load.
 */
public class GameDataLoader {
    /**
     * Public flag that loadDefault and loadVersion both set to false just before they start the
     * task.
     */
    public static boolean loading = false;
    /**
     * Copied from the update argument of each load call and read again by finishLoad on the main
     * thread. When true, a failed versioned load is rolled back and a successful load is recorded
     * as installed. finishLoad does not reset it when it falls back to loadDefault, so that
     * fallback load still sees true.
     */
    static boolean updating = false;
    /**
     * Set to 1 by loadVersion (data from a version folder) and to 2 by loadDefault (data from the
     * default path). finishLoad rolls back only when this is 1. That is why a failing default load
     * ends in onLoadFinished(false) instead of calling loadDefault again.
     */
    static int sourceType = 1;
    /**
     * Version tag for the running load. It holds the stored version string under loadVersion and
     * the default name under loadDefault. The task reads this static field directly for every
     * query, every entity write and every finishLoad step. If a second load starts before the
     * first finishes, the first task picks up the new value too.
     */
    static String version = null;

    /**
     * Private so the class is used only through its static methods and never instantiated.
     */
    private GameDataLoader() {
    }

    /**
     * Chooses the data source. With update true it takes the update version, and a null, empty or
     * default-named value falls through to the default data. With update false, a null installed
     * version stops at once: onLoadFinished(false) runs on the caller's thread and no task starts.
     * Example: installed "v2" goes to loadVersion("v2"), while installed "" goes to loadDefault.
     */
    public static void load(Context context, LoadListener listener, ProgressListener p, boolean update) {
        // Recorded before the source is chosen, so it matches this call on every path, including
        // the early return. finishLoad reads it later to decide between rollback and install
        // bookkeeping.
        updating = update;
        String path = null;
        if (updating) {
            path = InstallStore.getUpdateVersion(context);
        } else {
            path = InstallStore.getInstalledVersion(context);
            // Only the non-update branch treats a null version as failure. In the update branch a
            // null reaches the check below and is served by the default data.
            if (path == null) {
                listener.onLoadFinished(false);
                return;
            }
        }
        // The null test matters only for the update branch, because the other branch has already
        // returned on null. A version equal to the default name loads from the default path with
        // sourceType 2. A failure there is therefore reported without rollback.
        if (path == null || TextUtils.isEmpty(path) || path.equals("mw_20130123_3")) {
            loadDefault(context, listener, p);
            return;
        }
        // Any other non-empty version string is handed to loadVersion, which maps it to its own
        // data folder.
        loadVersion(context, path, listener, p);
    }

    /**
     * Loads the bundled data under the fixed default version name. finishLoad also calls this as
     * the fallback after rolling back a failed update, passing the same listeners. Setting
     * sourceType to 2 here means a failure of this load goes straight to onLoadFinished(false).
     */
    static void loadDefault(Context ctx, LoadListener listener, ProgressListener p) {
        loading = false;
        sourceType = 2;
        version = "mw_20130123_3";
        // importData appends each file name such as "area.json" directly to this string. The
        // returned path must therefore already end with a separator, or no file will be found and
        // the import returns false at the first table.
        String path = DataPaths.getDefaultDataPath();
        // executeLoad returns as soon as the task is started. The outcome reaches the listener
        // later, through finishLoad on the main thread.
        executeLoad(ctx, path, listener, p);
    }

    /**
     * Loads the data for version string p from its own folder. It marks the source as versioned,
     * so a failure in finishLoad deletes that version's rows and files and falls back to the
     * default data.
     */
    private static void loadVersion(Context c, String p, LoadListener listener, ProgressListener progress) {
        loading = false;
        sourceType = 1;
        // The raw version string, not the folder path, is stored here. It is what importData
        // passes to each entity's write method and what the delete selections in finishLoad match
        // against.
        version = p;
        String path = DataPaths.getVersionDataPath(p);
        // Same hand-off as the default path. Only the static fields set above differ between the
        // two routes into the task.
        executeLoad(c, path, listener, progress);
    }

    /**
     * Suppresses lint's NewApi check because the method calls executeOnExecutor, which exists only
     * from API 11. The SDK test at the end keeps that call off older devices.
     */
    @SuppressLint("NewApi")
    private static void executeLoad(Context ctx, String path, LoadListener listener, ProgressListener progress) {
        // A new JsonState for each load. The task passes this same instance to every JSON file it
        // loads.
        JsonState jsonState = new JsonState();
        // doInBackground runs importData on a worker thread. onProgressUpdate and onPostExecute
        // run on the main thread, so the progress and completion listeners are called on the main
        // thread.
        AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
            // These fields hold the executeLoad arguments for the anonymous task. They stay fixed
            // for its lifetime, unlike the static version, updating and sourceType fields it also
            // reads.
            final String dataPath = path;
            final JsonState reader = jsonState;
            final Context context = ctx;
            final ProgressListener progressListener = progress;
            // The listener that finishLoad calls with the result. It is also passed on to
            // loadDefault when a failed update falls back, so one caller receives exactly one
            // result for the whole chain.
            final LoadListener completionListener = listener;

            @Override
            protected Boolean doInBackground(Void... unused) {
                // Delegates so the import body can return false from any step. That Boolean is
                // what onPostExecute later passes to finishLoad.
                return importData(unused);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Receives importData's result on the main thread. True means every table either
                // already had rows for the version or was fully imported.
                finishLoad(success);
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                // Each publishProgress(n) in importData arrives here as a one-element array.
                reportProgress(progress);
            }

            // Each table is imported only when no rows exist yet for the current version.
            protected Boolean importData(Void... unused) {
                // One cursor variable serves every table's existence check. Each table block
                // closes it before the variable is reused, and the finally block closes any cursor
                // still open after an early return or exception.
                Cursor c = null;
                try {
                    // Pending insert operations. The same list is reused across all tables and
                    // cleared after every flush, so a table's batch never contains rows from the
                    // previous table.
                    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                    // One ValuesBuilder is reused for every row. Each entity writes its columns
                    // through getWriter, and getContentValues reads them back into the insert
                    // before the next row is written.
                    ValuesBuilder values = new ValuesBuilder();
                    long started = System.currentTimeMillis();
                    // A null cursor counts as no rows, the same as a cursor with count zero. Any
                    // table with at least one row for this version is skipped without reading its
                    // file, and progress is still reported for it.
                    c = DataManager.getDatabase().query(AnimationMap.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        // A missing file ends the whole import with false right here. Tables
                        // processed earlier keep their rows, later tables are not touched, and the
                        // finally block closes the cursor opened just above.
                        if (!DataManager.getJsonLoader().exists(dataPath + "animation_map.json")) {
                            return false;
                        }
                        // Parses the whole file into a tree using the shared JsonState. A
                        // DataParseException thrown anywhere in this block is caught at the end of
                        // importData and turns the result into false.
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "animation_map.json", reader);
                        // Rows are read from the top-level "array" field. Jackson's path returns a
                        // missing node, not null, when the field is absent, and its iterator is
                        // empty. Such a file therefore inserts nothing and the import moves on.
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            // Each array element is wrapped in a JsonNodeReader and turned into an
                            // entity. The entity then writes its columns into the shared builder,
                            // receiving the current version as well.
                            AnimationMap instance = new AnimationMap(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            // Queues one insert against the AnimationMap table's content URI,
                            // carrying this row's values.
                            operations.add(ContentProviderOperation.newInsert(AnimationMap.CONTENT_URI).withValues(values.getContentValues()).build());
                            // Flushes once the queue holds more than 50 operations, that is, at
                            // 51. Example: 120 rows go out as 51 at row 51, 51 at row 102, and the
                            // last 18 in the call after the loop.
                            if (operations.size() > 50) {
                                // Sends the queued inserts to the provider with this authority.
                                // RemoteException and OperationApplicationException from here are
                                // caught below and end the import with false, and batches already
                                // applied stay in the tables.
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        // Sends whatever remains after the loop. It runs even with nothing queued,
                        // for example after exactly 102 rows or for an empty array.
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    // Closing here, as well as in finally, releases this cursor before the
                    // variable is reassigned to the next table's query.
                    if (c != null) {
                        c.close();
                    }
                    // Progress counts tables handled, starting at 1 after AnimationMap and rising
                    // by one per table to 32 after ScratcherReward. A final 33 follows once the
                    // import ends.
                    publishProgress(1);
                    started = System.currentTimeMillis();
                    // AreaBuilding reads area_building.json and reports progress 2. Its block
                    // keeps the same pattern: check, load file, queue inserts, flush at 51, close
                    // the cursor.
                    c = DataManager.getDatabase().query(AreaBuilding.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "area_building.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "area_building.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            AreaBuilding instance = new AreaBuilding(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(AreaBuilding.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(2);
                    started = System.currentTimeMillis();
                    // AreaFlag inserts through its contentUri field rather than CONTENT_URI. The
                    // delete batch in finishLoad uses that same field for this table.
                    c = DataManager.getDatabase().query(AreaFlag.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "area_flag.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "area_flag.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            AreaFlag instance = new AreaFlag(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(AreaFlag.contentUri).withValues(values.getContentValues()).build());
                            // This table flushes when more than 5 inserts are queued, so its
                            // batches hold 6 operations. Example: 14 rows go out as 6, 6 and a
                            // closing 2.
                            if (operations.size() > 5) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(3);
                    started = System.currentTimeMillis();
                    // AreaMasteryReward also addresses its table through contentUri and reports
                    // progress 4 when done.
                    c = DataManager.getDatabase().query(AreaMasteryReward.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "area_mastery_reward.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "area_mastery_reward.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            AreaMasteryReward instance = new AreaMasteryReward(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(AreaMasteryReward.contentUri).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(4);
                    started = System.currentTimeMillis();
                    // AreaProp, the last of the area_ files before area.json itself, uses
                    // contentUri and reports progress 5.
                    c = DataManager.getDatabase().query(AreaProp.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "area_prop.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "area_prop.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            AreaProp instance = new AreaProp(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(AreaProp.contentUri).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(5);
                    started = System.currentTimeMillis();
                    // Area is checked only after the four area_ tables have been processed, and
                    // reports progress 6.
                    c = DataManager.getDatabase().query(Area.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "area.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "area.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            Area instance = new Area(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(Area.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(6);
                    started = System.currentTimeMillis();
                    // BonusCarrier, BonusGroup and BonusType follow in that order, reporting
                    // progress 7, 8 and 9.
                    c = DataManager.getDatabase().query(BonusCarrier.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "bonus_carrier.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "bonus_carrier.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            BonusCarrier instance = new BonusCarrier(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(BonusCarrier.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(7);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(BonusGroup.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "bonus_group.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "bonus_group.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            BonusGroup instance = new BonusGroup(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(BonusGroup.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(8);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(BonusType.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "bonus_type.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "bonus_type.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            BonusType instance = new BonusType(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(BonusType.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(9);
                    started = System.currentTimeMillis();
                    // Boss reports 10. If boss.json were missing, importData would return false
                    // with the first nine tables already imported, and finishLoad would decide
                    // whether those rows are deleted.
                    c = DataManager.getDatabase().query(Boss.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "boss.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "boss.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            Boss instance = new Boss(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(Boss.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(10);
                    started = System.currentTimeMillis();
                    // Building writes its columns with putValues instead of writeValues. The
                    // entity classes do not share one method name, so each block calls the method
                    // its own class provides.
                    c = DataManager.getDatabase().query(Building.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "building.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "building.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            Building instance = new Building(new JsonNodeReader(rvo));
                            instance.putValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(Building.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(11);
                    started = System.currentTimeMillis();
                    // CharacterClassBuff is processed before CharacterClass, reporting 12 and 13
                    // respectively.
                    c = DataManager.getDatabase().query(CharacterClassBuff.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "character_class_buff.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "character_class_buff.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            CharacterClassBuff instance = new CharacterClassBuff(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(CharacterClassBuff.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(12);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(CharacterClass.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "character_class.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "character_class.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            CharacterClass instance = new CharacterClass(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(CharacterClass.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(13);
                    started = System.currentTimeMillis();
                    // Item reads item.json and reports 14. Its cost rows come much later, from
                    // item_cost.json, at progress 31.
                    c = DataManager.getDatabase().query(Item.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "item.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "item.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            Item instance = new Item(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(Item.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(14);
                    started = System.currentTimeMillis();
                    // JobReq precedes Job, reporting 15 and 16.
                    c = DataManager.getDatabase().query(JobReq.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "job_req.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "job_req.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            JobReq instance = new JobReq(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(JobReq.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(15);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(Job.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "job.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "job.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            Job instance = new Job(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(Job.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(16);
                    started = System.currentTimeMillis();
                    // Level inserts through contentUri and reports progress 17.
                    c = DataManager.getDatabase().query(Level.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "level.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "level.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            Level instance = new Level(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(Level.contentUri).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(17);
                    started = System.currentTimeMillis();
                    // LockBox rows come from lockbox_drop.json, whose name differs from the class
                    // name. It uses putValues and contentUri, and the file cleanup in finishLoad
                    // uses the same lockbox_drop base name.
                    c = DataManager.getDatabase().query(LockBox.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "lockbox_drop.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "lockbox_drop.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            LockBox instance = new LockBox(new JsonNodeReader(rvo));
                            instance.putValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(LockBox.contentUri).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(18);
                    started = System.currentTimeMillis();
                    // LootGroupLocation, LootGroup and Loot follow in that order, reporting 19, 20
                    // and 21. The last two write with putValues and insert through contentUri.
                    c = DataManager.getDatabase().query(LootGroupLocation.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "loot_group_location.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "loot_group_location.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            LootGroupLocation instance = new LootGroupLocation(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(LootGroupLocation.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(19);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(LootGroup.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "loot_group.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "loot_group.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            LootGroup instance = new LootGroup(new JsonNodeReader(rvo));
                            instance.putValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(LootGroup.contentUri).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(20);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(Loot.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "loot.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "loot.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            Loot instance = new Loot(new JsonNodeReader(rvo));
                            instance.putValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(Loot.contentUri).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(21);
                    started = System.currentTimeMillis();
                    // CrateItem rows come from mystery_gift.json and Crate rows from
                    // mystery_group.json. These file names differ from the class names and
                    // reappear in the file cleanup, reporting 22 and 23.
                    c = DataManager.getDatabase().query(CrateItem.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "mystery_gift.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "mystery_gift.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            CrateItem instance = new CrateItem(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(CrateItem.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(22);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(Crate.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "mystery_group.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "mystery_group.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            Crate instance = new Crate(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(Crate.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(23);
                    started = System.currentTimeMillis();
                    // NpcOutfit precedes Npc, reporting 24 and 25. OutfitOption follows at 26.
                    c = DataManager.getDatabase().query(NpcOutfit.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "npc_outfit.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "npc_outfit.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            NpcOutfit instance = new NpcOutfit(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(NpcOutfit.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(24);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(Npc.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "npc.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "npc.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            Npc instance = new Npc(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(Npc.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(25);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(OutfitOption.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "outfit_option.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "outfit_option.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            OutfitOption instance = new OutfitOption(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(OutfitOption.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(26);
                    started = System.currentTimeMillis();
                    // Prop writes its columns with writeTo, a third method name among the
                    // entities, and inserts through contentUri. It reports 27.
                    c = DataManager.getDatabase().query(Prop.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "prop.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "prop.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            Prop instance = new Prop(new JsonNodeReader(rvo));
                            instance.writeTo(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(Prop.contentUri).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(27);
                    started = System.currentTimeMillis();
                    // PvpRank reports 28. The two guild_ tables follow at 29 and 30.
                    c = DataManager.getDatabase().query(PvpRank.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "pvp_rank.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "pvp_rank.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            PvpRank instance = new PvpRank(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(PvpRank.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(28);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(GuildBonusTree.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "guild_bonus_tree.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "guild_bonus_tree.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            GuildBonusTree instance = new GuildBonusTree(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(GuildBonusTree.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(29);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(GuildDonateables.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "guild_donateables.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "guild_donateables.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            GuildDonateables instance = new GuildDonateables(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(GuildDonateables.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(30);
                    started = System.currentTimeMillis();
                    // ItemCost reports 31. ScratcherReward, the last table, reports 32.
                    c = DataManager.getDatabase().query(ItemCost.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "item_cost.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "item_cost.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            ItemCost instance = new ItemCost(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(ItemCost.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(31);
                    started = System.currentTimeMillis();
                    c = DataManager.getDatabase().query(ScratcherReward.class, null, version);
                    if (c == null || c.getCount() == 0) {
                        if (!DataManager.getJsonLoader().exists(dataPath + "scratcher_reward.json")) {
                            return false;
                        }
                        JsonNode root = DataManager.getJsonLoader().load(dataPath + "scratcher_reward.json", reader);
                        JsonNode rootArray = root.path("array");
                        Iterator<JsonNode> it = rootArray.iterator();
                        while (it.hasNext()) {
                            JsonNode rvo = it.next();
                            ScratcherReward instance = new ScratcherReward(new JsonNodeReader(rvo));
                            instance.writeValues(values.getWriter(), version);
                            operations.add(ContentProviderOperation.newInsert(ScratcherReward.CONTENT_URI).withValues(values.getContentValues()).build());
                            if (operations.size() > 50) {
                                context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                                operations.clear();
                            }
                        }
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        operations.clear();
                    }
                    if (c != null) {
                        c.close();
                    }
                    publishProgress(32);
                    started = System.currentTimeMillis();
                    if (!operations.isEmpty()) {
                        context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                    }
                    // 33 is the final progress value, sent only when every table succeeded, just
                    // before returning true.
                    publishProgress(33);
                    return true;
                } catch (DataParseException e) {
                    return false;
                } catch (RemoteException e) {
                    return false;
                } catch (OperationApplicationException e) {
                    return false;
                } catch (SQLiteDatabaseCorruptException e) {
                    return false;
                } finally {
                    // Closes the cursor left open by an early return or exception. After a normal
                    // table block it is already closed, hence the isClosed test.
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
            }

            // Forwards only the first value of each update to the listener, on the main thread.
            protected void reportProgress(Integer... progress) {
                progressListener.onProgress(progress[0]);
            }

            // Has three outcomes. A failed versioned update is rolled back and replaced by a
            // default load with the same listeners. Any other failure is reported as false.
            // Success marks the version in use and, after an update, records it as installed.
            // Example: updating with sourceType 1 and a missing npc.json rolls back, while the
            // same failure during a default load just reports false.
            protected void finishLoad(Boolean success) {
                if (!success) {
                    // Both conditions are needed. A failed load that is not an update gets no
                    // cleanup, and the sourceType test keeps a failing default load from calling
                    // loadDefault again after each failure.
                    if (GameDataLoader.updating && GameDataLoader.sourceType == 1) {
                        // A failed update: remove the partly imported rows and files, then fall back to the bundled data.
                        InstallStore.setUpdateInfo(context, null, null);
                        // One delete per table, all sent in one batch. Each is limited to rows
                        // whose VERSION column equals the failed version. The selection arguments
                        // are null, so SelectionBuilder's text must carry the value itself, and
                        // rows tagged with other versions stay.
                        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                        // The 32 deletes follow the import order. A table added to importData
                        // needs an entry here and a pair of file cleanups below, or its rows and
                        // files for a failed version stay behind.
                        operations.add(ContentProviderOperation.newDelete(AnimationMap.CONTENT_URI).withSelection(new SelectionBuilder(AnimationMap.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(AreaBuilding.CONTENT_URI).withSelection(new SelectionBuilder(AreaBuilding.COLUMNS.VERSION, version).toSelection(), null).build());
                        // AreaFlag, AreaMasteryReward, AreaProp, Level, LockBox, LootGroup, Loot
                        // and Prop are deleted through contentUri, and the rest through
                        // CONTENT_URI. These are the same fields importData inserts through.
                        operations.add(ContentProviderOperation.newDelete(AreaFlag.contentUri).withSelection(new SelectionBuilder(AreaFlag.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(AreaMasteryReward.contentUri).withSelection(new SelectionBuilder(AreaMasteryReward.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(AreaProp.contentUri).withSelection(new SelectionBuilder(AreaProp.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(Area.CONTENT_URI).withSelection(new SelectionBuilder(Area.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(BonusCarrier.CONTENT_URI).withSelection(new SelectionBuilder(BonusCarrier.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(BonusGroup.CONTENT_URI).withSelection(new SelectionBuilder(BonusGroup.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(BonusType.CONTENT_URI).withSelection(new SelectionBuilder(BonusType.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(Boss.CONTENT_URI).withSelection(new SelectionBuilder(Boss.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(Building.CONTENT_URI).withSelection(new SelectionBuilder(Building.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(CharacterClassBuff.CONTENT_URI).withSelection(new SelectionBuilder(CharacterClassBuff.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(CharacterClass.CONTENT_URI).withSelection(new SelectionBuilder(CharacterClass.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(Item.CONTENT_URI).withSelection(new SelectionBuilder(Item.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(JobReq.CONTENT_URI).withSelection(new SelectionBuilder(JobReq.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(Job.CONTENT_URI).withSelection(new SelectionBuilder(Job.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(Level.contentUri).withSelection(new SelectionBuilder(Level.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(LockBox.contentUri).withSelection(new SelectionBuilder(LockBox.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(LootGroupLocation.CONTENT_URI).withSelection(new SelectionBuilder(LootGroupLocation.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(LootGroup.contentUri).withSelection(new SelectionBuilder(LootGroup.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(Loot.contentUri).withSelection(new SelectionBuilder(Loot.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(CrateItem.CONTENT_URI).withSelection(new SelectionBuilder(CrateItem.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(Crate.CONTENT_URI).withSelection(new SelectionBuilder(Crate.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(NpcOutfit.CONTENT_URI).withSelection(new SelectionBuilder(NpcOutfit.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(Npc.CONTENT_URI).withSelection(new SelectionBuilder(Npc.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(OutfitOption.CONTENT_URI).withSelection(new SelectionBuilder(OutfitOption.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(Prop.contentUri).withSelection(new SelectionBuilder(Prop.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(PvpRank.CONTENT_URI).withSelection(new SelectionBuilder(PvpRank.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(GuildBonusTree.CONTENT_URI).withSelection(new SelectionBuilder(GuildBonusTree.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(GuildDonateables.CONTENT_URI).withSelection(new SelectionBuilder(GuildDonateables.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(ItemCost.CONTENT_URI).withSelection(new SelectionBuilder(ItemCost.COLUMNS.VERSION, version).toSelection(), null).build());
                        operations.add(ContentProviderOperation.newDelete(ScratcherReward.CONTENT_URI).withSelection(new SelectionBuilder(ScratcherReward.COLUMNS.VERSION, version).toSelection(), null).build());
                        // Provider errors during the rollback are swallowed. File cleanup and the
                        // default load still run, even if some of the version's rows remain.
                        try {
                            context.getContentResolver().applyBatch("jp.talveren.modernwar.provider.RPGPlusProvider", operations);
                        } catch (RemoteException e) {
                        } catch (OperationApplicationException e) {
                        }
                        // For each table, both the parsed JSON path and the download path for this
                        // version go to TableCleaner. The base names match the import file names,
                        // including lockbox_drop, mystery_gift and mystery_group.
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "animation_map"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "animation_map"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "area_building"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "area_building"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "area_flag"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "area_flag"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "area_mastery_reward"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "area_mastery_reward"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "area_prop"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "area_prop"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "area"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "area"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "bonus_carrier"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "bonus_carrier"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "bonus_group"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "bonus_group"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "bonus_type"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "bonus_type"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "boss"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "boss"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "building"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "building"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "character_class_buff"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "character_class_buff"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "character_class"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "character_class"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "item"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "item"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "job_req"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "job_req"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "job"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "job"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "level"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "level"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "lockbox_drop"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "lockbox_drop"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "loot_group_location"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "loot_group_location"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "loot_group"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "loot_group"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "loot"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "loot"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "mystery_gift"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "mystery_gift"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "mystery_group"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "mystery_group"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "npc_outfit"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "npc_outfit"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "npc"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "npc"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "outfit_option"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "outfit_option"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "prop"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "prop"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "pvp_rank"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "pvp_rank"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "guild_bonus_tree"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "guild_bonus_tree"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "guild_donateables"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "guild_donateables"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "item_cost"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "item_cost"));
                        TableCleaner.delete(context, DataPaths.getJsonPath(version, "scratcher_reward"));
                        TableCleaner.delete(context, DataPaths.getDownloadPath(version, "scratcher_reward"));
                        // Restarts with the default data and the same listeners. loadDefault
                        // overwrites version, so every rollback step above must run first, while
                        // version still names the failed update.
                        GameDataLoader.loadDefault(context, completionListener, progressListener);
                    } else {
                        // Reached by a failed non-update load or any failed default load. There is
                        // no cleanup, and the listener simply receives false.
                        completionListener.onLoadFinished(false);
                    }
                } else {
                    // After a successful update, the version becomes the installed one and is also
                    // stored in shared preferences. If this success follows a fallback from a
                    // failed update, updating is still true, so the default name is what gets
                    // recorded.
                    if (GameDataLoader.updating) {
                        InstallStore.setInstalledVersion(context, version);
                        // PrefsMode supplies the file mode for this shared preferences file.
                        SharedPreferences appPrefs = context.getSharedPreferences("jp.talveren.rpgplus.sharedprefs", PrefsMode.getMode());
                        SharedPreferences.Editor appPrefsEditor = appPrefs.edit();
                        // commit writes synchronously on the main thread, and its boolean result
                        // is not checked.
                        appPrefsEditor.putString("installDbPlistInUse", version).commit();
                    }
                    // Runs for default and versioned loads alike. It is set before the listener is
                    // called, so code reached from onLoadFinished(true) already sees the new
                    // version in use.
                    DataManager.getDatabase().setVersionInUse(version);
                    completionListener.onLoadFinished(true);
                }
            }
        };
        // The check is a strict greater-than. On API 11 (HONEYCOMB) itself the task goes to
        // execute(), and from API 12 it runs on the thread-pool executor.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }
}
