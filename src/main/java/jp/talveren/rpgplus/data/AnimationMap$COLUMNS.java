package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * The first argument is the database column name and the second is the file field name. getIndex()
 * is the ordinal, so reordering constants shifts every index and must be matched in PROJECTION and
 * the insert order.
 */
public enum AnimationMap$COLUMNS
  implements ColumnDefinition
{
  /**
   * "_id" is the key column name that Android cursor adapters expect.
   */
  ID("_id", "id"),

  TARGET_ACTION("targetAction", "target_action"),

  PLAYER_ACTION("playerAction", "player_action"),

  PLAYER_SOUND("playerSound", "player_sound"),

  TARGET_SOUND("targetSound", "target_sound"),

  ACTION_DISTANCE("actionDistance", "action_distance"),

  ANIMATION_TYPE("animationType", "animation_type"),

  VERSION("version", "");

  private final String columnName;
  private final String mFileName;

  private AnimationMap$COLUMNS(String columnName, String fileName)
  {
    this.columnName = columnName;
    this.mFileName = fileName;
  }

  @Override
  public int getIndex()
  {
    return ordinal();
  }

  @Override
  public String getColumnName()
  {
    return this.columnName;
  }

  @Override
  public String getFileName()
  {
    return this.mFileName;
  }
}
