/*
 * Fixed set of failure reasons, each tied to the string key passed to its constructor.
 */
package unnamed;

public enum ErrorReason {
    PLAYER_DOESNT_EXIST("ac_store_error_player_doesnt_exist"),
    NOT_IN_GUILD("ac_material_no_guild"),
    NOT_EXIST_ALLIANCE_CITY("ac_material_no_city"),
    BUILDING_DOESNT_EXIST("ac_store_error_no_building"),
    SLOT_IS_EXPIRED("ac_store_error_slot_is_expired"),
    CANT_BUY_ITEM("ac_store_error_cant_buy_item"),
    NOT_ENOUGH_RESOURCE("ac_store_error_not_enough_resource"),
    FAILED_TO_BUY_RANDOM_STORE_ITEM("ac_store_error_failed_to_buy_item"),
    NOT_ENOUGH_GOLD("ac_store_error_not_enough_gold"),
    FAILED_REFRESH_RANDOM_STORE("ac_store_error_failed_refresh_random_store");

    /**
     * Final and set once per constant; each of the ten constants has a distinct key string, so a
     * key identifies exactly one reason.
     */
    public final String key;

    ErrorReason(final String key) {
        this.key = key;
    }
}
