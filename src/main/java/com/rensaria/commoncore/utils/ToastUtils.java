/*
 * Shows short toasts on the main thread when called from any thread, optionally placed by a global
 * config set once through init.
 */
package com.rensaria.commoncore.utils;

import android.widget.Toast;

public class ToastUtils {

    /**
     * Null until init is called; without it toasts use the system's default position.
     */
    private static ToastConfig sConfig;

    public static void init(ToastConfig config) {
        sConfig = config;
    }

    public static void showShort(final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ContextUtils.getContext(), msg, Toast.LENGTH_SHORT);
                // -1 marks the gravity as unset, so a config that was created but never given
                // setGravity leaves the position alone.
                if (sConfig != null && sConfig.gravity != -1) {
                    toast.setGravity(sConfig.gravity, sConfig.xOffset, sConfig.yOffset);
                }
                toast.show();
            }
        });
    }

    /**
     * Fluent holder for toast placement; ToastUtils reads its private fields directly as the
     * enclosing class.
     */
    public static class ToastConfig {
        private int gravity = -1;
        private int xOffset;
        private int yOffset;

        public static ToastConfig create() {
            return new ToastConfig();
        }

        public ToastConfig setGravity(int gravity, int xOffset, int yOffset) {
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            return this;
        }
    }
}
