package unnamed;

/**
 * A {@link QueryFilter} named by table column definitions instead of raw column names, with a
 * chainable sort order.
 */
public class QueryBuilder extends QueryFilter {

    /** A filter on column = value; the value goes in as a selection argument. */
    public QueryBuilder(ColumnDefinition column, Object value) {
        super(column.getColumnName(), value);
    }

    /** Adds a sort on the column and returns this builder. */
    public QueryBuilder orderBy(ColumnDefinition column, boolean ascending) {
        orderBy(column.getColumnName(), ascending);
        return this;
    }
}
