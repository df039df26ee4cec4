/*
 * Keeps app-wide state: the network type string pushed in through setNetworkType, the last fix
 * from updateLocation, and version data read from the package manager. A new fix goes to
 * LocationService only when its coordinates differ from the previous one. isOnline combines the
 * download settings' non-wifi permission with the wifi check.
 */
package com.brarenia.gao.technologyvideo.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.trinea.android.common.e.e;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.network.DownloadSettings;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.update.EventTracker;
import com.brarenia.gao.technologyvideo.service.LocationService;

/**
 * Application object that keeps the network type and the last known location. The static instance
 * is set in onCreate, so getInstance gives null before that and createDownloadSettings fails.
 */
public class JcApplication extends Application {

    private String networkType;
    private Location lastLocation;
    private static JcApplication instance;

    private boolean isSameLocation(Location oldLocation, Location newLocation) {
        if (oldLocation == null) {
            return false;
        }
        // Double.compare treats two NaN values as equal and 0.0 and -0.0 as different; only
        // latitude and longitude count, so a fix at the same spot with other accuracy or time is
        // the same.
        return Double.compare(oldLocation.getLatitude(), newLocation.getLatitude()) == 0
                && Double.compare(oldLocation.getLongitude(), newLocation.getLongitude()) == 0;
    }

    public static DownloadSettings createDownloadSettings() {
        return new DownloadSettings(instance);
    }

    public static JcApplication getInstance() {
        return instance;
    }

    public void updateLocation(Location newLocation) {
        if (newLocation != null) {
            if (!isSameLocation(lastLocation, newLocation)) {
                LocationService.submit(newLocation);
            }
            // The stored fix is replaced even when unchanged; a null location is ignored and keeps
            // the old one.
            lastLocation = newLocation;
        }
    }

    public void checkServerState(final ResultCallback callback) {
        e.a(String.format("%s/rest/serverstate/ping", "http://api.example"), new ServerStateHandler(this, callback));
    }

    public void setNetworkType(String type) {
        Log.v("newtorktypechange", "current networktype is " + type);
        this.networkType = type;
    }

    public int getVersionCode() {
        // Stays -1 when the package lookup throws NameNotFoundException; getVersionName likewise
        // falls back to an empty string.
        int result = -1;
        try {
            result = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {}
        return result;
    }

    public String getVersionName() {
        String result = "";
        try {
            result = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        return result;
    }

    public boolean isNetworkConnected() {

        boolean isNetworkReady = false;
        ConnectivityManager mgrConn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == mgrConn) {
            return isNetworkReady;
        }
        // True on the first network found CONNECTED; false when the manager is missing, the array
        // is null or none is connected.
        NetworkInfo[] networks = mgrConn.getAllNetworkInfo();
        if (null != networks) {
            int i = 0;
            for (i = 0; i < networks.length; i++) {
                if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                    isNetworkReady = true;
                    break;
                }
            }
        }

        return isNetworkReady;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public boolean isWifi() {
        // Only the exact text wifi, as last given to setNetworkType, counts.
        return StringUtils.equals(networkType, "wifi");
    }

    public boolean isOnline() {
        // A fresh settings object is built on each call, and no network connection is checked
        // here.
        return new DownloadSettings(this).isAllowNoWifi() || isWifi();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is published before the tracker call, so anything openApp reaches through
        // getInstance finds it.
        instance = this;
        EventTracker.getInstance().openApp();
    }
}
