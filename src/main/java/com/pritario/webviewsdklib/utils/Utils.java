package com.pritario.webviewsdklib.utils;

import android.content.Context;

public class Utils {

    /** 应用版本名，取不到时为空 */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
