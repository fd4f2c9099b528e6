// Stand-in for Google Play services (com.google.android.gms), which no registry serves. This host is a
// device without Play services: the services are reported missing, a client never connects (its
// connection fails with SERVICE_MISSING), so sign-in never succeeds.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

/** Entry points of the Google+ API. A call on a client needs it connected, which never happens here. */
public final class Plus {

    /** Options of the Google+ API. */
    public static final class PlusOptions implements Api.ApiOptions.Optional {

        private PlusOptions() {
        }
    }

    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    private Plus() {
    }

    /** Account calls. */
    public static final class AccountApi {

        private AccountApi() {
        }

        public static void clearDefaultAccount(GoogleApiClient client) {
            if (client == null || !client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient must be connected.");
            }
        }
    }
}
