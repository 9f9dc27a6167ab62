/*
 * Tracks the device position by registering a GPS listener as soon as it is built and caching the
 * newest latitude and longitude, which the two getters return.
 */
package com.brivono;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.csyn.extension.ExtensionApi;

public class LocationProvider
{
    /**
     * Both stay 0.0 until the first fix arrives, so a caller can't tell a missing fix from a real
     * position at 0,0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    private LocationListener mLocationListener = null;
    private LocationManager mLocationManager = null;
    private String mProviderName = null;

    public LocationProvider()
    {
        super();
        mLocationManager = (LocationManager) ExtensionApi.appActivity.getSystemService(Context.LOCATION_SERVICE);
        mLocationListener = new LocationListener()
        {
            public void onLocationChanged(Location loc)
            {
                // A null location leaves the previous coordinates in place and only logs an error.
                if (loc != null)
                {
                    latitude = loc.getLatitude();
                    longitude = loc.getLongitude();
                } else
                {
                    Log.e("location", "获取失败");
                }
            }

            public void onProviderDisabled(String provider)
            {
            }

            public void onProviderEnabled(String provider)
            {
            }

            public void onStatusChanged(String provider, int status,
                                        Bundle extras)
            {

            }
        };
        mProviderName = LocationManager.GPS_PROVIDER;
        // Asks for updates at most every 1000 ms with no minimum distance; this overload delivers
        // on the calling thread's Looper, so construction needs a Looper thread and location
        // permission.
        mLocationManager.requestLocationUpdates(mProviderName, 1000, 0, mLocationListener);
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }
}
