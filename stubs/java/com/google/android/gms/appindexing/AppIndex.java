/*
 * Stand-in for App Indexing of Google Play services, which is not served: AppIndexApi keeps the
 * action that each client has started and not yet ended. Nothing is sent.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.WeakHashMap;

public final class AppIndex {

    public static final String API = "AppIndex.API";

    public static final class AppIndexApi {

        private static final Map<GoogleApiClient, Action> started = new WeakHashMap<>();

        public static synchronized void start(GoogleApiClient client, Action action) {
            started.put(client, action);
        }

        public static synchronized void end(GoogleApiClient client, Action action) {
            started.remove(client);
        }

        public static synchronized Action getStarted(GoogleApiClient client) {
            return started.get(client);
        }
    }
}
