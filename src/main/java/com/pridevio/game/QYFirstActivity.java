/*
 * Runs as the first startup step: it settles the "Min" permission set, then opens a first screen
 * chosen from the platformSDK app setting. onStart either calls Init at once, when no runtime
 * prompt applies or all permissions are held, or requests the missing ones. For request code
 * 10000, the result callback installs a process-wide HTTPS hostname verifier and then calls Init.
 * Init starts the chosen activity with no animation and finishes this one.
 */
package com.pridevio.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class QYFirstActivity extends Activity 
{

	// https验证记录日志的域名列表
  private static String[] verifyHttps = {
    "logpay.example",
    "report.example",
    "partner.example",
	"api.example"
  };
	// 根据平台配置启动对应界面
	private void Init() 
	{
		//取配置
		String platformSDK = ToolActivity.GetAppConfig(this, "platformSDK", "platformSDK_None");
		ToolActivity.Logger("platformSDK:" + platformSDK);
		
		// A missing setting yields platformSDK_None, which takes the final branch and opens
		// QYMainActivity.
		Intent intent;
		
		//ShouQu
		if ( platformSDK.equals("platformSDK_ShouQu") ) 
		{
			intent = new Intent(this, SDK_ShouQu_SplashActivity.class);
        } 
        else if ( platformSDK.equals("platformSDK_DuoKeMeng") )  
		{
			intent = new Intent(this, SDK_DuoKeMeng_SplashActivity.class);
        }
        else if ( platformSDK.equals("platformSDK_AoFei") )  
		{
			intent = new Intent(this, QYMainActivity.class);
        }
        else if ( platformSDK.equals("platformSDK_HuLai") )	
		{
			intent = new Intent(this, QYMainActivity.class);
        }
		//Default
        else  
		{
			intent = new Intent(this, QYMainActivity.class);
        }		
		
		startActivity(intent);
		
		// Zero resource ids turn off the transition, and finish keeps Back from returning here.
		this.overridePendingTransition(0, 0); 
		finish();
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{

		ToolActivity.Logger("requestCode:" + requestCode);
		//循环打印列表值
		for (int i = 0; i < permissions.length; i++) 
		{

			// Reads grantResults by the same index, relying on the platform giving both arrays
			// equal length.
			ToolActivity.Logger(permissions[i] + " : " + grantResults[i]);
		}
            // Other codes are only logged and never reach Init, so startup stops here.
            if (requestCode != 10000) 
			{
				ToolActivity.Logger("requestCode != 10000");
            }
            else 
			{
				ToolActivity.Logger("添加Https认证" );
				// 设置https域名校验：名单内域名记录校验结果，均交给原有校验
				final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
				// Replaces the default for all later HttpsURLConnection use in the process; listed
				// hosts and other hosts both get the captured previous verifier's verdict, except
				// one fixed host name that is always rejected.
				HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        boolean ret = true;
                        for (String host : verifyHttps) {
                            if (host.equalsIgnoreCase(hostname)) {
                                ret = defaultVerifier.verify(hostname, session);
                                ToolActivity.Logger("域名：" + hostname + " verify " + (ret ? "放行" : "拒绝"));
                                return ret;
                            }
                        }
                        if (hostname.equalsIgnoreCase("www.abcdefghijk.com")) {
                            ToolActivity.Logger("域名：" + hostname + " verify 拒绝");
                            ret = false;
                        } else {
                            ret = defaultVerifier.verify(hostname, session);
                        }
                        return ret;
                    }
                });
				// Runs whatever grantResults hold, so denied permissions do not block startup.
				Init();
			}
        }

		//报错退出处理	
	private void AlertExit()
	{
		new AlertDialog.Builder(this)
		.setTitle( "權限授予失敗")
		.setMessage("")
		.setPositiveButton("", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                //点击事件
				android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).create().show();
	}
	
	@Override
    protected void onStart() 
	{
        super.onStart();

		//判断是否需要动态申请权限
		
			//不需要则直接Init（）获取配置，启动主界面
			if( !PermissionUtil.CheckNeedPressmition(this, "Min") )
			{
				Init();
				return;
			}                                                            
			//检测未授权的权限，为null或者长度为0表示已全部授权
			String[] permissionLists = PermissionUtil.GetNoPermission(this, "Min");
			// Null means the device is below M or nothing is missing; either way startup goes on
			// without a prompt.
			if(permissionLists == null || permissionLists.length == 0)
			{
				ToolActivity.Logger("已经全部授权" );			
					//执行初始化
				Init();
				return;
			}
			else
			{
				//有未授权的权限
					//弹出申请，执行回调
				PermissionUtil.HandAndroidPression(this,"Min" );
			}
		
    }	
}
