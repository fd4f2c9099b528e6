/*
 * Builds the local SQLite schema through the data classes. onCreate asks each listed class to
 * create its table, and onUpgrade gives each of the same classes both version numbers so each one
 * handles its own migration. Android's SQLiteOpenHelper calls one of the two when the file is
 * opened, and runs it inside a transaction.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.talveren.rpgplus.data.AnimationMap;
import jp.talveren.rpgplus.data.Area;
import jp.talveren.rpgplus.data.AreaBuilding;
import jp.talveren.rpgplus.data.AreaFlag;
import jp.talveren.rpgplus.data.AreaMasteryReward;
import jp.talveren.rpgplus.data.AreaProp;
import jp.talveren.rpgplus.data.Boss;
import jp.talveren.rpgplus.data.Building;
import jp.talveren.rpgplus.data.CharacterClass;
import jp.talveren.rpgplus.data.Crate;
import jp.talveren.rpgplus.data.CrateItem;
import jp.talveren.rpgplus.data.Item;
import jp.talveren.rpgplus.data.Job;
import jp.talveren.rpgplus.data.Level;
import jp.talveren.rpgplus.data.LockBox;
import jp.talveren.rpgplus.data.Loot;
import jp.talveren.rpgplus.data.LootGroup;
import jp.talveren.rpgplus.data.Prop;
import jp.talveren.rpgplus.data.PvpRank;

/**
 * Opens the provider's SQLite file, creating the data tables when the file is new and rebuilding
 * them when DATABASE_VERSION is raised.
 */
public class RPGPlusDatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it makes
     * existing installs run onUpgrade with the old and new numbers, while new installs only run
     * onCreate.
     */
    public static final int DATABASE_VERSION = 1;

    /** The provider is the one that owns the opened database; it keeps the handle itself. */
    public RPGPlusDatabaseHelper(ContentProvider provider, Context context, String databaseName) {
        // Nothing is opened here; the file is created or upgraded on the first getWritableDatabase
        // or getReadableDatabase call, and the null factory gives default cursors.
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both lists hold the same nineteen classes in the same order. A table added to only one
        // of them would exist only on new installs or only after an upgrade.
        AnimationMap.createTable(db);
        AreaBuilding.createTable(db);
        AreaFlag.createTable(db);
        AreaMasteryReward.createTable(db);
        AreaProp.createTable(db);
        Area.createTable(db);
        Boss.createTable(db);
        Building.createTable(db);
        CharacterClass.createTable(db);
        Item.createTable(db);
        Job.createTable(db);
        Level.createTable(db);
        LockBox.createTable(db);
        LootGroup.createTable(db);
        Loot.createTable(db);
        CrateItem.createTable(db);
        Crate.createTable(db);
        Prop.createTable(db);
        PvpRank.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // If any upgradeTable call throws, the transaction rolls back and the stored version stays
        // old, so the next open runs the whole upgrade again.
        AnimationMap.upgradeTable(db, oldVersion, newVersion);
        AreaBuilding.upgradeTable(db, oldVersion, newVersion);
        AreaFlag.upgradeTable(db, oldVersion, newVersion);
        AreaMasteryReward.upgradeTable(db, oldVersion, newVersion);
        AreaProp.upgradeTable(db, oldVersion, newVersion);
        Area.upgradeTable(db, oldVersion, newVersion);
        Boss.upgradeTable(db, oldVersion, newVersion);
        Building.upgradeTable(db, oldVersion, newVersion);
        CharacterClass.upgradeTable(db, oldVersion, newVersion);
        Item.upgradeTable(db, oldVersion, newVersion);
        Job.upgradeTable(db, oldVersion, newVersion);
        Level.upgradeTable(db, oldVersion, newVersion);
        LockBox.upgradeTable(db, oldVersion, newVersion);
        LootGroup.upgradeTable(db, oldVersion, newVersion);
        Loot.upgradeTable(db, oldVersion, newVersion);
        CrateItem.upgradeTable(db, oldVersion, newVersion);
        Crate.upgradeTable(db, oldVersion, newVersion);
        Prop.upgradeTable(db, oldVersion, newVersion);
        PvpRank.upgradeTable(db, oldVersion, newVersion);
    }
}
