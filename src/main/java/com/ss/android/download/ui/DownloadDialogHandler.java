/*
 * Declares two dialog hooks. show takes an id, an optional context and model, a dialog id, an icon
 * and int flags. createDialog builds a Dialog from a non-null DownloadDialogParams.
 */
package com.ss.android.download.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.download.info.DownloadDialogParams;
import com.ss.android.download.model.IDownloadModel;

public interface DownloadDialogHandler {

    void show(int id, @Nullable Context context, @Nullable IDownloadModel downloadModel, String dialogId, Drawable iconDrawable, int flags);

    Dialog createDialog(@NonNull DownloadDialogParams dialogParams);

}
