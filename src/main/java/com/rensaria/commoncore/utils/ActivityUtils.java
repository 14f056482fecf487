/*
 * Keeps a process-wide ordered list of live activities, fed by lifecycle callbacks that
 * ContextUtils.init registers on the Application, so the activity most recently created, started
 * or resumed always sits at the end of the list. getTopActivity walks that list from the end and
 * skips entries that are finishing or destroyed. Per-activity listeners live in a map keyed by the
 * activity instance; they receive resume events, and they are dropped together with the list entry
 * when the activity is destroyed.
 */
package com.rensaria.commoncore.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Activity 栈：通过 Application.ActivityLifecycleCallbacks 记录已打开的 Activity
 */
public class ActivityUtils {

    /**
     * Ordered from oldest to newest shown; an activity appears at most once because setTop removes
     * it before adding it again.
     */
    private static final LinkedList<Activity> sActivityList = new LinkedList<>();
    private static final Map<Activity, List<ActivityLifecycleCallbacks>> sCallbacksMap = new HashMap<>();

    static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setTop(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setTop(activity);
                // The loop runs over a copy, so a callback that adds another listener for the same
                // activity inside onActivityResumed cannot cause a
                // ConcurrentModificationException.
                List<ActivityLifecycleCallbacks> list = sCallbacksMap.get(activity);
                if (list != null) {
                    for (ActivityLifecycleCallbacks callbacks : new ArrayList<>(list)) {
                        callbacks.onActivityResumed(activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing both entries here limits the list and the map to activities that have
                // not been destroyed yet.
                sActivityList.remove(activity);
                sCallbacksMap.remove(activity);
            }
        });
    }

    private static void setTop(Activity activity) {
        // Does nothing when the activity is already last, which is the usual case as one activity
        // goes from created to started to resumed. Otherwise the activity is moved to the end,
        // e.g. the list [A, B] becomes [B, A] when A is resumed.
        if (sActivityList.isEmpty() || sActivityList.getLast() != activity) {
            sActivityList.remove(activity);
            sActivityList.addLast(activity);
        }
    }

    /** 栈顶（最近显示的）Activity，没有时返回 null */
    public static Activity getTopActivity() {
        // Scans from the newest end, so a top activity that is finishing after finish() but before
        // onDestroy is skipped in favour of the one below it.
        for (int i = sActivityList.size() - 1; i >= 0; i--) {
            Activity activity = sActivityList.get(i);
            if (!isDestroyed(activity)) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isDestroyed(Activity activity) {
        // Null counts as destroyed, so callers can pass an activity that may be missing without
        // checking it first.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** 回到系统桌面 */
    public static void startHomeActivity() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The context is the Application, not an activity, and starting an activity from a
        // non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtils.getContext().startActivity(intent);
    }

    /** 监听指定 Activity 的生命周期，Activity 销毁时自动移除 */
    public static void addActivityLifecycleCallbacks(Activity activity, ActivityLifecycleCallbacks callbacks) {
        // Creates one list per activity on first use; the same callbacks object added twice is
        // called twice.
        List<ActivityLifecycleCallbacks> list = sCallbacksMap.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            sCallbacksMap.put(activity, list);
        }
        list.add(callbacks);
    }

    /**
     * A class with an empty default method rather than an interface, so subclasses override only
     * the events they need.
     */
    public static class ActivityLifecycleCallbacks {

        public void onActivityResumed(Activity activity) {
        }
    }
}
