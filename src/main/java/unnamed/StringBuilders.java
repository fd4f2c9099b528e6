package unnamed;

/**
 * Shortcuts for building log messages: a new StringBuilder holding the given parts in order, or parts appended to an
 * existing one.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder of(Object... parts) {
        return append(new StringBuilder(), parts);
    }

    public static StringBuilder create(Object... parts) {
        return of(parts);
    }

    public static StringBuilder newBuilder(Object... parts) {
        return of(parts);
    }

    public static StringBuilder append(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
