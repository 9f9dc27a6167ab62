/*
 * Launcher activity that, when created, publishes itself as ExtensionApi.appActivity and builds
 * the LocationProvider the game reads.
 */
package com.evveto.syphz;

import android.app.Activity;
import android.os.Bundle;

import com.brivono.LocationProvider;
import com.csyn.extension.ExtensionApi;

/**
 * The launcher: the game reads the device's location from its locationProvider.
 */
public class AppActivity extends Activity
{
    public static LocationProvider locationProvider = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before anything that reads it: WXEntryActivity and LocationProvider both do.
        ExtensionApi.appActivity = this;
        // Replaced on every onCreate, so a recreated activity leaves readers with a new provider.
        locationProvider = new LocationProvider();
    }
}
