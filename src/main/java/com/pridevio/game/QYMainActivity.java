package com.pridevio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

// 游戏主界面：启动Bugly和配置的平台SDK，转发生命周期，把SDK结果回调给游戏脚本
public class QYMainActivity extends UnityPlayerActivity 
{
	public static Activity mActivity;
	public static QYMainActivity mQYMainActivity;
	public static Context mContext;
	// 游戏脚本通过它调用SDK：DoInit, SetUserListener, Login, Logout, Pay, UploadUserData, ExecCmd
	public static SDK_Interface mSDK;

	public static void Logger(String str) 
	{
		ToolActivity.Logger(str);
	}

	// 回调游戏脚本
	public void DoCallBack(String funcName, boolean isSuccess, String data) 
	{
		JSONObject res = new JSONObject();
		try {
			res.put("funcName", funcName);
			res.put("isSuccess", isSuccess);
			res.put("data", data);
		} catch (Exception e) {
			Logger(e.toString());
		}
		UnityPlayer.UnitySendMessage("SDKManager", "DoCallBack", res.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		mQYMainActivity = this;
		mContext = this;
		TencentBugly.InitBugly();

		String platformSDK = ToolActivity.GetAppConfig(this, "platformSDK", "platformSDK_None");
		mSDK = platformSDK.equals("platformSDK_FengQu") ? new SDK_FengQu() : null;
		Logger("SDK:" + (mSDK == null ? "none" : mSDK.getClass().getSimpleName()));
		if (mSDK != null) mSDK.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() { super.onStart(); if (mSDK != null) mSDK.onStart(); }

	@Override
	protected void onRestart() { super.onRestart(); if (mSDK != null) mSDK.onRestart(); }

	@Override
	protected void onResume() { super.onResume(); if (mSDK != null) mSDK.onResume(); }

	@Override
	protected void onPause() { super.onPause(); if (mSDK != null) mSDK.onPause(); }

	@Override
	protected void onStop() { super.onStop(); if (mSDK != null) mSDK.onStop(); }

	@Override
	protected void onDestroy() { super.onDestroy(); if (mSDK != null) mSDK.onDestroy(); }

	@Override
	protected void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); if (mSDK != null) mSDK.onSaveInstanceState(outState); }

	@Override
	public void onConfigurationChanged(Configuration newConfig) { super.onConfigurationChanged(newConfig); if (mSDK != null) mSDK.onConfigurationChanged(newConfig); }

	@Override
	protected void onNewIntent(Intent intent) { super.onNewIntent(intent); if (mSDK != null) mSDK.onNewIntent(intent); }

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) { super.onRestoreInstanceState(savedInstanceState); if (mSDK != null) mSDK.onRestoreInstanceState(savedInstanceState); }

	@Override
	public void onBackPressed() { if (mSDK != null) mSDK.onBackPressed(); super.onBackPressed(); }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); if (mSDK != null) mSDK.onActivityResult(requestCode, resultCode, data); }

	// SDK处理按键（返回键由SDK退出），没有SDK时按系统默认
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (mSDK != null) return mSDK.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
