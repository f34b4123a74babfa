/*
 * Static helpers that a Unity-hosted Android game calls for device and app details, file and asset
 * access, and for launching other apps through intents. Most methods reach the framework through
 * the current Unity activity returned by GetActivity, while a few use fields of QYMainActivity
 * instead. GetAppConfig parses a colon-separated key file once into a static map. It prefers a
 * copy found on disk by GetLocalFileRealPath over the bundled asset, and takes the asset's size
 * from GetAssetFileLength. getCpuName likewise caches its first result, and neither cache is
 * synchronized.
 */
package com.pridevio.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ToolActivity {
    /**
     * Null until the first GetAppConfig call, then it holds every parsed pair and is never
     * reloaded, so edits to the file only take effect in a new process. The map is created before
     * the file is read, so if reading throws, it stays non-null but empty and later calls don't
     * retry.
     */
    static private HashMap<String, String> _config;

    /**
     * Returns the value for key, or defValue when the key is absent or loading failed; for
     * example, a line "channel:abc" makes GetAppConfig(ctx, "channel", "x") return "abc".
     */
    static public String GetAppConfig(Context context, String key, String defValue) {
        try {
            if (_config == null) {
                _config = new HashMap<String, String>();
                String configAll = "";

                String filePath = GetLocalFileRealPath(context, "/AppConfig.json");

                if(filePath != null) {
                    Logger("Appconfig 读取外部文件");
                    File file = new File(filePath);
                    FileInputStream input = new FileInputStream(file);
                    // The whole file is taken in a single read sized to its length, and the bytes
                    // are decoded with the platform default charset.
                    byte buff[] = new byte[(int) file.length()];
                    input.read(buff);
                    input.close();
                    configAll = new String(buff);
                }
                else
                {
                    Logger("Appconfig 读取内部文件");
                    InputStream input = context.getAssets().open("AppConfig.json");
                    // GetAssetFileLength opens a second stream and counts its bytes; if the asset
                    // is missing, the open above throws first and the caller gets defValue.
                    int length = GetAssetFileLength(context,"AppConfig.json");
                    byte[] buff = new byte[length];           //创建读取的数组，其大小为测量的大小
                    input.read(buff, 0, length);
                    input.close();
                    configAll = new String(buff);
                }

                // On Android the separator is "\n", so a file saved with "\r\n" still parses
                // because trim removes each line's trailing "\r".
                String[] configLines = configAll.split(System.getProperty("line.separator"));

                for(int i = 0; i < configLines.length; i++) {
                    String line = configLines[i].trim();
                    // comment line
                    if(line.startsWith("#"))
                        continue;
                    // The line is split at its first colon only, so "k:a:b" stores "a:b". Neither
                    // side is trimmed, so "k : v" stores key "k " with value " v". A repeated key
                    // keeps the later line's value.
                    String[] pair = line.split(":", 2);
                    if(pair.length >= 2) {
                        _config.put(pair[0], pair[1]);
                    }
                }
            }
            if (_config.containsKey(key)) {
                return _config.get(key);
            }
        } catch(Exception e) {
            Logger(e.toString());
        }
        return defValue;
    }

    /**
     * Takes its activity from QYMainActivity.mActivity rather than GetActivity, and starts the
     * intent without checking for a handler.
     */
    static public void OpenUrlWithBroswer(String url)
    {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        QYMainActivity.mActivity.startActivity(intent);
    }

    static public void AddQQFriend(String numberFriend) {
       // The number is appended unescaped as the last query parameter; isValidIntent guards the
       // launch, so a missing handler only produces a log line.
       String url1="mqqwpa://im/chat?chat_type=wpa&uin="+numberFriend;
       Activity appActivity = ToolActivity.GetActivity();
       Intent intent =new Intent(Intent.ACTION_VIEW, Uri. parse(url1));
        if(isValidIntent(appActivity, intent)) {
            appActivity.startActivity(intent);
        } else {
            Logger("URI无效："+url1);
        }
    }

    static public void AddQQQun(String numberGroup) {
        // numberGroup is appended as-is after the final encoded parameter; there is no handler
        // check here, so startActivity throws ActivityNotFoundException when nothing resolves the
        // URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + numberGroup)); // 此Key即为加群的唯一标识
        ToolActivity.GetActivity().startActivity(intent);
    }

    /**
     * True when at least one activity resolves the intent; flags 0 applies no MATCH_DEFAULT_ONLY
     * filtering.
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, 0);
        return !list.isEmpty();
    }

    static public String GetAndroidVersion(){
        // VERSION.SDK is the API level as a string, such as "23", while GetAndroidVersion2 returns
        // the release name, such as "6.0".
        return android.os.Build.VERSION.SDK;

    }

    static public String GetAndroidVersion2(){
        return android.os.Build.VERSION.RELEASE;
    }

    static public String GetPlatformVersion(){
        return android.os.Build.MODEL;
    }

    static public String GetCompany(){
        return android.os.Build.BRAND;
    }

    /**
     * Queries ActivityManager on every call; both RAM getters return bytes.
     */
    static public long GetRAMTotalSpace(){
        ActivityManager am = (ActivityManager)ToolActivity.GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryinfo);
        return memoryinfo.totalMem;
    }

    static public long GetRAMFreeSpace(){
        ActivityManager am = (ActivityManager)ToolActivity.GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryinfo);
        return memoryinfo.availMem;
    }

    static public long GetROMFreeSpace(){
        // Both storage getters report bytes for the partition that holds the data directory.
        File  dataDir= Environment.getDataDirectory();
        return dataDir.getFreeSpace();
    }

    static public long GetROMTotalSpace(){
        File  dataDir= Environment.getDataDirectory();
        return dataDir.getTotalSpace();
    }

    static public boolean CheckHasGreater22(Activity app){
        // True when the app targets API 23 (M) or higher, the level at which runtime permissions
        // apply.
        return app.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.M;
    }

    static public int GetScreenSizeWidth(Activity appActivity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics on the default display can leave out system decorations such as the
        // navigation bar.
        appActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    static public int GetScreenSizeHight(Activity appActivity){
        DisplayMetrics dm = new DisplayMetrics();
        appActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }


    /**
     * Set on the first call, including to the fallback text, so a failed read is never retried.
     */
    static private String cpuName;
    public static String getCpuName() {
        if (cpuName != null) {
            return cpuName;
        }
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            // Only the first line of /proc/cpuinfo is used; "Processor\t: AArch64 Processor rev 4"
            // splits into "Processor" and "AArch64 Processor rev 4". If that line has no colon
            // followed by whitespace, or the file is empty, indexing or split throws and the
            // fallback is stored.
            String text = br.readLine();
            br.close();
            String[] array = text.split(":\\s+", 2);
            cpuName = array[1];                         //给成员变量指针
        } catch (Exception e) {
            cpuName = "未知cpu型号";
        }
        return cpuName;
    }

    static public String GetIMEI(){
        Activity appActivity = ToolActivity.GetActivity();
        TelephonyManager tm = (TelephonyManager) appActivity.getSystemService(Context.TELEPHONY_SERVICE);

        // getDeviceId requires the READ_PHONE_STATE permission, and no exception is caught here.
        return tm.getDeviceId();
    }

    public static boolean isQQClientAvailable() {
        Activity appActivity = ToolActivity.GetActivity();
        final PackageManager packageManager = appActivity.getPackageManager();
        // Scans every installed package for either of the two package names, ignoring case;
        // isQQClientAvailableForLua repeats this check but returns the strings "true" or "false".
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if( null!=pinfo ){
            for(int i = 0; i < pinfo.size(); i++){
                String pn=pinfo.get(i).packageName;
                if( pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq") ){
                    return true;
                }
            }
        }
        return false;
    }

    public static String isQQClientAvailableForLua() {
        Activity appActivity = ToolActivity.GetActivity();
        final PackageManager packageManager = appActivity.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if( null!=pinfo ){
            for(int i = 0; i < pinfo.size(); i++){
                String pn=pinfo.get(i).packageName;
                if( pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq") ){
                    return "true";
                }
            }
        }
        return "false";
    }

    public static String FormatDate(Time time)
    {
        int year = time.year;
        // Time.month is zero-based, so one is added for the month field 01 to 12.
        int month = time.month + 1;
        // The year isn't padded, while month and day get a leading zero below 10, so a zero-based
        // month of 8 with day 5 yields the suffix "-09-05".
        int day = time.monthDay;
        String dateStr = "" + year + "-"+
                (month < 10 ? "0" + month : month)+ "-"+
                (day < 10 ? "0" + day : day);
        return dateStr;
    }

    public static String FormaTime(Time time) {
        int hour = time.hour;
        int minute = time.minute;
        int second = time.second;
        // Each field below 10 gets a leading zero: hour 7, minute 5 and second 30 give "07:05:30".
        String timeStr =
                (hour < 10 ? "0" + hour : hour) + ":" +
                        (minute < 10 ? "0" + minute : minute) + ":" +
                        (second < 10 ? "0" + second : second);
        return timeStr;
    }


    /**
     * strFilePath is concatenated directly, so it needs a leading "/". The external copy wins over
     * the internal one, and null tells GetAppConfig to use the asset.
     */
    public static String GetLocalFileRealPath(Context context, String strFilePath) {
        String strExternalPath = GetExternalPath(context) + strFilePath;
        if(new File(strExternalPath).exists()) {
            return strExternalPath;
        }
        String strInnerPath = GetInternalPath(context) + strFilePath;
        if(new File(strInnerPath).exists()) {
            return strInnerPath;
        }
        return null;
    }

    private static String GetExternalPath(Context context) {
        // Both directory helpers strip every "/files" substring. ".../Android/data/<pkg>/files"
        // becomes ".../Android/data/<pkg>", so strFilePath is resolved against the app's own
        // directory rather than files/.
        // Without external storage there is no external copy, so the internal directory is used.
        File externalDir = context.getExternalFilesDir("");
        if(externalDir == null) return GetInternalPath(context);
        String strPath = externalDir.toString();
        strPath = strPath.replaceAll("/files", "");
        return strPath;
    }
    private static String GetInternalPath(Context context) {
        String strPath = context.getFilesDir().toString();
        strPath = strPath.replaceAll("/files", "");
        return strPath;
    }

    static public Activity GetActivity() {
        return UnityPlayer.currentActivity;
    }

    static public void Logger(String str) {
        Log.i("com.pridevio.game", str);
    }

    static public int GetVersionCode() {
        Activity appActivity = ToolActivity.GetActivity();
        PackageManager packageManager = appActivity.getPackageManager();
        int versionCode = 0;
        try {
            // The package looks up itself; if the lookup throws, the method returns 0.
            PackageInfo packInfo = packageManager.getPackageInfo(appActivity.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    static public boolean CheckOpenAssetFile(String fileName) {
        boolean canOpen = true;
        try {
            // The asset is opened and closed only to test whether it exists.
            InputStream is = ToolActivity.GetActivity().getAssets().open(fileName);
            is.close();
        } catch(IOException e) {
            canOpen = false;
        }

        return canOpen;
    }

    static public int GetAssetFileLength(String path) {
        // Counts the bytes by reading one at a time, so the cost grows with asset size; -1 means
        // the asset couldn't be opened or read. The Context overload below does the same.
        int total = -1;
        try {
            InputStream is;
            is = ToolActivity.GetActivity().getAssets().open(path);
            total = 0;
            while(is.read()>=0) {
                total++;
            }
            is.close();
        }
        catch(IOException e) {
            total = -1;
        }

        return total;

    }

    public static int GetAssetFileLength(Context context, String path){
        int total = -1;
        try {
            InputStream is;
            is = context.getAssets().open(path);
            total = 0;
            while(is.read()>=0) {
                total++;
            }
            is.close();
        }
        catch(IOException e) {
            total = -1;
        }

        return total;
    }

    static public String GetPackageName() {
        String packageName;
        try {
            // Returns "" on any failure; on success the result matches the getPackageName value
            // used in the query.
            Context context=QYMainActivity.mContext;
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            packageName = "";
        }
        return packageName;
    }

    static public void WriteFile(String path, String text) {
        try {
            File file = new File(path);
            if(!file.exists()) {
                file.createNewFile();
            }
            // Passing false truncates any existing content; the text is encoded as GBK, and
            // failures are only logged.
            FileOutputStream output = new FileOutputStream(file, false);
            try {
                output.write(text.getBytes("gbk"));
                output.flush();
            } finally {
                output.close();
            }
        } catch(Exception e) {
            Logger(e.toString());
        }
    }

    static public void OpenSysSetting()
    {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        QYMainActivity.mContext.startActivity(intent);
    }

    // 使用 {@code srcText} 复制到剪贴板
    static public void CopyTextToClipboard(String srcText) {
        final String text = srcText;
        final Activity act = ToolActivity.GetActivity();
        // The copy is posted to the UI thread, so this method returns before the clipboard
        // changes; "playerId" is only the clip's label.
        act.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) act
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData
                        .newPlainText("playerId", text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }
}
