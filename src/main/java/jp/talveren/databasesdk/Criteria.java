package jp.talveren.databasesdk;

import unnamed.QueryFilter;

/**
 * A query filter whose conditions can be chained, e.g. new Criteria().addGt(column, 0, false).
 */
public class Criteria extends QueryFilter {

    /** column > value, or column >= value when inclusive. */
    public Criteria addGt(String column, Object value, boolean inclusive) {
        addGreaterThan(column, value, inclusive);
        return this;
    }
}
