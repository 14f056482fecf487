/*
 * Forwards its own resume, pause and destroy events to the AdLifecycle it owns; fragmentGet
 * attaches at most one instance per FragmentManager and finds it again by TAG.
 */
package com.rensaria.ads.lifecycle;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * 无界面的 Fragment，用来感知宿主 Activity 的生命周期
 */
public class AdRequestManagerFragment extends Fragment {
    private static final String TAG = "com.rensaria.ads.AdRequestManagerFragment";

    private final AdLifecycle mAdLifecycle = new AdLifecycle();

    // 找到 Activity 上已有的实例，没有就添加一个；立即执行事务，使它马上跟上 Activity 的状态
    public static AdRequestManagerFragment fragmentGet(FragmentManager fm) {
        AdRequestManagerFragment fragment = (AdRequestManagerFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new AdRequestManagerFragment();
            // commitAllowingStateLoss lets the add go through even after the Activity has saved
            // its state; in that case the add is not kept in the saved state.
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Without this, a second fragmentGet before the queued add runs would not find the tag
            // and would add a second fragment.
            fm.executePendingTransactions();
        }
        return fragment;
    }

    public AdLifecycle getAdLifecycle() {
        return mAdLifecycle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getActivity() is the host, so listeners receive the Activity the fragment is attached
        // to.
        mAdLifecycle.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdLifecycle.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdLifecycle.onDestroy();
    }
}
