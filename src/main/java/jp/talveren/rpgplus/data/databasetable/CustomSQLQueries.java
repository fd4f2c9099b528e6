/*
 * Holds raw SQL strings that pull store, bonus and job data out of the local database by joining
 * related tables.
 */
package jp.talveren.rpgplus.data.databasetable;

/**
 * This class holds a collection of String constants used to hold
 * "Custom SQL Queries" to get data out of the local database.
 */
public class CustomSQLQueries {
    /**
     * Yields one row per package item_id paired with a store group id, because the results are
     * grouped by item_id.
     */
    public static final String getStoreGroupByItemId = "SELECT P.item_id, G.id FROM store_group AS G JOIN store_package AS P " +
            "WHERE P.store_group_id=G.id GROUP BY P.item_id";
    public static final String getBonusGroupByItemId = "SELECT C.carrier_id, " +
                                                             "G.is_stackable, " +
                                                             "G.display_text, " +
                                                             "G.end_date " +
                                                        "FROM bonus_group AS G JOIN bonus_carrier AS C " +
                                                        "WHERE G.id=C.bonus_group_id";
    /**
     * Ends with "event_id=", so the caller must append an event id to complete the WHERE clause.
     */
    public static final String getTempItemsByEventId = "SELECT C.`carrier_id` FROM bonus_carrier AS C" +
                                                       " JOIN bonus_group AS G ON G.`id`=C.`bonus_group_id` WHERE G.`event_id`=";
    /**
     * Counts, for each area, only the jobs whose area_job_index is above 0.
     */
    public static final String getTotalJobCountByArea = "SELECT A.id, count(A.id) FROM area AS A " +
            "JOIN job AS J WHERE J.area_id=A.id AND J.area_job_index>0 GROUP BY A.id;";
}
