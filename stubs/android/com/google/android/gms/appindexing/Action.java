/*
 * Stand-in for Google Play services' App Indexing Action (see AppIndex): the app only makes one
 * and hands it to AppIndex.AppIndexApi.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private Action() {
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
