package jp.talveren.rpgplus.config;

import jp.talveren.rpgplus.services.configuration.ConfigurationException;

/**
 * Typed settings. Each constant holds a changeable value that is checked against its declared type
 * when set and again when read through a typed getter.
 */
public enum Config
{
    /** True if this is meant to run as the main application. */
    IS_MAIN_APP(Boolean.class, true),
    
    /** Package name used for phone assets. */
    ASSET_PHONE_PACKAGE(String.class),

    /** Number of threads to use to load phone assets from the DB. */
    ASSET_PHONE_THREADS(Integer.class, 4),

    /** Address of the content delivery network. */
    ASSET_NETWORK_CDN(String.class),

    /** Number of threads to use to load remote assets from the CDN. */
    ASSET_NETWORK_THREADS(Integer.class, 5),

    /** Address of the game server. */
    SERVER_URL(String.class),
    
    /** Web service for getting server time. */
    TIME_WEBSERVICE(String.class, "/index.php/server_time"),

    /** Type of SoundManager instance to use throughout this game. */
    GAME_SOUNDS(String.class),

    /** Market the game is distributed through. */
    MARKET(String.class),
    
    /** Build date for when this APK was created. */
    BUILD_DATE(String.class);
    
    // Common flags to check for
    public static final boolean CC_DEBUG_LOGS_ENABLED = false;

    public static final boolean CC_INFO_LOGS_ENABLED = false;

    public static final boolean CC_WARNING_LOGS_ENABLED = false;

    public static final boolean CC_ERROR_LOGS_ENABLED = false;
    
    // Markets
    public static final String MARKET_AMAZON = "amazon";
    public static final String MARKET_GETJAR_AMAZON = "getjar-amazon";
    public static final String MARKET_GETJAR_GOOGLE = "getjar-google";
    public static final String MARKET_GOOGLE = "google";

    /**
     * Runs after all constants are built and replaces their constructor values.
     */
    static
    {
        GAME_SOUNDS.setValue("jp.talveren.rpgplus.game.media.CrimeCitySoundManager");
        ASSET_PHONE_PACKAGE.setValue("jp.talveren.modernwar");
        SERVER_URL.setValue("http://android.game-server.example/game");
        MARKET.setValue(MARKET_GOOGLE);
        BUILD_DATE.setValue("");
    }

    private final Class<?> valueType;
    /**
     * volatile so a value set on one thread is seen by readers on other threads.
     */
    private volatile Object value;

    private Config(Class<?> type, Object value)
    {
        this.valueType = type;
        this.value = value;
    }

    private Config(Class<?> type)
    {
        this.valueType = type;
        this.value = null;
    }

    public int getInt()
    {
        return requireValue(this.name(), Integer.class, value);
    }

    public String getString()
    {
        return requireValue(this.name(), String.class, this.value);
    }

    public boolean getBoolean()
    {
        return requireValue(this.name(), Boolean.class, value);
    }

    public boolean equalTo(Object obj)
    {
        // Passing null or the constant itself asks whether no value is set.
        if (obj == this || obj == null) {
            return value == null;
        }
        else {
            return obj.equals(value);
        }
    }

    public boolean hasValue()
    {
        return value != null;
    }

    @Override
    public String toString()
    {
        // An unset value prints as "null" instead of throwing.
        return value instanceof String ? (String)value : value + "";
    }

    public void setValue(Object value)
    {
        // The value must not be null, because getClass would throw. A value of the wrong type
        // leaves the current value unchanged.
        if (!valueType.isAssignableFrom(value.getClass())) {
            ConfigurationException.forBadSetValue(this.name(), valueType, value);
        }
        else {
            this.value = value;
        }
    }

    /**
     * Throws when the value is missing or of the wrong type, e.g. calling getInt on a String
     * setting. The cast runs only after the type check passes.
     */
    private static <R> R requireValue(String name, Class<R> type, Object value)
    {
        if (value == null) {
            throw ConfigurationException.forMissingValue(name, type);
        }
        else if (!type.isAssignableFrom(value.getClass())) {
            throw ConfigurationException.forClashingTypes(name, value.getClass(), type);
        }

        return (R)value;
    }
}
