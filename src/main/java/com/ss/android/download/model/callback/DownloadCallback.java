/*
 * Declares callbacks for setting up and running a download. Creation receives the model with an
 * optional listener and cause. The other methods receive a DownloadInfo together with an
 * exception, an extra message or a message string.
 */
package com.ss.android.download.model.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.download.model.DownloadCause;
import com.ss.android.download.model.DownloadModelListener;
import com.ss.android.download.model.IDownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * 下载回调事件
 */
public interface DownloadCallback {

    void onDownloadCreate(@NonNull IDownloadModel downloadModel, @Nullable DownloadModelListener listener, @Nullable DownloadCause cause);

    void onDownloadInfoReady(@NonNull DownloadInfo downloadInfo);

    void onDownloadError(@NonNull DownloadInfo downloadInfo, BaseException e, String extraMessage);

    void onDownloadMessage(@NonNull DownloadInfo downloadInfo, String message);

    /**
     * Unlike the other DownloadInfo callbacks, this one accepts a null DownloadInfo.
     */
    void onDownloadWarning(@Nullable DownloadInfo downloadInfo, String message);
}
