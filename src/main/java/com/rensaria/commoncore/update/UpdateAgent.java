/*
 * Runs the update flow from values collected by Builder. check shows the update dialog, and its
 * update button calls download. download creates the progress dialog, streams the response to a
 * file on OkHttp's thread and posts progress to the main thread. It then hands the file to the
 * system installer. mCall holds the current download, so cancelling the progress dialog can stop
 * it. Every failure path returns to the main thread, closes the progress dialog and, in forced
 * mode, calls check again so that the update dialog returns.
 */
package com.rensaria.commoncore.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensaria.commoncore.utils.ThreadUtils;
import com.rensaria.commoncore.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新：check() 显示更新对话框（强制更新时不可取消、无取消按钮），
 * 点击更新后用 OkHttp 下载 APK 到应用外部文件目录（不可用时为缓存目录），
 * 下载对话框显示进度，完成后打开安装界面。
 * 布局中的 View 按名字查找：更新布局 tvTitle、tvContent、tvUpdate、tvCancel；
 * 下载布局 progressBar（横向，max 100）、tvProgress。
 * 安装在 Android 7.0+ 通过 FileProvider，authority 为 包名 + ".fileprovider"。
 */
public class UpdateAgent {

    private final Activity mActivity;
    private final String mDownloadUrl;
    private final boolean mForceUpdate;
    private final String mTitle;
    private final String mContent;
    /**
     * Gate for check; when false, check does nothing.
     */
    private final boolean mUpdate;
    private final int mUpdateLayoutId;
    private final int mDownloadLayoutId;
    /**
     * Call for the current download, replaced each time download runs.
     */
    private Call mCall;

    private UpdateAgent(Builder builder) {
        mActivity = builder.activity;
        mDownloadUrl = builder.downloadUrl;
        mForceUpdate = builder.forceUpdate;
        mTitle = builder.title;
        mContent = builder.content;
        mUpdate = builder.update;
        mUpdateLayoutId = builder.updateLayoutId;
        mDownloadLayoutId = builder.downloadLayoutId;
    }

    /** 有更新时显示更新对话框 */
    public void check() {
        if (!mUpdate) {
            return;
        }
        // A new dialog is built on each call, so a check after a failed forced download shows a
        // fresh one.
        final Dialog dialog = createDialog(mUpdateLayoutId);
        ((TextView) find(dialog, "tvTitle")).setText(mTitle);
        ((TextView) find(dialog, "tvContent")).setText(mContent);
        View cancel = find(dialog, "tvCancel");
        if (mForceUpdate) {
            // Back press and outside touch are already blocked by setCancelable(false) in
            // createDialog, so hiding this view leaves no way to close the dialog.
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        find(dialog, "tvUpdate").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so only the progress dialog remains.
                dialog.dismiss();
                download();
            }
        });
        dialog.show();
    }

    private Dialog createDialog(int layoutId) {
        Dialog dialog = new Dialog(mActivity);
        // Must come before setContentView, because a window feature cannot be requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        // A transparent window background lets the caller's layout show its own shape instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Applies to both the update and the progress dialog, so in forced mode neither can be
        // closed with back.
        dialog.setCancelable(!mForceUpdate);
        return dialog;
    }

    private View find(Dialog dialog, String name) {
        // Looked up by name among the app package's ids; getIdentifier returns 0 when no id has
        // that name.
        int id = mActivity.getResources().getIdentifier(name, "id", mActivity.getPackageName());
        return dialog.findViewById(id);
    }

    private void download() {
        final Dialog dialog = createDialog(mDownloadLayoutId);
        final ProgressBar progressBar = (ProgressBar) find(dialog, "progressBar");
        final TextView tvProgress = (TextView) find(dialog, "tvProgress");
        // Progress is tracked as a percentage, so the max stays 100 whatever the file size.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        tvProgress.setText("0%");
        // Cancelling the dialog cancels the call; onFailure then sees isCanceled and reports
        // nothing.
        dialog.setOnCancelListener(d -> mCall.cancel());
        dialog.show();

        // The app-specific external downloads directory is null when external storage is
        // unavailable, so the internal cache directory is used instead.
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mActivity.getCacheDir();
        }
        // Fixed name, so each download overwrites the previous file.
        final File apk = new File(dir, "update.apk");
        // A new client for each download; it is not shared with ImageLoader.
        mCall = new OkHttpClient().newCall(new Request.Builder().url(mDownloadUrl).build());
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A user cancel is not reported as a failure.
                if (!call.isCanceled()) {
                    onDownloadFailed(dialog);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, so it takes the same failure
                        // path as read and write errors.
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length; the total > 0 guard
                    // below then keeps the percent at 0 until the end.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    // try-with-resources closes both streams before the install step is posted, so
                    // the file is fully written.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // The product is computed in long before dividing. Example: with a
                            // total of 20,000,000 bytes, 8192 done gives 0%, and 10,000,000 done
                            // gives 50%.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posts to the main thread only when the whole percent changes, so
                            // there are at most 101 posts rather than one per 8 KB buffer.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                ThreadUtils.runOnUiThread(() -> {
                                    progressBar.setProgress(percent);
                                    tvProgress.setText(percent + "%");
                                });
                            }
                        }
                    }
                    // Forces 100% even when the length was unknown, then dismisses and starts the
                    // install.
                    ThreadUtils.runOnUiThread(() -> {
                        progressBar.setProgress(100);
                        tvProgress.setText("100%");
                        dialog.dismiss();
                        install(apk);
                    });
                } catch (IOException e) {
                    // Covers HTTP error statuses and any read or write error.
                    onDownloadFailed(dialog);
                } finally {
                    // Runs in every case, including after the body stream has already been closed.
                    response.close();
                }
            }
        });
    }

    private void onDownloadFailed(final Dialog dialog) {
        ThreadUtils.runOnUiThread(() -> {
            dialog.dismiss();
            ToastUtils.showShort("下载失败");
            // 强制更新时重新显示更新对话框，可再次下载
            if (mForceUpdate) {
                // check rebuilds the update dialog, so in forced mode the user goes between the
                // update and progress dialogs until a download succeeds.
                check();
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 a file URI cannot be passed in an intent to another app, so a
            // FileProvider content URI with a read grant is used; the provider's paths must cover
            // the download directory.
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // The APK MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

    /**
     * Fields default to false, 0 or null, and build does not check them; check and download use
     * the activity, URL and both layout ids without checking them.
     */
    public static class Builder {
        private Activity activity;
        private String downloadUrl;
        private boolean forceUpdate;
        private String title;
        private String content;
        private boolean update;
        private int updateLayoutId;
        private int downloadLayoutId;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        /** 强制更新：对话框不可取消，不显示取消按钮 */
        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /** 是否有新版本，false 时 check() 不显示 */
        public Builder setUpdate(boolean update) {
            this.update = update;
            return this;
        }

        public Builder setUpdateLayoutId(int layoutId) {
            this.updateLayoutId = layoutId;
            return this;
        }

        public Builder setDownloadLayoutId(int layoutId) {
            this.downloadLayoutId = layoutId;
            return this;
        }

        public UpdateAgent build() {
            return new UpdateAgent(this);
        }
    }
}
