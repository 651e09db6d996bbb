/*
 * Stand-in for Google Play services' GoogleApiClient, which needs Google's services on the device
 * (Robolectric has none, and the package is not served here). No Google service is reached:
 * connecting and disconnecting do nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
