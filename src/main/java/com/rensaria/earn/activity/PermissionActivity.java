/*
 * requestPermissions stores the listener in a static field and starts this activity. The activity
 * passes itself to requestPermission so the listener can start a screen for result. The first
 * result that comes back triggers dispatchResult once, and then the activity finishes.
 */
package com.rensaria.earn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 透明中转页：把自己交给 listener 去打开权限设置页，设置页返回后回调 dispatchResult 并关闭
 */
public class PermissionActivity extends Activity {

    private static RequestListener sRequestListener;

    public static void requestPermissions(Context context, RequestListener listener) {
        sRequestListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sRequestListener == null) {
            finish();
            return;
        }
        // 重建时设置页已打开，只等结果
        if (savedInstanceState == null) {
            sRequestListener.requestPermission(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RequestListener listener = sRequestListener;
        // The field is cleared before dispatching, so a later instance without a new request
        // finishes at once instead of reusing the old listener.
        sRequestListener = null;
        if (listener != null) {
            listener.dispatchResult();
        }
        finish();
    }

    public interface RequestListener {
        void requestPermission(Activity activity);

        void dispatchResult();
    }
}
