/*
 * Downloads an APK with OkHttp into the external cache directory, opens the system installer for
 * it and reports through one static OnInstallListener. The file name comes from the URL's
 * hashCode, so a URL that was already fetched goes straight to the installer. The first installApp
 * call registers a package-added receiver on the application context, and that receiver reports
 * true for any package added later. A failed download reports false on the main thread.
 */
package com.rensaria.ads.plugin.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.rensaria.ads.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 安装任务：下载安装包到应用的外部缓存目录并拉起系统安装，收到应用安装广播后通知监听者
 */
public class TTAdHelper {
    private static final String TAG = "TTAdHelper";
    private static final String AUTHORITY = "com.rensaria.fileprovider";

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * There is a single slot: setting a listener replaces the old one, and null stops all reports.
     */
    private static OnInstallListener sOnInstallListener;
    /**
     * Set once and never cleared here, which keeps the receiver registration to one per process.
     */
    private static BroadcastReceiver sInstallReceiver;

    public static void setOnInstallListener(OnInstallListener listener) {
        sOnInstallListener = listener;
    }

    public static void installApp(Context context, String downloadUrl) {
        final Context appContext = context.getApplicationContext();
        registerInstallReceiver(appContext);
        // For example, a URL whose hashCode is 255 maps to "ff.apk" and one whose hashCode is -1
        // maps to "ffffffff.apk"; two URLs with equal hashCode share one file.
        final File apkFile = new File(appContext.getExternalCacheDir(), Integer.toHexString(downloadUrl.hashCode()) + ".apk");
        // An existing file can only be a finished download, because partial data goes to the .tmp
        // file and is renamed only at the end.
        if (apkFile.exists()) {
            startInstall(appContext, apkFile);
            return;
        }
        // A new client is built for each download; its callbacks run on an OkHttp worker thread,
        // which is why results are posted to sHandler.
        new OkHttpClient().newCall(new Request.Builder().url(downloadUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 先写临时文件，完整下载后再改名，避免留下半个安装包
                File tmpFile = new File(apkFile.getPath() + ".tmp");
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    BufferedSink sink = Okio.buffer(Okio.sink(tmpFile));
                    sink.writeAll(response.body().source());
                    sink.close();
                    // renameTo returns false instead of throwing, so the failure is turned into an
                    // IOException to reach the same cleanup.
                    if (!tmpFile.renameTo(apkFile)) {
                        throw new IOException("rename failed");
                    }
                } catch (IOException e) {
                    tmpFile.delete();
                    onDownloadFailed(e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startInstall(appContext, apkFile);
                    }
                });
            }
        });
    }

    private static void onDownloadFailed(final String msg) {
        LogUtils.i(TAG, "download failed:" + msg);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sOnInstallListener != null) {
                    sOnInstallListener.onAppInstall(false);
                }
            }
        });
    }

    private static void startInstall(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the context is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void registerInstallReceiver(Context context) {
        if (sInstallReceiver != null) {
            return;
        }
        sInstallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.i(TAG, "installed:" + intent.getDataString());
                if (sOnInstallListener != null) {
                    sOnInstallListener.onAppInstall(true);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED intents carry a package: URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(sInstallReceiver, filter);
    }
}
