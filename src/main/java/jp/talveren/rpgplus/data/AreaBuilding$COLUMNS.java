package jp.talveren.rpgplus.data;

import unnamed.ColumnDefinition;

/**
 * getIndex() is the ordinal, so the constant order must match PROJECTION and the insert column
 * order.
 */
public enum AreaBuilding$COLUMNS
  implements ColumnDefinition
{
  /**
   * "_id" is the key column name that Android cursor adapters expect.
   */
  ID("_id", "id"),

  AREA_ID("areaId", "area_id"),

  BUILDING_ID("buildingId", "building_id"),

  ISO_X("isoX", "iso_x"),

  ISO_Y("isoY", "iso_y"),

  ISO_DIRECTION("isoDirection", "iso_direction"),

  JOB_X("jobX", "job_x"),

  JOB_Y("jobY", "job_y"),

  VERSION("version", "");

  private final String columnName;
  private final String mFileName;

  private AreaBuilding$COLUMNS(String columnName, String fileName)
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
