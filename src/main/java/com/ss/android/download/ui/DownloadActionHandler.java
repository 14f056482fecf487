/*
 * Single-method hook that receives a download model, its cause and a listener to act on.
 */
package com.ss.android.download.ui;

import com.ss.android.download.model.DownloadCause;
import com.ss.android.download.model.DownloadModelListener;
import com.ss.android.download.model.IDownloadModel;

public interface DownloadActionHandler {

    void handle(IDownloadModel downloadModel, DownloadCause downloadCause, DownloadModelListener listener);
}
