/*
 * Presents a full-window tip screen that names the app. It is started from anywhere through two
 * static helpers that wait one second and then launch it from the application context. The screen
 * can only be closed by its button, since back presses are ignored.
 */
package com.rensaria.earn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.earn.R;

public class AuthorityTipsActivity extends FragmentActivity {

    private static final String ACTION_ACCESS_NOTIFICATION_TIPS = "access_notification_tips";

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, normally the main thread; the activity opens 1000 ms later.
     */
    public static void show() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ContextUtils.getContext(), AuthorityTipsActivity.class);
                // Needed because the launch uses the application context rather than an activity,
                // and starting an activity from there requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextUtils.getContext().startActivity(intent);
            }
        }, 1000);
    }

    public static void showAccessNotificationTips() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ContextUtils.getContext(), AuthorityTipsActivity.class);
                intent.setAction(ACTION_ACCESS_NOTIFICATION_TIPS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextUtils.getContext().startActivity(intent);
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_tips);
        // Window attributes are edited in place and take effect only on setAttributes below: the
        // window fills the screen and uses the pop_anim animation style.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.pop_anim;

        // Removing the decor padding lets the layout reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        TextView tvTitle1 = findViewById(R.id.tv_title1);
        // The tip text is a format string filled with the app's own name.
        tvTitle1.setText(getString(R.string.authority_tip, getString(R.string.app_name)));
        findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Overridden without calling super, so back does nothing and the know button is the only way
     * out.
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
        return;
    }
}
