package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

// 平台SDK接口：QYMainActivity 转发生命周期，游戏脚本调用 SDK 功能
public interface SDK_Interface {
	void DoInit();
	void SetUserListener();
	void Login(String param);
	void Logout(String param);
	void Pay(String strJson);
	String UploadUserData(String strJson);
	String ExecCmd(String funcName, String param);

	void onCreate(Bundle savedInstanceState);
	void onStart();
	void onRestart();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
	void onSaveInstanceState(Bundle outState);
	void onConfigurationChanged(Configuration newConfig);
	void onNewIntent(Intent intent);
	void onRestoreInstanceState(Bundle savedInstanceState);
	void onBackPressed();
	boolean onKeyDown(int keyCode, KeyEvent event);
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
