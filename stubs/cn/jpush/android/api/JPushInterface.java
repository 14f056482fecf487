// Stand-in for JPush's JPushInterface: init is logged, no push server is reached.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        Log.i("JPushInterface", "init debug=" + sDebug);
    }
}
