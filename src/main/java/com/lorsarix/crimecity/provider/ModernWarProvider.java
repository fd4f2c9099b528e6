/*
 * Serves 29 SQLite tables through an Android content provider, each addressed by its name with an
 * optional numeric row id. A static UriMatcher turns each URI into a code whose high bits index
 * TABLE_NAMES and whose low bit marks a single row. delete, query and update share this decoding
 * and add an _id filter through whereWithId. Data calls go through one lazily opened writable
 * handle cached in mDatabase, and its inner helper hands table creation and upgrade to per-table
 * classes. insert takes only table URIs, bulkInsert reuses one compiled statement inside a
 * transaction, and applyBatch wraps a whole operation list in one transaction.
 */
package com.lorsarix.crimecity.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;

import com.lorsarix.crimecity.provider.ModernWarContent.BgLoaderData;
import com.lorsarix.crimecity.provider.ModernWarContent.DbAnimationMap;
import com.lorsarix.crimecity.provider.ModernWarContent.DbArea;
import com.lorsarix.crimecity.provider.ModernWarContent.DbAreaBuilding;
import com.lorsarix.crimecity.provider.ModernWarContent.DbAreaFlag;
import com.lorsarix.crimecity.provider.ModernWarContent.DbAreaMasteryReward;
import com.lorsarix.crimecity.provider.ModernWarContent.DbAreaProp;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusCarrier;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusGroup;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusType;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBoss;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBuilding;
import com.lorsarix.crimecity.provider.ModernWarContent.DbCharacterClass;
import com.lorsarix.crimecity.provider.ModernWarContent.DbCharacterClassBuff;
import com.lorsarix.crimecity.provider.ModernWarContent.DbCrate;
import com.lorsarix.crimecity.provider.ModernWarContent.DbCrateItem;
import com.lorsarix.crimecity.provider.ModernWarContent.DbItem;
import com.lorsarix.crimecity.provider.ModernWarContent.DbJob;
import com.lorsarix.crimecity.provider.ModernWarContent.DbJobReq;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLevel;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLockBox;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLoot;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLootGroup;
import com.lorsarix.crimecity.provider.ModernWarContent.DbLootGroupLocation;
import com.lorsarix.crimecity.provider.ModernWarContent.DbNpc;
import com.lorsarix.crimecity.provider.ModernWarContent.DbNpcOutfit;
import com.lorsarix.crimecity.provider.ModernWarContent.DbOutfitOption;
import com.lorsarix.crimecity.provider.ModernWarContent.DbProp;
import com.lorsarix.crimecity.provider.ModernWarContent.DbPvpRank;

import java.util.ArrayList;

/**
 * Every URI-taking method resolves the URI first and throws IllegalArgumentException for any path
 * not registered in sURIMatcher. delete, insert, update and bulkInsert each notify observers of
 * the passed URI once their work is done.
 */
public class ModernWarProvider extends ContentProvider {

    private static final String LOG_TAG = ModernWarProvider.class.getSimpleName();

    private static final boolean ACTIVATE_ALL_LOGS = false;

    /**
     * The matcher recognizes only URIs whose authority equals this string, so a client URI built
     * with any other authority falls through to the Unknown URI exception.
     */
    public static final String AUTHORITY = "jp.talveren.modernwar.provider.ModernWarProvider";

    public static final Uri INTEGRITY_CHECK_URI = Uri.parse("content://" + AUTHORITY + "/integrityCheck");

    /**
     * Passed to the helper as the schema version. When an existing database file stores a lower
     * version, SQLiteOpenHelper calls onUpgrade with both numbers, and that method forwards them
     * to each table class.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * File name opened by both getDatabase and getReadableDatabase, so the two cached handles
     * point at the same tables.
     */
    protected static final String DATABASE_NAME = "ModernWarProvider.db";

    /**
     * Width of the low part of a match code. A whole-table code is tableIndex << 12 and a
     * single-row code adds 1, so each table owns a block of 4096 codes and match >> 12 recovers
     * the index. For example, bonusCarrier is index 7, which gives 28672 and 28673.
     */
    private static final int BASE_SHIFT = 12;

    /**
     * Indexed by the table part of a match code. The slot order must stay aligned with the shifted
     * codes registered below and with the case lists in every switch, or a URI would read or write
     * the wrong table.
     */
    private static final String[] TABLE_NAMES = new String[29];

    /**
     * Starts with NO_MATCH, so match() returns -1 for unregistered URIs. No switch here has a -1
     * case, so such URIs always reach a throw.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Entries are the literal SQL table names used by delete, insert, query and update, so
        // they must name the tables that the helper's createTable calls produce.
        TABLE_NAMES[0] = "bgLoaderData";
        TABLE_NAMES[1] = "animationMap";
        TABLE_NAMES[2] = "areaBuilding";
        TABLE_NAMES[3] = "areaFlag";
        TABLE_NAMES[4] = "areaMasteryReward";
        TABLE_NAMES[5] = "areaProp";
        TABLE_NAMES[6] = "area";
        TABLE_NAMES[7] = "bonusCarrier";
        TABLE_NAMES[8] = "bonusGroup";
        TABLE_NAMES[9] = "bonusType";
        TABLE_NAMES[10] = "boss";
        TABLE_NAMES[11] = "building";
        TABLE_NAMES[12] = "characterClassBuff";
        TABLE_NAMES[13] = "characterClass";
        TABLE_NAMES[14] = "item";
        TABLE_NAMES[15] = "jobReq";
        TABLE_NAMES[16] = "job";
        TABLE_NAMES[17] = "level";
        TABLE_NAMES[18] = "lockBox";
        TABLE_NAMES[19] = "lootGroupLocation";
        TABLE_NAMES[20] = "lootGroup";
        TABLE_NAMES[21] = "loot";
        TABLE_NAMES[22] = "crateItem";
        TABLE_NAMES[23] = "crate";
        TABLE_NAMES[24] = "npcOutfit";
        TABLE_NAMES[25] = "npc";
        TABLE_NAMES[26] = "outfitOption";
        TABLE_NAMES[27] = "prop";
        TABLE_NAMES[28] = "pvpRank";

        // Registers two patterns per table: the bare name for the whole table and name/# for one
        // row, where the # wildcard matches a numeric path segment. bgLoaderData uses index 0, so
        // its codes are just 0 and 1, the only pair written without a shift.
        sURIMatcher.addURI(AUTHORITY, "bgLoaderData", 0);
        sURIMatcher.addURI(AUTHORITY, "bgLoaderData/#", 1);
        sURIMatcher.addURI(AUTHORITY, "animationMap", 1 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "animationMap/#", (1 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "areaBuilding", 2 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "areaBuilding/#", (2 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "areaFlag", 3 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "areaFlag/#", (3 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "areaMasteryReward", 4 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "areaMasteryReward/#", (4 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "areaProp", 5 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "areaProp/#", (5 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "area", 6 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "area/#", (6 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "bonusCarrier", 7 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "bonusCarrier/#", (7 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "bonusGroup", 8 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "bonusGroup/#", (8 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "bonusType", 9 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "bonusType/#", (9 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "boss", 10 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "boss/#", (10 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "building", 11 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "building/#", (11 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "characterClassBuff", 12 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "characterClassBuff/#", (12 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "characterClass", 13 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "characterClass/#", (13 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "item", 14 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "item/#", (14 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "jobReq", 15 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "jobReq/#", (15 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "job", 16 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "job/#", (16 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "level", 17 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "level/#", (17 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "lockBox", 18 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "lockBox/#", (18 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "lootGroupLocation", 19 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "lootGroupLocation/#", (19 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "lootGroup", 20 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "lootGroup/#", (20 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "loot", 21 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "loot/#", (21 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "crateItem", 22 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "crateItem/#", (22 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "crate", 23 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "crate/#", (23 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "npcOutfit", 24 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "npcOutfit/#", (24 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "npc", 25 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "npc/#", (25 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "outfitOption", 26 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "outfitOption/#", (26 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "prop", 27 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "prop/#", (27 << BASE_SHIFT) + 1);
        sURIMatcher.addURI(AUTHORITY, "pvpRank", 28 << BASE_SHIFT);
        sURIMatcher.addURI(AUTHORITY, "pvpRank/#", (28 << BASE_SHIFT) + 1);
    }

    /**
     * Shared writable handle used by every data method here. getDatabase replaces it whenever it
     * is null or has been closed.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Separate cached handle returned by getReadableDatabase. It is opened through its own helper
     * instance, independently of mDatabase.
     */
    private SQLiteDatabase mReadableDatabase;

    /**
     * An inner class, so each instance belongs to a provider instance. It keeps no state of its
     * own beyond what SQLiteOpenHelper holds.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String databaseName) {
            // A null cursor factory means default cursors. The version argument drives the
            // create-or-upgrade choice SQLiteOpenHelper makes when the file is opened.
            super(context, databaseName, null, DATABASE_VERSION);
        }

        /**
         * Called only when the database file has no tables yet. Each content class issues its own
         * CREATE statements on the given handle, in the same order as TABLE_NAMES.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            BgLoaderData.createTable(db);
            DbAnimationMap.createTable(db);
            DbAreaBuilding.createTable(db);
            DbAreaFlag.createTable(db);
            DbAreaMasteryReward.createTable(db);
            DbAreaProp.createTable(db);
            DbArea.createTable(db);
            DbBonusCarrier.createTable(db);
            DbBonusGroup.createTable(db);
            DbBonusType.createTable(db);
            DbBoss.createTable(db);
            DbBuilding.createTable(db);
            DbCharacterClassBuff.createTable(db);
            DbCharacterClass.createTable(db);
            DbItem.createTable(db);
            DbJobReq.createTable(db);
            DbJob.createTable(db);
            DbLevel.createTable(db);
            DbLockBox.createTable(db);
            DbLootGroupLocation.createTable(db);
            DbLootGroup.createTable(db);
            DbLoot.createTable(db);
            DbCrateItem.createTable(db);
            DbCrate.createTable(db);
            DbNpcOutfit.createTable(db);
            DbNpc.createTable(db);
            DbOutfitOption.createTable(db);
            DbProp.createTable(db);
            DbPvpRank.createTable(db);
        }

        /**
         * Forwards both versions to every table class in the same order and leaves each class to
         * decide how to migrate. While DATABASE_VERSION stays at 1, an existing version-1 file
         * never triggers this path.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            BgLoaderData.upgradeTable(db, oldVersion, newVersion);
            DbAnimationMap.upgradeTable(db, oldVersion, newVersion);
            DbAreaBuilding.upgradeTable(db, oldVersion, newVersion);
            DbAreaFlag.upgradeTable(db, oldVersion, newVersion);
            DbAreaMasteryReward.upgradeTable(db, oldVersion, newVersion);
            DbAreaProp.upgradeTable(db, oldVersion, newVersion);
            DbArea.upgradeTable(db, oldVersion, newVersion);
            DbBonusCarrier.upgradeTable(db, oldVersion, newVersion);
            DbBonusGroup.upgradeTable(db, oldVersion, newVersion);
            DbBonusType.upgradeTable(db, oldVersion, newVersion);
            DbBoss.upgradeTable(db, oldVersion, newVersion);
            DbBuilding.upgradeTable(db, oldVersion, newVersion);
            DbCharacterClassBuff.upgradeTable(db, oldVersion, newVersion);
            DbCharacterClass.upgradeTable(db, oldVersion, newVersion);
            DbItem.upgradeTable(db, oldVersion, newVersion);
            DbJobReq.upgradeTable(db, oldVersion, newVersion);
            DbJob.upgradeTable(db, oldVersion, newVersion);
            DbLevel.upgradeTable(db, oldVersion, newVersion);
            DbLockBox.upgradeTable(db, oldVersion, newVersion);
            DbLootGroupLocation.upgradeTable(db, oldVersion, newVersion);
            DbLootGroup.upgradeTable(db, oldVersion, newVersion);
            DbLoot.upgradeTable(db, oldVersion, newVersion);
            DbCrateItem.upgradeTable(db, oldVersion, newVersion);
            DbCrate.upgradeTable(db, oldVersion, newVersion);
            DbNpcOutfit.upgradeTable(db, oldVersion, newVersion);
            DbNpc.upgradeTable(db, oldVersion, newVersion);
            DbOutfitOption.upgradeTable(db, oldVersion, newVersion);
            DbProp.upgradeTable(db, oldVersion, newVersion);
            DbPvpRank.upgradeTable(db, oldVersion, newVersion);
        }

        /**
         * No per-open setup is done, so every open sees the schema exactly as it was created or
         * upgraded.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
        }
    }

    /**
     * Synchronized so concurrent callers share one handle instead of racing to open the file. A
     * new helper is built only when there is no handle or the cached one was closed, so the create
     * and upgrade callbacks can run only during such an open.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        if (mDatabase == null || !mDatabase.isOpen()) {
            final DatabaseHelper helper = new DatabaseHelper(context, DATABASE_NAME);
            mDatabase = helper.getWritableDatabase();
            // The null check guards the locking call. setLockingEnabled(true) turns on the
            // handle's internal locking before any caller receives it.
            if (mDatabase != null) {
                mDatabase.setLockingEnabled(true);
            }
        }
        return mDatabase;
    }

    /**
     * Uses the same lazy pattern as getDatabase, but through SQLiteOpenHelper.getReadableDatabase,
     * which can fall back to a read-only handle when the file cannot be opened for writing. The
     * handle lives in its own field, so the two are cached and reopened independently.
     */
    public synchronized SQLiteDatabase getReadableDatabase(Context context) {
        if (mReadableDatabase == null || !mReadableDatabase.isOpen()) {
            final DatabaseHelper helper = new DatabaseHelper(context, DATABASE_NAME);
            mReadableDatabase = helper.getReadableDatabase();
        }
        return mReadableDatabase;
    }

    /**
     * Returns true without touching the database. The file is opened on the first data call
     * through getDatabase, so open or schema failures surface there rather than at provider
     * startup.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Deletes rows and returns the count SQLiteDatabase.delete reports. A row URI limits the
     * delete to that _id, combined with any caller selection. A table URI passes the selection
     * through unchanged, so a null selection deletes every row of the table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int match = sURIMatcher.match(uri);
        int result = 0;
        final Context context = getContext();
        final SQLiteDatabase db = getDatabase(context);

        // Computed before the switch for every URI. For NO_MATCH (-1) the shift yields -1, but
        // that value is never used because the default branch throws first. Example: 45057 >> 12
        // is 11, the building table.
        final int table = match >> BASE_SHIFT;

        switch (match) {
            // Row codes: each one is a table code plus 1, so path segment 0 names the table and
            // segment 1 holds the id matched by #.
            case 1:
            case 4097:
            case 8193:
            case 12289:
            case 16385:
            case 20481:
            case 24577:
            case 28673:
            case 32769:
            case 36865:
            case 40961:
            case 45057:
            case 49153:
            case 53249:
            case 57345:
            case 61441:
            case 65537:
            case 69633:
            case 73729:
            case 77825:
            case 81921:
            case 86017:
            case 90113:
            case 94209:
            case 98305:
            case 102401:
            case 106497:
            case 110593:
            case 114689:
                // Index 1 is the numeric id segment. whereWithId places it directly in the SQL
                // text, while selectionArgs still bind only the caller's own placeholders.
                final String id = uri.getPathSegments().get(1);
                result = db.delete(TABLE_NAMES[table], whereWithId(id, selection), selectionArgs);
                break;
            // Table codes, each an exact multiple of 4096.
            case 0:
            case 4096:
            case 8192:
            case 12288:
            case 16384:
            case 20480:
            case 24576:
            case 28672:
            case 32768:
            case 36864:
            case 40960:
            case 45056:
            case 49152:
            case 53248:
            case 57344:
            case 61440:
            case 65536:
            case 69632:
            case 73728:
            case 77824:
            case 81920:
            case 86016:
            case 90112:
            case 94208:
            case 98304:
            case 102400:
            case 106496:
            case 110592:
            case 114688:
                result = db.delete(TABLE_NAMES[table], selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers of the given URI are notified even when zero rows were removed. An unknown URI
        // never gets here because the default branch has already thrown.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    /**
     * Maps each match code to a cursor MIME type: dir for table URIs and item for row URIs. Unlike
     * the data methods it computes no table index. Any code missing from the switch, including
     * NO_MATCH, drops out of it to the throw below.
     */
    @Override
    public String getType(Uri uri) {
        final int match = sURIMatcher.match(uri);
        switch (match) {
            case 0:
                // Table 0 uses a subtype format that differs from the one shared by the other 28
                // tables.
                return "vnd.android.cursor.dir/bg-loader-data";
            case 1:
                return "vnd.android.cursor.item/bg-loader-data";
            case 4096:
                return "vnd.android.cursor.dir/modernwar-animationmap";
            case 4097:
                return "vnd.android.cursor.item/modernwar-animationmap";
            case 8192:
                return "vnd.android.cursor.dir/modernwar-areabuilding";
            case 8193:
                return "vnd.android.cursor.item/modernwar-areabuilding";
            case 12288:
                return "vnd.android.cursor.dir/modernwar-areaflag";
            case 12289:
                return "vnd.android.cursor.item/modernwar-areaflag";
            case 16384:
                return "vnd.android.cursor.dir/modernwar-areamasteryreward";
            case 16385:
                return "vnd.android.cursor.item/modernwar-areamasteryreward";
            case 20480:
                return "vnd.android.cursor.dir/modernwar-areaprop";
            case 20481:
                return "vnd.android.cursor.item/modernwar-areaprop";
            case 24576:
                return "vnd.android.cursor.dir/modernwar-area";
            case 24577:
                return "vnd.android.cursor.item/modernwar-area";
            case 28672:
                return "vnd.android.cursor.dir/modernwar-bonuscarrier";
            case 28673:
                return "vnd.android.cursor.item/modernwar-bonuscarrier";
            case 32768:
                return "vnd.android.cursor.dir/modernwar-bonusgroup";
            case 32769:
                return "vnd.android.cursor.item/modernwar-bonusgroup";
            case 36864:
                return "vnd.android.cursor.dir/modernwar-bonustype";
            case 36865:
                return "vnd.android.cursor.item/modernwar-bonustype";
            case 40960:
                return "vnd.android.cursor.dir/modernwar-boss";
            case 40961:
                return "vnd.android.cursor.item/modernwar-boss";
            case 45056:
                return "vnd.android.cursor.dir/modernwar-building";
            case 45057:
                return "vnd.android.cursor.item/modernwar-building";
            case 49152:
                return "vnd.android.cursor.dir/modernwar-characterclassbuff";
            case 49153:
                return "vnd.android.cursor.item/modernwar-characterclassbuff";
            case 53248:
                return "vnd.android.cursor.dir/modernwar-characterclass";
            case 53249:
                return "vnd.android.cursor.item/modernwar-characterclass";
            case 57344:
                return "vnd.android.cursor.dir/modernwar-item";
            case 57345:
                return "vnd.android.cursor.item/modernwar-item";
            case 61440:
                return "vnd.android.cursor.dir/modernwar-jobreq";
            case 61441:
                return "vnd.android.cursor.item/modernwar-jobreq";
            case 65536:
                return "vnd.android.cursor.dir/modernwar-job";
            case 65537:
                return "vnd.android.cursor.item/modernwar-job";
            case 69632:
                return "vnd.android.cursor.dir/modernwar-level";
            case 69633:
                return "vnd.android.cursor.item/modernwar-level";
            case 73728:
                return "vnd.android.cursor.dir/modernwar-lockbox";
            case 73729:
                return "vnd.android.cursor.item/modernwar-lockbox";
            case 77824:
                return "vnd.android.cursor.dir/modernwar-lootgrouplocation";
            case 77825:
                return "vnd.android.cursor.item/modernwar-lootgrouplocation";
            case 81920:
                return "vnd.android.cursor.dir/modernwar-lootgroup";
            case 81921:
                return "vnd.android.cursor.item/modernwar-lootgroup";
            case 86016:
                return "vnd.android.cursor.dir/modernwar-loot";
            case 86017:
                return "vnd.android.cursor.item/modernwar-loot";
            case 90112:
                return "vnd.android.cursor.dir/modernwar-crateitem";
            case 90113:
                return "vnd.android.cursor.item/modernwar-crateitem";
            case 94208:
                return "vnd.android.cursor.dir/modernwar-crate";
            case 94209:
                return "vnd.android.cursor.item/modernwar-crate";
            case 98304:
                return "vnd.android.cursor.dir/modernwar-npcoutfit";
            case 98305:
                return "vnd.android.cursor.item/modernwar-npcoutfit";
            case 102400:
                return "vnd.android.cursor.dir/modernwar-npc";
            case 102401:
                return "vnd.android.cursor.item/modernwar-npc";
            case 106496:
                return "vnd.android.cursor.dir/modernwar-outfitoption";
            case 106497:
                return "vnd.android.cursor.item/modernwar-outfitoption";
            case 110592:
                return "vnd.android.cursor.dir/modernwar-prop";
            case 110593:
                return "vnd.android.cursor.item/modernwar-prop";
            case 114688:
                return "vnd.android.cursor.dir/modernwar-pvprank";
            case 114689:
                return "vnd.android.cursor.item/modernwar-pvprank";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * Inserts one row through a table URI and returns that URI with the new row id appended, or
     * null when SQLiteDatabase.insert reports failure. Row URIs reach the default branch and
     * throw.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        final int match = sURIMatcher.match(uri);
        final Context context = getContext();
        final SQLiteDatabase db = getDatabase(context);

        // Only used for the table codes accepted below. For example, 69632 >> 12 is 17, the level
        // table.
        final int table = match >> BASE_SHIFT;

        final Uri result;
        switch (match) {
            case 0:
            case 4096:
            case 8192:
            case 12288:
            case 16384:
            case 20480:
            case 24576:
            case 28672:
            case 32768:
            case 36864:
            case 40960:
            case 45056:
            case 49152:
            case 53248:
            case 57344:
            case 61440:
            case 65536:
            case 69632:
            case 73728:
            case 77824:
            case 81920:
            case 86016:
            case 90112:
            case 94208:
            case 98304:
            case 102400:
            case 106496:
            case 110592:
            case 114688:
                // The second argument is the nullColumnHack. When initialValues is null or empty,
                // SQLiteDatabase.insert uses that column to insert an explicit NULL, because
                // SQLite cannot insert a row that names no columns.
                final long id = db.insert(TABLE_NAMES[table], "foo", initialValues);
                // insert returns -1 on failure instead of throwing, so a null result is the
                // caller's only sign that nothing was written. Example: new row id 57 on the item
                // URI yields that URI with /57 appended.
                if (id == -1)
                    result = null;
                else
                    result = ContentUris.withAppendedId(uri, id);
                // Notification fires whether or not the insert succeeded, and it uses the table
                // URI rather than the returned row URI.
                getContext().getContentResolver().notifyChange(uri, null);
                return result;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

    }

    /**
     * Runs every operation inside one transaction on the shared writable handle. Each operation is
     * applied against this provider, so its insert, update or delete call joins the open
     * transaction. Results filled in so far are passed along, letting later operations
     * back-reference earlier ones by index. If any operation throws, setTransactionSuccessful is
     * skipped and endTransaction in finally rolls all of them back.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final Context context = getContext();
        final SQLiteDatabase db = getDatabase(context);
        db.beginTransaction();
        try {
            // The result array matches the input size one to one. An empty list commits an empty
            // transaction and returns an empty array.
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts every ContentValues into one table through a single compiled statement reused for
     * each entry, all inside one transaction. Only table URIs with a case here are accepted. The
     * bgLoaderData table (code 0) and every row URI reach the default branch and throw. The
     * returned count is the input array length, not a count of rows confirmed written.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        final int match = sURIMatcher.match(uri);
        int numberInserted = 0;
        final Context context = getContext();
        final SQLiteDatabase db = getDatabase(context);
        // The transaction starts before the switch, so the default branch's exception is also
        // covered by the finally that ends it. With no success mark, nothing is committed.
        db.beginTransaction();
        try {
            switch (match) {
                // Every case follows one pattern. It compiles the table class's INSERT text, then
                // for each entry binds its values, executes, and clears the bindings so no value
                // from the previous entry remains in a parameter the next entry leaves unbound.
                // The statement is closed in finally even when execute throws.
                // setTransactionSuccessful runs only after the loop completes, so a failure on any
                // entry rolls back the whole batch.
                case 28672: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbBonusCarrier.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbBonusCarrier.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    // Counts input entries. An empty array executes nothing, still commits, and
                    // returns 0.
                    numberInserted = valuesArray.length;
                    break;
                }
                case 32768: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbBonusGroup.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbBonusGroup.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 36864: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbBonusType.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbBonusType.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 40960: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbBoss.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbBoss.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 45056: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbBuilding.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbBuilding.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 49152: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbCharacterClassBuff.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbCharacterClassBuff.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 53248: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbCharacterClass.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbCharacterClass.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 57344: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbItem.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbItem.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 61440: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbJobReq.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbJobReq.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 65536: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbJob.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbJob.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 69632: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbLevel.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbLevel.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 73728: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbLockBox.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbLockBox.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 77824: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbLootGroupLocation.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbLootGroupLocation.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 81920: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbLootGroup.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbLootGroup.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 86016: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbLoot.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbLoot.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 90112: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbCrateItem.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbCrateItem.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 94208: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbCrate.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbCrate.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 98304: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbNpcOutfit.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbNpcOutfit.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 102400: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbNpc.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbNpc.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 106496: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbOutfitOption.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbOutfitOption.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 110592: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbProp.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbProp.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 114688: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbPvpRank.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbPvpRank.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                // These cases, codes 4096 to 24576, sit after pvpRank rather than in table index
                // order. That changes nothing, because each case matches only its own code.
                case 4096: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbAnimationMap.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbAnimationMap.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 8192: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbAreaBuilding.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbAreaBuilding.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 12288: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbAreaFlag.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbAreaFlag.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 16384: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbAreaMasteryReward.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbAreaMasteryReward.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 20480: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbAreaProp.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbAreaProp.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                case 24576: {
                    final SQLiteStatement insertStmt = db.compileStatement(DbArea.getBulkInsertString());
                    try {
                        for (final ContentValues values : valuesArray) {
                            DbArea.bindValuesInBulkInsert(insertStmt, values);
                            insertStmt.execute();
                            insertStmt.clearBindings();
                        }
                    } finally {
                        insertStmt.close();
                    }
                    db.setTransactionSuccessful();
                    numberInserted = valuesArray.length;
                    break;
                }
                // Reached for NO_MATCH, for row URIs and for table 0. The exception passes through
                // the finally, which ends the transaction uncommitted, and skips the notification
                // below.
                default: {
                    throw new IllegalArgumentException("Unknown URI " + uri);
                }
            }
        } finally {
            // Commits if a case marked success, otherwise rolls back everything inserted in this
            // call.
            db.endTransaction();
        }
        // Runs only after a case completed, so observers of the table URI are notified once per
        // batch rather than once per row.
        context.getContentResolver().notifyChange(uri, null);
        return numberInserted;
    }

    /**
     * Returns a cursor over one table, filtered to a single _id for row URIs. The caller's
     * projection, selection and sort order go straight to SQLiteDatabase.query with no grouping or
     * having clause. Reads use the writable handle from getDatabase, the same one the writers use.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every cursor from this method registers for changes on this one shared URI rather than
        // on the URI it was queried with.
        final Uri notificationUri = ModernWarContent.CONTENT_URI;

        final int match = sURIMatcher.match(uri);
        final Context context = getContext();
        final SQLiteDatabase db = getDatabase(context);

        // Same table-index decoding as delete, e.g. 86017 >> 12 is 21, the loot table.
        final int table = match >> BASE_SHIFT;

        final Cursor c;
        switch (match) {
            case 1:
            case 4097:
            case 8193:
            case 12289:
            case 16385:
            case 20481:
            case 24577:
            case 28673:
            case 32769:
            case 36865:
            case 40961:
            case 45057:
            case 49153:
            case 53249:
            case 57345:
            case 61441:
            case 65537:
            case 69633:
            case 73729:
            case 77825:
            case 81921:
            case 86017:
            case 90113:
            case 94209:
            case 98305:
            case 102401:
            case 106497:
            case 110593:
            case 114689:
                // Segment 1 is the numeric id; the caller's selection, if any, is added after the
                // id test.
                final String id = uri.getPathSegments().get(1);
                c = db.query(TABLE_NAMES[table], projection, whereWithId(id, selection), selectionArgs, null, null, sortOrder);
                break;
            case 0:
            case 4096:
            case 8192:
            case 12288:
            case 16384:
            case 20480:
            case 24576:
            case 28672:
            case 32768:
            case 36864:
            case 40960:
            case 45056:
            case 49152:
            case 53248:
            case 57344:
            case 61440:
            case 65536:
            case 69632:
            case 73728:
            case 77824:
            case 81920:
            case 86016:
            case 90112:
            case 94208:
            case 98304:
            case 102400:
            case 106496:
            case 110592:
            case 114688:
                // A null projection returns every column, and a null sortOrder leaves row order to
                // SQLite.
                c = db.query(TABLE_NAMES[table], projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // No notification URI is registered when isTemporary() reports a temporary provider
        // instance. A null cursor is returned unchanged.
        if (c != null && !isTemporary()) {
            c.setNotificationUri(getContext().getContentResolver(), notificationUri);
        }

        return c;
    }

    /**
     * Builds the WHERE clause for row URIs by putting the _id test first and wrapping a non-null
     * caller selection in parentheses, so an OR inside it cannot widen the id filter. Example: id
     * 42 with selection "level > 3 OR x = 1" gives _id = 42 AND (level > 3 OR x = 1). With a null
     * selection the result is just _id = 42.
     */
    private String whereWithId(String id, String selection) {
        // 256 is only the initial capacity; longer selections make the builder grow.
        final StringBuilder sb = new StringBuilder(256);
        sb.append(BaseColumns._ID);
        sb.append(" = ");
        sb.append(id);
        if (selection != null) {
            sb.append(" AND (");
            sb.append(selection);
            sb.append(')');
        }

        return sb.toString();
    }

    /**
     * Updates rows with the given values and returns the count SQLiteDatabase.update reports. It
     * uses the same row-versus-table split as delete, so a table URI with a null selection updates
     * every row of that table.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = sURIMatcher.match(uri);
        int result = 0;
        final Context context = getContext();
        final SQLiteDatabase db = getDatabase(context);

        // Decoded before the switch; NO_MATCH never uses it because the default branch throws.
        final int table = match >> BASE_SHIFT;

        switch (match) {
            case 1:
            case 4097:
            case 8193:
            case 12289:
            case 16385:
            case 20481:
            case 24577:
            case 28673:
            case 32769:
            case 36865:
            case 40961:
            case 45057:
            case 49153:
            case 53249:
            case 57345:
            case 61441:
            case 65537:
            case 69633:
            case 73729:
            case 77825:
            case 81921:
            case 86017:
            case 90113:
            case 94209:
            case 98305:
            case 102401:
            case 106497:
            case 110593:
            case 114689:
                // As in delete, segment 1 is the id matched by #, and selectionArgs are left for
                // the caller's own placeholders.
                final String id = uri.getPathSegments().get(1);
                result = db.update(TABLE_NAMES[table], values, whereWithId(id, selection), selectionArgs);
                break;
            case 0:
            case 4096:
            case 8192:
            case 12288:
            case 16384:
            case 20480:
            case 24576:
            case 28672:
            case 32768:
            case 36864:
            case 40960:
            case 45056:
            case 49152:
            case 53248:
            case 57344:
            case 61440:
            case 65536:
            case 69632:
            case 73728:
            case 77824:
            case 81920:
            case 86016:
            case 90112:
            case 94208:
            case 98304:
            case 102400:
            case 106496:
            case 110592:
            case 114688:
                result = db.update(TABLE_NAMES[table], values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies observers of the passed URI even when no row changed. Only unknown URIs, which
        // throw, skip this call.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

}
