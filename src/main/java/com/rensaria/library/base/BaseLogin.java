/*
 * Abstract login entry point: subclasses run a login from an Activity and report to the listener.
 */
package com.rensaria.library.base;

import android.app.Activity;

import com.rensaria.library.listener.OnMobLoginListener;

public abstract class BaseLogin {
    public abstract void login(Activity activity, OnMobLoginListener l);
}
