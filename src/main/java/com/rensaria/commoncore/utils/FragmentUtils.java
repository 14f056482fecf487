/*
 * Clears a FragmentManager by removing, in one transaction, every fragment it currently holds.
 */
package com.rensaria.commoncore.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    /** 移除 FragmentManager 中的所有 Fragment */
    public static void removeAll(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            ft.remove(fragment);
        }
        // Allowing state loss lets this run after onSaveInstanceState without throwing, but the
        // removal may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }
}
