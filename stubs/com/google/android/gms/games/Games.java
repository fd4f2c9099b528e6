// Stand-in for Google Play services (com.google.android.gms), which no registry serves. This host is a
// device without Play services: the services are reported missing, a client never connects (its
// connection fails with SERVICE_MISSING), so sign-in never succeeds.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

/**
 * Entry points of the games API. Every call needs a connected client, as in the real API; since no
 * client connects here, each call on a client throws IllegalStateException.
 */
public final class Games {

    /** Options of the games API. */
    public static final class GamesOptions implements Api.ApiOptions.Optional {

        private GamesOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            private Builder() {
            }

            public GamesOptions build() {
                return new GamesOptions();
            }
        }
    }

    public static final Api<GamesOptions> API = new Api<GamesOptions>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private Games() {
    }

    static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /** The signed-in player (the name the game's helper calls; the boolean asks for a fresh answer). */
    public static Player a(GoogleApiClient client, boolean forceReload) {
        checkConnected(client);
        return null;
    }

    /** Signs the client's account out of games (the name the game's helper calls). */
    public static void a(GoogleApiClient client) {
        checkConnected(client);
    }

    /** Player queries. */
    public static final class Players {

        private Players() {
        }

        public static String getCurrentPlayerId(GoogleApiClient client) {
            checkConnected(client);
            return null;
        }
    }

    /** Achievement calls. */
    public static final class Achievements {

        private Achievements() {
        }

        public static void unlock(GoogleApiClient client, String id) {
            checkConnected(client);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            checkConnected(client);
            return null;
        }
    }
}
