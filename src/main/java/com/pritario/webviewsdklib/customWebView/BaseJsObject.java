/*
 * Bridge object whose @JavascriptInterface methods let the page inside a WebView reach the app.
 * Most methods turn a page call into an EventParam posted on the default EventBus and leave the
 * work to its subscribers. The others read or write the same "userInfo" SharedPreferences file
 * that WebViewSDK uses, report to DataEye and the ad SDK, or call back into the page. Login state
 * moves through userInfoStr: getUserInfo stores it, provideUserInfo returns it, and logOut removes
 * it.
 */
package com.pritario.webviewsdklib.customWebView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.pritario.webviewsdklib.activity.WebViewActivity;
import com.pritario.webviewsdklib.common.EventParam;
import com.pritario.webviewsdklib.common.PayResult;
import com.ss.android.common.lib.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BaseJsObject {

    private Context mContext;
    // 切换到主线程执行
    private Handler mHandler;
    private WebView customWebView;

    public BaseJsObject(Context context, WebView customWebView) {
        mContext = context;
        // Bound to the Looper of the thread that constructs this object, which must be the UI
        // thread for getAndroidID's loadUrl to run there.
        mHandler = new Handler();
        this.customWebView = customWebView;
    }

    @JavascriptInterface
    public void getTel(String tel) {
        // 传递电话号码
        EventBus.getDefault().post(new EventParam(10004, tel));
    }

    @JavascriptInterface
    public void sendSMS(String tel, String smsContent) {
        // 发送短信
        EventBus.getDefault().post(new EventParam(10002, tel, smsContent));
    }

    @JavascriptInterface
    public void getAndroidID() {
        // JS接口在后台线程调用，loadUrl需要切换到主线程
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String packageName = mContext.getApplicationContext().getPackageName();
                try {
                    // The page must define a global androidIDCallBack, which receives the Android
                    // ID and the app package name as two string arguments. Any Throwable from
                    // loadUrl is ignored.
                    customWebView.loadUrl("javascript:androidIDCallBack('"
                            + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID)+"','"+packageName+"')");
                } catch (Throwable ignore) {}
            }
        });
    }

    @JavascriptInterface
    public void captureScreen(String uid, String sid) {
        // 截屏
        EventBus.getDefault().post(new EventParam(10003, uid, sid));
    }

    @JavascriptInterface
    public void showToast(String s) {
        // 显示提示文字
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void closePayPage() {
        // 关闭支付界面
        EventBus.getDefault().post(new EventParam(10001, null));
    }

    @JavascriptInterface
    public void logOut() {
        // Follows the same steps as WebViewSDK.Logout, but also posts 10001 before 10007 and
        // checks the FloatView flag instead of the active-logout one.
        final SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // 退出登录（注销用户）
        // 移除保存的userInfoStr
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("userInfoStr");
        editor.apply();
        // 传递消息（隐藏FloatView）
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventParam(10001, null));
                EventBus.getDefault().post(new EventParam(10007, null));
                if (sp.getBoolean("isLogoutWithLoginPageFloatView", true))
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class));
            }
        }, 200);
    }

    @JavascriptInterface
    public void getUserInfo(final String userInfo) {
        // 网页登录成功，保存用户信息，传递消息
        SharedPreferences userInfoSP = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoSP.edit();
        // The page's string is stored as given, without parsing. WebViewSDK.LoginReport later
        // parses it as JSON with id, chid and instime keys.
        editor.putString("userInfoStr", userInfo);
        editor.apply();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 传递消息（关闭登陆界面，显示FloatView）
                EventBus.getDefault().post(new EventParam(10001, null));
                // Posted 200 ms after the save was queued with apply, and always after 10001.
                EventBus.getDefault().post(new EventParam(10006, userInfo));
            }
        }, 200);
    }

    @JavascriptInterface
    public String provideUserInfo() {
        // 返回用户信息给前端
        SharedPreferences userInfoSP = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userInfoStr = userInfoSP.getString("userInfoStr", null);
        // Null and empty both map to "", so the page never receives null.
        if (userInfoStr == null || userInfoStr.equals("")) {
            return "";
        } else {
            return userInfoStr;
        }
    }

    @JavascriptInterface
    public void aliPay(String payInfo) {
        // 支付宝支付（类型 0）
        EventBus.getDefault().post(new EventParam(10005, 0, payInfo));
    }

    @JavascriptInterface
    public void callApp(String appType, String appPayInfo) {
        // 打开APP（类型 1）
        EventBus.getDefault().post(new EventParam(10005, 1, appType));
    }

    @JavascriptInterface
    public void paymentSuccess(String payResultStr) {
        // 支付完成（充值成功）
        try {
            // If payResultStr is not valid JSON, nothing is tracked and 10008 is not posted, but
            // 10009 below is still sent 500 ms later.
            JSONObject payResult = new JSONObject(payResultStr);
            PayResult payResultObj = new PayResult();
            payResultObj.payAccountId = payResult.optString("payAccountId");
            payResultObj.orderId = payResult.optString("orderId");
            // amount is kept as a string for parseDouble and read again with optInt for the ad
            // event. For example, "6.5" gives 6.5 to DataEye and 6 to the ad SDK.
            payResultObj.currencyAmount = payResult.optString("amount");
            payResultObj.currencyType = payResult.optString("currency");
            payResultObj.payType = payResult.optString("payType");
            // DataEye
            try {
                // 数据侦测 - 充值
                DCTrackingPoint.paymentSuccess(payResultObj.payAccountId, payResultObj.orderId,
                        Double.parseDouble(payResultObj.currencyAmount), payResultObj.currencyType, payResultObj.payType);

            } catch (Exception ignore) {}
            // 头条广告
            EventUtils.setPurchase(payResult.optString("type"), payResult.optString("goods"), payResult.optString("goodsid"), payResult.optInt("num"),
                    payResultObj.payType, payResultObj.currencyType, payResult.optBoolean("success"), payResult.optInt("amount"));
            // Reached only if parsing and the ad call succeed. A failing DataEye call, such as
            // parseDouble throwing on a missing amount, is caught on its own and does not stop
            // this post.
            EventBus.getDefault().post(new EventParam(10008, payResultObj));
        } catch (Exception ignore) {}
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventParam(10009, null)); // 关闭充值界面
            }
        }, 500);
    }

    @JavascriptInterface
    public void install(String uid) {
        // DataEye
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // createAccount runs 500 ms later with any exception dropped, while the ad
                // registration event below is sent immediately.
                try {
                    // 数据侦测 - 账号创建
                    DCTrackingPoint.createAccount(uid);
                } catch (Exception ignore) {}
            }
        }, 500);
        // 头条广告
        EventUtils.setRegister("游戏账号", true);
    }

}
