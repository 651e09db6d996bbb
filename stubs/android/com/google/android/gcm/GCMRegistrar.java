/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar. GCM needs Google's services on the device,
 * which Robolectric lacks, and its package is not served here. It holds only the member the app
 * calls; there is no registration to tear down, so onDestroy does nothing.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static void onDestroy(Context context) {
    }
}
