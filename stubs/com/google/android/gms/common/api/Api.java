// Stand-in for Google Play services (com.google.android.gms), which no registry serves. This host is a
// device without Play services: the services are reported missing, a client never connects (its
// connection fails with SERVICE_MISSING), so sign-in never succeeds.
package com.google.android.gms.common.api;

/** A named API a GoogleApiClient can be built with; O is the type of its options. */
public final class Api<O extends Api.ApiOptions> {

    /** Options of an API. */
    public interface ApiOptions {

        /** Options that must be given. */
        interface HasOptions extends ApiOptions {
        }

        /** Options that may be left out. */
        interface NotRequiredOptions extends ApiOptions {
        }

        /** Options that may be given or left out. */
        interface Optional extends HasOptions, NotRequiredOptions {
        }
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
