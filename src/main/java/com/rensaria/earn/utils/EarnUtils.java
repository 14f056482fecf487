/*
 * Validates Chinese personal names and copies text to the clipboard, followed by a toast
 * confirming the copy.
 */
package com.rensaria.earn.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.rensaria.commoncore.utils.ToastUtils;

public class EarnUtils {

    /**
     * 2-10 个汉字，少数民族姓名可带间隔号，如"阿卜杜·热合曼"
     */
    public static boolean validateChineseName(String name) {
        // The pattern allows runs of ideographs joined by single separator dots, so a name cannot
        // start or end with a dot or have two dots in a row.
        if (name == null || !name.matches("[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*")) {
            return false;
        }
        // Dots are removed before counting, so the limit counts only characters; the example name
        // counts 6 and passes.
        int count = name.replaceAll("[·•]", "").length();
        return count >= 2 && count <= 10;
    }

    /**
     * 复制到剪贴板
     */
    public static void copyTextToBoard(Activity activity, String text) {
        copy(activity, text);
        ToastUtils.showShort("复制成功");
    }

    /**
     * 点击复制，提示复制的内容
     */
    public static void onClickCopy(Activity activity, String text) {
        copy(activity, text);
        ToastUtils.showShort("已复制：" + text);
    }

    private static void copy(Activity activity, String text) {
        // The label "text" is only the clip's description; the text argument is what gets pasted.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
