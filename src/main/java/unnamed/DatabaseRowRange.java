/*
 * Holds a database row with a value range and decides equality by row kind, both bounds and row
 * ID.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;

/**
 * Pairs a database row (Item, Building or Prop) with a range of values.
 */
public class DatabaseRowRange
{
	public DatabaseRow row;
	public int startValue;
	public int endValue;
	public int span;

	/**
	 * The arguments land reversed: maxHealth becomes startValue and beatZero becomes endValue, so
	 * beatZero 10 and maxHealth 50 give start 50, end 10 and span 40.
	 */
	public DatabaseRowRange(DatabaseRow row, int beatZero, int maxHealth)
	{
		this.row = row;
		this.startValue = maxHealth;
		this.endValue = beatZero;
		this.span = maxHealth - beatZero;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == null || !(object instanceof DatabaseRowRange))
		{
			return false;
		}
		DatabaseRowRange another = (DatabaseRowRange) object;

		// A range without a row never matches
		if (another.row == null)
		{
			return false;
		}
		
		// Rows of different kinds never match; a row that is none of Item, Building or Prop skips
		// this check and goes straight to the ID compare.
		if ((this.row instanceof Item && !(another.row instanceof Item)) || (this.row instanceof Building && !(another.row instanceof Building)) || (this.row instanceof Prop && !(another.row instanceof Prop)))
		{
			return false;
		}
		
		return this.startValue == another.startValue && this.endValue == another.endValue && GameRowHelper.getRowId(this.row) == GameRowHelper.getRowId(another.row);
	}
}
