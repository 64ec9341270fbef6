/*
 * Downloads an APK from the URL passed to execute into a file created by FileUtils.createApkFile,
 * showing progress both in a DownloadProgress dialog and in a notification. onPreExecute sets up
 * the dialog and notification. doInBackground streams the body in 2048-byte chunks and publishes
 * (total length, bytes read) whenever the whole percentage changes. onPostExecute dismisses the
 * dialog and retitles the notification. On success it also starts the package installer and makes
 * a tap on the notification reopen the installer.
 */
package com.cyveren.myanhui.http;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.DownloadProgress;
import com.cyveren.myanhui.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDataTask extends AsyncTask<String, Integer, Boolean> {

    private NotificationManager manager = null;
    private Notification.Builder mBuilder;
    private Notification notification = null;
    /**
     * One ID for the whole download, so every notify call updates the same notification; it also
     * serves as the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 18;
    /**
     * Written by doInBackground on the worker thread and read by onProgressUpdate on the main
     * thread to drive the notification bar.
     */
    private int progress = 0;
    private Context context;
    private String downloadfilepath;
    private DownloadProgress mDownloadProgress;
    private String mFilePath;

    /**
     * Only stores the arguments and fetches the NotificationManager; all UI setup waits for
     * onPreExecute, which runs on the main thread when execute is called.
     */
    public UpdateDataTask(Context context, String filePath) {
        this.context = context;
        mFilePath = filePath;
        progress = 0;
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mDownloadProgress = new DownloadProgress();
        mDownloadProgress.init(context);
        mDownloadProgress.show();

        // From Android 8.0 a notification must name a channel, so channel "100" is created
        // alongside the builder. setOnlyAlertOnce keeps the repeated progress notify calls from
        // alerting again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(context, "100");
            NotificationChannel mChannel = new NotificationChannel ("100", "update",NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(true);
            mBuilder.setOnlyAlertOnce(true);
            manager.createNotificationChannel(mChannel);
        } else {
            mBuilder = new Notification.Builder(context);
        }
        mBuilder.setTicker("开始下载");
        mBuilder.setContentTitle("正在更新");
        mBuilder.setSmallIcon(R.mipmap.small_icon);
        // 使点击通知栏的通知时，
        // 通知自动消失
        mBuilder.setAutoCancel(true);
        // A maximum of 100 matches the whole-percent value that doInBackground computes.
        mBuilder.setProgress(100, 0, false);
        notification = mBuilder.build();
        manager.notify(NOTIFICATION_ID, notification);
        Toast.makeText(context, "开始下载", Toast.LENGTH_LONG).show();
    }


    @Override
    protected Boolean doInBackground(String... values) {
        // downloadfilepath is set here and read in onPostExecute to build the install URI.
        File file = FileUtils.createApkFile(mFilePath);
        downloadfilepath = file.getAbsolutePath();

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            int read;
            // The URL comes from the first execute argument; any further arguments are ignored.
            URL url = new URL(values[0]);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(20000);
            connection.setDoInput(true);
            connection.connect();
            // Any status other than 200 skips the download and falls through to return false, so
            // onPostExecute reports failure.
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                int length = connection.getContentLength();
                is = connection.getInputStream();
                fos = new FileOutputStream(file);
                final byte[] bs = new byte[2048];
                int count = 0;
                // The first update sends the total length with a count of 0, so the dialog knows
                // the size before any data arrives.
                publishProgress(length,count);
                int lastProgress = 0;

                while ((read = is.read(bs)) != -1) {
                    count += read;
                    fos.write(bs, 0, read);
                    // Whole-percent progress by float division. With length 1,000,000, count 2,048
                    // gives 0 and count 10,240 gives 1. Updates are published only when this
                    // number changes, so there are about 100 of them rather than one per chunk.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    if (lastProgress != progress) {
                        lastProgress = progress;
                        publishProgress(length,count);
                    }
                }
                is.close();
                fos.flush();
                fos.close();
                connection.disconnect();
                return true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the streams on every path, which matters when an exception skipped the closes
            // inside the try.
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) { // 下载结束后
        super.onPostExecute(result);

        if (mDownloadProgress != null) {
            if (mDownloadProgress.isShowing()) {
                mDownloadProgress.dismiss();
            }
        }

        progress = 0;
        mBuilder.setContentTitle(Boolean.TRUE.equals(result) ? "更新完成" : "更新失败");
        // setProgress(0, 0, false) removes the bar on failure; on success the last percentage
        // stays shown.
        if (!Boolean.TRUE.equals(result)) mBuilder.setProgress(0, 0, false);

        // 下载失败时不安装
        if (Boolean.TRUE.equals(result) && !TextUtils.isEmpty(downloadfilepath)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // Read permission lets the installer open the content URI returned by
            // FileUtils.getUriForFile; NEW_TASK lets the activity start even when context is not
            // an Activity.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(FileUtils.getUriForFile(context, new File(downloadfilepath)),
                    "application/vnd.android.package-archive");

            // The installer is launched right away, and the same intent is also placed behind the
            // notification so that tapping it reopens the installer. FLAG_UPDATE_CURRENT updates
            // any earlier PendingIntent that has the same request code.
            context.startActivity(install);
            PendingIntent open = PendingIntent.getActivity(context,
                    NOTIFICATION_ID, install, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(open);
        }
        manager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    protected void onProgressUpdate(Integer... values) { // 显示进度
        super.onProgressUpdate(values);

        // Skips updates that lack either the total or the count.
        if (values == null || values.length < 2)
            return;
        if (mDownloadProgress != null) {
            mDownloadProgress.setProgress(values[0], values[1]);
        }

        // The notification uses the shared progress field rather than values, so it shows a
        // percentage, while the dialog receives raw byte counts.
        mBuilder.setProgress(100, progress, false); // 进度条，启用标志
        manager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
