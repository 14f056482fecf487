/*
 * Implements every DownloadEventListener callback with an empty body. It can be passed wherever a
 * listener is required, or subclassed to override only the callbacks that are needed.
 */
package com.ss.android.download.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.download.info.DownloadInfoSnapshot;
import com.ss.android.download.model.DownloadEventListener;
import com.ss.android.download.model.DownloadModelListener;
import com.ss.android.download.model.IDownloadModel;

/**
 * 空实现
 */
public class EmptyDownloadListener implements DownloadEventListener {

    /**
     * Ignores the model and listener; nothing is stored, so every callback here is free of side
     * effects.
     */
    @Override
    public void onDownloadStart(@NonNull IDownloadModel downloadModel, @Nullable DownloadModelListener listener) {

    }

    @Override
    public void onDownloadPaused(DownloadInfoSnapshot downloadInfo) {

    }

    @Override
    public void onDownloadProgress(DownloadInfoSnapshot downloadInfo, int progress) {

    }

    @Override
    public void onDownloadFinished(DownloadInfoSnapshot downloadInfo) {

    }

    @Override
    public void onDownloadFailed(DownloadInfoSnapshot downloadInfo, int errorCode) {

    }

    @Override
    public void onDownloadCancelled(DownloadInfoSnapshot downloadInfo) {

    }

    @Override
    public void onDownloadReset() {

    }
}
