package unnamed;

import java.util.Collections;
import java.util.List;

import okhttp3.CookieJar;

/**
 * Cookie jar that never stores cookies and supplies none for any request.
 */
public final class EmptyCookieJar implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Don't save any cookies.
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return Collections.emptyList(); // Avoid any scenario where cookies are sent.
    }

}
