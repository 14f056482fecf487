/*
 * Subclasses the JPush common service without adding any behavior.
 */
package com.rensaria.jpush;

import cn.jpush.android.service.JCommonService;

public class YSPushService extends JCommonService {
}
