/*
 * Shows a splash screen, then starts BoschLSPSelectActivity after 2000 ms, or sooner on a touch.
 * mainLaunched and isFinishing make sure it is started at most once. While the splash is up,
 * getGPS in onCreate prepares the LocationManager and Criteria. onStart then reads the last known
 * location from the best enabled provider and subscribes to updates, and onStop unsubscribes. Each
 * location received is copied into the static StaticsInfo.GPS fields for the rest of the app.
 */
package com.bosch.lspselect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.bosch.lspselect.utils.Analytics;
import com.bosch.lspselect.utils.StaticsInfo;

public class SplashActivity extends AppCompatActivity {
    protected static final String TAG = SplashActivity.class.getName();
    private LocationManager locationManager;
    private Criteria criteria;
    private boolean mainLaunched;

    protected int _splashTime = 2000;

    /**
     * When a provider is disabled, updateWithNewLocation gets null and only prints a message, so
     * coordinates stored earlier stay in place.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            updateWithNewLocation(location);
        }

        @Override
        public void onProviderDisabled(final String provider) {
            updateWithNewLocation(null);
        }

        @Override
        public void onProviderEnabled(final String provider) {
        }

        @Override
        public void onStatusChanged(final String provider, final int status,
                                    final Bundle extras) {
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen("Splash");

        // Must run before onStart, which reads the locationManager and criteria set here; if it
        // fails, the exception in onStart is swallowed and no location is read.
        getGPS();

        // The instance is discarded, so only the work its constructor does matters.
        new StaticsInfo.Device(this);

        setContentView(R.layout.splash);
        // The timer still fires after a touch launch or after back left the splash; mainLaunched
        // and isFinishing make it a no-op.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                launchMain();
            }
        }, _splashTime);
    }

    public void launchMain() {
        if (!mainLaunched && !isFinishing()) {
            mainLaunched = true;
            final Intent mainIntent = new Intent(SplashActivity.this,
                    BoschLSPSelectActivity.class);
            startActivity(mainIntent);
            finish();
            // Called after startActivity and finish so the fade animations apply to this switch.
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                launchMain();
                break;
        }
        // Consumes every touch event, but only ACTION_DOWN launches the main screen.
        return true;
    }

    public void getGPS() {

        try {
            // Get the location manager
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Define the criteria how to select the location provider
            criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false); // no need for altitude
            criteria.setBearingRequired(false); // no need for bearing
            criteria.setCostAllowed(true); // providers with cost are allowed
            criteria.setPowerRequirement(Criteria.POWER_LOW);

        } catch (Exception e) {
        }
    }

    private void updateWithNewLocation(Location location) {
        if (location != null) {

            StaticsInfo.GPS.lat = location.getLatitude();
            StaticsInfo.GPS.lng = location.getLongitude();

            System.out.print("GPS found");

        } else {
            System.out.print("GPS not found");
        }
    }

    @Override
    public void onStop() {
        if (hasLocationPermission()) {
            // Updates were only registered when permission was granted, so removal is guarded the
            // same way.
            locationManager.removeUpdates(locationListener);
        }
        super.onStop();
    }

    private boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // best provider among the enabled ones
            String provider = locationManager.getBestProvider(criteria, true);
            if (hasLocationPermission()) {
                Location location = locationManager.getLastKnownLocation(provider);
                updateWithNewLocation(location);
                // Asks for updates at most every 60000 ms and only after moving at least 1000 m.
                locationManager.requestLocationUpdates(provider, 60000, 1000,
                        locationListener);
            }
        } catch (Exception e) {
        }
    }
}
