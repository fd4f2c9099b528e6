package unnamed;

/**
 * Configuration keys with typed values.
 */
public enum ConfigKey {
    /**
     * Defaults for each key. ASSET_NETWORK_CDN has none, so getStringValue throws until a value is
     * set.
     */
    ASSET_PHONE_PACKAGE(String.class, "jp.talveren.modernwar"),

    ASSET_PHONE_THREADS(Integer.class, 4),

    ASSET_NETWORK_CDN(String.class),

    ASSET_NETWORK_THREADS(Integer.class, 5),

    MARKET(String.class, "google"),

    BUILD_DATE(String.class, "");

    // Targeted markets
    public static final String MARKET_GOOGLE = "google";

    // Used to disable all debug logging.
    public static final boolean DEBUG_LOGS_ENABLED = false;
    public static final boolean INFO_LOGS_ENABLED = false;
    public static final boolean WARNING_LOGS_ENABLED = false;

    public final Class<?> type;

    /**
     * Volatile so a value set on one thread is seen by readers on other threads.
     */
    public volatile Object value;

    ConfigKey(Class<?> type){
        this.type            = type;
        this.value           = null;
    }

    ConfigKey(Class<?> type, Object value){
        this.type            = type;
        this.value           = value;
    }

    /** Get this key's value as a string. */
    public String getStringValue() {
        // Throws ConfigException for a null or non-String value. ASSET_PHONE_THREADS, holding
        // Integer 4, would throw here.
        return requireValue(name(), String.class, value);
    }

    /**
     * Set the value of this key.
     * @throws ConfigException if value's class does not match this type.
     */
    public void setValue(final Object value) {
        // A null argument fails in getClass with NullPointerException. Subclass instances of the
        // type are accepted.
        if (!type.isAssignableFrom(value.getClass())) {
            throw ConfigException.typeMismatch(this.name(), this.type, value);
        }
        this.value = value;
    }

    /** Get this key's value as string. */
    @Override
    public String toString() {
        if (this.value instanceof String) {
            return (String) this.value;
        }
        // A null value prints as "null", not as an empty string.
        return "" + this.value;
    }

    /** Check whether Object o matches this key's value. */
    public boolean matchesValue(Object o) {
        // A null or self argument only matches a null value
        if (o == this || o == null) {
            return this.value == null;
        }

        return o.equals(this.value);
    }

    /**
     * Require some non-null value R or raise ConfigException.
     * @throws ConfigException if value is null or wrong type
     */
    public static <R> R requireValue(String key, final Class<R> type, Object value) {
        if (value == null) throw ConfigException.missingKey(key, type);
        // Type is checked before the cast so a mismatch raises ConfigException instead of
        // ClassCastException.
        if (!type.isAssignableFrom(value.getClass())) throw ConfigException.wrongType(key, value.getClass(), type);
        return type.cast(value);
    }

}
