/*
 * Startup screen that sets up app state and then either checks the server or waits. initStartup
 * restores the session, touches getExternalFilesDirs, records the connection type in
 * JcApplication, creates the download task manager and starts DownloadManager. When a network is
 * connected, a SplashCallback goes to checkServerState. Otherwise a SplashFinishRunnable is posted
 * on a SplashHandler after 3000 ms. fetchData is a separate entry that runs a SplashCheckTask.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.downloader.DownloadTaskManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.DownloadManager;

import java.lang.reflect.InvocationTargetException;

/**
 * 程序启动界面
 */
public class SplashActivity extends Activity {


    private void initStartup() {

        LoadDetailsActivity.logTest();
        SessionManager.restoreSession();

        // getExternalFilesDirs is found by reflection, so a platform whose Activity lacks the
        // method does not break startup. The call passes a single null type argument, discards its
        // result and swallows every reflection error.
        try {
            // 获取额外存储设备目录
            getClass().getMethod("getExternalFilesDirs", String.class).invoke(this, new Object[1]);

        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {

        }

        // Runs before the connected check below, so the network type is recorded before either
        // branch.
        checkNetworkType();

        // The result is discarded; the call only makes sure the task manager singleton exists
        // before DownloadManager starts.
        DownloadTaskManager.getInstance();
        // tasks left queued at the last exit go on downloading
        DownloadManager.getInstance().start();

        if (JcApplication.getInstance().isNetworkConnected()) {
            JcApplication.getInstance().checkServerState(new SplashCallback(this));
        } else {
            new SplashHandler(this).postDelayed(new SplashFinishRunnable(this), 3000);
        }
    }

    /**
     * Cases are checked in order. With wifi down and mobile connected, the type is "3g". With both
     * down, it is "none". With wifi connected, it is "wifi", whatever mobile is. If wifi is down
     * and mobile info is missing, or wifi info is missing, no setter is called and the previous
     * type remains.
     */
    private void checkNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // a device without that radio has no network info for it
        State wifi = wifiInfo == null ? null : wifiInfo.getState();
        State mobile = mobileInfo == null ? null : mobileInfo.getState();

        JcApplication jcApplication = JcApplication.getInstance();
        if (wifi != null && mobile != null && State.CONNECTED != wifi && State.CONNECTED == mobile) {
            jcApplication.setNetworkType("3g");
        } else if (wifi != null && mobile != null && State.CONNECTED != wifi && State.CONNECTED != mobile) {
            jcApplication.setNetworkType("none");
        } else if (wifi != null && State.CONNECTED == wifi) {
            jcApplication.setNetworkType("wifi");
        }

    }

    protected void fetchData() {
        new SplashCheckTask(this).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initStartup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
