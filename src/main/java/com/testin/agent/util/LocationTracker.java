/*
 * Lazily created singleton holding the device's latest latitude and longitude. Construction seeds
 * them from the first cached fix it finds among enabled providers; then, only when both coarse and
 * fine location permissions are granted, it starts a "location" looper thread, posts a timeout
 * task to it after 3000 ms and requests updates from the best provider. Until some fix arrives,
 * both getters return 0.0.
 */
package com.testin.agent.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.testin.agent.core.CrashHandler;

import java.util.List;

public class LocationTracker {
	LocationManager locationManager; // location manager system service
	LocationListener locationListener;
	private static LocationTracker instance;
	private Location lastLocation = null;
	private double latitude, longitude;
	private LocationTracker(Context context) {
		this.locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if(lastLocation==null)
		 lastLocation = findLastKnownLocation();
		// With no cached fix, the coordinates keep their 0.0 defaults.
		if(lastLocation!=null){
			updateLocation(lastLocation);
		}
		try{
			// Both permissions are required; without either, the tracker only logs and keeps the
			// cached coordinates. Any exception during setup goes to CrashHandler.reportException.
			if(DeviceInfo2.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")&&DeviceInfo2.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")){
			locationListener = new LocationListenerImpl(this);		
			final HandlerThread handlerThread = new HandlerThread("location");
			handlerThread.start();
			Handler threadHandler = new Handler(handlerThread.getLooper());
			threadHandler.postDelayed(new LocationTimeoutTask(this), 3000);
			String provider = getBestProvider();
			// Zero minimum time and distance ask for every update, delivered on the handler
			// thread's looper; if getBestProvider returns null, no updates are requested.
			if (provider != null)
				locationManager.requestLocationUpdates(provider, 0, 0, locationListener, handlerThread.getLooper());
			}
			else Logger.log("LOCATION PERMISSION is missing!!!");
		}catch(Exception e){CrashHandler.reportException(e);};
	}
	public static LocationTracker getInstance(Context context) {		
		if (instance == null) {
			instance = new LocationTracker(context);
		}
		return instance;
	}
	private void updateLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	// Lets the listener and timeout task update the private location state.
	static void applyLocation(LocationTracker tracker, Location location) {
		tracker.updateLocation(location);
	}
	
	/**
	 * Checks enabled providers from the end of the list backwards and returns the first non-null
	 * cached fix, or null; a SecurityException is logged instead of thrown.
	 */
	private Location findLastKnownLocation() {
		Location l = null;
		String provider;
		List<String> list;
		try{
			list = locationManager.getProviders(true);
			for (int index = list.size() - 1; index >= 0; index--) {
				provider = list.get(index);
				l = locationManager.getLastKnownLocation(provider);
				if (l != null) {
					break;
				}
			}
		}catch(SecurityException se){
			Logger.log("Permission denied for fetching last known GPS location (ACCESS_FINE_LOCATION)");
		}
		return l;
	}
	
	/**
	 * Wants fine accuracy at low power, allows cost and needs no altitude or bearing; the true
	 * argument limits the choice to enabled providers.
	 */
	final String getBestProvider() {
		// try get the best location provider
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return locationManager.getBestProvider(criteria, true);
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
}
