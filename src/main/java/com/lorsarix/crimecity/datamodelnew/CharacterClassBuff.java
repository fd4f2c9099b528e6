/*
 * Maps one character class buff record between a DataSource and a DataOutputSource, linking it to
 * its CharacterClass. The constructor reads the columns, then resolves the class object from the
 * id it has just read. writeTo stores only that id, plus the caller's version.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.provider.ModernWarContent.DbCharacterClassBuff;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class CharacterClassBuff extends Data{

	public final int mId;
	public final int mCharacterClassId;
	public final CharacterClass mCharacterClass;	
	public final String mBuffType;
	public final float mAdditive;
	public final float mMultiplicative;
	public final boolean mIsAvailable;
	
	public CharacterClassBuff(final DataSource source) {
		super(source);
		
		mId = source.getInt(DbCharacterClassBuff.COLUMNS.ID);
		mCharacterClassId = source.getInt(DbCharacterClassBuff.COLUMNS.CHARACTER_CLASS_ID);
		// Needs mCharacterClassId to be set first. The lookup goes through the source, so the
		// linked object depends on what that source can find for the id.
		mCharacterClass = source.getObjectFromId(CharacterClass.class, mCharacterClassId);
		mBuffType = source.getString(DbCharacterClassBuff.COLUMNS.BUFF_TYPE);
		mAdditive = source.getFloat(DbCharacterClassBuff.COLUMNS.ADDITIVE);
		mMultiplicative = source.getFloat(DbCharacterClassBuff.COLUMNS.MULTIPLICATIVE);
		mIsAvailable = source.getBoolean(DbCharacterClassBuff.COLUMNS.IS_AVAILABLE);
	}

	@Override
	public void writeTo(final DataOutputSource output, final String version) {
		output.put(DbCharacterClassBuff.COLUMNS.ID, mId);
		// Only the id is written; the resolved mCharacterClass is rebuilt from it on the next
		// read.
		output.put(DbCharacterClassBuff.COLUMNS.CHARACTER_CLASS_ID, mCharacterClassId);
		output.put(DbCharacterClassBuff.COLUMNS.BUFF_TYPE, mBuffType);
		output.put(DbCharacterClassBuff.COLUMNS.ADDITIVE, mAdditive);
		output.put(DbCharacterClassBuff.COLUMNS.MULTIPLICATIVE, mMultiplicative);
		output.put(DbCharacterClassBuff.COLUMNS.IS_AVAILABLE, mIsAvailable);
		output.put(DbCharacterClassBuff.COLUMNS.VERSION, version);
	}
	
}
