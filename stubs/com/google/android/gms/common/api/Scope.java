// Stand-in for Google Play services (com.google.android.gms), which no registry serves. This host is a
// device without Play services: the services are reported missing, a client never connects (its
// connection fails with SERVICE_MISSING), so sign-in never succeeds.
package com.google.android.gms.common.api;

/** An OAuth scope a client asks for. */
public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && scopeUri.equals(((Scope) o).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
