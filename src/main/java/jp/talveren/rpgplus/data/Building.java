/*
 * Maps one row of the building table to a set of building stats and back again. A row is read
 * through a CursorReader in the constructor. It is written out either by putValues into a
 * ValuesWriter or, for bulk loads, by getBulkInsertString compiled into an SQLiteStatement and
 * filled by bindValues from ContentValues. The COLUMNS enum is the shared key for all of these
 * paths, and the table, projection, insert string and bind positions list the columns in its
 * order, ending with VERSION. upgradeTable drops and rebuilds the table, so stored rows do not
 * survive an upgrade. The price getters and isInStore() read either the table values or the
 * mutable override fields, depending on useOverrides.
 */
package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.GameContext;
import unnamed.BaseDataObject;
import unnamed.ColumnDefinition;

/**
 * One Building holds a single row. Every table-derived field is final and set only in the
 * constructor, while the override fields stay mutable so prices can change on an existing instance
 * without touching the stored row.
 */
public class Building extends BaseDataObject {
    /**
     * Built by appending /building to the provider's base URI; getMetadata passes it to
     * TableMetadata together with PROJECTION and the ID key column.
     */
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/building");
    /**
     * Column names in the same order as the COLUMNS constants, so the name at position i
     * belongs to the constant whose getIndex() is i. The bulk insert string and bindValues use
     * this same order, ending with VERSION. A column added to one of these lists has to be added
     * to all of them at the same position.
     */
    public static final String[] PROJECTION = { COLUMNS.ID.getColumnName(),
                                                COLUMNS.NAME.getColumnName(),
                                                COLUMNS.DESCRIPTION.getColumnName(),
                                                COLUMNS.UNLOCK_LEVEL.getColumnName(),
                                                COLUMNS.MIN_CLAN_SIZE.getColumnName(),
                                                COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName(),
                                                COLUMNS.MONEY_COST.getColumnName(),
                                                COLUMNS.GOLD_COST.getColumnName(),
                                                COLUMNS.DISPLAY_ORDER.getColumnName(),
                                                COLUMNS.IS_IN_STORE.getColumnName(),
                                                COLUMNS.IS_LIMITED.getColumnName(),
                                                COLUMNS.BASE_CACHE_KEY.getColumnName(),
                                                COLUMNS.ANGLES.getColumnName(),
                                                COLUMNS.IS_PLAYER_BUILDING.getColumnName(),
                                                COLUMNS.MAX_HEALTH.getColumnName(),
                                                COLUMNS.BASE_ROB_STAMINA.getColumnName(),
                                                COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName(),
                                                COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName(),
                                                COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName(),
                                                COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName(),
                                                COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName(),
                                                COLUMNS.BASE_NORMAL_ROB_XP.getColumnName(),
                                                COLUMNS.BASE_FINAL_ROB_XP.getColumnName(),
                                                COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName(),
                                                COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName(),
                                                COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName(),
                                                COLUMNS.ISO_WIDTH.getColumnName(),
                                                COLUMNS.ISO_LENGTH.getColumnName(),
                                                COLUMNS.ASSET_DATA.getColumnName(),
                                                COLUMNS.IMAGE_WIDTH.getColumnName(),
                                                COLUMNS.IMAGE_HEIGHT.getColumnName(),
                                                COLUMNS.DEFENSE.getColumnName(),
                                                COLUMNS.MAX_OWNABLE.getColumnName(),
                                                COLUMNS.ITEM_DEFENSE.getColumnName(),
                                                COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName(),
                                                COLUMNS.MAX_UPGRADE_RANK.getColumnName(),
                                                COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName(),
                                                COLUMNS.BASE_OUTPUT_QTY.getColumnName(),
                                                COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName(),
                                                COLUMNS.OUTPUT_TYPE.getColumnName(),
                                                COLUMNS.HOURS_TO_CONSTRUCT.getColumnName(),
                                                COLUMNS.IS_AVAILABLE.getColumnName(),
                                                COLUMNS.MIN_CLIENT_VERSION.getColumnName(),
                                                COLUMNS.ENHANCEMENT_TYPE.getColumnName(),
                                                COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName(),
                                                COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName(),
                                                COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName(),
                                                COLUMNS.VERSION.getColumnName()};
    /**
     * Store price overrides. While useOverrides is set, the price getters and isInStore() return
     * these values instead of the table's.
     */
    public boolean useOverrides;
    /**
     * The constructor never sets the override fields and putValues never writes them. A Building
     * read from a cursor therefore starts with useOverrides false and these at Java's defaults of
     * 0 and false, and a value set here lasts only as long as this object.
     */
    public long overrideMoneyCost;
    public int overrideGoldCost;
    /**
     * This is the only source of a non-zero respect cost. The table has no respect column, so
     * getRespectCost returns 0 unless useOverrides is true.
     */
    public int overrideRespectCost;
    public boolean overrideIsInStore;
    /**
     * Table values follow, one per COLUMNS constant except VERSION and in the same order. Each is
     * read once in the constructor and written back unchanged by putValues.
     */
    public final int buildingId;
    public final String buildingName;
    public final String description;
    public final int unlockLevel;
    public final int minClanSize;
    public final int buildableTerrainType;
    /**
     * Raw base cost as stored. getMoneyCost passes it through the building cost modifier instead
     * of returning it directly, and putValues writes this raw value, so the modifier never reaches
     * the database.
     */
    public final long moneyCost;
    public final int goldCost;
    public final int displayOrder;
    /**
     * Stored store flag; the isInStore() method of the same name returns it only while
     * useOverrides is false.
     */
    public final boolean isInStore;
    public final boolean isLimited;
    public final String baseCacheKey;
    public final String angles;
    public final boolean isPlayerBuilding;
    public final int maxHealth;
    public final int baseRobStamina;
    public final float normalRobMoneyPercent;
    public final float finalRobMoneyPercent;
    public final int baseNormalRobRespect;
    public final boolean hasNoResourcesOnConstruction;
    public final float robRespectDropChance;
    public final int baseNormalRobXp;
    public final int baseFinalRobXp;
    public final int baseFinalRobRespect;
    public final float upgradeHarvestPercentAdd;
    public final int upgradeResourceIncrement;
    public final float isoWidth;
    public final float isoLength;
    public final String assetData;
    public final int imageWidth;
    public final int imageHeight;
    public final int defense;
    public final int maxOwnable;
    public final int itemDefense;
    public final int itemDefenseIsoRadius;
    public final int maxUpgradeRank;
    public final float baseHoursToOutput;
    public final float baseOutputQty;
    public final int baseUpgradeGoldCost;
    public final String outputType;
    public final float hoursToConstruct;
    public final boolean isAvailable;
    public final String minClientVersion;
    public final String enhancementType;
    public final String enhancementDescription;
    public final int enhancementAdditive;
    public final float enhancementMultiplicative;

  /**
   * Fills every final field from the current cursor row after the base class has taken the cursor.
   * Each read uses the getter that matches the SQL type in createTable: getInt or getLong for
   * integer columns, getFloat for real, getString for text, and getBoolean for the flag columns
   * stored as integer. VERSION is not read by this constructor.
   */
  public Building(CursorReader cur) {
    super(cur);

    buildingId = cur.getInt(COLUMNS.ID);
    buildingName = cur.getString(COLUMNS.NAME);
    description = cur.getString(COLUMNS.DESCRIPTION);
    unlockLevel = cur.getInt(COLUMNS.UNLOCK_LEVEL);
    minClanSize = cur.getInt(COLUMNS.MIN_CLAN_SIZE);
    buildableTerrainType = cur.getInt(COLUMNS.BUILDABLE_TERRAIN_TYPE);
    // money_cost is the only column read as a long, matching the long field and the long return of
    // getMoneyCost; the gold cost stays an int.
    moneyCost = cur.getLong(COLUMNS.MONEY_COST);
    goldCost = cur.getInt(COLUMNS.GOLD_COST);
    displayOrder = cur.getInt(COLUMNS.DISPLAY_ORDER);
    // SQLite has no boolean type, so flags are kept in integer columns and turned back into
    // booleans by getBoolean.
    isInStore = cur.getBoolean(COLUMNS.IS_IN_STORE);
    isLimited = cur.getBoolean(COLUMNS.IS_LIMITED);
    baseCacheKey = cur.getString(COLUMNS.BASE_CACHE_KEY);
    angles = cur.getString(COLUMNS.ANGLES);
    isPlayerBuilding = cur.getBoolean(COLUMNS.IS_PLAYER_BUILDING);
    maxHealth = cur.getInt(COLUMNS.MAX_HEALTH);
    baseRobStamina = cur.getInt(COLUMNS.BASE_ROB_STAMINA);
    normalRobMoneyPercent = cur.getFloat(COLUMNS.NORMAL_ROB_MONEY_PERCENT);
    finalRobMoneyPercent = cur.getFloat(COLUMNS.FINAL_ROB_MONEY_PERCENT);
    baseNormalRobRespect = cur.getInt(COLUMNS.BASE_NORMAL_ROB_RESPECT);
    hasNoResourcesOnConstruction = cur.getBoolean(COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION);
    robRespectDropChance = cur.getFloat(COLUMNS.ROB_RESPECT_DROP_CHANCE);
    baseNormalRobXp = cur.getInt(COLUMNS.BASE_NORMAL_ROB_XP);
    baseFinalRobXp = cur.getInt(COLUMNS.BASE_FINAL_ROB_XP);
    baseFinalRobRespect = cur.getInt(COLUMNS.BASE_FINAL_ROB_RESPECT);
    upgradeHarvestPercentAdd = cur.getFloat(COLUMNS.UPGRADE_HARVEST_PERCENT_ADD);
    upgradeResourceIncrement = cur.getInt(COLUMNS.UPGRADE_RESOURCE_INCREMENT);
    isoWidth = cur.getFloat(COLUMNS.ISO_WIDTH);
    isoLength = cur.getFloat(COLUMNS.ISO_LENGTH);
    assetData = cur.getString(COLUMNS.ASSET_DATA);
    imageWidth = cur.getInt(COLUMNS.IMAGE_WIDTH);
    imageHeight = cur.getInt(COLUMNS.IMAGE_HEIGHT);
    defense = cur.getInt(COLUMNS.DEFENSE);
    maxOwnable = cur.getInt(COLUMNS.MAX_OWNABLE);
    itemDefense = cur.getInt(COLUMNS.ITEM_DEFENSE);
    itemDefenseIsoRadius = cur.getInt(COLUMNS.ITEM_DEFENSE_ISO_RADIUS);
    maxUpgradeRank = cur.getInt(COLUMNS.MAX_UPGRADE_RANK);
    baseHoursToOutput = cur.getFloat(COLUMNS.BASE_HOURS_TO_OUTPUT);
    baseOutputQty = cur.getFloat(COLUMNS.BASE_OUTPUT_QTY);
    baseUpgradeGoldCost = cur.getInt(COLUMNS.BASE_UPGRADE_GOLD_COST);
    outputType = cur.getString(COLUMNS.OUTPUT_TYPE);
    hoursToConstruct = cur.getFloat(COLUMNS.HOURS_TO_CONSTRUCT);
    isAvailable = cur.getBoolean(COLUMNS.IS_AVAILABLE);
    minClientVersion = cur.getString(COLUMNS.MIN_CLIENT_VERSION);
    enhancementType = cur.getString(COLUMNS.ENHANCEMENT_TYPE);
    enhancementDescription = cur.getString(COLUMNS.ENHANCEMENT_DESCRIPTION);
    enhancementAdditive = cur.getInt(COLUMNS.ENHANCEMENT_ADDITIVE);
    enhancementMultiplicative = cur.getFloat(COLUMNS.ENHANCEMENT_MULTIPLICATIVE);
  }

  /**
   * Writes every table field back under its COLUMNS key, in the order the constructor reads them,
   * so a row that is read and written again keeps the same values. The override fields are not
   * written, so the stored row keeps the table prices even while overrides are active. The version
   * argument is used only for the last column.
   */
  public void putValues(ValuesWriter vw, String version) {
    vw.put(COLUMNS.ID, buildingId);
    vw.put(COLUMNS.NAME, buildingName);
    vw.put(COLUMNS.DESCRIPTION, description);
    vw.put(COLUMNS.UNLOCK_LEVEL, unlockLevel);
    vw.put(COLUMNS.MIN_CLAN_SIZE, minClanSize);
    vw.put(COLUMNS.BUILDABLE_TERRAIN_TYPE, buildableTerrainType);
    vw.put(COLUMNS.MONEY_COST, moneyCost);
    vw.put(COLUMNS.GOLD_COST, goldCost);
    vw.put(COLUMNS.DISPLAY_ORDER, displayOrder);
    vw.put(COLUMNS.IS_IN_STORE, isInStore);
    vw.put(COLUMNS.IS_LIMITED, isLimited);
    vw.put(COLUMNS.BASE_CACHE_KEY, baseCacheKey);
    vw.put(COLUMNS.ANGLES, angles);
    vw.put(COLUMNS.IS_PLAYER_BUILDING, isPlayerBuilding);
    vw.put(COLUMNS.MAX_HEALTH, maxHealth);
    vw.put(COLUMNS.BASE_ROB_STAMINA, baseRobStamina);
    vw.put(COLUMNS.NORMAL_ROB_MONEY_PERCENT, normalRobMoneyPercent);
    vw.put(COLUMNS.FINAL_ROB_MONEY_PERCENT, finalRobMoneyPercent);
    vw.put(COLUMNS.BASE_NORMAL_ROB_RESPECT, baseNormalRobRespect);
    vw.put(COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION, hasNoResourcesOnConstruction);
    vw.put(COLUMNS.ROB_RESPECT_DROP_CHANCE, robRespectDropChance);
    vw.put(COLUMNS.BASE_NORMAL_ROB_XP, baseNormalRobXp);
    vw.put(COLUMNS.BASE_FINAL_ROB_XP, baseFinalRobXp);
    vw.put(COLUMNS.BASE_FINAL_ROB_RESPECT, baseFinalRobRespect);
    vw.put(COLUMNS.UPGRADE_HARVEST_PERCENT_ADD, upgradeHarvestPercentAdd);
    vw.put(COLUMNS.UPGRADE_RESOURCE_INCREMENT, upgradeResourceIncrement);
    vw.put(COLUMNS.ISO_WIDTH, isoWidth);
    vw.put(COLUMNS.ISO_LENGTH, isoLength);
    vw.put(COLUMNS.ASSET_DATA, assetData);
    vw.put(COLUMNS.IMAGE_WIDTH, imageWidth);
    vw.put(COLUMNS.IMAGE_HEIGHT, imageHeight);
    vw.put(COLUMNS.DEFENSE, defense);
    vw.put(COLUMNS.MAX_OWNABLE, maxOwnable);
    vw.put(COLUMNS.ITEM_DEFENSE, itemDefense);
    vw.put(COLUMNS.ITEM_DEFENSE_ISO_RADIUS, itemDefenseIsoRadius);
    vw.put(COLUMNS.MAX_UPGRADE_RANK, maxUpgradeRank);
    vw.put(COLUMNS.BASE_HOURS_TO_OUTPUT, baseHoursToOutput);
    vw.put(COLUMNS.BASE_OUTPUT_QTY, baseOutputQty);
    vw.put(COLUMNS.BASE_UPGRADE_GOLD_COST, baseUpgradeGoldCost);
    vw.put(COLUMNS.OUTPUT_TYPE, outputType);
    vw.put(COLUMNS.HOURS_TO_CONSTRUCT, hoursToConstruct);
    vw.put(COLUMNS.IS_AVAILABLE, isAvailable);
    vw.put(COLUMNS.MIN_CLIENT_VERSION, minClientVersion);
    vw.put(COLUMNS.ENHANCEMENT_TYPE, enhancementType);
    vw.put(COLUMNS.ENHANCEMENT_DESCRIPTION, enhancementDescription);
    vw.put(COLUMNS.ENHANCEMENT_ADDITIVE, enhancementAdditive);
    vw.put(COLUMNS.ENHANCEMENT_MULTIPLICATIVE, enhancementMultiplicative);
    // A NoVersionValuesWriter gets no VERSION entry, so its output holds only the 47 data columns;
    // every other writer also receives the version string passed in.
    if(!(vw instanceof NoVersionValuesWriter))
      vw.put(COLUMNS.VERSION, version);
  }

  /**
   * Describes the table to the provider layer with the content URI, the full column list in
   * PROJECTION and ID as the key column. A new TableMetadata is built on each call.
   */
  public static TableMetadata getMetadata() {
    return new TableMetadata(CONTENT_URI, PROJECTION, COLUMNS.ID);
  }
  /**
   * Creates the table with one column per COLUMNS constant: ints, longs and flags become integer,
   * floats become real and strings become text. The primary key spans ID and VERSION, so one
   * building id can be stored once per version string, and a second plain insert with the same id
   * and version fails the key constraint. There is no IF NOT EXISTS, so calling this while the
   * table exists makes execSQL throw.
   */
  public static void createTable(SQLiteDatabase db) {
    db.execSQL(
              "CREATE TABLE building ("
            + COLUMNS.ID.getColumnName() + " integer, "
            + COLUMNS.NAME.getColumnName() + " text, "
            + COLUMNS.DESCRIPTION.getColumnName() + " text, "
            + COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, "
            + COLUMNS.MIN_CLAN_SIZE.getColumnName() + " integer, "
            + COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName() + " integer, "
            + COLUMNS.MONEY_COST.getColumnName() + " integer, "
            + COLUMNS.GOLD_COST.getColumnName() + " integer, "
            + COLUMNS.DISPLAY_ORDER.getColumnName() + " integer, "
            + COLUMNS.IS_IN_STORE.getColumnName() + " integer, "
            + COLUMNS.IS_LIMITED.getColumnName() + " integer, "
            + COLUMNS.BASE_CACHE_KEY.getColumnName() + " text, "
            + COLUMNS.ANGLES.getColumnName() + " text, "
            + COLUMNS.IS_PLAYER_BUILDING.getColumnName() + " integer, "
            + COLUMNS.MAX_HEALTH.getColumnName() + " integer, "
            + COLUMNS.BASE_ROB_STAMINA.getColumnName() + " integer, "
            + COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName() + " real, "
            + COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName() + " real, "
            + COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName() + " integer, "
            + COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName() + " integer, "
            + COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName() + " real, "
            + COLUMNS.BASE_NORMAL_ROB_XP.getColumnName() + " integer, "
            + COLUMNS.BASE_FINAL_ROB_XP.getColumnName() + " integer, "
            + COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName() + " integer, "
            + COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName() + " real, "
            + COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName() + " integer, "
            + COLUMNS.ISO_WIDTH.getColumnName() + " real, "
            + COLUMNS.ISO_LENGTH.getColumnName() + " real, "
            + COLUMNS.ASSET_DATA.getColumnName() + " text, "
            + COLUMNS.IMAGE_WIDTH.getColumnName() + " integer, "
            + COLUMNS.IMAGE_HEIGHT.getColumnName() + " integer, "
            + COLUMNS.DEFENSE.getColumnName() + " integer, "
            + COLUMNS.MAX_OWNABLE.getColumnName() + " integer, "
            + COLUMNS.ITEM_DEFENSE.getColumnName() + " integer, "
            + COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName() + " integer, "
            + COLUMNS.MAX_UPGRADE_RANK.getColumnName() + " integer, "
            + COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName() + " real, "
            + COLUMNS.BASE_OUTPUT_QTY.getColumnName() + " real, "
            + COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName() + " integer, "
            + COLUMNS.OUTPUT_TYPE.getColumnName() + " text, "
            + COLUMNS.HOURS_TO_CONSTRUCT.getColumnName() + " real, "
            + COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
            + COLUMNS.MIN_CLIENT_VERSION.getColumnName() + " text, "
            + COLUMNS.ENHANCEMENT_TYPE.getColumnName() + " text, "
            + COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName() + " text, "
            + COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName() + " integer, "
            + COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName() + " real, "
            + COLUMNS.VERSION.getColumnName() + " text, "
            + "PRIMARY KEY (" + COLUMNS.ID.getColumnName() + ", " + COLUMNS.VERSION.getColumnName() + "));");
    // Secondary index on the name column so lookups by building name need not scan the table. It
    // is created after the table because it refers to it.
    db.execSQL(
              "CREATE INDEX building_name on building(" + COLUMNS.NAME.getColumnName() + ");");
  }

  /**
   * Returns only the ID half of the composite key, so rows of one building under different
   * versions give the same id.
   */
  @Override
  public int getId() {
    return buildingId;
  }

  @Override
  public String getName() {
    return buildingName;
  }

  /**
   * Example: with useOverrides false and moneyCost 1000, the result is whatever applyBuildingBonus
   * returns for the key building_cost_reduction and 1000; if that value is fractional, the cast to
   * long drops the fraction, so 950.7 becomes 950. GameContext is looked up on every call, so the
   * result follows the current modifiers and is not cached. With useOverrides true, the modifier
   * is skipped and overrideMoneyCost is returned as is.
   */
  @Override
  public long getMoneyCost() {
    // without overrides, the global building cost reduction is applied to the base cost
    if(useOverrides)
      return overrideMoneyCost;
    else
      return (long)GameContext.getInstance().modifiers.applyBuildingBonus("building_cost_reduction", moneyCost);
  }

  /**
   * Unlike the money cost, the gold cost gets no modifier: without overrides it is the stored
   * value unchanged.
   */
  @Override
  public int getGoldCost() {
    if(useOverrides)
      return overrideGoldCost;
    else
      return goldCost;
  }

  /**
   * Respect has no table column, so without overrides this is always 0.
   */
  @Override
  public int getRespectCost() {
    if(useOverrides)
      return overrideRespectCost;
    else
      return 0;
  }

  /**
   * Store visibility follows the same switch as the prices. Turning on useOverrides while
   * overrideIsInStore is still at its default makes this return false even when the row has
   * in_store set.
   */
  public boolean isInStore() {
    if(useOverrides)
      return overrideIsInStore;
    else
      return isInStore;
  }

  /**
   * oldVersion and newVersion are ignored: every upgrade drops the table and builds it again, so
   * all building rows are lost and have to be inserted again afterwards. The drop must come first
   * because createTable uses a plain CREATE TABLE, which fails while the table still exists.
   */
  public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS building;");
    createTable(db);
  }

  /**
   * Builds the insert that bindValues fills. The column list follows COLUMNS order and ends with
   * VERSION, with 48 placeholders, one per column. SQLite rejects an insert whose value count
   * differs from its column count, so a new column needs both a name here and one more
   * placeholder.
   */
  public static String getBulkInsertString() {
    return "INSERT INTO building ( "
            + COLUMNS.ID.getColumnName() + ", "
            + COLUMNS.NAME.getColumnName() + ", "
            + COLUMNS.DESCRIPTION.getColumnName() + ", "
            + COLUMNS.UNLOCK_LEVEL.getColumnName() + ", "
            + COLUMNS.MIN_CLAN_SIZE.getColumnName() + ", "
            + COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName() + ", "
            + COLUMNS.MONEY_COST.getColumnName() + ", "
            + COLUMNS.GOLD_COST.getColumnName() + ", "
            + COLUMNS.DISPLAY_ORDER.getColumnName() + ", "
            + COLUMNS.IS_IN_STORE.getColumnName() + ", "
            + COLUMNS.IS_LIMITED.getColumnName() + ", "
            + COLUMNS.BASE_CACHE_KEY.getColumnName() + ", "
            + COLUMNS.ANGLES.getColumnName() + ", "
            + COLUMNS.IS_PLAYER_BUILDING.getColumnName() + ", "
            + COLUMNS.MAX_HEALTH.getColumnName() + ", "
            + COLUMNS.BASE_ROB_STAMINA.getColumnName() + ", "
            + COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName() + ", "
            + COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName() + ", "
            + COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName() + ", "
            + COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName() + ", "
            + COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName() + ", "
            + COLUMNS.BASE_NORMAL_ROB_XP.getColumnName() + ", "
            + COLUMNS.BASE_FINAL_ROB_XP.getColumnName() + ", "
            + COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName() + ", "
            + COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName() + ", "
            + COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName() + ", "
            + COLUMNS.ISO_WIDTH.getColumnName() + ", "
            + COLUMNS.ISO_LENGTH.getColumnName() + ", "
            + COLUMNS.ASSET_DATA.getColumnName() + ", "
            + COLUMNS.IMAGE_WIDTH.getColumnName() + ", "
            + COLUMNS.IMAGE_HEIGHT.getColumnName() + ", "
            + COLUMNS.DEFENSE.getColumnName() + ", "
            + COLUMNS.MAX_OWNABLE.getColumnName() + ", "
            + COLUMNS.ITEM_DEFENSE.getColumnName() + ", "
            + COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName() + ", "
            + COLUMNS.MAX_UPGRADE_RANK.getColumnName() + ", "
            + COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName() + ", "
            + COLUMNS.BASE_OUTPUT_QTY.getColumnName() + ", "
            + COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName() + ", "
            + COLUMNS.OUTPUT_TYPE.getColumnName() + ", "
            + COLUMNS.HOURS_TO_CONSTRUCT.getColumnName() + ", "
            + COLUMNS.IS_AVAILABLE.getColumnName() + ", "
            + COLUMNS.MIN_CLIENT_VERSION.getColumnName() + ", "
            + COLUMNS.ENHANCEMENT_TYPE.getColumnName() + ", "
            + COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName() + ", "
            + COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName() + ", "
            + COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName() + ", "
            + COLUMNS.VERSION.getColumnName()
            + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Binds one row from ContentValues into the statement from getBulkInsertString. Positions are
   * 1-based and follow that insert's column order, so position n holds its nth column. Text values
   * that are missing or null are bound as an empty string. Numeric values are unboxed straight
   * from getAsLong or getAsDouble, which return null for a missing key, so a row lacking any one
   * numeric column throws a NullPointerException before the statement runs.
   */
  public static void bindValues(SQLiteStatement insert, ContentValues cv) {
    // ID is bound first as a long; like every numeric binding here, it has no fallback for a
    // missing value.
    insert.bindLong(1, cv.getAsLong(COLUMNS.ID.getColumnName()));
    String nameOfBuilding = cv.getAsString(COLUMNS.NAME.getColumnName());
    // A null name is bound as an empty string, so the row is still inserted with an empty name
    // instead of SQL NULL.
    insert.bindString(2, (nameOfBuilding == null) ? "" : nameOfBuilding);
    String descriptionIfGiven = cv.getAsString(COLUMNS.DESCRIPTION.getColumnName());
    insert.bindString(3, (descriptionIfGiven == null) ? "" : descriptionIfGiven);
    insert.bindLong(4, cv.getAsLong(COLUMNS.UNLOCK_LEVEL.getColumnName()));
    insert.bindLong(5, cv.getAsLong(COLUMNS.MIN_CLAN_SIZE.getColumnName()));
    insert.bindLong(6, cv.getAsLong(COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName()));
    insert.bindLong(7, cv.getAsLong(COLUMNS.MONEY_COST.getColumnName()));
    insert.bindLong(8, cv.getAsLong(COLUMNS.GOLD_COST.getColumnName()));
    insert.bindLong(9, cv.getAsLong(COLUMNS.DISPLAY_ORDER.getColumnName()));
    // Flags are bound as longs, matching the integer type createTable gives them.
    insert.bindLong(10, cv.getAsLong(COLUMNS.IS_IN_STORE.getColumnName()));
    insert.bindLong(11, cv.getAsLong(COLUMNS.IS_LIMITED.getColumnName()));
    String baseCacheKeyIfGiven = cv.getAsString(COLUMNS.BASE_CACHE_KEY.getColumnName());
    insert.bindString(12, (baseCacheKeyIfGiven == null) ? "" : baseCacheKeyIfGiven);
    String angleIfGiven = cv.getAsString(COLUMNS.ANGLES.getColumnName());
    insert.bindString(13, (angleIfGiven == null) ? "" : angleIfGiven);
    insert.bindLong(14, cv.getAsLong(COLUMNS.IS_PLAYER_BUILDING.getColumnName()));
    insert.bindLong(15, cv.getAsLong(COLUMNS.MAX_HEALTH.getColumnName()));
    insert.bindLong(16, cv.getAsLong(COLUMNS.BASE_ROB_STAMINA.getColumnName()));
    // Real columns are read with getAsDouble and bound with bindDouble, matching their real type
    // in createTable; the constructor reads them back with getFloat.
    insert.bindDouble(17, cv.getAsDouble(COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName()));
    insert.bindDouble(18, cv.getAsDouble(COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName()));
    insert.bindLong(19, cv.getAsLong(COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName()));
    insert.bindLong(20, cv.getAsLong(COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName()));
    insert.bindDouble(21, cv.getAsDouble(COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName()));
    insert.bindLong(22, cv.getAsLong(COLUMNS.BASE_NORMAL_ROB_XP.getColumnName()));
    insert.bindLong(23, cv.getAsLong(COLUMNS.BASE_FINAL_ROB_XP.getColumnName()));
    insert.bindLong(24, cv.getAsLong(COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName()));
    insert.bindDouble(25, cv.getAsDouble(COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName()));
    insert.bindLong(26, cv.getAsLong(COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName()));
    insert.bindDouble(27, cv.getAsDouble(COLUMNS.ISO_WIDTH.getColumnName()));
    insert.bindDouble(28, cv.getAsDouble(COLUMNS.ISO_LENGTH.getColumnName()));
    String assetDataIfGiven = cv.getAsString(COLUMNS.ASSET_DATA.getColumnName());
    insert.bindString(29, (assetDataIfGiven == null) ? "" : assetDataIfGiven);
    insert.bindLong(30, cv.getAsLong(COLUMNS.IMAGE_WIDTH.getColumnName()));
    insert.bindLong(31, cv.getAsLong(COLUMNS.IMAGE_HEIGHT.getColumnName()));
    insert.bindLong(32, cv.getAsLong(COLUMNS.DEFENSE.getColumnName()));
    insert.bindLong(33, cv.getAsLong(COLUMNS.MAX_OWNABLE.getColumnName()));
    insert.bindLong(34, cv.getAsLong(COLUMNS.ITEM_DEFENSE.getColumnName()));
    insert.bindLong(35, cv.getAsLong(COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName()));
    insert.bindLong(36, cv.getAsLong(COLUMNS.MAX_UPGRADE_RANK.getColumnName()));
    insert.bindDouble(37, cv.getAsDouble(COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName()));
    insert.bindDouble(38, cv.getAsDouble(COLUMNS.BASE_OUTPUT_QTY.getColumnName()));
    insert.bindLong(39, cv.getAsLong(COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName()));
    String outputTypeIfGiven = cv.getAsString(COLUMNS.OUTPUT_TYPE.getColumnName());
    insert.bindString(40, (outputTypeIfGiven == null) ? "" : outputTypeIfGiven);
    insert.bindDouble(41, cv.getAsDouble(COLUMNS.HOURS_TO_CONSTRUCT.getColumnName()));
    insert.bindLong(42, cv.getAsLong(COLUMNS.IS_AVAILABLE.getColumnName()));
    String clientVersionIfGiven = cv.getAsString(COLUMNS.MIN_CLIENT_VERSION.getColumnName());
    insert.bindString(43, (clientVersionIfGiven == null) ? "" : clientVersionIfGiven);
    String enhancementTypeIfGiven = cv.getAsString(COLUMNS.ENHANCEMENT_TYPE.getColumnName());
    insert.bindString(44, (enhancementTypeIfGiven == null) ? "" : enhancementTypeIfGiven);
    String enhancementDescriptionIfGiven = cv.getAsString(COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName());
    insert.bindString(45, (enhancementDescriptionIfGiven == null) ? "" : enhancementDescriptionIfGiven);
    insert.bindLong(46, cv.getAsLong(COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName()));
    insert.bindDouble(47, cv.getAsDouble(COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName()));
    // VERSION is bound last, at position 48. A null version is bound as an empty string instead of
    // NULL, so it still forms the composite key together with ID.
    String versionIfGiven = cv.getAsString(COLUMNS.VERSION.getColumnName());
    insert.bindString(48, (versionIfGiven == null) ? "" : versionIfGiven);
  }

  /**
   * No lookup happens here: the localized name is the same stored name that getName returns.
   */
  @Override
  public String getLocalizedName() {
    return buildingName;
  }

    /**
     * Single list of the table's columns, where each constant's position is its index through
     * getIndex. The constructor, putValues, PROJECTION, createTable, the insert string and
     * bindValues all name these constants, so a new column has to be added here and in each of
     * those, in matching order. The first string is the column name used in SQL and projections;
     * the second is returned by getFileName.
     */
    public enum COLUMNS implements ColumnDefinition, ColumnMetadata {
        /**
         * The id column is named _id, the row id column that Android's cursor adapters expect.
         */
        ID("_id", "id"),
        NAME("name", "name"),
        DESCRIPTION("description", "description"),
        UNLOCK_LEVEL("unlockLevel", "unlock_level"),
        MIN_CLAN_SIZE("minClanSize", "min_clan_size"),
        BUILDABLE_TERRAIN_TYPE("buildableTerrainType", "buildable_terrain_type"),
        MONEY_COST("moneyCost", "money_cost"),
        GOLD_COST("goldCost", "gold_cost"),
        DISPLAY_ORDER("displayOrder", "display_order"),
        /**
         * The second string does not always follow the column name: here it is in_store, and
         * HAS_NO_RESOURCES_ON_CONSTRUCTION uses no_resources_on_construction.
         */
        IS_IN_STORE("isInStore", "in_store"),
        IS_LIMITED("isLimited", "is_limited"),
        BASE_CACHE_KEY("baseCacheKey", "base_cache_key"),
        ANGLES("angles", "angles"),
        IS_PLAYER_BUILDING("isPlayerBuilding", "is_player_building"),
        MAX_HEALTH("maxHealth", "max_health"),
        BASE_ROB_STAMINA("baseRobStamina", "base_rob_stamina"),
        NORMAL_ROB_MONEY_PERCENT("normalRobMoneyPercent", "normal_rob_money_percent"),
        FINAL_ROB_MONEY_PERCENT("finalRobMoneyPercent", "final_rob_money_percent"),
        BASE_NORMAL_ROB_RESPECT("baseNormalRobRespect", "base_normal_rob_respect"),
        HAS_NO_RESOURCES_ON_CONSTRUCTION("hasNoResourcesOnConstruction", "no_resources_on_construction"),
        ROB_RESPECT_DROP_CHANCE("robRespectDropChance", "rob_respect_drop_chance"),
        BASE_NORMAL_ROB_XP("baseNormalRobXp", "base_normal_rob_xp"),
        BASE_FINAL_ROB_XP("baseFinalRobXp", "base_final_rob_xp"),
        BASE_FINAL_ROB_RESPECT("baseFinalRobRespect", "base_final_rob_respect"),
        UPGRADE_HARVEST_PERCENT_ADD("upgradeHarvestPercentAdd", "upgrade_harvest_percent_add"),
        UPGRADE_RESOURCE_INCREMENT("upgradeResourceIncrement", "upgrade_resource_increment"),
        ISO_WIDTH("isoWidth", "iso_width"),
        ISO_LENGTH("isoLength", "iso_length"),
        ASSET_DATA("assetData", "asset_data"),
        IMAGE_WIDTH("imageWidth", "image_width"),
        IMAGE_HEIGHT("imageHeight", "image_height"),
        DEFENSE("defense", "defense"),
        MAX_OWNABLE("maxOwnable", "max_ownable"),
        ITEM_DEFENSE("itemDefense", "item_defense"),
        ITEM_DEFENSE_ISO_RADIUS("itemDefenseIsoRadius", "item_defense_iso_radius"),
        MAX_UPGRADE_RANK("maxUpgradeRank", "max_upgrade_rank"),
        BASE_HOURS_TO_OUTPUT("baseHoursToOutput", "base_hours_to_output"),
        BASE_OUTPUT_QTY("baseOutputQty", "base_output_qty"),
        BASE_UPGRADE_GOLD_COST("baseUpgradeGoldCost", "base_upgrade_gold_cost"),
        OUTPUT_TYPE("outputType", "output_type"),
        HOURS_TO_CONSTRUCT("hoursToConstruct", "hours_to_construct"),
        IS_AVAILABLE("isAvailable", "is_available"),
        MIN_CLIENT_VERSION("minClientVersion", "min_client_version"),
        ENHANCEMENT_TYPE("enhancementType", "enhancement_type"),
        ENHANCEMENT_DESCRIPTION("enhancementDescription", "enhancement_description"),
        ENHANCEMENT_ADDITIVE("enhancementAdditive", "enhancement_additive"),
        ENHANCEMENT_MULTIPLICATIVE("enhancementMultiplicative", "enhancement_multiplicative"),
        /**
         * VERSION is the last constant and the only one with an empty second string. Its value
         * comes from the version argument of putValues instead of a field, and it is left out for
         * a NoVersionValuesWriter.
         */
        VERSION("version", "");
        private final String columnName;
        private final String fileName;

        COLUMNS(String columnName, String fileName) {
            this.columnName = columnName;
            this.fileName = fileName;
        }

        /**
         * Derived from ordinal(), so it depends only on declaration order: inserting a constant in
         * the middle renumbers every constant after it.
         */
        @Override
        public int getIndex() {
            return ordinal();
        }

        @Override
        public String getColumnName() {
            return columnName;
        }

        /**
         * Returns the second constructor string, which is empty for VERSION.
         */
        @Override
        public String getFileName() {
            return fileName;
        }
    }
}
