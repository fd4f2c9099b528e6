package jp.talveren.rpgplus.services.configuration;

import java.util.List;

/**
 * Exceptions for configuration values that are missing, of the wrong type or cannot be set.
 * 
 */
public class ConfigurationException extends RuntimeException {
    private ConfigurationException(String msg) {
        super(msg);
    }

    /**
     * An attempt was made to set the named value of the named type to an unsuitable object.
     * Always throws.
     * 
     * @param name The key to the config value
     * @param type The intended type of the config value
     * @param provided The object proposed for insertion
     */
    public static ConfigurationException forBadSetValue(String name, Class type,
            Object provided) {

        // Uses the simple class name, so types with the same name in different packages read the
        // same in the message.
        String typeName = type.getSimpleName();
        String providedString = String.valueOf(provided);

        // The method throws here instead of returning, so callers never receive the declared
        // return value.
        throw new ConfigurationException("Attempt to set " + typeName + " configuration value "
                + name + " to value " + providedString);
    }

    /**
     * The configuration is missing keys required to load it. Always throws.
     * 
     * @param missingFields A list of the config values missing from the underlying data source
     */
    public static ConfigurationException forIncompleteConfig(List<String> missingFields) {

        StringBuilder builder = new StringBuilder("Incomplete Configuration, missing: ");

        // A null list still produces a message rather than failing while the message is being
        // built.
        if (missingFields != null) {
            // Every name is followed by ", ", including the last one. An empty list leaves only
            // the prefix.
            for (Object name : missingFields) {
                builder.append(name).append(", ");
            }
        } else {
            builder.append("NULL List");
        }

        throw new ConfigurationException(builder.toString());
    }

    /**
     * A configuration value of the named type could not be found in the storage.
     * 
     * @param name The key to the config value
     * @param type The intended type of the config value
     * @return The exception; does not throw.
     */
    public static ConfigurationException forMissingValue(String name, Class type) {
        // Unlike the setters above, this only builds the exception, so the caller decides whether
        // to throw it.
        StringBuilder message = new StringBuilder(type.getSimpleName()).append(
                " configuration value for key ").append(name).append(" not found.");

        return new ConfigurationException(message.toString());
    }

    /**
     * A value was put into the configuration service with one type and fetched with a different
     * type.
     * 
     * @param name The key to the config value
     * @param actualType The stored type
     * @param requestedType The type requested to be fetched
     * @return The exception; does not throw.
     */
    public static ConfigurationException forClashingTypes(String name, Class actualType,
            Class requestedType) {

        // The message names the stored type first, then the requested one.
        StringBuilder message = new StringBuilder(actualType.getSimpleName()).append(
                " configuration value for key ").append(name).append(" requested as a ").append(
                requestedType.getSimpleName());

        return new ConfigurationException(message.toString());
    }

}
