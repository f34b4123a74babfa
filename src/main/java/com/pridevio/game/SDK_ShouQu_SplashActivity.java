package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// ShouQu平台闪屏，之后进入主界面
public class SDK_ShouQu_SplashActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, QYMainActivity.class));
		finish();
	}
}
