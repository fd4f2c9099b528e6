package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds the WHERE clause of a table query with '?' placeholders and its arguments, and the
 * ORDER BY clause. Conditions are joined with AND until useOr() is called; openGroup() opens a
 * bracket that the caller closes.
 */
public class QueryFilter {

    /** The WHERE clause built so far (without the keyword). */
    public final StringBuilder whereClause = new StringBuilder();
    /** The same clause, under the name the table code reads it by. */
    public final StringBuilder selection = whereClause;
    /** The ORDER BY clause built so far (without the keywords). */
    public final StringBuilder sortOrder = new StringBuilder();
    /** The OR setting of each open group, innermost last. */
    public final ArrayDeque<Boolean> groupStack = new ArrayDeque<Boolean>();
    /** True right after a bracket was opened, so the next condition gets no joiner. */
    public boolean groupOpen = false;

    private final List<String> selectionArgs = new ArrayList<String>();
    private boolean or = false;

    public QueryFilter() {
    }

    /** A filter on column = value. */
    public QueryFilter(String column, Object value) {
        addEquals(column, value);
    }

    /** Starts over with an empty filter. */
    public void begin() {
        whereClause.setLength(0);
        sortOrder.setLength(0);
        groupStack.clear();
        groupOpen = false;
        selectionArgs.clear();
        or = false;
    }

    /** Joins the following conditions with OR instead of AND. */
    public void useOr() {
        or = true;
    }

    /** Opens a bracket; the caller appends the closing ")" to whereClause. */
    public void openGroup() {
        appendJoiner();
        whereClause.append('(');
        groupStack.push(or);
        groupOpen = true;
    }

    public void addEquals(String column, Object value) {
        addComparison(column, "=", value);
    }

    public void whereEquals(String column, Object value) {
        addEquals(column, value);
    }

    public void addNotEquals(String column, Object value) {
        addComparison(column, "<>", value);
    }

    public void addLessThan(String column, Object value, boolean inclusive) {
        addComparison(column, inclusive ? "<=" : "<", value);
    }

    public void addGreaterThan(String column, Object value, boolean inclusive) {
        addComparison(column, inclusive ? ">=" : ">", value);
    }

    /** column = value when equal is true, column <> value otherwise. */
    public void addCondition(String column, Object value, boolean equal) {
        addComparison(column, equal ? "=" : "<>", value);
    }

    public void addFilter(String column, Object value, boolean equal) {
        addCondition(column, value, equal);
    }

    /** Operator 1 is equality, the only one the tables use. */
    public void addCondition(String column, Object value, int operator) {
        if (operator != 1) {
            throw new IllegalArgumentException("Unknown query operator " + operator);
        }
        addComparison(column, "=", value);
    }

    /** column IN (values...); an empty collection matches no row. */
    public void addIn(String column, Collection<?> values) {
        appendJoiner();
        whereClause.append(column).append(" IN (");
        boolean first = true;
        for (Object value : values) {
            if (!first) {
                whereClause.append(',');
            }
            whereClause.append('?');
            selectionArgs.add(toArg(value));
            first = false;
        }
        whereClause.append(')');
    }

    public void orderBy(String column, boolean ascending) {
        if (sortOrder.length() > 0) {
            sortOrder.append(", ");
        }
        sortOrder.append(column).append(ascending ? " ASC" : " DESC");
    }

    public void addOrderBy(String column, boolean ascending) {
        orderBy(column, ascending);
    }

    /** The values for the '?' placeholders in order, or null when there are none. */
    public String[] getSelectionArgs() {
        return selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    private void addComparison(String column, String operator, Object value) {
        appendJoiner();
        whereClause.append(column).append(' ').append(operator).append(" ?");
        selectionArgs.add(toArg(value));
    }

    private void appendJoiner() {
        if (groupOpen) {
            groupOpen = false;
        } else if (whereClause.length() > 0) {
            whereClause.append(or ? " OR " : " AND ");
        }
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
