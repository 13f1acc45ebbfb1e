/*
 * Broadcast receiver that accepts any intent delivered to it and takes no action in response.
 */
package com.lt.callernameannouncer.callannouncer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
