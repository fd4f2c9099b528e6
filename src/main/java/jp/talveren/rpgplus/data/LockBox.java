/*
 * Maps rows of the lockBox table to immutable objects and back, and decides whether a player earns
 * a lockbox. The constructor reads each column through a CursorReader, putValues writes the same
 * fields to a ValuesWriter, and createTable, getBulkInsertString and bindValues share one column
 * order for schema creation and positional bulk inserts. rollDropChance reads the active event
 * from GameDataManager, fills GameDataManager.cachedLockBoxes with that event's lockboxes on first
 * use, picks the tier matching the player's energy and rolls against its dropRate.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.CursorReader;
import unnamed.GameData;
import unnamed.GameServices;
import unnamed.DataObject;
import unnamed.ConnectionManager;
import unnamed.GameDataManager;
import unnamed.NoVersionValuesWriter;
import unnamed.QueryBuilder;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.ColumnDefinition;

public class LockBox extends DataObject {
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/" + "lockBox");
    /**
     * Order must match the COLUMNS ordinals, which getIndex() returns.
     */
    public static final String[] columns = new String[] {
        COLUMNS.ID.getColumnName(),
        COLUMNS.MIN_ENERGY_REQUIRED.getColumnName(),
        COLUMNS.IS_AVAILABLE.getColumnName(),
        COLUMNS.DROP_RATE.getColumnName(),
        COLUMNS.EVENT_ID.getColumnName(),
        COLUMNS.VERSION.getColumnName()};
    
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, columns, COLUMNS.ID);
    }
    
    public final int id;
    public final int minEnergyRequired;
    public final boolean isAvailable;
    /**
     * Compared against Random.nextFloat(), which lies in [0, 1), so 0.25 gives about a one-in-four
     * chance and any value of 1 or more always succeeds.
     */
    public final float dropRate;
    public final int eventId;
    
    /**
     * Fields are final, so a LockBox does not change after being read; the VERSION column is not
     * kept in a field.
     */
    public LockBox(CursorReader reader) {
        super(reader);
        
        this.id = reader.getInt(COLUMNS.ID);
        this.minEnergyRequired = reader.getInt(COLUMNS.MIN_ENERGY_REQUIRED);
        this.isAvailable = reader.getBoolean(COLUMNS.IS_AVAILABLE);
        this.dropRate = reader.getFloat(COLUMNS.DROP_RATE);
        this.eventId = reader.getInt(COLUMNS.EVENT_ID);
    }
    
    /**
     * A NoVersionValuesWriter receives every column except VERSION, so the version argument has no
     * effect for it.
     */
    public void putValues(ValuesWriter values, String version) {
        values.put(COLUMNS.ID, id);
        values.put(COLUMNS.MIN_ENERGY_REQUIRED, minEnergyRequired);
        values.put(COLUMNS.IS_AVAILABLE, isAvailable);
        values.put(COLUMNS.DROP_RATE, dropRate);
        values.put(COLUMNS.EVENT_ID, eventId);
        if (!(values instanceof NoVersionValuesWriter)) {
            values.put(COLUMNS.VERSION, version);
        }
    }
    
    // Table methods
    
    public static void createTable(SQLiteDatabase db) {
        // The primary key pairs ID with VERSION, so one id can appear once per version string; a
        // second insert of the same pair breaks the constraint. IS_AVAILABLE is stored as an
        // integer.
        db.execSQL("CREATE TABLE lockBox (" + 
                COLUMNS.ID.getColumnName() + " integer, " + 
                COLUMNS.MIN_ENERGY_REQUIRED.getColumnName() + " integer, " + 
                COLUMNS.IS_AVAILABLE.getColumnName() + " integer, " + 
                COLUMNS.DROP_RATE.getColumnName() + " real, " + 
                COLUMNS.EVENT_ID.getColumnName() + " integer, " +
                COLUMNS.VERSION.getColumnName() + " text, PRIMARY KEY (" +
                COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
    }
    
    /**
     * Whatever the version numbers, the table is dropped with all its rows and created empty, so
     * lockbox data has to be inserted again afterwards.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS lockBox;");
        createTable(db);
    }
    
    public static String getBulkInsertString() {
        return "INSERT INTO lockBox ( " +
                COLUMNS.ID.getColumnName() + ", " +
                COLUMNS.MIN_ENERGY_REQUIRED.getColumnName() + ", " +
                COLUMNS.IS_AVAILABLE.getColumnName() + ", " +
                COLUMNS.DROP_RATE.getColumnName() + ", " +
                COLUMNS.EVENT_ID.getColumnName() + ", " +
                COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?, ?)";
    }
    
    /**
     * Binds in the order of getBulkInsertString, positions 1 to 6. The numeric getters return
     * boxed values that are unboxed here, so cv must hold every numeric column or a
     * NullPointerException follows; a missing version is bound as an empty string because
     * bindString does not accept null.
     */
    public static void bindValues(SQLiteStatement statement, ContentValues cv) {
        statement.bindLong(1, cv.getAsLong(COLUMNS.ID.getColumnName()));
        statement.bindLong(2, cv.getAsLong(COLUMNS.MIN_ENERGY_REQUIRED.getColumnName()));
        statement.bindLong(3, cv.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
        statement.bindDouble(4, cv.getAsDouble(COLUMNS.DROP_RATE.getColumnName()));
        statement.bindLong(5, cv.getAsLong(COLUMNS.EVENT_ID.getColumnName()));
        String version = cv.getAsString(COLUMNS.VERSION.getColumnName());
        statement.bindString(6, version == null ? "" : version);
    }
    
    public static boolean rollDropChance(int userEnergy) {
        
        // Short circuit when offline
        if (ConnectionManager.getInstance().isOffline())
            return false;
        
        LockboxEvent event = GameDataManager.getInstance().lockboxEvent;
        
        // No active lockbox event, no drop chance.
        if (event == null)
            return false;
        
        // Event has ended, no chance.
        if (event.mEndDate.getTime() - GameServices.messageCenter.nowMillis() <= 0)
            return false;
        
        
        // Query for all lockboxes in the event and store them in the GameDataManager so we only have to query once
        ArrayList<LockBox> lockboxes = GameDataManager.getInstance().cachedLockBoxes;
        // Only a null cache triggers the query; an empty list is kept and reused, so an event
        // without lockboxes is not queried again.
        if (lockboxes == null) {
            lockboxes = new ArrayList<LockBox>();
            // The tier loop below stops at the first entry whose threshold is above the player's
            // energy, so this list has to be ordered by minEnergyRequired from low to high.
            for (Iterator iterator = GameData.getInstance().query(LockBox.class, new QueryBuilder(COLUMNS.EVENT_ID, event.mObjectId).orderBy(COLUMNS.MIN_ENERGY_REQUIRED, true)).iterator(); iterator.hasNext();) {
                LockBox rewardChance = (LockBox) iterator.next();
                lockboxes.add(rewardChance);
            }
            GameDataManager.getInstance().cachedLockBoxes = lockboxes;
        }
        
        // No lockboxes, no drop chance
        if (lockboxes.isEmpty())
            return false;
        
        // Default to the first lockbox.
        LockBox lockbox = lockboxes.get(0);
        
        // Find the lockbox associated with this player's energy level
        for (LockBox rewardChance : lockboxes) {
            // With thresholds 0, 50 and 100 and userEnergy 75, the 0 and 50 entries are taken in
            // turn and 100 breaks the loop, leaving the 50 tier. If even the first threshold is
            // above the energy, the loop breaks at once and the first lockbox stays selected.
            if (rewardChance.minEnergyRequired > userEnergy)
                break;
            
            lockbox = rewardChance;
        }
        
        // Roll a random number between 0 and 1.
        // if it is at most the specified drop rate, the player gets a lockbox.
        Random random = new Random();
        // A new Random is made on each call; because the test is <=, a dropRate of 0 wins only
        // when nextFloat returns exactly 0.
        if (random.nextFloat() <= lockbox.dropRate)
            return true;
        
        return false;
    }

    /**
     * getIndex() returns the ordinal, so constants must stay in the same order as the columns
     * array. Each constant pairs the database column name with a file name; VERSION's file name is
     * empty.
     */
    public enum COLUMNS implements ColumnDefinition, ColumnMetadata {
            ID("_id", "id"),
            MIN_ENERGY_REQUIRED("minEnergyRequired", "min_energy_required"),
            IS_AVAILABLE("isAvailable", "is_available"),
            DROP_RATE("dropRate", "drop_rate"),
            EVENT_ID("eventId", "event_id"),
            VERSION("version", "");
        
            @Override public int getIndex() { return ordinal(); }
            @Override public String getColumnName() { return columnName; }
            @Override public String getFileName() { return fileName; }
        
            private final String columnName;
            private final String fileName;
        
            private COLUMNS(String columnName, String fileName) {
                this.columnName = columnName;
                this.fileName = fileName;
            }
        }
}
