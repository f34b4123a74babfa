// Stand-in for the DataEye tracking service (analytics): logs each call with its values under the tag "DataEye".
package com.dataeye.tracking.sdk.trackingAPI;

import android.util.Log;

public class DCTrackingPoint {
    public static void login(String accountId) {
        Log.i("DataEye", "login " + accountId);
    }

    public static void createAccount(String accountId) {
        Log.i("DataEye", "createAccount " + accountId);
    }

    public static void paymentSuccess(String accountId, String orderId, double amount, String currencyType, String payType) {
        Log.i("DataEye", "paymentSuccess " + accountId + " " + orderId + " " + amount + " " + currencyType + " " + payType);
    }
}
