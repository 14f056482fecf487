/*
 * Describes one download through getters only. They cover the source URL and headers, target path
 * and MIME type, sizes and last-modified time, and app identity such as package, name and version.
 * Display text and images, tracking and deep-link URL lists, JSON extras, config and setting
 * objects, and flags for silence, Wi-Fi only, notifications and installation are also exposed.
 */
package com.ss.android.download.model;

import com.ss.android.download.info.DownloadConfig;
import com.ss.android.download.info.DownloadScene;
import com.ss.android.socialbase.downloader.depend.DownloadSetting;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 下载模型接口
 */
public interface IDownloadModel {

    DownloadScene getDownloadScene();

    DownloadSetting getDownloadSetting();

    boolean isSilent();

    boolean isRetained();

    int getNotificationType();

    int getRetryCount();

    String getName();

    long getFileSize();

    String getDownloadUrl();

    long getTotalBytes();

    long getLastModified();

    String getMimeType();

    String getFilePath();

    Map<String,String> getHeaders();

    boolean isWifiOnly();

    boolean isAutoInstall();

    boolean isInstallEnabled();

    String getPackageName();

    String getIconUrl();

    JSONObject getExtras();

    JSONObject getLogExtra();

    List<String> getTrackUrls();

    List<String> getDeepLinkUrls();

    DownloadConfig getDownloadConfig();

    String getAppName();

    // 版本号
    int getVersionCode();
    // 版本名
    String getVersionName();
    // 封面
    String getCoverUrl();

    String getDescription();

    String getLabel();

    boolean isEnabled();

    boolean isShowNotification();
}
