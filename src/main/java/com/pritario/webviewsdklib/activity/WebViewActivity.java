package com.pritario.webviewsdklib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritario.webviewsdklib.common.EventParam;
import com.pritario.webviewsdklib.customWebView.BaseJsObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;

/** SDK网页：登录页面，或 type 为 2 时的充值页面 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new BaseJsObject(this, webView), "android");
        setContentView(webView);
        EventBus.getDefault().register(this);

        SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        Intent intent = getIntent();
        Uri.Builder page = Uri.parse("https://api.sdkhost.example").buildUpon()
                .appendQueryParameter("gameid", userInfo.getString("gameid", ""))
                .appendQueryParameter("chid", userInfo.getString("chid", ""));
        if (intent.getIntExtra("type", 0) == 2) {
            page.path("pay");
            for (String key : new String[]{"uid", "fee", "goods", "sid", "attach"}) {
                page.appendQueryParameter(key, intent.getStringExtra(key));
            }
        } else {
            page.path("login").appendQueryParameter("pkg", userInfo.getString("pkg", ""));
        }
        webView.loadUrl(page.build().toString());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventParam event) {
        switch (event.code) {
            case 10001: // 关闭页面
            case 10009: // 关闭充值界面
                finish();
                break;
            case 10002: // 发送短信
                SmsManager.getDefault().sendTextMessage((String) event.value, null, (String) event.value2, null, null);
                break;
            case 10003: // 截屏保存
                saveScreen((String) event.value, (String) event.value2);
                break;
            case 10004: // 拨号
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + event.value)));
                break;
            default:
                break;
        }
    }

    private void saveScreen(String uid, String sid) {
        try {
            View page = getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(bitmap));
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uid + "_" + sid + ".png");
            FileOutputStream output = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
        } catch (Exception ignore) {}
    }
}
