/*
 * Relays each system connectivity broadcast as a local broadcast inside this process, with a
 * boolean extra that holds LauncherActivity.isConnected's answer at that moment, so listeners get
 * the current state and not only the news that something changed.
 */
package com.calnetix.gcamtour.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.calnetix.gcamtour.ui.LauncherActivity;

/**
 * Hands the system's connectivity changes on to HomeActivity as the local broadcast
 * "com.ajit.singh.NetworkAvailable".
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ajit.singh.NetworkAvailable")
                .putExtra("isNetworkAvailable", LauncherActivity.isConnected(context)));
    }
}
