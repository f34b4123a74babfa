/*
 * Wraps Bugly's CrashReport for the game, always using QYMainActivity.mActivity as the context.
 * InitBugly reads two app config values to decide whether to start crash reporting and which app
 * id to use. The setters pass channel, version and package straight through to CrashReport.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

public class TencentBugly {
	static Activity GetMainActivity() {return QYMainActivity.mActivity;}
	public static String AppId = "YOUR_BUGLY_APP_ID";
	
	/**
	 * 初始化
	 */
	public static void InitBugly()
	{
		Activity mMainActivity=TencentBugly.GetMainActivity();
		// Only the exact string "false" disables reporting. A missing key defaults to "true", and
		// "False" would still start Bugly.
		String openBugly=ToolActivity.GetAppConfig(mMainActivity,"openBugly","true");
		
		//openBugly为false时不启动bugly
		if(openBugly.equals("false")){
			ToolActivity.Logger("Java 游戏不启动Bugly");
			return;
		}
		
		//如果提供配置文件appid没有他就用bugly默认的appid了
		String appid=ToolActivity.GetAppConfig(QYMainActivity.mActivity,"buglyappid", AppId);
		ToolActivity.Logger("Java 游戏启动Bugly:"+appid);
		CrashReport.initCrashReport(mMainActivity,appid,true);

	}
	/**
	 * 设置渠道
	 */
	public static void SetChannel(String channel)
	{
		CrashReport.setAppChannel(TencentBugly.GetMainActivity(),channel);
	}
	/**
	 * 设置版本
	 */
	public static void SetVersion(String version)
	{
		CrashReport.setAppVersion(TencentBugly.GetMainActivity(),version);
	}
	/**
	 * 设置包
	 */
	public static void SetPackage(String pkg)
	{
		CrashReport.setAppPackage(TencentBugly.GetMainActivity(),pkg);	
	}
	public static void testJavaCrash()
	{
		Activity activity=TencentBugly.GetMainActivity();
		// Launches QYMainActivity again through an explicit Intent from the current activity;
		// nothing is thrown here.
		Intent hotReLaunch = new Intent(activity, QYMainActivity.class);				
		activity.startActivity(hotReLaunch);
	}
	public static void testANRCrash()
	{
		
	}
	public static void testNativeCrash()
	{
		
	}
}
