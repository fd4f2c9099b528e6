/*
 * Holds one immutable row of the alliance_city_v05 table, with one public final field per column
 * and ColumnName supplying the column strings that PROJECTION is built from. The no-argument
 * constructor gives an all-zero row, and the full constructor copies its ten arguments in column
 * order.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class AllianceCity_v05 extends DatabaseRow {
    /**
     * Nothing in this class checks phase against this bound, and both constructors accept any int.
     */
    static public final int MAX_PHASE = 10;
    static public final String TABLE_NAME = "alliance_city_v05";
    static public final String CONTENT_TYPE = "vnd.android.cursor.dir/" + TABLE_NAME;
    static public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree." + TABLE_NAME;

    /**
     * Uses the same order as the enum and as the full constructor's parameters, so the three have
     * to change together.
     */
    public static final String[] PROJECTION = new String[] {
            ColumnName.ID.getName(),
            ColumnName.PHASE.getName(),
            ColumnName.SOFT_CURRENCY.getName(),
            ColumnName.MATERIAL0.getName(),
            ColumnName.MATERIAL1.getName(),
            ColumnName.MATERIAL2.getName(),
            ColumnName.MATERIAL3.getName(),
            ColumnName.MATERIAL4.getName(),
            ColumnName.BONUS_GROUP_ID.getName(),
            ColumnName.METASCORE.getName()
    };

    public final int id;
    public final int phase;
    /**
     * Currency, the material amounts and metascore are long, so values above Integer.MAX_VALUE
     * (2147483647) fit without overflow, while id, phase and bonusGroupId stay int.
     */
    public final long softCurrency;
    public final long material0;
    public final long material1;
    public final long material2;
    public final long material3;
    public final long material4;
    public final int bonusGroupId;
    public final long metascore;

    public AllianceCity_v05() {
        this.id = 0;
        this.phase = 0;
        this.softCurrency = 0;
        this.material0 = 0;
        this.material1 = 0;
        this.material2 = 0;
        this.material3 = 0;
        this.material4 = 0;
        this.bonusGroupId = 0;
        this.metascore = 0;
    }

    public AllianceCity_v05(int id, int phase, long softCurrency, long material0, long material1, long material2,
                            long material3, long material4, int bonusGroupId, long metascore) {
        this.id = id;
        this.phase = phase;
        this.softCurrency = softCurrency;
        this.material0 = material0;
        this.material1 = material1;
        this.material2 = material2;
        this.material3 = material3;
        this.material4 = material4;
        this.bonusGroupId = bonusGroupId;
        this.metascore = metascore;
    }

    public enum ColumnName {
        ID("id"),
        PHASE("phase"),
        SOFT_CURRENCY("soft_currency"),
        MATERIAL0("material0"),
        MATERIAL1("material1"),
        MATERIAL2("material2"),
        MATERIAL3("material3"),
        MATERIAL4("material4"),
        BONUS_GROUP_ID("bonus_group_id"),
        METASCORE("metascore");


        /**
         * Holds the column string, such as soft_currency. This is distinct from Enum.name(), which
         * returns SOFT_CURRENCY.
         */
        public final String name;

        // private constructor
        private ColumnName(String s) {
            name = s;
        }

        public String getName() {
            return name;
        }
    }
}
