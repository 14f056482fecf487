// Stand-in for UMeng share's WeChat callback activity (umeng-share-wechat). No WeChat app answers
// here: the activity only finishes itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
