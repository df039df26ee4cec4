/*
 * Forwards each network fix from MainActivity's request to JcApplication.updateLocation. Status
 * and provider enable or disable callbacks are empty, so nothing reacts when the network provider
 * turns off.
 */
package com.brarenia.gao.technologyvideo;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.brarenia.gao.technologyvideo.app.JcApplication;

/**
 * Passes every fix to JcApplication, which submits the changed ones.
 */
class MainLocationListener implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		JcApplication.getInstance().updateLocation(location);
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
