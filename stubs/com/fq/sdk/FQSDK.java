// Stand-in for the FengQu platform SDK (sign-in and billing service). Init succeeds; sign-in signs in one
// local user computed on the device; billing answers unpaid unless a test's own call sets it paid; the
// rest logs what it was given under the tag "FQSDK"; exit confirms.
package com.fq.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;

public class FQSDK {
    private static final String TAG = "FQSDK";
    private static FQUserCallback userListener;
    private static boolean paid;

    /** Only a test's own call sets billing paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void Init(Activity activity, FQInitCallback callback) {
        callback.onSuccess();
    }

    public static void onStart(Activity activity) {}

    public static void onRestart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestory(Activity activity) {}

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public static void setUserListener(FQUserCallback callback) {
        userListener = callback;
    }

    public static void login(Activity activity) {
        if (userListener == null) {
            Log.i(TAG, "login without a user listener");
            return;
        }
        try {
            String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String uid = md5(device + activity.getPackageName()).substring(0, 16);
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
            userListener.onLoginSuccess(new FQUserInfo(uid, timeStamp, md5(uid + timeStamp)));
        } catch (Exception e) {
            userListener.onLoginError(e.toString());
        }
    }

    public static void logout(Activity activity) {
        if (userListener != null) {
            userListener.onLogout();
        }
    }

    public static void payFqSdk(Activity activity, FQPayInfo payInfo, FQPayCallback callback) {
        Log.i(TAG, "pay " + payInfo + " paid:" + paid);
        if (paid) {
            callback.onSuccess();
        } else {
            callback.onError("not paid");
        }
    }

    public static void payOfflineFqSdk(Activity activity) {
        Log.i(TAG, "offline pay");
    }

    public static void uploadUserInfo(Activity activity, String type, FQRoleInfo roleInfo) {
        Log.i(TAG, "upload " + type + " " + roleInfo);
    }

    public static void reqestFacebookFriends(Activity activity) {
        Log.i(TAG, "facebook friends");
    }

    public static void eventCount(String eventName, Bundle params) {
        Log.i(TAG, "event " + eventName + " " + params);
    }

    public static void exitFqSdk(Activity activity, FQExitCallback callback) {
        callback.onSuccess();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
