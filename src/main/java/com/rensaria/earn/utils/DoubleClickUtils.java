/*
 * Reports whether a tap comes within 800 ms of the last accepted one.
 */
package com.rensaria.earn.utils;

/**
 * This is a doubleclick utils class
 */
public class DoubleClickUtils {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 800) {   //800毫秒内按钮无效，这样可以控制快速点击，自己调整频率
            return true;
        }
        // Only accepted taps move the timestamp, so rapid tapping keeps being rejected.
        lastClickTime = time;
        return false;
    }
}
