package com.belmevio.fmbconnect.model;

import android.content.Context;

import com.belmevio.fmbconnect.ConnectionDetector;

/**
 * Whether the device is connected now, as ConnectionDetector tells it.
 */
public class CheckConnectivity {

    public boolean checkNow(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }
}
