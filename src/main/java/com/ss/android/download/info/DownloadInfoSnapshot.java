/*
 * Holds a plain copy of one download's id, version code, byte counts, URL, error code and
 * resumable flag, filled in by copyFrom from a DownloadInfo. Equality and hashing use only id,
 * version code, total bytes and URL, so two snapshots taken at different progress or error states
 * compare equal.
 */
package com.ss.android.download.info;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Arrays;

public class DownloadInfoSnapshot {

    // id of the DownloadInfo.
    public long downloadId = -1;
    /**
     * Stays -1 until copyFrom runs, like the other numeric fields.
     */
    public int versionCode = -1;
    // total bytes  of file.
    public long totalBytes = -1L;
    // bytes of downloaded file.
    public long downloadedBytes = -1L;
    public String url;
    // error code of the failure exception, 0 when there is none.
    public int errorCode = 0;
    public boolean resumable;

    @Override
    public boolean equals(Object obj) {
        // Any other type goes to Object.equals, which compares identity and so is false here.
        if (obj instanceof DownloadInfoSnapshot && obj != null) {
            final DownloadInfoSnapshot snapshot = (DownloadInfoSnapshot) obj;
            boolean equalId = this.downloadId == snapshot.downloadId;
            boolean equalVersion = this.versionCode == snapshot.versionCode;
            boolean equalTotal = this.totalBytes == snapshot.totalBytes;
            // A null URL and an empty URL count as equal; otherwise the strings must match
            // exactly.
            boolean equalUrl =
                    (TextUtils.isEmpty(this.url) && TextUtils.isEmpty(snapshot.url)) || (!TextUtils.isEmpty(this.url) &&
                            !TextUtils.isEmpty(snapshot.url) && this.url.equals(snapshot.url));
            // downloadedBytes, errorCode and resumable are ignored, so progress does not affect
            // equality.
            return equalId && equalVersion && equalTotal && equalUrl;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, boxing the primitives.
        return Arrays.hashCode(new Object[]{this.downloadId, this.versionCode, this.totalBytes, this.url});
    }

    /**
     * A null argument leaves every field as it was.
     */
    public void copyFrom(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        downloadId = downloadInfo.getId();
        versionCode = downloadInfo.getVersionCode();
        downloadedBytes = downloadInfo.getDownloadedBytes();
        totalBytes = downloadInfo.getTotalBytes();
        url = downloadInfo.getUrl();
        BaseException exception = downloadInfo.getFailedException();
        // Resets to 0 when there is no failure, so a reused snapshot drops an earlier error code.
        if (exception != null) {
            errorCode = exception.getErrorCode();
        } else {
            errorCode = 0;
        }
        resumable = downloadInfo.isResumable();
    }

}
