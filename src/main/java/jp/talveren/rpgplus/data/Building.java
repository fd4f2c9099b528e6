package jp.talveren.rpgplus.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.CursorReader;
import unnamed.NoVersionValuesWriter;
import unnamed.TableMetadata;
import unnamed.ValuesWriter;
import unnamed.GameContext;
import unnamed.BaseDataObject;

/**
 * One building definition row from the local building table. Every field is final and is set once
 * from a cursor. The price getters and isInStore() can return override values from the base object
 * instead of these fields.
 */
public class Building extends BaseDataObject {
    /**
     * Content provider address for building rows: the provider's base URI with "/building"
     * appended.
     */
    public static final Uri CONTENT_URI = Uri.parse(RPGPlusProvider.contentUri + "/building");
    /**
     * Column names in the same order as the Building$COLUMNS constants, so the name at position i
     * belongs to the constant whose getIndex() is i. The bulk insert string and bindValues use
     * this same order, ending with VERSION. A column added to one of these lists has to be added
     * to all of them at the same position.
     */
    public static final String[] PROJECTION = { Building$COLUMNS.ID.getColumnName(),
                                                Building$COLUMNS.NAME.getColumnName(),
                                                Building$COLUMNS.DESCRIPTION.getColumnName(),
                                                Building$COLUMNS.UNLOCK_LEVEL.getColumnName(),
                                                Building$COLUMNS.MIN_CLAN_SIZE.getColumnName(),
                                                Building$COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName(),
                                                Building$COLUMNS.MONEY_COST.getColumnName(),
                                                Building$COLUMNS.GOLD_COST.getColumnName(),
                                                Building$COLUMNS.DISPLAY_ORDER.getColumnName(),
                                                Building$COLUMNS.IS_IN_STORE.getColumnName(),
                                                Building$COLUMNS.IS_LIMITED.getColumnName(),
                                                Building$COLUMNS.BASE_CACHE_KEY.getColumnName(),
                                                Building$COLUMNS.ANGLES.getColumnName(),
                                                Building$COLUMNS.IS_PLAYER_BUILDING.getColumnName(),
                                                Building$COLUMNS.MAX_HEALTH.getColumnName(),
                                                Building$COLUMNS.BASE_ROB_STAMINA.getColumnName(),
                                                Building$COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName(),
                                                Building$COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName(),
                                                Building$COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName(),
                                                Building$COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName(),
                                                Building$COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName(),
                                                Building$COLUMNS.BASE_NORMAL_ROB_XP.getColumnName(),
                                                Building$COLUMNS.BASE_FINAL_ROB_XP.getColumnName(),
                                                Building$COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName(),
                                                Building$COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName(),
                                                Building$COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName(),
                                                Building$COLUMNS.ISO_WIDTH.getColumnName(),
                                                Building$COLUMNS.ISO_LENGTH.getColumnName(),
                                                Building$COLUMNS.ASSET_DATA.getColumnName(),
                                                Building$COLUMNS.IMAGE_WIDTH.getColumnName(),
                                                Building$COLUMNS.IMAGE_HEIGHT.getColumnName(),
                                                Building$COLUMNS.DEFENSE.getColumnName(),
                                                Building$COLUMNS.MAX_OWNABLE.getColumnName(),
                                                Building$COLUMNS.ITEM_DEFENSE.getColumnName(),
                                                Building$COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName(),
                                                Building$COLUMNS.MAX_UPGRADE_RANK.getColumnName(),
                                                Building$COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName(),
                                                Building$COLUMNS.BASE_OUTPUT_QTY.getColumnName(),
                                                Building$COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName(),
                                                Building$COLUMNS.OUTPUT_TYPE.getColumnName(),
                                                Building$COLUMNS.HOURS_TO_CONSTRUCT.getColumnName(),
                                                Building$COLUMNS.IS_AVAILABLE.getColumnName(),
                                                Building$COLUMNS.MIN_CLIENT_VERSION.getColumnName(),
                                                Building$COLUMNS.ENHANCEMENT_TYPE.getColumnName(),
                                                Building$COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName(),
                                                Building$COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName(),
                                                Building$COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName(),
                                                Building$COLUMNS.VERSION.getColumnName()};
    public final int buildingId;
    public final String buildingName;
    public final String description;
    public final int unlockLevel;
    public final int minClanSize;
    public final int buildableTerrainType;
    /**
     * moneyCost is the only long field. Its column is integer, which SQLite stores as up to 64
     * bits, so the full long range fits.
     */
    public final long moneyCost;
    public final int goldCost;
    public final int displayOrder;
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
   * Reads each column through the reader by its enum constant. The superclass constructor runs
   * first, as Java requires, before any field here is set.
   */
  public Building(CursorReader cur) {
    super(cur);

    buildingId = cur.getInt(Building$COLUMNS.ID);
    buildingName = cur.getString(Building$COLUMNS.NAME);
    description = cur.getString(Building$COLUMNS.DESCRIPTION);
    unlockLevel = cur.getInt(Building$COLUMNS.UNLOCK_LEVEL);
    minClanSize = cur.getInt(Building$COLUMNS.MIN_CLAN_SIZE);
    buildableTerrainType = cur.getInt(Building$COLUMNS.BUILDABLE_TERRAIN_TYPE);
    moneyCost = cur.getLong(Building$COLUMNS.MONEY_COST);
    goldCost = cur.getInt(Building$COLUMNS.GOLD_COST);
    displayOrder = cur.getInt(Building$COLUMNS.DISPLAY_ORDER);
    // Flags are read with getBoolean from integer columns. createTable gives every flag column the
    // integer type.
    isInStore = cur.getBoolean(Building$COLUMNS.IS_IN_STORE);
    isLimited = cur.getBoolean(Building$COLUMNS.IS_LIMITED);
    baseCacheKey = cur.getString(Building$COLUMNS.BASE_CACHE_KEY);
    angles = cur.getString(Building$COLUMNS.ANGLES);
    isPlayerBuilding = cur.getBoolean(Building$COLUMNS.IS_PLAYER_BUILDING);
    maxHealth = cur.getInt(Building$COLUMNS.MAX_HEALTH);
    baseRobStamina = cur.getInt(Building$COLUMNS.BASE_ROB_STAMINA);
    normalRobMoneyPercent = cur.getFloat(Building$COLUMNS.NORMAL_ROB_MONEY_PERCENT);
    finalRobMoneyPercent = cur.getFloat(Building$COLUMNS.FINAL_ROB_MONEY_PERCENT);
    baseNormalRobRespect = cur.getInt(Building$COLUMNS.BASE_NORMAL_ROB_RESPECT);
    hasNoResourcesOnConstruction = cur.getBoolean(Building$COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION);
    robRespectDropChance = cur.getFloat(Building$COLUMNS.ROB_RESPECT_DROP_CHANCE);
    baseNormalRobXp = cur.getInt(Building$COLUMNS.BASE_NORMAL_ROB_XP);
    baseFinalRobXp = cur.getInt(Building$COLUMNS.BASE_FINAL_ROB_XP);
    baseFinalRobRespect = cur.getInt(Building$COLUMNS.BASE_FINAL_ROB_RESPECT);
    upgradeHarvestPercentAdd = cur.getFloat(Building$COLUMNS.UPGRADE_HARVEST_PERCENT_ADD);
    upgradeResourceIncrement = cur.getInt(Building$COLUMNS.UPGRADE_RESOURCE_INCREMENT);
    isoWidth = cur.getFloat(Building$COLUMNS.ISO_WIDTH);
    isoLength = cur.getFloat(Building$COLUMNS.ISO_LENGTH);
    assetData = cur.getString(Building$COLUMNS.ASSET_DATA);
    imageWidth = cur.getInt(Building$COLUMNS.IMAGE_WIDTH);
    imageHeight = cur.getInt(Building$COLUMNS.IMAGE_HEIGHT);
    defense = cur.getInt(Building$COLUMNS.DEFENSE);
    maxOwnable = cur.getInt(Building$COLUMNS.MAX_OWNABLE);
    itemDefense = cur.getInt(Building$COLUMNS.ITEM_DEFENSE);
    itemDefenseIsoRadius = cur.getInt(Building$COLUMNS.ITEM_DEFENSE_ISO_RADIUS);
    maxUpgradeRank = cur.getInt(Building$COLUMNS.MAX_UPGRADE_RANK);
    baseHoursToOutput = cur.getFloat(Building$COLUMNS.BASE_HOURS_TO_OUTPUT);
    baseOutputQty = cur.getFloat(Building$COLUMNS.BASE_OUTPUT_QTY);
    baseUpgradeGoldCost = cur.getInt(Building$COLUMNS.BASE_UPGRADE_GOLD_COST);
    outputType = cur.getString(Building$COLUMNS.OUTPUT_TYPE);
    hoursToConstruct = cur.getFloat(Building$COLUMNS.HOURS_TO_CONSTRUCT);
    isAvailable = cur.getBoolean(Building$COLUMNS.IS_AVAILABLE);
    minClientVersion = cur.getString(Building$COLUMNS.MIN_CLIENT_VERSION);
    enhancementType = cur.getString(Building$COLUMNS.ENHANCEMENT_TYPE);
    enhancementDescription = cur.getString(Building$COLUMNS.ENHANCEMENT_DESCRIPTION);
    enhancementAdditive = cur.getInt(Building$COLUMNS.ENHANCEMENT_ADDITIVE);
    enhancementMultiplicative = cur.getFloat(Building$COLUMNS.ENHANCEMENT_MULTIPLICATIVE);
  }

  /**
   * Writes every field under its enum constant. The version is passed in by the caller because the
   * object does not hold one.
   */
  public void putValues(ValuesWriter vw, String version) {
    vw.put(Building$COLUMNS.ID, buildingId);
    vw.put(Building$COLUMNS.NAME, buildingName);
    vw.put(Building$COLUMNS.DESCRIPTION, description);
    vw.put(Building$COLUMNS.UNLOCK_LEVEL, unlockLevel);
    vw.put(Building$COLUMNS.MIN_CLAN_SIZE, minClanSize);
    vw.put(Building$COLUMNS.BUILDABLE_TERRAIN_TYPE, buildableTerrainType);
    vw.put(Building$COLUMNS.MONEY_COST, moneyCost);
    vw.put(Building$COLUMNS.GOLD_COST, goldCost);
    vw.put(Building$COLUMNS.DISPLAY_ORDER, displayOrder);
    vw.put(Building$COLUMNS.IS_IN_STORE, isInStore);
    vw.put(Building$COLUMNS.IS_LIMITED, isLimited);
    vw.put(Building$COLUMNS.BASE_CACHE_KEY, baseCacheKey);
    vw.put(Building$COLUMNS.ANGLES, angles);
    vw.put(Building$COLUMNS.IS_PLAYER_BUILDING, isPlayerBuilding);
    vw.put(Building$COLUMNS.MAX_HEALTH, maxHealth);
    vw.put(Building$COLUMNS.BASE_ROB_STAMINA, baseRobStamina);
    vw.put(Building$COLUMNS.NORMAL_ROB_MONEY_PERCENT, normalRobMoneyPercent);
    vw.put(Building$COLUMNS.FINAL_ROB_MONEY_PERCENT, finalRobMoneyPercent);
    vw.put(Building$COLUMNS.BASE_NORMAL_ROB_RESPECT, baseNormalRobRespect);
    vw.put(Building$COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION, hasNoResourcesOnConstruction);
    vw.put(Building$COLUMNS.ROB_RESPECT_DROP_CHANCE, robRespectDropChance);
    vw.put(Building$COLUMNS.BASE_NORMAL_ROB_XP, baseNormalRobXp);
    vw.put(Building$COLUMNS.BASE_FINAL_ROB_XP, baseFinalRobXp);
    vw.put(Building$COLUMNS.BASE_FINAL_ROB_RESPECT, baseFinalRobRespect);
    vw.put(Building$COLUMNS.UPGRADE_HARVEST_PERCENT_ADD, upgradeHarvestPercentAdd);
    vw.put(Building$COLUMNS.UPGRADE_RESOURCE_INCREMENT, upgradeResourceIncrement);
    vw.put(Building$COLUMNS.ISO_WIDTH, isoWidth);
    vw.put(Building$COLUMNS.ISO_LENGTH, isoLength);
    vw.put(Building$COLUMNS.ASSET_DATA, assetData);
    vw.put(Building$COLUMNS.IMAGE_WIDTH, imageWidth);
    vw.put(Building$COLUMNS.IMAGE_HEIGHT, imageHeight);
    vw.put(Building$COLUMNS.DEFENSE, defense);
    vw.put(Building$COLUMNS.MAX_OWNABLE, maxOwnable);
    vw.put(Building$COLUMNS.ITEM_DEFENSE, itemDefense);
    vw.put(Building$COLUMNS.ITEM_DEFENSE_ISO_RADIUS, itemDefenseIsoRadius);
    vw.put(Building$COLUMNS.MAX_UPGRADE_RANK, maxUpgradeRank);
    vw.put(Building$COLUMNS.BASE_HOURS_TO_OUTPUT, baseHoursToOutput);
    vw.put(Building$COLUMNS.BASE_OUTPUT_QTY, baseOutputQty);
    vw.put(Building$COLUMNS.BASE_UPGRADE_GOLD_COST, baseUpgradeGoldCost);
    vw.put(Building$COLUMNS.OUTPUT_TYPE, outputType);
    vw.put(Building$COLUMNS.HOURS_TO_CONSTRUCT, hoursToConstruct);
    vw.put(Building$COLUMNS.IS_AVAILABLE, isAvailable);
    vw.put(Building$COLUMNS.MIN_CLIENT_VERSION, minClientVersion);
    vw.put(Building$COLUMNS.ENHANCEMENT_TYPE, enhancementType);
    vw.put(Building$COLUMNS.ENHANCEMENT_DESCRIPTION, enhancementDescription);
    vw.put(Building$COLUMNS.ENHANCEMENT_ADDITIVE, enhancementAdditive);
    vw.put(Building$COLUMNS.ENHANCEMENT_MULTIPLICATIVE, enhancementMultiplicative);
    // A NoVersionValuesWriter gets no VERSION entry at all. Every other writer gets the given
    // version, which is half of the table's primary key.
    if(!(vw instanceof NoVersionValuesWriter))
      vw.put(Building$COLUMNS.VERSION, version);
  }

  /**
   * Describes the table for generic code: its URI, its column list, and ID as the key column.
   */
  public static TableMetadata getMetadata() {
    return new TableMetadata(CONTENT_URI, PROJECTION, Building$COLUMNS.ID);
  }
  /**
   * Column types follow the Java field types: int, long and boolean as integer, float as real,
   * String as text. Flags are stored as integer because SQLite has no boolean type.
   */
  public static void createTable(SQLiteDatabase db) {
    // The primary key is (id, version), so the same building id can be stored once per version
    // string. Inserting an id twice under one version fails the key constraint.
    db.execSQL(
              "CREATE TABLE building ("
            + Building$COLUMNS.ID.getColumnName() + " integer, "
            + Building$COLUMNS.NAME.getColumnName() + " text, "
            + Building$COLUMNS.DESCRIPTION.getColumnName() + " text, "
            + Building$COLUMNS.UNLOCK_LEVEL.getColumnName() + " integer, "
            + Building$COLUMNS.MIN_CLAN_SIZE.getColumnName() + " integer, "
            + Building$COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName() + " integer, "
            + Building$COLUMNS.MONEY_COST.getColumnName() + " integer, "
            + Building$COLUMNS.GOLD_COST.getColumnName() + " integer, "
            + Building$COLUMNS.DISPLAY_ORDER.getColumnName() + " integer, "
            + Building$COLUMNS.IS_IN_STORE.getColumnName() + " integer, "
            + Building$COLUMNS.IS_LIMITED.getColumnName() + " integer, "
            + Building$COLUMNS.BASE_CACHE_KEY.getColumnName() + " text, "
            + Building$COLUMNS.ANGLES.getColumnName() + " text, "
            + Building$COLUMNS.IS_PLAYER_BUILDING.getColumnName() + " integer, "
            + Building$COLUMNS.MAX_HEALTH.getColumnName() + " integer, "
            + Building$COLUMNS.BASE_ROB_STAMINA.getColumnName() + " integer, "
            + Building$COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName() + " real, "
            + Building$COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName() + " real, "
            + Building$COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName() + " integer, "
            + Building$COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName() + " integer, "
            + Building$COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName() + " real, "
            + Building$COLUMNS.BASE_NORMAL_ROB_XP.getColumnName() + " integer, "
            + Building$COLUMNS.BASE_FINAL_ROB_XP.getColumnName() + " integer, "
            + Building$COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName() + " integer, "
            + Building$COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName() + " real, "
            + Building$COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName() + " integer, "
            + Building$COLUMNS.ISO_WIDTH.getColumnName() + " real, "
            + Building$COLUMNS.ISO_LENGTH.getColumnName() + " real, "
            + Building$COLUMNS.ASSET_DATA.getColumnName() + " text, "
            + Building$COLUMNS.IMAGE_WIDTH.getColumnName() + " integer, "
            + Building$COLUMNS.IMAGE_HEIGHT.getColumnName() + " integer, "
            + Building$COLUMNS.DEFENSE.getColumnName() + " integer, "
            + Building$COLUMNS.MAX_OWNABLE.getColumnName() + " integer, "
            + Building$COLUMNS.ITEM_DEFENSE.getColumnName() + " integer, "
            + Building$COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName() + " integer, "
            + Building$COLUMNS.MAX_UPGRADE_RANK.getColumnName() + " integer, "
            + Building$COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName() + " real, "
            + Building$COLUMNS.BASE_OUTPUT_QTY.getColumnName() + " real, "
            + Building$COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName() + " integer, "
            + Building$COLUMNS.OUTPUT_TYPE.getColumnName() + " text, "
            + Building$COLUMNS.HOURS_TO_CONSTRUCT.getColumnName() + " real, "
            + Building$COLUMNS.IS_AVAILABLE.getColumnName() + " integer, "
            + Building$COLUMNS.MIN_CLIENT_VERSION.getColumnName() + " text, "
            + Building$COLUMNS.ENHANCEMENT_TYPE.getColumnName() + " text, "
            + Building$COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName() + " text, "
            + Building$COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName() + " integer, "
            + Building$COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName() + " real, "
            + Building$COLUMNS.VERSION.getColumnName() + " text, "
            + "PRIMARY KEY (" + Building$COLUMNS.ID.getColumnName() + ", " + Building$COLUMNS.VERSION.getColumnName() + "));");
    // Secondary index on the name column, for queries that filter or sort by name.
    db.execSQL(
              "CREATE INDEX building_name on building(" + Building$COLUMNS.NAME.getColumnName() + ");");
  }

  @Override
  public int getId() {
    return buildingId;
  }

  @Override
  public String getName() {
    return buildingName;
  }

  /**
   * With overrides on, the override cost is returned as is and the modifier is never applied.
   * Without overrides, the modifier's result is cast to long, which drops any fraction: a modified
   * cost of 1499.7 becomes 1499.
   */
  @Override
  public long getMoneyCost() {
    // without overrides, the global building cost reduction is applied to the base cost
    if(useOverrides)
      return overrideMoneyCost;
    else
      return (long)GameContext.getInstance().modifiers.applyModifier("building_cost_reduction", moneyCost);
  }

  /**
   * Gold cost does not go through the cost-reduction modifier that money cost uses. Only an
   * override replaces it.
   */
  @Override
  public int getGoldCost() {
    if(useOverrides)
      return overrideGoldCost;
    else
      return goldCost;
  }

  /**
   * The table has no respect cost column, so without overrides the respect cost is always 0.
   */
  @Override
  public int getRespectCost() {
    if(useOverrides)
      return overrideRespectCost;
    else
      return 0;
  }

  /**
   * The public field isInStore has the same name as this method. Reading the field directly skips
   * the override; only this method honours it.
   */
  public boolean isInStore() {
    if(useOverrides)
      return overrideIsInStore;
    else
      return isInStore;
  }

  /**
   * Ignores both version numbers. The table is always dropped and rebuilt empty, so every stored
   * building row is lost on any upgrade.
   */
  public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS building;");
    createTable(db);
  }

  /**
   * Parameterized insert that lists all 48 columns in PROJECTION order, with one "?" per column.
   * bindValues fills parameters 1 to 48 in that same order. The column list, the placeholder count
   * and the bind positions must therefore change together.
   */
  public static String getBulkInsertString() {
    return "INSERT INTO building ( "
            + Building$COLUMNS.ID.getColumnName() + ", "
            + Building$COLUMNS.NAME.getColumnName() + ", "
            + Building$COLUMNS.DESCRIPTION.getColumnName() + ", "
            + Building$COLUMNS.UNLOCK_LEVEL.getColumnName() + ", "
            + Building$COLUMNS.MIN_CLAN_SIZE.getColumnName() + ", "
            + Building$COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName() + ", "
            + Building$COLUMNS.MONEY_COST.getColumnName() + ", "
            + Building$COLUMNS.GOLD_COST.getColumnName() + ", "
            + Building$COLUMNS.DISPLAY_ORDER.getColumnName() + ", "
            + Building$COLUMNS.IS_IN_STORE.getColumnName() + ", "
            + Building$COLUMNS.IS_LIMITED.getColumnName() + ", "
            + Building$COLUMNS.BASE_CACHE_KEY.getColumnName() + ", "
            + Building$COLUMNS.ANGLES.getColumnName() + ", "
            + Building$COLUMNS.IS_PLAYER_BUILDING.getColumnName() + ", "
            + Building$COLUMNS.MAX_HEALTH.getColumnName() + ", "
            + Building$COLUMNS.BASE_ROB_STAMINA.getColumnName() + ", "
            + Building$COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName() + ", "
            + Building$COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName() + ", "
            + Building$COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName() + ", "
            + Building$COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName() + ", "
            + Building$COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName() + ", "
            + Building$COLUMNS.BASE_NORMAL_ROB_XP.getColumnName() + ", "
            + Building$COLUMNS.BASE_FINAL_ROB_XP.getColumnName() + ", "
            + Building$COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName() + ", "
            + Building$COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName() + ", "
            + Building$COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName() + ", "
            + Building$COLUMNS.ISO_WIDTH.getColumnName() + ", "
            + Building$COLUMNS.ISO_LENGTH.getColumnName() + ", "
            + Building$COLUMNS.ASSET_DATA.getColumnName() + ", "
            + Building$COLUMNS.IMAGE_WIDTH.getColumnName() + ", "
            + Building$COLUMNS.IMAGE_HEIGHT.getColumnName() + ", "
            + Building$COLUMNS.DEFENSE.getColumnName() + ", "
            + Building$COLUMNS.MAX_OWNABLE.getColumnName() + ", "
            + Building$COLUMNS.ITEM_DEFENSE.getColumnName() + ", "
            + Building$COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName() + ", "
            + Building$COLUMNS.MAX_UPGRADE_RANK.getColumnName() + ", "
            + Building$COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName() + ", "
            + Building$COLUMNS.BASE_OUTPUT_QTY.getColumnName() + ", "
            + Building$COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName() + ", "
            + Building$COLUMNS.OUTPUT_TYPE.getColumnName() + ", "
            + Building$COLUMNS.HOURS_TO_CONSTRUCT.getColumnName() + ", "
            + Building$COLUMNS.IS_AVAILABLE.getColumnName() + ", "
            + Building$COLUMNS.MIN_CLIENT_VERSION.getColumnName() + ", "
            + Building$COLUMNS.ENHANCEMENT_TYPE.getColumnName() + ", "
            + Building$COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName() + ", "
            + Building$COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName() + ", "
            + Building$COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName() + ", "
            + Building$COLUMNS.VERSION.getColumnName()
            + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Binds one row of ContentValues to a statement compiled from getBulkInsertString. Parameter n
   * holds PROJECTION column n-1.
   */
  public static void bindValues(SQLiteStatement insert, ContentValues cv) {
    // Numeric values are unboxed from getAsLong and getAsDouble, so every integer and real key
    // must be present in cv. A missing key yields null, and unboxing it throws
    // NullPointerException.
    insert.bindLong(1, cv.getAsLong(Building$COLUMNS.ID.getColumnName()));
    String nameOfBuilding = cv.getAsString(Building$COLUMNS.NAME.getColumnName());
    // Text columns never receive NULL: a missing or null string is bound as "".
    insert.bindString(2, (nameOfBuilding == null) ? "" : nameOfBuilding);
    String descriptionIfGiven = cv.getAsString(Building$COLUMNS.DESCRIPTION.getColumnName());
    insert.bindString(3, (descriptionIfGiven == null) ? "" : descriptionIfGiven);
    insert.bindLong(4, cv.getAsLong(Building$COLUMNS.UNLOCK_LEVEL.getColumnName()));
    insert.bindLong(5, cv.getAsLong(Building$COLUMNS.MIN_CLAN_SIZE.getColumnName()));
    insert.bindLong(6, cv.getAsLong(Building$COLUMNS.BUILDABLE_TERRAIN_TYPE.getColumnName()));
    insert.bindLong(7, cv.getAsLong(Building$COLUMNS.MONEY_COST.getColumnName()));
    insert.bindLong(8, cv.getAsLong(Building$COLUMNS.GOLD_COST.getColumnName()));
    insert.bindLong(9, cv.getAsLong(Building$COLUMNS.DISPLAY_ORDER.getColumnName()));
    // Flags are bound as longs to match their integer columns.
    insert.bindLong(10, cv.getAsLong(Building$COLUMNS.IS_IN_STORE.getColumnName()));
    insert.bindLong(11, cv.getAsLong(Building$COLUMNS.IS_LIMITED.getColumnName()));
    String baseCacheKeyIfGiven = cv.getAsString(Building$COLUMNS.BASE_CACHE_KEY.getColumnName());
    insert.bindString(12, (baseCacheKeyIfGiven == null) ? "" : baseCacheKeyIfGiven);
    String angleIfGiven = cv.getAsString(Building$COLUMNS.ANGLES.getColumnName());
    insert.bindString(13, (angleIfGiven == null) ? "" : angleIfGiven);
    insert.bindLong(14, cv.getAsLong(Building$COLUMNS.IS_PLAYER_BUILDING.getColumnName()));
    insert.bindLong(15, cv.getAsLong(Building$COLUMNS.MAX_HEALTH.getColumnName()));
    insert.bindLong(16, cv.getAsLong(Building$COLUMNS.BASE_ROB_STAMINA.getColumnName()));
    // Real columns are bound as doubles even though the fields are floats. SQLite real is double
    // precision.
    insert.bindDouble(17, cv.getAsDouble(Building$COLUMNS.NORMAL_ROB_MONEY_PERCENT.getColumnName()));
    insert.bindDouble(18, cv.getAsDouble(Building$COLUMNS.FINAL_ROB_MONEY_PERCENT.getColumnName()));
    insert.bindLong(19, cv.getAsLong(Building$COLUMNS.BASE_NORMAL_ROB_RESPECT.getColumnName()));
    insert.bindLong(20, cv.getAsLong(Building$COLUMNS.HAS_NO_RESOURCES_ON_CONSTRUCTION.getColumnName()));
    insert.bindDouble(21, cv.getAsDouble(Building$COLUMNS.ROB_RESPECT_DROP_CHANCE.getColumnName()));
    insert.bindLong(22, cv.getAsLong(Building$COLUMNS.BASE_NORMAL_ROB_XP.getColumnName()));
    insert.bindLong(23, cv.getAsLong(Building$COLUMNS.BASE_FINAL_ROB_XP.getColumnName()));
    insert.bindLong(24, cv.getAsLong(Building$COLUMNS.BASE_FINAL_ROB_RESPECT.getColumnName()));
    insert.bindDouble(25, cv.getAsDouble(Building$COLUMNS.UPGRADE_HARVEST_PERCENT_ADD.getColumnName()));
    insert.bindLong(26, cv.getAsLong(Building$COLUMNS.UPGRADE_RESOURCE_INCREMENT.getColumnName()));
    insert.bindDouble(27, cv.getAsDouble(Building$COLUMNS.ISO_WIDTH.getColumnName()));
    insert.bindDouble(28, cv.getAsDouble(Building$COLUMNS.ISO_LENGTH.getColumnName()));
    String assetDataIfGiven = cv.getAsString(Building$COLUMNS.ASSET_DATA.getColumnName());
    insert.bindString(29, (assetDataIfGiven == null) ? "" : assetDataIfGiven);
    insert.bindLong(30, cv.getAsLong(Building$COLUMNS.IMAGE_WIDTH.getColumnName()));
    insert.bindLong(31, cv.getAsLong(Building$COLUMNS.IMAGE_HEIGHT.getColumnName()));
    insert.bindLong(32, cv.getAsLong(Building$COLUMNS.DEFENSE.getColumnName()));
    insert.bindLong(33, cv.getAsLong(Building$COLUMNS.MAX_OWNABLE.getColumnName()));
    insert.bindLong(34, cv.getAsLong(Building$COLUMNS.ITEM_DEFENSE.getColumnName()));
    insert.bindLong(35, cv.getAsLong(Building$COLUMNS.ITEM_DEFENSE_ISO_RADIUS.getColumnName()));
    insert.bindLong(36, cv.getAsLong(Building$COLUMNS.MAX_UPGRADE_RANK.getColumnName()));
    insert.bindDouble(37, cv.getAsDouble(Building$COLUMNS.BASE_HOURS_TO_OUTPUT.getColumnName()));
    insert.bindDouble(38, cv.getAsDouble(Building$COLUMNS.BASE_OUTPUT_QTY.getColumnName()));
    insert.bindLong(39, cv.getAsLong(Building$COLUMNS.BASE_UPGRADE_GOLD_COST.getColumnName()));
    String outputTypeIfGiven = cv.getAsString(Building$COLUMNS.OUTPUT_TYPE.getColumnName());
    insert.bindString(40, (outputTypeIfGiven == null) ? "" : outputTypeIfGiven);
    insert.bindDouble(41, cv.getAsDouble(Building$COLUMNS.HOURS_TO_CONSTRUCT.getColumnName()));
    insert.bindLong(42, cv.getAsLong(Building$COLUMNS.IS_AVAILABLE.getColumnName()));
    String clientVersionIfGiven = cv.getAsString(Building$COLUMNS.MIN_CLIENT_VERSION.getColumnName());
    insert.bindString(43, (clientVersionIfGiven == null) ? "" : clientVersionIfGiven);
    String enhancementTypeIfGiven = cv.getAsString(Building$COLUMNS.ENHANCEMENT_TYPE.getColumnName());
    insert.bindString(44, (enhancementTypeIfGiven == null) ? "" : enhancementTypeIfGiven);
    String enhancementDescriptionIfGiven = cv.getAsString(Building$COLUMNS.ENHANCEMENT_DESCRIPTION.getColumnName());
    insert.bindString(45, (enhancementDescriptionIfGiven == null) ? "" : enhancementDescriptionIfGiven);
    insert.bindLong(46, cv.getAsLong(Building$COLUMNS.ENHANCEMENT_ADDITIVE.getColumnName()));
    insert.bindDouble(47, cv.getAsDouble(Building$COLUMNS.ENHANCEMENT_MULTIPLICATIVE.getColumnName()));
    // A missing version is also bound as "". All such rows then share one version value, so two of
    // them with the same id collide on the (id, version) primary key.
    String versionIfGiven = cv.getAsString(Building$COLUMNS.VERSION.getColumnName());
    insert.bindString(48, (versionIfGiven == null) ? "" : versionIfGiven);
  }

  /**
   * Returns the stored name unchanged. No translation happens here.
   */
  @Override
  public String getLocalizedName() {
    return buildingName;
  }
}
