/*
 * Static entry points a game calls. They keep login and activation state in the "userInfo"
 * SharedPreferences file, and they either open WebViewActivity or post EventParam messages on the
 * default EventBus. Login stores the game ID and package, then sends the one-time activation
 * request or goes straight to the login page or the logged-in event, depending on the stored
 * "isActive" flag and "userInfoStr". LoginReport only reports once a web login has saved
 * userInfoStr, and Logout removes it again. Network calls go through the Volley singleton, and
 * failures surface only as toasts or not at all.
 */
package com.pritario.webviewsdklib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.pritario.webviewsdklib.activity.WebViewActivity;
import com.pritario.webviewsdklib.common.EventParam;
import com.pritario.webviewsdklib.utils.GetSystemInfoUtil;
import com.pritario.webviewsdklib.utils.HeaderStringRequest;
import com.pritario.webviewsdklib.utils.Utils;
import com.pritario.webviewsdklib.utils.VolleySingleton;
import com.ss.android.common.lib.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class WebViewSDK {

    /**
     * FloatView初始化（必须，会自动上报）
     * 游戏启动后调用
     * 传入游戏ID和渠道包名上报
     */
    public static void Login(final Context mContext, final String gameId, String pkg) {
        // 登录
        final SharedPreferences userInfo = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // gameid and pkg are saved on every call, before the activation check, because LoginReport
        // later reads gameid from this file.
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString("gameid", gameId);
        editor.putString("pkg", pkg);
        editor.apply();
        // isActive becomes true only after a successful activation response. A fresh install, or
        // one whose activation failed, therefore repeats the activation request on the next Login.
        boolean isActive = userInfo.getBoolean("isActive", false);
        if (!isActive) {
            // 激活上报
            ActiveReport(mContext, userInfo, gameId, pkg);
        } else {
            String userInfoStr = userInfo.getString("userInfoStr", null);
            // Null and empty both mean no user is stored. Logout and the page's logOut remove the
            // key, which makes it read back as null here.
            if (userInfoStr == null || userInfoStr.equals("")) {
                // Opened with no "type" extra, unlike Pay, which sets type 2.
                mContext.startActivity(new Intent(mContext, WebViewActivity.class));
            } else {
                // 已登录，显示FloatView
                EventBus.getDefault().post(new EventParam(10006, userInfoStr));
            }
        }
    }

    /** 激活上报 */
    private static void ActiveReport(final Context mContext, final SharedPreferences userInfo, final String gameId, final String pkg) {
        // Any exception while building the URL, such as URLEncoder.encode failing on a null pkg,
        // reaches the outer catch and shows the same toast as a failed response.
        try {
            String imeiData = ""; // 有可能会在某些机型上抛异常，所以这里单独保证不出异常
            try {imeiData = GetSystemInfoUtil.getIMEI(mContext);} catch (Exception ignore) {}
            // domain/app/repact?inm=1&gameid=****&cid=0&exmodel=SM-G9500&androidid=****&pkg=channelPkg&version=***&sdkver=1.3
            HeaderStringRequest activeReportRequest = new HeaderStringRequest(Request.Method.GET, "https://api.sdkhost.example/app/repact?inm=1&gameid=" + gameId + "&cid=0&exmodel=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&androidid=" +
                    Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID) + "&pkg=" + URLEncoder.encode(pkg, "UTF-8") + "&version=" + Utils.getVersion(mContext) + imeiData + "&sdkver=1.3",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // 成功，保存激活状态和chid
                            try {
                                // If the response is not valid JSON, this line throws before
                                // anything is saved, so isActive stays false and the toast
                                // appears. A JSON object without chid still activates, storing ""
                                // because optString returns an empty string for a missing key.
                                JSONObject responseObject = new JSONObject(response);
                                SharedPreferences.Editor editor = userInfo.edit();
                                editor.putBoolean("isActive", true);
                                editor.putString("chid", responseObject.optString("chid"));
                                editor.apply();
                                // Makes the same choice as Login's already-active branch: open the
                                // login page when no user is stored, otherwise post 10006 with the
                                // stored string.
                                String userInfoStr = userInfo.getString("userInfoStr", null);
                                if (userInfoStr == null || userInfoStr.equals("")) {
                                    mContext.startActivity(new Intent(mContext, WebViewActivity.class));
                                } else {
                                    EventBus.getDefault().post(new EventParam(10006, userInfoStr));
                                }
                            } catch (Exception ignore) {
                                Toast.makeText(mContext, "激活失败，网络错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(mContext, "激活失败，网络错误", Toast.LENGTH_SHORT).show();
                }
            });
            // The request runs asynchronously, so ActiveReport returns before isActive is saved,
            // and a second Login in the meantime sends another activation request.
            VolleySingleton.getVolleySingleton(mContext.getApplicationContext()).addToRequestQueue(activeReportRequest);
        } catch (Exception ignore) {
            Toast.makeText(mContext, "激活失败，网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录上报（游戏上传区服和角色等信息）
     * 创角色成功后游戏调用
     */
    public static void LoginReport(final Context mContext, String sid, String roleid, String rolename) {
        final SharedPreferences userInfo = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoStr = userInfo.getString("userInfoStr", null);
        // Returns without sending anything until a web login has stored userInfoStr.
        if (userInfoStr==null || userInfoStr.equals("")) return;
        try {
            // userInfoStr must be a JSON object, or the outer catch drops the whole report.
            // Missing id, chid or instime keys become empty strings through optString.
            final JSONObject userInfoStrJO = new JSONObject(userInfoStr);
            // domain/report?appv=1.0&counter=login&data=*****
            final JSONObject data = new JSONObject();
            final String ID = userInfoStrJO.optString("id");
            data.put("uid", ID);
            data.put("sid", sid);
            data.put("roleid", roleid);
            data.put("rolename", rolename);
            // Falls back to "" when Login has never stored gameid.
            data.put("gid", userInfo.getString("gameid", ""));
            data.put("chid", userInfoStrJO.optString("chid"));
            data.put("regtime", userInfoStrJO.optString("instime"));
            // The data object is serialized and URL-encoded into one query parameter; for example
            // {"uid":"42"} becomes data=%7B%22uid%22%3A%2242%22%7D.
            HeaderStringRequest loginReportRequest = new HeaderStringRequest(Request.Method.GET, "http://api.sdkhost.example/report?appv=1.0&counter=login&data=" + URLEncoder.encode(data.toString(), "UTF-8"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {} // 不需要做什么，发送了就行
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {}
            });
            // The Handler below binds to the calling thread's Looper, so the caller needs one,
            // such as the main thread. Without one, the constructor throws, the outer catch
            // swallows it, and the ad login event is skipped.
            VolleySingleton.getVolleySingleton(mContext.getApplicationContext()).addToRequestQueue(loginReportRequest);
            // DataEye
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The DataEye login runs 500 ms later with the user id read above, and any
                    // exception it throws is dropped.
                    try {
                        // 数据侦测 - 角色登录
                        DCTrackingPoint.login(ID);
                    } catch (Exception ignore) {}
                }
            }, 500);
            // 头条广告
            EventUtils.setLogin("游戏账号", true);
        } catch (Exception ignore) {}
    }

    /** 打开充值界面 */
    public static void Pay(Context mContext, String uid, String fee, String goods, String sid, String attach) {
        // No request is made here. The arguments are passed unchanged as string extras, together
        // with type 2, for WebViewActivity to read.
        Intent intent = new Intent();
        intent.setClass(mContext, WebViewActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("uid", uid);
        intent.putExtra("fee", fee);
        intent.putExtra("goods", goods);
        intent.putExtra("sid", sid);
        intent.putExtra("attach", attach);
        mContext.startActivity(intent);
    }

    /** 登出用户（注销） */
    public static void Logout(final Context mContext) {
        final SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // 移除保存的userInfoStr
        SharedPreferences.Editor editor = sp.edit();
        // Only userInfoStr is removed. isActive, chid, gameid and pkg stay, so the next Login
        // skips activation and opens the login page.
        editor.remove("userInfoStr");
        editor.apply();
        // 传递消息（隐藏FloatView）
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms later on the caller's Looper. The login page opens unless
                // setLogoutWithLoginPage stored false for activeLogout; a missing value counts as
                // true.
                EventBus.getDefault().post(new EventParam(10007, null));
                if (sp.getBoolean("isLogoutWithLoginPageActiveLogout", true))
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class));
            }
        }, 200);
    }

    /**
     * DataEye初始化
     * 传入游戏ID和DataEye的AppID，后台允许时才初始化
     */
    public static void initWithAppIdAndChannelId(final Context mContext, final String gameId, final String appId) {
        // DataEye is initialized only when the server answers with a JSON object whose data field
        // is the string "1". Any other value, invalid JSON or a network error leaves it
        // uninitialized, with no retry.
        HeaderStringRequest request = new HeaderStringRequest(Request.Method.GET, "http://api.sdkhost.example/app/rtv?gameid=" + gameId + "&vendor=dataeye",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("data").equals("1")) {
                                // The channel ID is always the literal "DataEye", not a caller
                                // value.
                                DCTrackingAgent.initWithAppIdAndChannelId(mContext, appId, "DataEye");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleySingleton.getVolleySingleton(mContext.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * 登出后是否打开登录界面
     * 默认：两种登出方式都打开登录界面
     * @param logoutWithLoginPage   从FloatView登出时是否打开登录页面
     * @param activeLogout          主动登出时是否打开登录页面
     */
    public static void setLogoutWithLoginPage(Context mContext, boolean logoutWithLoginPage, boolean activeLogout) {
        final SharedPreferences userInfo = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        // The FloatView flag is read by BaseJsObject.logOut and the active-logout flag by Logout.
        // Both read as true until this method stores them.
        editor.putBoolean("isLogoutWithLoginPageFloatView", logoutWithLoginPage);
        editor.putBoolean("isLogoutWithLoginPageActiveLogout", activeLogout);
        editor.apply();
    }

}
