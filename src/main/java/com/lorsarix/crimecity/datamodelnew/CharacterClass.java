/*
 * Maps one character class record between a DataSource and a DataOutputSource. The constructor
 * reads each field by its DbCharacterClass column, and writeTo puts the same six columns back plus
 * a version. The two lists must stay in step, or a written row will not read back the same. All
 * fields are final, so a built instance never changes.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbCharacterClass;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class CharacterClass extends Data {

	public static final int NATION_US = 1;
	public static final int NATION_CHINA = 2;
	public static final int NATION_RUSSIA = 3;
	public static final int NATION_GERMANY = 4;
	public static final int NATION_IRAN = 5;
	public static final int NATION_UK = 6;

	public final int mId;
	public final String mName;
	public final String mDescription;
	public final boolean mIsAvailable;
	public final int mGoldCost;
	public final int mMoneyCost;

	public CharacterClass(final DataSource source) {
		super(source);

		mId = source.getInt(DbCharacterClass.COLUMNS.ID);
		mName = source.getString(DbCharacterClass.COLUMNS.NAME);
		mDescription = source.getString(DbCharacterClass.COLUMNS.DESCRIPTION);
		mIsAvailable = source.getBoolean(DbCharacterClass.COLUMNS.IS_AVAILABLE);
		mGoldCost = source.getInt(DbCharacterClass.COLUMNS.GOLD_COST);
		mMoneyCost = source.getInt(DbCharacterClass.COLUMNS.MONEY_COST);
	}

	@Override
	public void writeTo(final DataOutputSource output, final String version) {
		output.put(DbCharacterClass.COLUMNS.ID, mId);
		output.put(DbCharacterClass.COLUMNS.NAME, mName);
		output.put(DbCharacterClass.COLUMNS.DESCRIPTION, mDescription);
		output.put(DbCharacterClass.COLUMNS.IS_AVAILABLE, mIsAvailable);
		output.put(DbCharacterClass.COLUMNS.GOLD_COST, mGoldCost);
		output.put(DbCharacterClass.COLUMNS.MONEY_COST, mMoneyCost);
		// No version field is kept. Each write stamps whatever version the caller passes, not the
		// one the row was read with.
		output.put(DbCharacterClass.COLUMNS.VERSION, version);
	}

}
