package unnamed;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Authenticator that never answers an authentication challenge.
 */
public final class NoAuthAuthenticator implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) {
        // Returning null makes OkHttp stop retrying and hand the 401 or 407 response back to the
        // caller.
        return null;
    }
}
