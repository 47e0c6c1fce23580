/*
 * Subscribes to every enabled location provider when either fine or coarse location permission is
 * held, and keeps the newest fix in a volatile field that each callback overwrites. Without either
 * permission the constructor returns with no subscription; stop unregisters the listener.
 */
package com.elvalio.itelmobiledialer.protocol.domain;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import logging.AppLogger;

/**
 * Follows the device's location while the location permission allows it; stop ends that.
 */
public final class GPSTracker implements LocationListener {
    private final LocationManager locationManager;
    /**
     * Volatile so that a fix written by a location callback is visible to other threads.
     */
    private volatile Location location;

    @SuppressWarnings("MissingPermission")
    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            for (String provider : locationManager.getProviders(true)) {
                // Asks each provider for updates at most every 60000 ms (one minute) and only
                // after at least 100 m of movement.
                locationManager.requestLocationUpdates(provider, 60000, 100, this);
                Location last = locationManager.getLastKnownLocation(provider);
                // Seeds the field with the first non-null last-known fix, in provider order, so a
                // value exists before any update arrives.
                if (last != null && location == null) {
                    location = last;
                }
            }
        } catch (Exception e) {
            // An exception on one provider ends the loop; providers already subscribed stay
            // subscribed.
            AppLogger.error(e);
        }
    }

    /**
     * Ends the subscriptions the constructor made; until then the listener stays registered.
     */
    public void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
