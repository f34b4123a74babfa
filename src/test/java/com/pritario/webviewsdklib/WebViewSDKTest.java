package com.pritario.webviewsdklib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pridevio.game.QYMainActivity;
import com.pritario.webviewsdklib.activity.WebViewActivity;
import com.pritario.webviewsdklib.common.EventParam;
import com.pritario.webviewsdklib.common.PayResult;
import com.pritario.webviewsdklib.customWebView.BaseJsObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import sdkhost.SdkHostServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pridevio.game.GameShellTest.logged;
import static org.robolectric.Shadows.shadowOf;

/** The web SDK's calls and its page's bridge, against the SDK server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's own TLS reaches the stand-in's https
public class WebViewSDKTest {
    private static SdkHostServer server;
    private final List<EventParam> events = new ArrayList<>();
    private Activity app;
    private SharedPreferences userInfo;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SdkHostServer("1001:dataeye");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(QYMainActivity.class).setup().get();
        userInfo = app.getSharedPreferences("userInfo", 0);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventParam event) {
        events.add(event);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private EventParam event(int code) {
        for (EventParam event : events) {
            if (event.code == code) return event;
        }
        return null;
    }

    private String nextPage() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static WebView webView(WebViewActivity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static BaseJsObject bridge(WebViewActivity page) {
        return (BaseJsObject) shadowOf(webView(page)).getJavascriptInterface("android");
    }

    @Test
    public void loginActivatesOnceThenOpensTheLoginPage() throws Exception {
        WebViewSDK.Login(app, "1001", "com.pridevio.game.ch1");
        await(() -> userInfo.getBoolean("isActive", false));
        assertFalse(userInfo.getString("chid", "").isEmpty());
        assertEquals("com.pridevio.game.ch1", userInfo.getString("pkg", ""));
        assertEquals(WebViewActivity.class.getName(), nextPage());

        WebViewSDK.Login(app, "1001", "com.pridevio.game.ch1");
        assertEquals(WebViewActivity.class.getName(), nextPage());
    }

    @Test
    public void loginWithASavedUserPostsItAndAFailedActivationShowsAToast() throws Exception {
        userInfo.edit().putString("userInfoStr", "{\"id\":\"u1\"}").commit();
        WebViewSDK.Login(app, "1001", "com.pridevio.game.ch2");
        await(() -> event(10006) != null);
        assertEquals("{\"id\":\"u1\"}", event(10006).value);
        assertNull(nextPage());

        userInfo.edit().clear().commit();
        WebViewSDK.Login(app, "", "com.pridevio.game.ch2");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("激活失败，网络错误", ShadowToast.getTextOfLatestToast());
        assertFalse(userInfo.getBoolean("isActive", false));
    }

    @Test
    public void loginReportSendsTheRoleWithTheSavedUser() throws Exception {
        WebViewSDK.LoginReport(app, "s1", "r1", "role");
        assertFalse(logged("Toutiao", "login 游戏账号 true"));

        userInfo.edit().putString("gameid", "1001").putString("userInfoStr", "{\"id\":\"u1\",\"chid\":\"3\",\"instime\":\"100\"}").commit();
        int reports = server.reports.size();
        WebViewSDK.LoginReport(app, "s1", "r1", "role");
        await(() -> server.reports.size() > reports);
        assertEquals("{\"uid\":\"u1\",\"sid\":\"s1\",\"roleid\":\"r1\",\"rolename\":\"role\",\"gid\":\"1001\",\"chid\":\"3\",\"regtime\":\"100\"}",
                server.reports.get(reports).toString());
        assertTrue(logged("Toutiao", "login 游戏账号 true"));
        idleFor(500);
        assertTrue(logged("DataEye", "login u1"));
    }

    @Test
    public void payOpensThePaymentPage() {
        WebViewSDK.Pay(app, "u1", "6", "gem", "s1", "a=1");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("type", 0));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("https://api.sdkhost.example/pay?gameid=&chid=&uid=u1&fee=6&goods=gem&sid=s1&attach=a%3D1",
                shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void logoutDropsTheUserAndOpensTheLoginPageAsSet() {
        userInfo.edit().putString("userInfoStr", "{\"id\":\"u1\"}").commit();
        WebViewSDK.Logout(app);
        assertFalse(userInfo.contains("userInfoStr"));
        idleFor(200);
        assertTrue(event(10007) != null);
        assertEquals(WebViewActivity.class.getName(), nextPage());

        WebViewSDK.setLogoutWithLoginPage(app, true, false);
        WebViewSDK.Logout(app);
        idleFor(200);
        assertNull(nextPage());
    }

    @Test
    public void dataEyeStartsOnlyWhenTheServerSwitchesItOn() throws Exception {
        WebViewSDK.initWithAppIdAndChannelId(app, "1002", "DE0");
        WebViewSDK.initWithAppIdAndChannelId(app, "1001", "DE1");
        await(() -> logged("DataEye", "init DE1 DataEye"));
        assertTrue(logged("DataEye", "init DE1 DataEye"));
        assertFalse(logged("DataEye", "init DE0 DataEye"));
    }

    @Test
    public void pageSignInSavesTheUserAndClosesThePage() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        BaseJsObject js = bridge(page);
        js.getUserInfo("{\"id\":\"u1\"}");
        assertEquals("{\"id\":\"u1\"}", js.provideUserInfo());
        idleFor(200);
        assertEquals("{\"id\":\"u1\"}", event(10006).value);
        assertTrue(page.isFinishing());

        WebViewSDK.setLogoutWithLoginPage(app, false, true);
        js.logOut();
        idleFor(200);
        assertEquals("", js.provideUserInfo());
        assertTrue(event(10007) != null);
        assertNull(nextPage());
    }

    @Test
    public void pagePaymentPostsTheResultAndClosesThePaymentPage() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("type", 2);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        bridge(page).paymentSuccess("{\"payAccountId\":\"u1\",\"orderId\":\"o1\",\"amount\":\"6\",\"currency\":\"CNY\",\"payType\":\"ali\"}");
        PayResult result = (PayResult) event(10008).value;
        assertEquals("o1", result.orderId);
        assertEquals("6", result.currencyAmount);
        assertEquals("CNY", result.currencyType);
        assertTrue(logged("DataEye", "paymentSuccess u1 o1 6.0 CNY ali"));
        assertFalse(page.isFinishing());
        idleFor(500);
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageAsksTheDeviceForSmsDialerScreenshotAndAndroidId() throws Exception {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        BaseJsObject js = bridge(page);
        js.sendSMS("10086", "hello");
        assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("hello", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        js.getTel("10010");
        assertEquals("tel:10010", shadowOf(page).getNextStartedActivity().getDataString());
        js.captureScreen("u1", "s1");
        assertTrue(new File(page.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "u1_s1.png").exists());
        js.getAndroidID();
        idleFor(0);
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith("javascript:androidIDCallBack('"));
    }
}
