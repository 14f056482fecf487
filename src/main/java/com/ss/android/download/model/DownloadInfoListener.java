/*
 * Adds to the download event callbacks one that receives the full DownloadInfo rather than a
 * snapshot.
 */
package com.ss.android.download.model;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadInfoListener extends DownloadEventListener {

    /**
     * 下载信息
     *
     * @param data
     */
    void onDownloadInfo(DownloadInfo data);
}
