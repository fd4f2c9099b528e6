/*
 * Unchecked exception for configuration lookups, with factory methods that build messages naming
 * the key and the value type.
 */
package unnamed;

public class ConfigException extends RuntimeException {
    public ConfigException(String message) {
        super(message);
    }

    /**
     * Unlike the other two factories, this one throws the exception itself instead of returning
     * it, so it never returns normally.
     */
    public static ConfigException typeMismatch(String key, Class<?> type, Object currentValue) {
        throw new ConfigException("Attempt to set " + type.getSimpleName() + " configuration value " + key + " to value " + String.valueOf(currentValue));
    }

    public static ConfigException missingKey(String key, Class<?> type) {
        return new ConfigException(new StringBuilder(type.getSimpleName()).append(" configuration value for key ").append(key).append(" not found.").toString());
    }

    public static ConfigException wrongType(String key, Class<?> type, Class<?> targetType) {
        return new ConfigException(new StringBuilder(type.getSimpleName()).append(" configuration value for key ").append(key).append(" requested as a ").append(targetType.getSimpleName()).toString());
    }
}
