/*
 * Declares two start overloads. Each takes an optional context, a non-null model, and an optional
 * listener and cause.
 */
package com.ss.android.download.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.download.model.DownloadCause;
import com.ss.android.download.model.DownloadModelListener;
import com.ss.android.download.model.IDownloadModel;

/**
 * 下载开始接口
 */
public interface DownloadStarter {

    void start(@Nullable Context context, @NonNull IDownloadModel downloadModel, @Nullable DownloadModelListener listener,
               @Nullable DownloadCause cause);

    /**
     * Same arguments as the first overload plus a logPathHost string.
     */
    void start(@Nullable Context context, @NonNull IDownloadModel downloadModel, @Nullable DownloadModelListener listener,
               @Nullable DownloadCause cause, String logPathHost);
}
