package com.pridevio.game;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Script bridge and tools, called as the game's scripts call them while the main screen runs. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private QYMainActivity main;

    @Before
    public void setUp() throws Exception {
        GameShellTest.config(null);
        main = GameShellTest.main();
    }

    @Test
    public void executeCallsAStaticMethodWithConvertedArguments() throws Exception {
        JSONObject res = new JSONObject(ReflectionHelper.Execute("java.lang.Integer", "rotateLeft", "1*#7370#4"));
        assertTrue(res.getBoolean("isSuccess"));
        assertEquals("16", res.getString("res"));
        assertEquals("2.5", new JSONObject(ReflectionHelper.Execute("java.lang.Double", "sum", "1*#7370#1.5")).getString("res"));

        res = new JSONObject(ReflectionHelper.Execute("com.pridevio.game.TencentBugly", "none", ""));
        assertFalse(res.getBoolean("isSuccess"));
        assertTrue(res.getString("res").startsWith("not found method.method name:none we have:"));
        res = new JSONObject(ReflectionHelper.Execute("no.Such", "x", ""));
        assertEquals("java.lang.ClassNotFoundException: no.Such", res.getString("res"));
    }

    @Test
    public void scriptBridgeNamesToolsMethodsAndStaticFields() throws Exception {
        assertEquals("com.pridevio.game", ReflectionHelper.Execute2("", "GetPackageName", ""));
        assertEquals("", ReflectionHelper.Execute2("", "Unknown", ""));
        assertTrue(ReflectionHelper.G("com.pridevio.game.TencentBugly").contains("InitBugly,"));
        assertEquals("YOUR_BUGLY_APP_ID", new JSONObject(ReflectionHelper.ReadStaticField("com.pridevio.game.TencentBugly", "AppId", "")).getString("res"));
        assertFalse(new JSONObject(ReflectionHelper.ReadStaticField("com.pridevio.game.TencentBugly", "None", "")).getBoolean("isSuccess"));
    }

    @Test
    public void toolsOpenPagesAndAppsCopyTextAndCheckQQ() {
        ReflectionHelper.Execute2("", "OpenUrlWithBroswer", "https://example.com/");
        assertEquals("https://example.com/", shadowOf(main).getNextStartedActivity().getDataString());
        ReflectionHelper.Execute2("", "AddQQFriend", "10001");
        assertNull(shadowOf(main).getNextStartedActivity());
        ReflectionHelper.Execute2("", "AddQQQun", "k1");
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("%26k%3Dk1"));
        ReflectionHelper.Execute2("", "OpenSysSetting", "");
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        ReflectionHelper.Execute2("", "CopyTextToClipboard", "player 7");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals("false", ReflectionHelper.Execute2("", "isQQClientAvailableForLua", ""));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(main.getPackageManager()).installPackage(qq);
        assertEquals("true", ReflectionHelper.Execute2("", "isQQClientAvailableForLua", ""));
        assertTrue(ToolActivity.isQQClientAvailable());
    }

    @Test
    public void toolsTellDeviceFactsDatesAndAssets() {
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", ToolActivity.GetIMEI());

        Time time = new Time();
        time.set(7, 5, 9, 3, 0, 2020);
        assertEquals("2020-01-03", ToolActivity.FormatDate(time));
        assertEquals("09:05:07", ToolActivity.FormaTime(time));

        assertTrue(ToolActivity.CheckOpenAssetFile("AppConfig.json"));
        assertFalse(ToolActivity.CheckOpenAssetFile("none.json"));
        assertEquals(-1, ToolActivity.GetAssetFileLength("none.json"));
    }

    @Test
    public void writeFileReplacesTheContentWithGbkText() throws Exception {
        File file = new File(main.getFilesDir(), "ntd.txt");
        ToolActivity.WriteFile(file.getPath(), "a much longer first text");
        ToolActivity.WriteFile(file.getPath(), "中文");
        assertArrayEquals("中文".getBytes("GBK"), Files.readAllBytes(file.toPath()));
    }
}
