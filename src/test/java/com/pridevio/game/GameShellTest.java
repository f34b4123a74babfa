package com.pridevio.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.fq.sdk.FQSDK;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, app config, main screen, platform SDK bridge, crash reports and permissions. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        config(null);
    }

    @After
    public void tearDown() {
        FQSDK.setPaid(false);
    }

    /** Writes the app's external AppConfig.json copy (null: none) and drops the cached config. */
    static void config(String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File external = new File(app.getExternalFilesDir("").getPath().replace("/files", ""), "AppConfig.json");
        if (text != null) {
            FileWriter writer = new FileWriter(external);
            writer.write(text);
            writer.close();
        }
        Field cached = ToolActivity.class.getDeclaredField("_config");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    static boolean unityGot(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.equals("SDKManager.DoCallBack(" + message + ")")) return true;
        }
        return false;
    }

    public static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }

    static QYMainActivity main() {
        return Robolectric.buildActivity(QYMainActivity.class).setup().get();
    }

    private Intent started(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launchAsksMissingPermissionsThenOpensMainScreenWhichSendsDoInit() {
        QYFirstActivity first = Robolectric.buildActivity(QYFirstActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        assertArrayEquals(PermissionUtil.GerPermissionList_Min(), request.requestedPermissions);

        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(first).getNextStartedActivity().getAction());
        int[] granted = new int[request.requestedPermissions.length];
        first.onRequestPermissionsResult(1, request.requestedPermissions, granted);
        assertNull(shadowOf(first).getNextStartedActivity());

        first.onRequestPermissionsResult(10000, request.requestedPermissions, granted);
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("www.abcdefghijk.com", null));
        Intent next = started(first, QYMainActivity.class);
        assertTrue(first.isFinishing());

        QYMainActivity main = Robolectric.buildActivity(QYMainActivity.class, next).setup().get();
        assertTrue(QYMainActivity.mSDK instanceof SDK_FengQu);
        assertTrue(unityGot("{\"funcName\":\"DoInit\",\"isSuccess\":true,\"data\":\"\"}"));
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }

    @Test
    public void launchWithEverythingGrantedOpensThePlatformSplashAtOnce() throws Exception {
        shadowOf(app).grantPermissions(PermissionUtil.GerPermissionList_Min());
        assertNull(PermissionUtil.GetNoPermission(Robolectric.buildActivity(Activity.class).get(), "Min"));
        config("# other platform\nplatformSDK:platformSDK_ShouQu\n");

        QYFirstActivity first = Robolectric.buildActivity(QYFirstActivity.class).setup().get();
        assertNull(shadowOf(first).getLastRequestedPermission());
        Intent splash = started(first, SDK_ShouQu_SplashActivity.class);
        Activity shouQu = Robolectric.buildActivity(SDK_ShouQu_SplashActivity.class, splash).setup().get();
        started(shouQu, QYMainActivity.class);
        assertTrue(shouQu.isFinishing());

        main();
        assertNull(QYMainActivity.mSDK);
    }

    @Test
    public void appConfigTakesTheExternalCopyOverTheAssetAndDefaultsAbsentKeys() throws Exception {
        assertEquals("platformSDK_FengQu", ToolActivity.GetAppConfig(app, "platformSDK", "none"));
        config("#platformSDK:platformSDK_HuLai\r\nplatformSDK:platformSDK_AoFei\r\n");
        assertEquals("platformSDK_AoFei", ToolActivity.GetAppConfig(app, "platformSDK", "none"));
        assertEquals("none", ToolActivity.GetAppConfig(app, "#platformSDK", "none"));
        assertEquals("true", ToolActivity.GetAppConfig(app, "openBugly", "true"));
    }

    @Test
    public void sdkSignsInAndOutAndForwardsDoInit() {
        main();
        ShadowLog.clear();
        QYMainActivity.mSDK.SetUserListener();
        QYMainActivity.mSDK.Login("");
        assertTrue(logged("Unity", "SDKManager.DoCallBack({\"funcName\":\"Login\",\"isSuccess\":true,\"data\":\"{\\\"Uid\\\":"));
        QYMainActivity.mSDK.Logout("");
        assertTrue(unityGot("{\"funcName\":\"Logout\",\"isSuccess\":true,\"data\":\"{}\"}"));
        ShadowLog.clear();
        QYMainActivity.mSDK.DoInit();
        assertTrue(unityGot("{\"funcName\":\"DoInit\",\"isSuccess\":true,\"data\":\"\"}"));
    }

    @Test
    public void sdkPayAnswersUnpaidPaidOrTheJsonError() {
        main();
        String order = "{\"CustomParam\":\"c\",\"Amount\":\"6\",\"productid\":\"p1\",\"ItemName\":\"gem\",\"Count\":\"60\","
                + "\"balance\":\"0\",\"partyName\":\"\",\"ActorID\":\"a1\",\"ActorLevel\":\"3\",\"ActorName\":\"n\","
                + "\"ActorVip\":\"0\",\"SID\":\"1\",\"ServerName\":\"s1\",\"RoleCreateTime\":\"100\"}";
        QYMainActivity.mSDK.Pay(order);
        shadowOf(app.getMainLooper()).idle();
        assertTrue(unityGot("{\"funcName\":\"Error\",\"isSuccess\":false,\"data\":\"not paid\"}"));
        assertTrue(logged("FQSDK", "pay {extraInfo=c, money=6, productId=p1, productName=gem, desc=60gem, roleInfo={"));

        FQSDK.setPaid(true);
        QYMainActivity.mSDK.Pay(order);
        shadowOf(app.getMainLooper()).idle();
        assertTrue(unityGot("{\"funcName\":\"Pay\",\"isSuccess\":true,\"data\":\"{}\"}"));

        QYMainActivity.mSDK.Pay("{}");
        shadowOf(app.getMainLooper()).idle();
        assertTrue(logged("Unity", "SDKManager.DoCallBack({\"funcName\":\"Error\",\"isSuccess\":false,\"data\":\"org.json.JSONException"));
    }

    @Test
    public void sdkUploadsRoleDataRunsCommandsAndExitsOnBack() {
        QYMainActivity main = main();
        QYMainActivity.mSDK.UploadUserData("{\"_id\":\"levelUp\",\"balance\":\"0\",\"partyName\":\"p\",\"ActorID\":\"a1\","
                + "\"ActorLevel\":\"4\",\"ActorName\":\"n\",\"vip\":\"1\",\"SID\":\"1\",\"ServerName\":\"s1\",\"RoleCreateTime\":\"100\"}");
        shadowOf(app.getMainLooper()).idle();
        assertTrue(logged("FQSDK", "upload role_level_up {levelTime="));

        QYMainActivity.mSDK.ExecCmd("eventCount2", "{\"eventName\":\"e\",\"params\":[{\"key\":\"k\",\"value\":\"v\"}]}");
        assertTrue(logged("FQSDK", "event e Bundle[{k=v}]"));
        QYMainActivity.mSDK.ExecCmd("eventCount2", "{\"eventName\":\"e\"}");
        assertTrue(logged("Unity", "SDKManager.DoCallBack({\"funcName\":\"Error\",\"isSuccess\":false,\"data\":\"org.json.JSONException"));

        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void buglyFollowsTheConfigAndCrashTestReopensTheMainScreen() throws Exception {
        QYMainActivity main = main();
        TencentBugly.SetChannel("ch1");
        assertEquals("ch1", CrashReport.getAppChannel());
        TencentBugly.testJavaCrash();
        started(main, QYMainActivity.class);

        config("openBugly:false\n");
        ShadowLog.clear();
        TencentBugly.InitBugly();
        assertTrue(logged("com.pridevio.game", "Java 游戏不启动Bugly"));
    }

    @Test
    public void permissionListsFollowThePlatformName() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertTrue(PermissionUtil.CheckNeedPressmition(activity, "Min"));
        assertArrayEquals(PermissionUtil.GerPermissionList_FengQu(), PermissionUtil.GerPermissionList(activity, "platformSDK_FengQu"));
        assertArrayEquals(PermissionUtil.GerPermissionList_Default(), PermissionUtil.GerPermissionList(activity, "other"));
        shadowOf(app).grantPermissions(PermissionUtil.GerPermissionList_Min());
        assertEquals("android.permission.MOUNT_UNMOUNT_FILESYSTEMS", PermissionUtil.GetNoPermission(activity, "platformSDK_FengQu")[0]);
        PermissionUtil.HandAndroidPression(activity, "Min");
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
