// Stand-in for the GDT (优量汇) SDK resource helper (com.qq.e.comm.util.ResourceUtil): id lookup by name.
package com.qq.e.comm.util;

import android.content.Context;

public class ResourceUtil {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
