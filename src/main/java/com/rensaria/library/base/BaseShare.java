/*
 * Abstract share entry point: subclasses send the given parameters to one platform and report
 * progress to the supplied listener.
 */
package com.rensaria.library.base;

import com.rensaria.library.listener.OnMobShareListener;
import com.rensaria.library.model.PlatformType;
import com.rensaria.library.model.ShareParams;

public abstract class BaseShare {
    public abstract void share(PlatformType platformType, ShareParams shareParams, OnMobShareListener l);
}
