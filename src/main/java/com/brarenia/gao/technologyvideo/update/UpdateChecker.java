/*
 * Checks the server for a newer build and walks the user through downloading and installing it.
 * checkUpdate starts CheckUpdateTask, which can call hasNewVersion. That method stores the
 * server's VersionInfo in versionInfo, which installApk later needs for the APK name.
 * showUpdateDialog offers the update, and showDownloadDialog shows a progress bar and then starts
 * DownloadThread. The download state fields are package-private and shared with the helper classes
 * built here (handler, listeners, thread), which read and set progress, cancelled and downloadDir.
 */
package com.brarenia.gao.technologyvideo.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.service.VersionService;
import com.brarenia.gao.technologyvideo.vo.ApiResult;
import com.brarenia.gao.technologyvideo.vo.VersionInfo;

import java.io.File;
import java.io.IOException;

public class UpdateChecker {

    /**
     * The constructor's context is used for every dialog and for startActivity. installApk
     * finishes it only if it is an Activity.
     */
    Context context;
    VersionInfo versionInfo;
    ProgressBar progressBar;
    Dialog progressDialog;

    /**
     * Must be set before installApk runs, or new File(downloadDir) fails on null.
     */
    String downloadDir;
    int progress;
    /**
     * Set by CancelClickListener; DownloadThread can read it.
     */
    boolean cancelled = false;
    /**
     * Created with the first instance so it binds to the looper of the creating thread.
     */
    Handler handler = new UpdateHandler(this);

    public UpdateChecker(Context context) {
        this.context = context;
    }

    private int currentVersionCode(Context context) {
        // The context argument is ignored; the version code always comes from JcApplication.
        return JcApplication.getInstance().getVersionCode();
    }

    public void checkUpdate() {
        new CheckUpdateTask(this).execute();
    }

    public boolean hasNewVersion() {
        int currentVersionCode = currentVersionCode(context);
        // The latest version comes back directly, so this method waits for the query. That is why
        // checkUpdate runs it through CheckUpdateTask.
        ApiResult<VersionInfo> result = VersionService.queryLatestVersion();
        boolean hasNewVersion = false;
        if (result != null) {
            // A null result or a non-zero resCode reports no update and leaves versionInfo as it
            // was.
            if (result.getResCode() == 0) {
                versionInfo = result.getObj();
                // The comparison is strictly greater: server 13 against installed 12 is an update,
                // 12 against 12 is not.
                if (versionInfo != null && versionInfo.getVersionCode() > currentVersionCode) {
                    hasNewVersion = true;
                }
            }
        }
        return hasNewVersion;
    }

    /**
     * 显示更新提示框
     */
    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_update_title);
        builder.setMessage(R.string.soft_update_info);
        builder.setPositiveButton(R.string.soft_update_updatebtn,
                new DownloadClickListener(this));

        builder.setNegativeButton(R.string.soft_update_later,
                new LaterClickListener(this));
        Dialog noticeDialog = builder.create();
        // No back key and no outside touch, so only the two buttons close it.
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /**
     * 安装APK文件
     */
    void installApk() {
        // Needs versionInfo from hasNewVersion and downloadDir from the download. A missing file
        // ends the method quietly.
        File apkfile = new File(downloadDir, versionInfo.getApkName());
        if (!apkfile.exists()) {
            return;
        }
        try {
            // Canonical paths resolve ".." and links, so an APK name such as "../x.apk" that leads
            // outside downloadDir is refused. Any IOException also aborts.
            String base = new File(downloadDir).getCanonicalPath() + File.separator;
            if (!apkfile.getCanonicalPath().startsWith(base)) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
        // After launching the installer, an Activity context is finished; any other context is
        // left running.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 显示下载对话框
     */
    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_updating);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        // progressBar is assigned before startDownload so the download code can update it from its
        // first progress report.
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton(R.string.soft_update_cancel,
                new CancelClickListener(this));
        progressDialog = builder.create();
        // Only the cancel button can close the dialog while the download runs.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The download starts only after the dialog is showing, so progress updates always have a
        // visible bar.
        startDownload();
    }

    private void startDownload() {
        new DownloadThread(this).start();
    }


}
