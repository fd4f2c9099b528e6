// Stand-in for Google Play services (com.google.android.gms), which no registry serves. This host is a
// device without Play services: the services are reported missing, a client never connects (its
// connection fails with SERVICE_MISSING), so sign-in never succeeds.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Client of Play services APIs. Here connect() always fails: the registered failure listeners are told
 * (on the main thread) that the services are missing, and the client never becomes connected.
 */
public class GoogleApiClient {

    /** Told when the client has connected or lost its connection. */
    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when a connection attempt fails. */
    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> connectionFailedListeners;
    private final Map<Api<?>, Object> apis;
    private final Set<Scope> scopes;
    private boolean connecting;

    GoogleApiClient(Builder builder) {
        connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.q);
        connectionFailedListeners = new ArrayList<OnConnectionFailedListener>(builder.r);
        apis = new HashMap<Api<?>, Object>(builder.apis);
        scopes = new HashSet<Scope>(builder.scopes);
    }

    public boolean isConnected() {
        return false;
    }

    public void connect() {
        if (connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
                for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(
                        connectionFailedListeners)) {
                    listener.onConnectionFailed(result);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
    }

    /** Builds a client from the APIs, scopes and listeners given. */
    public static final class Builder {

        /** Connection callbacks to register (the field name the game's helper adds to). */
        public final List<ConnectionCallbacks> q = new ArrayList<ConnectionCallbacks>();
        /** Connection failure listeners to register (the field name the game's helper adds to). */
        public final List<OnConnectionFailedListener> r = new ArrayList<OnConnectionFailedListener>();
        final Map<Api<?>, Object> apis = new HashMap<Api<?>, Object>();
        final Set<Scope> scopes = new HashSet<Scope>();

        public Builder(Context context) {
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis.put(api, null);
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
