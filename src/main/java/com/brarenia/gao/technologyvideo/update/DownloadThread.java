/*
 * Downloads the APK named by checker.versionInfo into the download folder on external storage, on
 * its own thread. Progress goes to checker.handler as message 1, with the percentage stored in
 * checker.progress first, and completion goes as message 2. checker.cancelled, set by
 * CancelClickListener, stops the loop. checker.progressDialog is dismissed however run ends.
 */
package com.brarenia.gao.technologyvideo.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
    final UpdateChecker checker;

    DownloadThread(UpdateChecker startupChecker) {
        super();
        checker = startupChecker;
    }

    @Override
    public void run() {
        try {
            // When external storage is not mounted nothing is downloaded, and the thread only
            // closes the dialog.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String storageRoot = Environment.getExternalStorageDirectory() + "/";
                checker.downloadDir = storageRoot + "download";
                URL url = new URL(checker.versionInfo.getUrl());
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.connect();
                int contentLength = connection.getContentLength();
                InputStream inputStream = connection.getInputStream();
                File dir = new File(checker.downloadDir);
                // mkdir creates only the last level of the path, so the storage root has to exist
                // already.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File apkFile = new File(checker.downloadDir, checker.versionInfo
                        .getApkName());
                // An APK name whose canonical path leaves the download folder, such as one
                // containing "../", is rejected before any file is opened.
                if (!isInside(dir, apkFile)) {
                    inputStream.close();
                    throw new IOException("invalid apk name");
                }
                FileOutputStream outputStream = new FileOutputStream(
                        apkFile);
                int downloaded = 0;
                byte[] buffer = new byte[1024];
                // 读到流末尾时通知安装，取消后停止下载
                do {
                    int read = inputStream.read(buffer);
                    downloaded += Math.max(read, 0);
                    // Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50; the float division
                    // keeps the fraction that integer division would drop.
                    checker.progress = ((int) ((float) downloaded / contentLength * 100.0F));
                    checker.handler.sendEmptyMessage(1);
                    // read returns -1 at the end of the stream, and any result of 0 or less is
                    // treated as the end: message 2 follows the last progress update and makes the
                    // handler install the APK.
                    if (read <= 0) {
                        checker.handler.sendEmptyMessage(2);
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                } while (!checker.cancelled);
                outputStream.close();
                inputStream.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after a finished download, a cancellation, unmounted storage or a caught error
        // alike.
        checker.progressDialog.dismiss();
    }

    /**
     * Appending the separator to the base stops a sibling folder whose name starts with the same
     * text, such as download2, from passing the prefix test.
     */
    private static boolean isInside(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
