// Stand-in for Toutiao's ad event service: logs each call with its values under the tag "Toutiao".
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    public static void setRegister(String method, boolean isSuccess) {
        Log.i("Toutiao", "register " + method + " " + isSuccess);
    }

    public static void setLogin(String method, boolean isSuccess) {
        Log.i("Toutiao", "login " + method + " " + isSuccess);
    }

    public static void setPurchase(String type, String name, String id, int num, String channel, String currency,
                                   boolean isSuccess, int amount) {
        Log.i("Toutiao", "purchase " + type + " " + name + " " + id + " " + num + " " + channel + " " + currency
                + " " + isSuccess + " " + amount);
    }
}
