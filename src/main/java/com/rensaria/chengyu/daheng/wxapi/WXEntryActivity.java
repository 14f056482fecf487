/*
 * Empty subclass: every behavior comes from the Umeng socialize library's WXCallbackActivity.
 */
package com.rensaria.chengyu.daheng.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
