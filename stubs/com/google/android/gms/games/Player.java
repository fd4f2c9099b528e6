// Stand-in for Google Play services (com.google.android.gms), which no registry serves. This host is a
// device without Play services: the services are reported missing, a client never connects (its
// connection fails with SERVICE_MISSING), so sign-in never succeeds.
package com.google.android.gms.games;

/** A signed-in games player; there is none here, as no client ever connects. */
public interface Player {

    /** The player's display name (the name the game's helper calls). */
    String B();
}
