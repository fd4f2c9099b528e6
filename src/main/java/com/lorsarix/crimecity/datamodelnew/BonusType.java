/*
 * Holds one bonus type row read from a DataSource and writes it back through writeTo, adding a
 * caller-supplied version. Its bonus groups are not part of the row: they are fetched from
 * Game.data() by matching each group's bonus type column to mId, then cached on the instance.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusGroup;
import com.lorsarix.crimecity.provider.ModernWarContent.DbBonusType;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.provider.Criteria;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

import java.util.List;

public class BonusType extends Data {

    public final int mId;
    public final String mName;
    public final boolean mIsAvailable;

    private List<BonusGroup> mBonusGroupList;

    public BonusType(final DataSource ds) {
        super(ds);
        mId = ds.getInt(DbBonusType.COLUMNS.ID);
        mName = ds.getString(DbBonusType.COLUMNS.NAME);
        mIsAvailable = ds.getBoolean(DbBonusType.COLUMNS.IS_AVAILABLE);
    }

    @Override
    public void writeTo(final DataOutputSource dos, final String version) {
        dos.put(DbBonusType.COLUMNS.ID, mId);
        dos.put(DbBonusType.COLUMNS.NAME, mName);
        dos.put(DbBonusType.COLUMNS.IS_AVAILABLE, mIsAvailable);
        // VERSION comes from the argument; the constructor never reads it.
        dos.put(DbBonusType.COLUMNS.VERSION, version);
    }

    public List<BonusGroup> getBonusGroupList() {

        // The first call runs the query; later calls return the cached list without querying
        // again.
        if (mBonusGroupList == null) {
            mBonusGroupList = Game.data().getList(BonusGroup.class, new Criteria(DbBonusGroup.COLUMNS.BONUS_TYPE_ID, mId));
        }

        return mBonusGroupList;

    }

}
