package jp.talveren.rpgplus.data.util;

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
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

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

import unnamed.RPGPlusDatabaseHelper;

/**
 * Content provider over one SQLite file holding the game's data tables. Every URI is either
 * "<table>" for the whole table or "<table>/<id>" for one row by _id. The match code carries both
 * parts: the bits above 12 index tableNames, and the low bit is 1 for a single-row URI.
 */
public class RPGPlusProvider extends ContentProvider {
	private static final String className = RPGPlusProvider.class.getSimpleName();
	public static final Uri integrityCheckUri = Uri.parse("content://jp.talveren.modernwar.provider.RPGPlusProvider/integrityCheck");
	/**
	 * Root URI of this authority. query() registers every cursor it returns against this URI, not
	 * against the request URI.
	 */
	public static final Uri contentUri = Uri.parse("content://jp.talveren.modernwar.provider.RPGPlusProvider");
	
	// Indexed by (match code >> 12)
	private static final String[] tableNames = 
	{
		"bgLoaderData",
		"animationMap",
		"areaBuilding",
		"areaFlag",
		"areaMasteryReward",
		"areaProp",
		"area",
		"bonusCarrier",
		"bonusGroup",
		"bonusType",
		"boss",
		"building",
		"characterClassBuff",
		"characterClass",
		"item",
		"jobReq",
		"job",
		"level",
		"lockBox",
		"lootGroupLocation",
		"lootGroup",
		"loot",
		"crateItem",
		"crate",
		"npcOutfit",
		"npc",
		"outfitOption",
		"prop",
		"pvpRank",
		"guildBonusTree",
		"guildDonateables",
		"itemCost",
		"scratcherReward",
	};
	
	/**
	 * Match codes follow the rule (tableNames index << 12) for the table and that value | 1 for a
	 * row. The order of tableNames must stay in step with these codes. A new table appended at
	 * index 33 would need codes 0x21000 and 0x21001, plus a case in every switch below.
	 */
	private static final UriMatcher uriMatcher;
	
	static {
		// NO_MATCH makes match() return -1 for any URI not registered here. Each method then
		// reaches its default branch and throws IllegalArgumentException.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Example: "bgLoaderData" is index 0, giving 0x0000 for the table and 0x0001 for a row.
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "bgLoaderData", 0x0000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "bgLoaderData/#", 0x0001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "animationMap", 0x1000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "animationMap/#", 0x1001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "areaBuilding", 0x2000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "areaBuilding/#", 0x2001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "areaFlag", 0x3000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "areaFlag/#", 0x3001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "areaMasteryReward", 0x4000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "areaMasteryReward/#", 0x4001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "areaProp", 0x5000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "areaProp/#", 0x5001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "area", 0x6000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "area/#", 0x6001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "bonusCarrier", 0x7000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "bonusCarrier/#", 0x7001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "bonusGroup", 0x8000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "bonusGroup/#", 0x8001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "bonusType", 0x9000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "bonusType/#", 0x9001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "boss", 0xA000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "boss/#", 0xA001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "building", 0xB000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "building/#", 0xB001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "characterClassBuff", 0xC000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "characterClassBuff/#", 0xC001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "characterClass", 0xD000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "characterClass/#", 0xD001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "item", 0xE000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "item/#", 0xE001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "jobReq", 0xF000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "jobReq/#", 0xF001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "job", 0x10000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "job/#", 0x10001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "level", 0x11000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "level/#", 0x11001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "lockBox", 0x12000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "lockBox/#",  0x12001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "lootGroupLocation", 0x13000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "lootGroupLocation/#", 0x13001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "lootGroup", 0x14000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "lootGroup/#", 0x14001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "loot", 0x15000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "loot/#", 0x15001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "crateItem", 0x16000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "crateItem/#", 0x16001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "crate", 0x17000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "crate/#", 0x17001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "npcOutfit", 0x18000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "npcOutfit/#", 0x18001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "npc", 0x19000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "npc/#", 0x19001);
		// Example: outfitOption is index 26 = 0x1A, so its codes are 0x1A000 and 0x1A001.
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "outfitOption", 0x1A000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "outfitOption/#", 0x1A001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "prop", 0x1B000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "prop/#", 0x1B001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "pvpRank", 0x1C000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "pvpRank/#", 0x1C001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "guildBonusTree", 0x1D000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "guildBonusTree/#", 0x1D001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "guildDonateables", 0x1E000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "guildDonateables/#", 0x1E001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "itemCost", 0x1F000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "itemCost/#", 0x1F001);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "scratcherReward", 0x20000);
		uriMatcher.addURI( "jp.talveren.modernwar.provider.RPGPlusProvider", "scratcherReward/#", 0x20001);
	}
	
	/**
	 * One handle is shared by every call on this provider instance. It is opened lazily by
	 * getDatabase().
	 */
	private SQLiteDatabase database;
	
    /**
     * The system creates the provider through this public no-argument constructor. Set-up is
     * deferred, see onCreate().
     */
    public RPGPlusProvider(){
    } 
    
    /**
     * Returns the shared handle, opening it on first use or again after it has been closed. It is
     * synchronized so two threads arriving together cannot both open a helper and overwrite each
     * other's handle.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
    	
    	// The isOpen() test lets the provider recover if something closed the handle between
    	// calls.
    	if(database == null || !database.isOpen()) {
    		// The database file name is fixed, so every reopen targets the same file.
    		RPGPlusDatabaseHelper dbOpenHelper = new RPGPlusDatabaseHelper(this, context, "RPGPlusProvider.db");
			database = dbOpenHelper.getWritableDatabase();
			if(database != null){
				// The null check guards only this call. A null handle is still returned, and
				// callers would then fail on first use.
				database.setLockingEnabled(true);
			}
    	}
		return database;
    }
	
    /**
     * Deletes rows from a whole table, or one row when the URI ends in an id. Returns the number
     * of rows deleted. Observers are notified even when the count is 0.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
    	int count;
    	// For an unknown URI this is -1. tableId is then also -1 (arithmetic shift), but it is
    	// never used, because the switch throws first.
    	int uriType = uriMatcher.match(uri);
    	SQLiteDatabase database = getDatabase(getContext());
    	// Strips the low 12 bits to get the tableNames index. Example: 0x1C001 >> 12 = 0x1C = 28,
    	// which is "pvpRank".
    	final int tableId = uriType >> 12;
    	
    	switch(uriType){
    	case 0x0000: //Delete on bgLoaderData table
    	case 0x1000: //Delete on animationMap table
    	case 0x2000: //Delete on areaBuilding table
    	case 0x3000: //Delete on areaFlag table
    	case 0x4000: //Delete on areaMasteryReward table
    	case 0x5000: //Delete on areaProp table
    	case 0x6000: //Delete on area table
    	case 0x7000: //Delete on bonusCarrier table
    	case 0x8000: //Delete on bonusGroup table
    	case 0x9000: //Delete on bonusType table
    	case 0xA000: //Delete on boss table
    	case 0xB000: //Delete on building table
    	case 0xC000: //Delete on characterClassBuff table
    	case 0xD000: //Delete on characterClass table
    	case 0xE000: //Delete on item table
    	case 0xF000: //Delete on jobReq table
    	case 0x10000: //Delete on job table
    	case 0x11000: //Delete on level table
    	case 0x12000: //Delete on lockBox table
    	case 0x13000: //Delete on lootGroupLocation table
    	case 0x14000: //Delete on lootGroup table
    	case 0x15000: //Delete on loot table
    	case 0x16000: //Delete on crateItem table
    	case 0x17000: //Delete on crate table
    	case 0x18000: //Delete on npcOutfit table 
    	case 0x19000: //Delete on npc table 
    	case 0x1A000: //Delete on outfitOption table 
    	case 0x1B000: //Delete on prop table
    	case 0x1C000: //Delete on pvpRank table
    	case 0x1D000: //Delete on guildBonusTree table
    	case 0x1E000: //Delete on guildDonateables table
    	case 0x1F000: //Delete on itemCost table
    	case 0x20000: //Delete on scratcherReward table
    		// The caller's where and whereArgs go to SQLite unchanged. With a null where, every
    		// row of the table is deleted.
    		count = database.delete(tableNames[tableId], where, whereArgs);
    		break;
    	case 0x0001: //Delete query on bgLoaderData table row
    	case 0x1001: //Delete query on animationMap table row
    	case 0x2001: //Delete query on areaBuilding table row
    	case 0x3001: //Delete query on areaFlag table row
    	case 0x4001: //Delete query on areaMasteryReward table row
    	case 0x5001: //Delete query on areaProp table row
    	case 0x6001: //Delete query on area table row
    	case 0x7001: //Delete query on bonusCarrier table row
    	case 0x8001: //Delete query on bonusGroup table row
    	case 0x9001: //Delete query on bonusType table row
    	case 0xA001: //Delete query on boss table row
    	case 0xB001: //Delete query on building table row
    	case 0xC001: //Delete query on characterClassBuff table row
    	case 0xD001: //Delete query on characterClass table row
    	case 0xE001: //Delete query on item table row
    	case 0xF001: //Delete query on jobReq table row
    	case 0x10001: //Delete query on job table row
    	case 0x11001: //Delete query on level table row
    	case 0x12001: //Delete query on lockBox table row
    	case 0x13001: //Delete query on lootGroupLocation table row
    	case 0x14001: //Delete query on lootGroup table row
    	case 0x15001: //Delete query on loot table row
    	case 0x16001: //Delete query on crateItem table row
    	case 0x17001: //Delete query on crate table row
    	case 0x18001: //Delete query on npcOutfit table row
    	case 0x19001: //Delete query on npc table row
    	case 0x1A001: //Delete query on outfitOption table row
    	case 0x1B001: //Delete query on prop table row
    	case 0x1C001: //Delete query on pvpRank table row
    	case 0x1D001: //Delete query on guildBonusTree table row
    	case 0x1E001: //Delete query on guildDonateables table row
    	case 0x1F001: //Delete query on itemCost table row
    	case 0x20001: //Delete query on scratcherReward table row
    			// For "loot/42" the path segments are ["loot", "42"], so index 1 is the id. The
    			// matcher's "#" only accepts a segment of digits.
    			String itemId = uri.getPathSegments().get(1);
    			// The id is written into the SQL text rather than bound. whereArgs therefore still
    			// line up one-to-one with the "?" in the caller's where.
    			count = database.delete(tableNames[tableId], buildIdSelection(itemId, where), whereArgs);
    		break;
    	default:
    		throw new IllegalArgumentException("Unknown URI " + uri);
    	}
    	
    	// The notification is for the request URI. Cursors registered on the root URI also hear
    	// it, because they observe descendants.
    	getContext().getContentResolver().notifyChange(uri, null);
    	return count;
    }
    
    /**
     * Maps each match code to a MIME type: "dir" for a table URI and "item" for a row URI. Unknown
     * URIs throw instead of returning null.
     */
    @Override
    public String getType(Uri uri) {
    	String URIType;
    	
    	switch(uriMatcher.match(uri)) {
    	case 0x0000:
    		// This table's subtype has no "rpgplus-" prefix, unlike all the others. Code comparing
    		// types must use these exact strings.
    		URIType = "vnd.android.cursor.dir/bg-loader-data";
    		break;
    	case 0x0001:
    		URIType = "vnd.android.cursor.item/bg-loader-data";
    		break;
    	case 0x1000:
    		URIType = "vnd.android.cursor.dir/rpgplus-animationmap";
    		break;
    	case 0x1001:
    		URIType = "vnd.android.cursor.item/rpgplus-animationmap";
    		break;
    	case 0x2000:
    		URIType = "vnd.android.cursor.dir/rpgplus-areabuilding";
    		break;
    	case 0x2001:
    		URIType = "vnd.android.cursor.item/rpgplus-areabuilding";
    		break;
    	case 0x3000:
    		URIType = "vnd.android.cursor.dir/rpgplus-areaflag";
    		break;
    	case 0x3001:
    		URIType = "vnd.android.cursor.item/rpgplus-areaflag";
    		break;
    	case 0x4000:
    		URIType = "vnd.android.cursor.dir/rpgplus-areamasteryreward";
    		break;
    	case 0x4001:
    		URIType = "vnd.android.cursor.item/rpgplus-areamasteryreward";
    		break;
    	case 0x5000:
    		URIType = "vnd.android.cursor.dir/rpgplus-areaprop";
    		break;
    	case 0x5001:
    		URIType = "vnd.android.cursor.item/rpgplus-areaprop";
    		break;
    	case 0x6000:
    		URIType = "vnd.android.cursor.dir/rpgplus-area";
    		break;
    	case 0x6001:
    		URIType = "vnd.android.cursor.item/rpgplus-area";
    		break;
    	case 0x7000:
    		URIType = "vnd.android.cursor.dir/rpgplus-bonuscarrier";
    		break;
    	case 0x7001:
    		URIType = "vnd.android.cursor.item/rpgplus-bonuscarrier";
    		break;
    	case 0x8000:
    		URIType = "vnd.android.cursor.dir/rpgplus-bonusgroup";
    		break;
    	case 0x8001:
    		URIType = "vnd.android.cursor.item/rpgplus-bonusgroup";
    		break;
    	case 0x9000:
    		URIType = "vnd.android.cursor.dir/rpgplus-bonustype";
    		break;
    	case 0x9001:
    		URIType = "vnd.android.cursor.item/rpgplus-bonustype";
    		break;
    	case 0xA000:
    		URIType = "vnd.android.cursor.dir/rpgplus-boss";
    		break;
    	case 0xA001:
    		URIType = "vnd.android.cursor.item/rpgplus-boss";
    		break;
    	case 0xB000:
    		URIType = "vnd.android.cursor.dir/rpgplus-building";
    		break;
    	case 0xB001:
    		URIType = "vnd.android.cursor.item/rpgplus-building";
    		break;
    	case 0xC000:
    		URIType = "vnd.android.cursor.dir/rpgplus-characterclassbuff";
    		break;
    	case 0xC001:
    		URIType = "vnd.android.cursor.item/rpgplus-characterclassbuff";
    		break;
    	case 0xD000:
    		URIType = "vnd.android.cursor.dir/rpgplus-characterclass";
    		break;
    	case 0xD001:
    		URIType = "vnd.android.cursor.item/rpgplus-characterclass";
    		break;
    	case 0xE000:
    		URIType = "vnd.android.cursor.dir/rpgplus-item";
    		break;
    	case 0xE001:
    		URIType = "vnd.android.cursor.item/rpgplus-item";
    		break;
    	case 0xF000:
    		URIType = "vnd.android.cursor.dir/rpgplus-jobreq";
    		break;
    	case 0xF001:
    		URIType = "vnd.android.cursor.item/rpgplus-jobreq";
    		break;
    	case 0x10000:
    		URIType = "vnd.android.cursor.dir/rpgplus-job";
    		break;
    	case 0x10001:
    		URIType = "vnd.android.cursor.item/rpgplus-job";
    		break;
    	case 0x11000:
    		URIType = "vnd.android.cursor.dir/rpgplus-level";
    		break;
    	case 0x11001:
    		URIType = "vnd.android.cursor.item/rpgplus-level";
    		break;
    	case 0x12000:
    		URIType = "vnd.android.cursor.dir/rpgplus-lockbox";
    		break;
    	case 0x12001:
    		URIType = "vnd.android.cursor.item/rpgplus-lockbox";
    		break;
    	case 0x13000:
    		URIType = "vnd.android.cursor.dir/rpgplus-lootgrouplocation";
    		break;
    	case 0x13001:
    		URIType = "vnd.android.cursor.item/rpgplus-lootgrouplocation";
    		break;
    	case 0x14000:
    		URIType = "vnd.android.cursor.dir/rpgplus-lootgroup";
    		break;
    	case 0x14001:
    		URIType = "vnd.android.cursor.item/rpgplus-lootgroup";
    		break;
    	case 0x15000:
    		URIType = "vnd.android.cursor.dir/rpgplus-loot";
    		break;
    	case 0x15001:
    		URIType = "vnd.android.cursor.item/rpgplus-loot";
    		break;
    	case 0x16000:
    		URIType = "vnd.android.cursor.dir/rpgplus-crateitem";
    		break;
    	case 0x16001:
    		URIType = "vnd.android.cursor.item/rpgplus-crateitem";
    		break;
    	case 0x17000:
    		URIType = "vnd.android.cursor.dir/rpgplus-crate";
    		break;
    	case 0x17001:
    		URIType = "vnd.android.cursor.item/rpgplus-crate";
    		break;
    	case 0x18000:
    		URIType = "vnd.android.cursor.dir/rpgplus-npcoutfit";
    		break;
    	case 0x18001:
    		URIType = "vnd.android.cursor.item/rpgplus-npcoutfit";
    		break;
    	case 0x19000:
    		URIType = "vnd.android.cursor.dir/rpgplus-npc";
    		break;
    	case 0x19001:
    		URIType = "vnd.android.cursor.item/rpgplus-npc";
    		break;
    	case 0x1A000:
    		URIType = "vnd.android.cursor.dir/rpgplus-outfitoption";
    		break;
    	case 0x1A001:
    		URIType = "vnd.android.cursor.item/rpgplus-outfitoption";
    		break;
    	case 0x1B000:
    		URIType = "vnd.android.cursor.dir/rpgplus-prop";
    		break;
    	case 0x1B001:
    		URIType = "vnd.android.cursor.item/rpgplus-prop";
    		break;
    	case 0x1C000:
    		URIType = "vnd.android.cursor.dir/rpgplus-pvprank";
    		break;
    	case 0x1C001:
    		URIType = "vnd.android.cursor.item/rpgplus-pvprank";
    		break;
    	case 0x1D000:
    		URIType = "vnd.android.cursor.dir/rpgplus-guildbonustree";
    		break;
    	case 0x1D001:
    		URIType = "vnd.android.cursor.item/rpgplus-guildbonustree";
    		break;
    	case 0x1E000:
    		URIType = "vnd.android.cursor.dir/rpgplus-guilddonateables";
    		break;
    	case 0x1E001:
    		URIType = "vnd.android.cursor.item/rpgplus-guilddonateables";
    		break;
    	case 0x1F000:
    		URIType = "vnd.android.cursor.dir/rpgplus-itemcost";
    		break;
    	case 0x1F001:
    		URIType = "vnd.android.cursor.item/rpgplus-itemcost";
    		break;
    	case 0x20000:
    		URIType = "vnd.android.cursor.dir/rpgplus-scratcherreward";
    		break;
    	case 0x20001:
    		URIType = "vnd.android.cursor.item/rpgplus-scratcherreward";
    		break;
    	default:
    		throw new IllegalArgumentException("Unknown URI " + uri);
    	}
    	
    	return URIType;
    }
    
    /**
     * Inserts a single row and returns the row's URI, or null if SQLite reports failure. Only
     * table URIs are accepted; a row URI such as "item/5" reaches default and throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
    	Uri newURI = null;
    	int uriType = uriMatcher.match(uri);
    	SQLiteDatabase database = getDatabase(getContext());
    	final int tableId = uriType >> 12;
    	
        switch(uriType){
        case 0x0000: //Insert on bgLoaderData table
        case 0x1000: //Insert on animationMap table
        case 0x2000: //Insert on areaBuilding table
		case 0x3000: //Insert on areaFlag table
		case 0x4000: //Insert on areaMasteryReward table
        case 0x5000: //Insert on areaProp table
        case 0x6000: //Insert on area table
        case 0x7000: //Insert on bonusCarrier table
		case 0x8000: //Insert on bonusGroup table
		case 0x9000: //Insert on bonusType table
		case 0xA000: //Insert on boss table
		case 0xB000: //Insert on building table
		case 0xC000: //Insert on characterClassBuff table
		case 0xD000: //Insert on characterClass table
		case 0xE000: //Insert on item table
		case 0xF000: //Insert on jobReq table
		case 0x10000: //Insert on job table
		case 0x11000: //Insert on level table
		case 0x12000: //Insert on lockBox table
		case 0x13000: //Insert on lootGroupLocation table
		case 0x14000: //Insert on lootGroup table
		case 0x15000: //Insert on loot table
    	case 0x16000: //Insert on crateItem table
    	case 0x17000: //Insert on crate table
    	case 0x18000: //Insert on npcOutfit table
    	case 0x19000: //Insert on npc table
    	case 0x1A000: //Insert on outfitOption table
    	case 0x1B000: //Insert on prop table
    	case 0x1C000: //Insert on pvpRank table
    	case 0x1D000: //Insert on guildBonusTree table
    	case 0x1E000: //Insert on guildDonateables table
    	case 0x1F000: //Insert on itemCost table
    	case 0x20000: //Insert on scratcherReward table
			// "foo" is the nullColumnHack argument. SQLiteDatabase only uses it when values is
			// null or empty, to build an INSERT naming that column.
			long rowId = database.insert(tableNames[tableId], "foo", values);
			// SQLiteDatabase.insert returns -1 on failure instead of throwing.
			if (rowId == -1) {
				newURI = null;
			} else {
				newURI = ContentUris.withAppendedId(uri, rowId);
			}
	    	// Notification is sent on both paths, including when no row was written.
	    	getContext().getContentResolver().notifyChange(uri, null);
            break;
        default:
        		throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        return newURI;
    }
    
    /**
     * Runs every operation inside one transaction on the shared handle. Each op calls back into
     * this provider's insert/update/delete/query. Those calls get the same cached handle from
     * getDatabase(), so they take part in this transaction.
     */
    @Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> ops) 
																throws OperationApplicationException {
		
		ContentProviderResult[] cpResult;
		int i = 0;
		SQLiteDatabase db;
		
		db = getDatabase(this.getContext());	
		
		// The transaction must start before the first op so that all ops write under it.
		db.beginTransaction();
		
		try
		{
			final int numOperations = ops.size();
			// The array is sized up front because ops may hold back-references to the results of
			// earlier ops in this same array.
			cpResult = new ContentProviderResult[numOperations];
			
			for(i = 0; i < numOperations; ++i)
			{
				// Passing cpResult and i lets operation i resolve back-references to results
				// 0..i-1. If apply throws, the exception leaves the loop before
				// setTransactionSuccessful.
				cpResult[i] = ops.get(i).apply( this, cpResult, i );
				if (ops.get(i).isYieldAllowed()) {
					db.yieldIfContendedSafely();
				}
			}
			
			// This is reached only if every op returned normally. Otherwise endTransaction() rolls
			// back.
			db.setTransactionSuccessful();
		}
		finally
		{
			// Runs on every path, so the transaction is never left open on the thread. After a
			// failure the exception still propagates to the caller.
			db.endTransaction();
		}
		
		// Holds one result per op, in the order of ops.
		return cpResult;
	}
    
	/**
	 * Inserts many rows into one table, using one compiled statement reused for every row and one
	 * transaction. Only whole-table URIs for the data-class tables are handled. "bgLoaderData"
	 * (0x0000) and every row URI reach default and throw.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int rowsAffected = 0;
		int uriType = uriMatcher.match(uri);
		Context context = getContext();
		SQLiteDatabase database = getDatabase(context);
		SQLiteStatement statement = null;
		// Without a surrounding transaction, each execute() would commit by itself. With one, the
		// whole batch either commits or rolls back together.
		database.beginTransaction();
		
		try {
			// Each case is the same pattern with a different data class. That class supplies the
			// INSERT text and binds its own columns from the ContentValues, so the column order
			// lives in that class, not here.
			switch(uriType) {
			case 0x1000:
				// The statement is compiled once per call and reused for every row, instead of
				// being parsed again for each one.
				statement = database.compileStatement(AnimationMap.getBulkInsertString());
				// An empty values array runs no inserts and returns 0. The statement is still
				// compiled and closed, and observers are still notified.
				for (ContentValues value : values) {
					AnimationMap.bindValues(statement, value);
					statement.execute();
					// Bindings are cleared so a column the next row leaves unset is not carried
					// over from this row.
					statement.clearBindings();
				}
				statement.close();
				// The count is the number of inputs, not a count reported by SQLite. If execute()
				// throws, this line is never reached.
				rowsAffected = values.length;
				break;
			case 0x2000:
				statement = database.compileStatement(AreaBuilding.getBulkInsertString());
				for (ContentValues value : values) {
					AreaBuilding.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x3000:
				statement = database.compileStatement(AreaFlag.getBulkInsertString());
				for (ContentValues value : values) {
					AreaFlag.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x4000:
				statement = database.compileStatement(AreaMasteryReward.getBulkInsertString());
				for (ContentValues value : values) {
					AreaMasteryReward.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x5000:
				statement = database.compileStatement(AreaProp.getBulkInsertString());
				for (ContentValues value : values) {
					AreaProp.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x6000:
				statement = database.compileStatement(Area.getBulkInsertString());
				for (ContentValues value : values) {
					Area.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x7000:
				statement = database.compileStatement(BonusCarrier.getBulkInsertString());
				for (ContentValues value : values) {
					BonusCarrier.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x8000:
				statement = database.compileStatement(BonusGroup.getBulkInsertString());
				for (ContentValues value : values) {
					BonusGroup.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x9000:
				statement = database.compileStatement(BonusType.getBulkInsertString());
				for (ContentValues value : values) {
					BonusType.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0xA000:
				statement = database.compileStatement(Boss.getBulkInsertString());
				for (ContentValues value : values) {
					Boss.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0xB000:
				statement = database.compileStatement(Building.getBulkInsertString());
				for (ContentValues value : values) {
					Building.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0xC000:
				statement = database.compileStatement(CharacterClassBuff.getBulkInsertString());
				for (ContentValues value : values) {
					CharacterClassBuff.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0xD000:
				statement = database.compileStatement(CharacterClass.getBulkInsertString());
				for (ContentValues value : values) {
					CharacterClass.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0xE000:
				statement = database.compileStatement(Item.getBulkInsertString());
				for (ContentValues value : values) {
					Item.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0xF000:
				statement = database.compileStatement(JobReq.getBulkInsertString());
				for (ContentValues value : values) {
					JobReq.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x10000:
				statement = database.compileStatement(Job.getBulkInsertString());
				for (ContentValues value : values) {
					Job.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x11000:
				statement = database.compileStatement(Level.getBulkInsertString());
				for (ContentValues value : values) {
					Level.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x12000:
				statement = database.compileStatement(LockBox.getBulkInsertString());
				for (ContentValues value : values) {
					LockBox.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x13000:
				statement = database.compileStatement(LootGroupLocation.getBulkInsertString());
				for (ContentValues value : values) {
					LootGroupLocation.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x14000:
				statement = database.compileStatement(LootGroup.getBulkInsertString());
				for (ContentValues value : values) {
					LootGroup.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x15000:
				statement = database.compileStatement(Loot.getBulkInsertString());
				for (ContentValues value : values) {
					Loot.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x16000:
				statement = database.compileStatement(CrateItem.getBulkInsertString());
				for (ContentValues value : values) {
					CrateItem.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x17000:
				statement = database.compileStatement(Crate.getBulkInsertString());
				for (ContentValues value : values) {
					Crate.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x18000:
				statement = database.compileStatement(NpcOutfit.getBulkInsertString());
				for (ContentValues value : values) {
					NpcOutfit.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x19000:
				statement = database.compileStatement(Npc.getBulkInsertString());
				for (ContentValues value : values) {
					Npc.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x1A000:
				statement = database.compileStatement(OutfitOption.getBulkInsertString());
				for (ContentValues value : values) {
					OutfitOption.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x1B000:
				statement = database.compileStatement(Prop.getBulkInsertString());
				for (ContentValues value : values) {
					Prop.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x1C000:
				statement = database.compileStatement(PvpRank.getBulkInsertString());
				for (ContentValues value : values) {
					PvpRank.bindValues(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x1D000:
				statement = database.compileStatement(GuildBonusTree.getBulkInsertString());
				for (ContentValues value : values) {
					GuildBonusTree.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x1E000:
				statement = database.compileStatement(GuildDonateables.getBulkInsertString());
				for (ContentValues value : values) {
					GuildDonateables.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x1F000:
				statement = database.compileStatement(ItemCost.getBulkInsertString());
				for (ContentValues value : values) {
					ItemCost.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			case 0x20000:
				statement = database.compileStatement(ScratcherReward.getBulkInsertString());
				for (ContentValues value : values) {
					ScratcherReward.bindBulkInsert(statement, value);
					statement.execute();
					statement.clearBindings();
				}
				statement.close();
				rowsAffected = values.length;
				break;
			default:
				// The throw inside the try skips setTransactionSuccessful, so the empty
				// transaction is rolled back before the exception leaves.
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			// This is reached only when every row executed without throwing.
			database.setTransactionSuccessful();
		}
		catch (RuntimeException e) {
			if (statement != null) {
				statement.close();
			}
			throw e;
		}
		finally {
			// This commits if the transaction was marked successful and rolls back otherwise. It
			// runs even when a statement throws.
			database.endTransaction();
		}
		// One notification covers the whole batch, sent after the commit. It is not reached if an
		// exception escaped the try.
		context.getContentResolver().notifyChange(uri, null);
		return rowsAffected;
	}
    
    /**
     * Queries a whole table, or one row by _id with an optional extra selection. The cursor
     * watches the root URI, so any change notified under this authority marks it as changed.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, 
    		String sortOrder) {
    	
    	// The root URI is used instead of the request URI. A cursor over one table is then
    	// notified on writes to any table or row of this provider.
    	final Uri CONTENT_URI = contentUri;
    	Cursor cursor = null;
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase database = getDatabase(getContext());
		final int tableId = uriType >> 12;
		
        switch(uriType){
        case 0x0000: //Query on bgLoaderData table
        case 0x1000: //Query on animationMap table
        case 0x2000: //Query on areaBuilding table
        case 0x3000: //Query on areaFlag table
        case 0x4000: //Query on areaMasteryReward table
        case 0x5000: //Query on areaProp table
        case 0x6000: //Query on area table
        case 0x7000: //Query on bonusCarrier table
        case 0x8000: //Query on bonusGroup table
        case 0x9000: //Query on bonusType table
        case 0xA000: //Query on boss table
        case 0xB000: //Query on building table
        case 0xC000: //Query on characterClassBuff table
        case 0xD000: //Query on characterClass table
        case 0xE000: //Query on item table
        case 0xF000: //Query on jobReq table
        case 0x10000: //Query on job table
        case 0x11000: //Query on level table
        case 0x12000: //Query on lockBox table
        case 0x13000: //Query on lootGroupLocation table
        case 0x14000: //Query on lootGroup table
        case 0x15000: //Query on loot table
        case 0x16000: //Query on crateItem table
        case 0x17000: //Query on crate table
        case 0x18000: //Query on npcOutfit table
        case 0x19000: //Query on npc table
        case 0x1A000: //Query on outfitOption table
        case 0x1B000: //Query on prop table
        case 0x1C000: //Query on pvpRank table
        case 0x1D000: //Query on guildBonusTree table
        case 0x1E000: //Query on guildDonateables table
        case 0x1F000: //Query on itemCost table
        case 0x20000: //Query on scratcherReward table
            // groupBy and having are always null, so callers cannot group through this provider.
            cursor = database.query(tableNames[tableId], projection, selection, selectionArgs, null, null, sortOrder);
            break;
        case 0x0001: //Query on bgLoaderData table row
        case 0x1001: //Query on animationMap table row
        case 0x2001: //Query on areaBuilding table row
        case 0x3001: //Query on areaFlag table row
        case 0x4001: //Query on areaMasteryReward table row
        case 0x5001: //Query on areaProp table row
        case 0x6001: //Query on area table row
        case 0x7001: //Query on bonusCarrier table row
        case 0x8001: //Query on bonusGroup table row
        case 0x9001: //Query on bonusType table row
        case 0xA001: //Query on boss table row
        case 0xB001: //Query on building table row
        case 0xC001: //Query on characterClassBuff table row
        case 0xD001: //Query on characterClass table row
        case 0xE001: //Query on item table row
        case 0xF001: //Query on jobReq table row
        case 0x10001: //Query on job table row
        case 0x11001: //Query on level table row
        case 0x12001: //Query on lockBox table row
        case 0x13001: //Query on lootGroupLocation table row
        case 0x14001: //Query on lootGroup table row
        case 0x15001: //Query on loot table row
        case 0x16001: //Query on crateItem table row
        case 0x17001: //Query on crate table row
        case 0x18001: //Query on npcOutfit table row
        case 0x19001: //Query on npc table row
        case 0x1A001: //Query on outfitOption table row
        case 0x1B001: //Query on prop table row
        case 0x1C001: //Query on pvpRank table row
        case 0x1D001: //Query on guildBonusTree table row
        case 0x1E001: //Query on guildDonateables table row
        case 0x1F001: //Query on itemCost table row
        case 0x20001: //Query on scratcherReward table row
        		// Index 1 is the digits after the table name, for example "12" in "npc/12".
        		String itemId = uri.getPathSegments().get(1);
        		// The caller's selection is ANDed with the id, so a row that exists but fails the
        		// selection returns an empty cursor.
        		cursor = database.query(tableNames[tableId], projection, buildIdSelection(itemId, selection), selectionArgs, null, null, sortOrder);
            break;        
        default:
    		throw new IllegalArgumentException("Unknown URI " + uri);
        }		
		
		// A temporary provider instance skips registration, so its cursors never receive change
		// notifications.
		if(cursor != null && !isTemporary()) {
			cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		}
		
		return cursor;
    }
    
    /**
     * Builds "_id = <id>", adding " AND (<selection>)" when a selection is given. Example: ("42",
     * "level > 3") gives "_id = 42 AND (level > 3)", and ("42", null) gives "_id = 42". An empty,
     * non-null selection still adds " AND ()".
     */
    private String buildIdSelection(String itemId, String selection) {
    	// 256 is only an initial capacity. The builder grows if the selection is longer.
    	StringBuilder strBuilder = new StringBuilder(256);
    	strBuilder.append(BaseColumns._ID);
    	strBuilder.append(" = ");
    	// The id goes in as literal text. No "?" is added, so the caller's argument array keeps
    	// its positions.
    	strBuilder.append(itemId);
    	if( selection != null )
    	{
    		// The parentheses keep an OR in the caller's selection from binding looser than the id
    		// test. Without them, "_id = 42 AND a OR b" would also match rows where b alone is
    		// true.
    		strBuilder.append(" AND (");
    		strBuilder.append(selection);
    		strBuilder.append(')');
    	}
    	return strBuilder.toString();
    }
    
    /**
     * Updates a whole table, or one row by _id. It returns the number of changed rows and always
     * notifies observers, even when that number is 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase database = getDatabase(getContext());
        final int tableId = uriType >> 12;
        int rowsUpdated = 0;

        switch(uriType){
        case 0x0000: //Update on bgLoaderData table
        case 0x1000: //Update on animationMap table
        case 0x2000: //Update on areaBuilding table
        case 0x3000: //Update on areaFlag table
        case 0x4000: //Update on areaMasteryReward table
        case 0x5000: //Update on areaProp table
        case 0x6000: //Update on area table
        case 0x7000: //Update on bonusCarrier table
        case 0x8000: //Update on bonusGroup table
        case 0x9000: //Update on bonusType table
        case 0xA000: //Update on boss table
        case 0xB000: //Update on building table
        case 0xC000: //Update on characterClassBuff table
        case 0xD000: //Update on characterClass table
        case 0xE000: //Update on item table
        case 0xF000: //Update on jobReq table
        case 0x10000: //Update on job table
        case 0x11000: //Update on level table
        case 0x12000: //Update on lockBox table
        case 0x13000: //Update on lootGroupLocation table
        case 0x14000: //Update on lootGroup table
        case 0x15000: //Update on loot table
        case 0x16000: //Update on crateItem table
        case 0x17000: //Update on crate table
        case 0x18000: //Update on npcOutfit table
        case 0x19000: //Update on npc table
        case 0x1A000: //Update on outfitOption table
        case 0x1B000: //Update on prop table
        case 0x1C000: //Update on pvpRank table
        case 0x1D000: //Update on guildBonusTree table
        case 0x1E000: //Update on guildDonateables table
        case 0x1F000: //Update on itemCost table
        case 0x20000: //Update on scratcherReward table
            // With a null where, every row of the table gets the new values.
            rowsUpdated = database.update(tableNames[tableId], values, where, whereArgs);
            break;
        case 0x0001: //Update on bgLoaderData table row
        case 0x1001: //Update on animationMap table row
        case 0x2001: //Update on areaBuilding table row
        case 0x3001: //Update on areaFlag table row
        case 0x4001: //Update on areaMasteryReward table row
        case 0x5001: //Update on areaProp table row
        case 0x6001: //Update on area table row
        case 0x7001: //Update on bonusCarrier table row
        case 0x8001: //Update on bonusGroup table row
        case 0x9001: //Update on bonusType table row
        case 0xA001: //Update on boss table row
        case 0xB001: //Update on building table row
        case 0xC001: //Update on characterClassBuff table row
        case 0xD001: //Update on characterClass table row
        case 0xE001: //Update on item table row
        case 0xF001: //Update on jobReq table row
        case 0x10001: //Update on job table row
        case 0x11001: //Update on level table row
        case 0x12001: //Update on lockBox table row
        case 0x13001: //Update on lootGroupLocation table row
        case 0x14001: //Update on lootGroup table row
        case 0x15001: //Update on loot table row
        case 0x16001: //Update on crateItem table row
        case 0x17001: //Update on crate table row
        case 0x18001: //Update on npcOutfit table row
        case 0x19001: //Update on npc table row
        case 0x1A001: //Update on outfitOption table row
        case 0x1B001: //Update on prop table row
        case 0x1C001: //Update on pvpRank table row
        case 0x1D001: //Update on guildBonusTree table row
        case 0x1E001: //Update on guildDonateables table row
        case 0x1F001: //Update on itemCost table row
        case 0x20001: //Update on scratcherReward table row
        		// Index 1 is the id digits, for example "3" in "level/3".
        		String itemId = uri.getPathSegments().get(1);
            // The id is inlined by buildIdSelection, so whereArgs still fill only the "?"
            // placeholders in the caller's where.
            rowsUpdated = database.update(tableNames[tableId], values,buildIdSelection(itemId, where),whereArgs);
            break;
        default:
    		throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notification uses the request URI. Cursors watching the root URI are reached as
        // descendants.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    /**
     * Returns true without opening anything. The database is opened on the first call that needs
     * it, through getDatabase(), so start-up does no disk work here.
     */
    @Override
    public boolean onCreate() {
        return true;
    }
}
