/*
 * Declares callbacks for a download's lifecycle. Start receives the model and an optional
 * listener. Pause, progress, finish, failure and cancel each receive a DownloadInfoSnapshot, with
 * progress and failure adding an int. Reset takes no argument.
 */
package com.ss.android.download.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.download.info.DownloadInfoSnapshot;

/**
 *
 * 下载事件监听器
 */
public interface DownloadEventListener {

    /**
     * The model is annotated non-null and the listener nullable.
     */
    void onDownloadStart(@NonNull IDownloadModel downloadModel, @Nullable DownloadModelListener listener);

    /**
     *
     * 下载暂停
     *
     * @param downloadInfo
     */
    void onDownloadPaused(DownloadInfoSnapshot downloadInfo);

    /**
     *
     * 下载进度
     *
     * @param downloadInfo
     * @param progress
     */
    void onDownloadProgress(DownloadInfoSnapshot downloadInfo, int progress);

    /**
     *
     * 下载完成
     *
     * @param downloadInfo
     */
    void onDownloadFinished(DownloadInfoSnapshot downloadInfo);

    /**
     *
     * 下载失败
     *
     * @param downloadInfo
     */
    void onDownloadFailed(DownloadInfoSnapshot downloadInfo, int errorCode);

    /**
     *
     * 取消下载
     *
     * @param downloadInfo
     */
    void onDownloadCancelled(DownloadInfoSnapshot downloadInfo);

    /**
     * 下载模型复位
     *
     */
    void onDownloadReset();
}
