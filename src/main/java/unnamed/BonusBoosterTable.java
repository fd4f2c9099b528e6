/*
 * Reads bonus booster data from local database tables through a lazily created shared instance.
 * Each lookup builds a QueryFilter, gets a cursor on a named table with the row type's projection,
 * turns every row into an object with fromCursor, and then closes the cursor. The single-item
 * lookups match the given id among rows marked available and return the first match. When nothing
 * matches, they return a default-constructed object instead of null. getBonuses returns all rows
 * in order-position order and may return an empty list.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseTable;

public class BonusBoosterTable extends DatabaseTable {
    /**
     * Set by the first getInstance call and reused after that.
     */
    static public BonusBoosterTable m_instance;

    // Singleton-style access, an instance of this class is required in order to
    // use it.
    static public BonusBoosterTable getInstance() {
        if (m_instance == null) {
            m_instance = new BonusBoosterTable();
        }
        return m_instance;
    }

    public BonusBoosterFilter getBonusFilter(DatabaseAdapter adapter, int bonusFilterId) {
        QueryFilter queryFilter = new QueryFilter();
        queryFilter.addEquals(BonusBoosterFilter.Column.ID.columnName, bonusFilterId);
        queryFilter.addEquals(BonusBoosterFilter.Column.IS_AVAILABLE.columnName, true);
        // When several available rows share the id, the first one in this ordering is returned.
        queryFilter.addOrderBy(BonusBoosterFilter.Column.ORDER_POSITION.columnName, true);
        Cursor cursor = getCursor(adapter, queryFilter, "bonusbooster_bonus_filter", BonusBoosterFilter.PROJECTION);
        List<BonusBoosterFilter> data = new ArrayList<>();
        // moveToFirst is false for an empty result, so the loop is skipped; the do/while reads the
        // first row before advancing.
        if (cursor.moveToFirst()) {
            do {
                BonusBoosterFilter filter = BonusBoosterFilter.fromCursor(cursor);
                data.add(filter);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Example: id 42 with no available row yields a new BonusBoosterFilter(), so data.get(0)
        // never fails.
        if (data.size() == 0) {
            data.add(new BonusBoosterFilter());
        }
        return data.get(0);
    }

    public BoosterType getBonusType(DatabaseAdapter adapter, int bonusTypeId) {
        QueryFilter queryFilter = new QueryFilter();
        queryFilter.addEquals(BoosterType.BoosterTypeColumn.ID.columnName, bonusTypeId);
        // This query has no ordering, so with several matches the first row the database returns
        // is used.
        queryFilter.addEquals(BoosterType.BoosterTypeColumn.IS_AVAILABLE.columnName, true);
        Cursor cursor = getCursor(adapter, queryFilter, "bonusbooster_bonus_type", BoosterType.PROJECTION);
        List<BoosterType> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                BoosterType type = BoosterType.fromCursor(cursor);
                data.add(type);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (data.size() == 0) {
            data.add(new BoosterType());
        }
        return data.get(0);
    }

    public List<BonusBoosterRow> getBonuses(DatabaseAdapter adapter) {
        QueryFilter queryFilter = new QueryFilter();
        // Unlike the single lookups, this query has no availability filter and no placeholder, so
        // an empty table gives an empty list.
        queryFilter.addOrderBy(BonusBoosterRow.BonusColumn.ORDER_POSITION.columnName, true);
        Cursor cursor = getCursor(adapter, queryFilter, "bonusbooster_bonus", BonusBoosterRow.PROJECTION);
        List<BonusBoosterRow> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                BonusBoosterRow bonus = BonusBoosterRow.fromCursor(cursor);
                data.add(bonus);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    public BonusBoosterCategory getBonusCategory(DatabaseAdapter adapter, int bonusCategoryId) {
        QueryFilter queryFilter = new QueryFilter();
        queryFilter.addEquals(BonusBoosterCategory.Column.ID.columnName, bonusCategoryId);
        queryFilter.addEquals(BonusBoosterCategory.Column.IS_AVAILABLE.columnName, true);
        queryFilter.addOrderBy(BonusBoosterCategory.Column.ORDER_POSITION.columnName, true);
        Cursor cursor = getCursor(adapter, queryFilter, "bonusbooster_bonus_category", BonusBoosterCategory.PROJECTION);
        List<BonusBoosterCategory> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                BonusBoosterCategory category = BonusBoosterCategory.fromCursor(cursor);
                data.add(category);
            } while (cursor.moveToNext());
        }
        // Closed before the fallback check, after every row has been read into data.
        cursor.close();
        if (data.size() == 0) {
            data.add(new BonusBoosterCategory());
        }
        return data.get(0);
    }
}
