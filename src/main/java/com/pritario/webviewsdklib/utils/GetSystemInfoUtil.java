package com.pritario.webviewsdklib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class GetSystemInfoUtil {

    /** 设备号，作为激活上报的 &imei= 参数；没有时为空 */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        return deviceId == null ? "" : "&imei=" + deviceId;
    }
}
