package unnamed;

import java.net.HttpURLConnection;

/**
 * Decides whether an HTTP response may be stored in the cache.
 */
public final class CacheStrategy {

    public final HttpRequest request;

    public final HttpResponse networkResponse;

    public CacheStrategy(HttpRequest request, HttpResponse networkResponse) {
        this.request = request;
        this.networkResponse = networkResponse;
    }

    /**
     * Returns true if {@code response} can be stored to later serve another request.
     */
    public static boolean isCacheable(HttpResponse response, HttpRequest request) {
        // This implementation doesn't support caching partial content.
        switch (response.code) {
            // 308 is Permanent Redirect, which has no HttpURLConnection constant.
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
            case HttpURLConnection.HTTP_NO_CONTENT:
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_NOT_FOUND:
            case HttpURLConnection.HTTP_BAD_METHOD:
            case HttpURLConnection.HTTP_GONE:
            case HttpURLConnection.HTTP_REQ_TOO_LONG:
            case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
            case 308:
                // These codes can be cached unless headers forbid it.
                break;

            // A 302 or 307 qualifies if it has an Expires header, a max-age, or public or private
            // Cache-Control. Otherwise it falls through to default.
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case 307:
                // These codes can only be cached with the right response headers.
                String expires = response.headers.get("Expires");
                if ((expires != null ? expires : null) != null
                        || response.cacheControl().maxAgeSeconds != -1
                        || response.cacheControl().isPublic
                        || response.cacheControl().isPrivate) {
                    break;
                }
                // fall-through
            default:
                // All other codes cannot be cached.
                return false;
        }

        // no-store on either the response or the request blocks caching, even for the codes listed
        // above.
        return !response.cacheControl().noStore && !request.cacheControl().noStore;
    }
}
