/*
 * Static helpers shared across the app: an app-wide debounce for repeated taps, the response
 * failure test used by request callbacks, navigation to the main and login screens, a two-button
 * confirm dialog that forwards to a DialogListener, and storage checks in bytes and GB.
 * isRapidRepeat keeps one static timestamp shared by every caller. isStorageLow falls back to the
 * configured cache root when it gets no path.
 */
package com.brarenia.gao.technologyvideo.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import cn.trinea.android.common.c.e;

import com.brarenia.gao.technologyvideo.MainActivity;
import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.cache.CacheManager;
import com.brarenia.gao.technologyvideo.callback.DialogListener;
import com.brarenia.gao.technologyvideo.network.DownloadSettings;
import com.brarenia.gao.technologyvideo.ui.LoginActivity;

import java.io.File;

public class AppUtils {

    /** Clicks closer together than this count as one. */
    private static final long REPEAT_INTERVAL = 500;

    /** Below this many free bytes a download stops. */
    private static final long LOW_STORAGE_BYTES = 100L * 1024 * 1024;

    /**
     * 1073741824 bytes, so a usable space of 2147483648 bytes is reported as 2.0.
     */
    private static final double GB = 1024d * 1024 * 1024;

    /**
     * -1 means no accepted call yet, so the very first call is always accepted.
     */
    private static long lastClickTime = -1;

    /**
     * True when the previous accepted call was less than REPEAT_INTERVAL ago on the uptime clock.
     */
    public static synchronized boolean isRapidRepeat() {
        long now = SystemClock.uptimeMillis();
        // Only accepted calls update lastClickTime, so the gap is measured from the last accepted
        // call. Taps at 1000, 1300 and 1600 ms give false, true, false: 300 < 500, then 600 ≥ 500.
        if (lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < REPEAT_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * True when the request failed: no response (IO error or HTTP error) or a status other than
     * 200. Runs on any thread, so it does no UI work.
     */
    public static boolean checkResponse(e response) {
        // Returns true on failure, so callers test !checkResponse(...) for success.
        return response == null || response.b() != 200;
    }

    /**
     * A Context that is no Activity needs a new task.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Starting an activity from a Service or Application context needs FLAG_ACTIVITY_NEW_TASK;
        // an Activity context keeps the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the login screen on the tab of the last login type.
     */
    public static void openLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The "login_type" extra tells LoginActivity which tab to open, using the value
        // CacheManager holds.
        intent.putExtra("login_type", CacheManager.getInstance().getLoginType());
        activity.startActivity(intent);
    }

    public static void showConfirmDialog(Activity activity, String title, String message,
            DialogListener listener) {
        // Uses the fixed confirm and cancel button labels. Use showConfirmDialogWithButtons for
        // other labels.
        showConfirmDialogWithButtons(activity, title, message, "确定", "取消", listener);
    }

    public static void showConfirmDialogWithButtons(Activity activity, String title,
            String message, String okText, String cancelText, final DialogListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the button taps reach the listener, so dismissing the dialog any
                        // other way calls neither onOk nor onCancel.
                        listener.onOk();
                    }
                }).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                }).show();
    }

    /**
     * Root of a second (removable) storage card, or null when there is none.
     */
    public static String findExternalSdCard() {
        // Entry 0 of getExternalFilesDirs is primary storage, so the loop starts at 1. Entries can
        // be null for storage that is not mounted.
        File[] dirs = JcApplication.getInstance().getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int index = path.indexOf("/Android/");
                // The path is cut at "/Android/", so "/storage/sdcard1/Android/data/x/files" gives
                // "/storage/sdcard1". A path without that segment, or with it at index 0, is
                // returned whole.
                return index > 0 ? path.substring(0, index) : path;
            }
        }
        return null;
    }

    /**
     * [0] available and [1] total space in GB; {0, 0} for a null path.
     */
    public static double[] getStorageSpace(String path) {
        if (path == null) {
            return new double[] { 0, 0 };
        }
        File file = new File(path);
        // Usable space is the space this app can write, which can be less than the free space.
        return new double[] { file.getUsableSpace() / GB, file.getTotalSpace() / GB };
    }

    /**
     * A null path (a task not yet started) checks the root of the configured cache location.
     */
    public static boolean isStorageLow(String path) {
        if (path == null) {
            // If the configured cache root is also null, file stays null and the method reports
            // low storage.
            path = new DownloadSettings(JcApplication.getInstance()).getCacheRoot();
        }
        // A file not written yet, or deleted, has no space of its own: its nearest existing folder does.
        File file = path == null ? null : new File(path);
        // For example, "/cache/a/b.mp4" with only "/cache" existing moves up to "/cache". If no
        // ancestor exists, the result is true.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        // LOW_STORAGE_BYTES is 104857600, so 99 MiB usable counts as low and 100 MiB does not.
        return file == null || file.getUsableSpace() < LOW_STORAGE_BYTES;
    }

    /**
     * "" for null.
     */
    public static String stackTraceToString(Exception e) {
        return Log.getStackTraceString(e);
    }
}
