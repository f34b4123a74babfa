package com.pridevio.game;

// DuoKeMeng平台闪屏：与ShouQu相同，之后进入主界面
public class SDK_DuoKeMeng_SplashActivity extends SDK_ShouQu_SplashActivity 
{
}
