/*
 * Robolectric tests for LocationProvider. Each test starts AppActivity so its provider exists,
 * feeds GPS fixes through the shadow LocationManager, and reads them back with getLatitude and
 * getLongitude. fix idles the main looper so the listener's callback has run before any assertion.
 */
package com.brivono;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.evveto.syphz.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

    private LocationProvider provider;
    private ShadowLocationManager locationManager;
    /**
     * Counts fixes so each simulated one is stamped a second after the last: the first at 1e9 ns,
     * the second at 2e9 ns.
     */
    private long fixes = 0;

    @Before
    public void startApp() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Read after setup, because onCreate is what creates the provider.
        provider = AppActivity.locationProvider;
        locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The listener asks for at most one fix a second.
        location.setElapsedRealtimeNanos(++fixes * 1_000_000_000L);
        locationManager.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertAt(double latitude, double longitude) {
        // A delta of 0 demands the exact doubles that were given to fix.
        assertEquals(latitude, provider.getLatitude(), 0);
        assertEquals(longitude, provider.getLongitude(), 0);
    }

    @Test
    public void eachFixIsReadBack() {
        fix(28.2, 112.9);
        assertAt(28.2, 112.9);
        fix(30.5, 114.3);
        assertAt(30.5, 114.3);
    }

    @Test
    public void zeroBeforeAnyFixAndNullFixKeepsTheLast() {
        assertAt(0.0, 0.0);
        fix(28.2, 112.9);
        // Calls the first registered listener directly with a null Location, then checks that the
        // earlier fix is still the one read.
        locationManager.getRequestLocationUpdateListeners().get(0).onLocationChanged((Location) null);
        assertAt(28.2, 112.9);
    }
}
