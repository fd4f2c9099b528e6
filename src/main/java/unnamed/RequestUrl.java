package unnamed;

/**
 * A request address split into the base url and its query string (without the '?').
 */
public interface RequestUrl {

    String getUrl();

    /** The query string, or null when the request has none. */
    String getQuery();
}
