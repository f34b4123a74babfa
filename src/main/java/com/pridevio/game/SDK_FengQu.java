/*
 * Adapts the game's SDK_Interface calls to FQSDK. Activity lifecycle events are forwarded, and
 * login, logout and the user listener run on the UI thread through runOnUiThread. Pay and
 * UploadUserData do not call the SDK directly: they pack the JSON into a Message, and the handler
 * field later runs _Pay or _UploadUserData on its own thread. Results go back to the game through
 * QYMainActivity.DoCallBack with a name, a success flag and a string payload. DoInit and the init
 * callback share m_initFlag, so the init result is reported by whichever of them runs last.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.fq.sdk.FQEnum;
import com.fq.sdk.FQExitCallback;
import com.fq.sdk.FQInitCallback;
import com.fq.sdk.FQPayCallback;
import com.fq.sdk.FQPayInfo;
import com.fq.sdk.FQRoleInfo;
import com.fq.sdk.FQSDK;
import com.fq.sdk.FQUserCallback;
import com.fq.sdk.FQUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDK_FengQu implements SDK_Interface{
	
    /**
     * 0 while init is pending, 1 after onSuccess, 2 after onError.
     */
    private int m_initFlag = 0;
    private boolean m_isSDKInitSuccess = false;
	boolean m_isGameQuitWindowHidden = true;

    private static final int HANDLER_UPLOADUSERINFO = 2;
    private static final int HANDLER_PAY = 3;
	public SDK_FengQu()
	{

	}
	
	@Override
	public void DoInit()
	{
		// If init has already finished, report the stored result now. Otherwise stay silent,
		// because the init callback sees flag 0 and reports on its own.
		if(m_initFlag != 0)
		{			
			QYMainActivity.mQYMainActivity.DoCallBack(
					"DoInit", m_isSDKInitSuccess, "");			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FQSDK.onCreate(QYMainActivity.mActivity);
		FQSDK.Init(QYMainActivity.mActivity, new FQInitCallback() {
			@Override
			public void onSuccess() {
				m_isSDKInitSuccess = true;
				// Reports only while the flag is still 0, then sets it, so a later DoInit call
				// delivers the stored result instead.
				if(m_initFlag == 0)
			    {              
			    	QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
			    }
			    m_initFlag = 1;
			}
			@Override
			public void onError(String msg) {                    
				m_isSDKInitSuccess = false;
				if(m_initFlag == 0){
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");			
				}
				m_initFlag = 2;
			}
		});
	}

	@Override
	public void onStart() {
		FQSDK.onStart(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onRestart() {
		FQSDK.onRestart(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onResume() {
		FQSDK.onResume(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onPause() {
		FQSDK.onPause(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onStop() {
		FQSDK.onStop(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onDestroy() {
		FQSDK.onDestory(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	
	/**
	 * Unknown names fall through without effect, and the method returns null for every name.
	 * Destory and Exit are accepted but do nothing.
	 */
	@Override
	public String ExecCmd(String funcName,String param)
	{
		switch (funcName) {
		
			case "reqestFacebookFriends" :
				reqestFacebookFriends();
				break;
			case "offLinePay" :
				offLinePay();
				break;
			case "eventCount" :
				eventCount(param);
				break;
			case "eventCount2" :
				eventCount2(param);
				break;
			case "WriteNTD" :
					WriteNTD(param);
					break;
	    	case "Destory":
	    		break;
	    	case "SetGameQuitWindowHidden":
	    		m_isGameQuitWindowHidden = true;
	    		break;
	    	case "Exit":
	    		break;
		}
    	return null;		
	}
	
	@Override
	public void Login(String param)
	{
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				FQSDK.login(QYMainActivity.mActivity);
			}
		});
	}
	
	@Override
	public void Logout(String param)
	{
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				FQSDK.logout(QYMainActivity.mActivity);
			}
		});
	}
	
	@Override
	public void SetUserListener()
	{	
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			public void run() {				
				FQSDK.setUserListener(new FQUserCallback() {
					
					@Override
					public void onLogout() {					
						QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");						
					}
					
					@Override
					public void onLoginSuccess(FQUserInfo userInfo) {	
				    	// Uid, Tstamp and Sign are sent as a JSON string. If building it throws, a
				    	// Login failure carrying the exception text is sent instead, and the
				    	// success callback is skipped.
				    	JSONObject param = new JSONObject();
				    	try {							
							param.put("Uid", userInfo.getUid());						
							param.put("Tstamp", userInfo.getTimeStamp());
							param.put("Sign",userInfo.getSign());						    	
						} catch (Exception e) {
							QYMainActivity.mQYMainActivity.DoCallBack("Login", false, e.toString());						    					
							return;
						}	
						QYMainActivity.mQYMainActivity.DoCallBack("Login", true, param.toString());						
					}

					@Override					
					public void onLoginError(String errorMsg) {		
						QYMainActivity.mQYMainActivity.DoCallBack("Login", false, errorMsg);											
					}
				});
			}
			});
	}

	@Override
	public void Pay(String strJson)
	{
		// The JSON travels in the message's Bundle under the key jsonStr, which is the key the
		// handler reads back.
		Message msg = Message.obtain();
		msg.what = HANDLER_PAY;
		Bundle data = new Bundle();
		data.putString("jsonStr", strJson);		
		msg.setData(data);
		handler.sendMessage(msg);	
	}
	
	@Override
	public String UploadUserData(String strJson)
	{
		Message msg = Message.obtain();
		msg.what = HANDLER_UPLOADUSERINFO;
		Bundle data = new Bundle();
		data.putString("uploadStr", strJson);		
		msg.setData(data);
		handler.sendMessage(msg);		
		
		// Always returns null. The upload result is not reported back; only an exception inside
		// _UploadUserData produces an Error callback.
		return null;		
	}
	
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs this object. Queued pay and upload work runs on that thread in the order it
	 * was sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_UPLOADUSERINFO:
				String uploadStr = msg.getData().getString("uploadStr");
				_UploadUserData(uploadStr);
				break;
			case HANDLER_PAY:
				String jsonStr = msg.getData().getString("jsonStr");
				_Pay(jsonStr);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void _Pay(String jsonStr)
	{	
		
		
		try {
			// Every key read here is required. getString throws JSONException on a missing key,
			// which is reported as an Error callback, and no payment starts.
			JSONObject jsonObj = new JSONObject(jsonStr);
			
			FQPayInfo payInfo = new FQPayInfo();
			payInfo.setExtraInfo(jsonObj.getString("CustomParam"));
			payInfo.setMoney(jsonObj.getString("Amount"));
			payInfo.setProductId(jsonObj.getString("productid"));
			payInfo.setProductName(jsonObj.getString("ItemName"));

			// The description is the count followed directly by the item name: Count "10" and
			// ItemName "Gem" give "10Gem".
			payInfo.setDesc(jsonObj.getString("Count")+jsonObj.getString("ItemName"));
			FQRoleInfo info = new FQRoleInfo();
			info.setBalance(jsonObj.getString("balance"));
			info.setPartyName(jsonObj.getString("partyName"));        		
			info.setRoleId(jsonObj.getString("ActorID"));            		
			info.setRoleLevel(jsonObj.getString("ActorLevel"));            		
			info.setRoleName(jsonObj.getString("ActorName"));
			info.setVip(jsonObj.getString("ActorVip"));
			info.setZoneId(jsonObj.getString("SID"));            		
			info.setZoneName(jsonObj.getString("ServerName"));            		
			info.setCreateTime(jsonObj.getString("RoleCreateTime"));
			
			payInfo.setRoleInfo(info);			
			FQSDK.payFqSdk(QYMainActivity.mActivity, payInfo,new FQPayCallback() {						
				@Override
				public void onSuccess() {					
					// Success is reported under Pay, but SDK and parsing failures are reported
					// under Error, so the game has to listen for both names.
					QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, "{}");										
				}
						
				@Override
				public void onError(String errorMsg) {					
					QYMainActivity.mQYMainActivity.DoCallBack("Error", false, errorMsg);									
				}
			});			
						
		} catch (Exception e) {			
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());					
		}
	}
	
	public void _UploadUserData(String jsonStr)
	{
		//_id类型:createRole角色创建,enterServer进入游戏,levelUp是升级
		
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// _id picks the upload type. An unrecognized value leaves url empty, and the upload is
			// still sent.
			String type = jsonObj.getString("_id");
			
			String url = "";
			FQRoleInfo info = new FQRoleInfo();
			switch (type) {
			case "createRole":
				url = FQEnum.getInstance().TYPE_ROLE_CREATE();
				break;
			case "enterServer":
				url = FQEnum.getInstance().TYPE_ROLE_ENTER();
				break;
			case "levelUp":
				url = FQEnum.getInstance().TYPE_ROLE_LEVEL_UP();
				// The level time is in whole seconds: 12345678 ms becomes "12345".
				info.setLevelTime(String.valueOf(System.currentTimeMillis()/1000L));
				break;				
			default:
				break;
			}			
			info.setBalance(jsonObj.getString("balance"));
			info.setPartyName(jsonObj.getString("partyName"));        		
			info.setRoleId(jsonObj.getString("ActorID"));            		
			info.setRoleLevel(jsonObj.getString("ActorLevel"));            		
			info.setRoleName(jsonObj.getString("ActorName"));
			// The VIP level is read from the key vip here, while _Pay reads ActorVip.
			info.setVip(jsonObj.getString("vip"));
			info.setZoneId(jsonObj.getString("SID"));            		
			info.setZoneName(jsonObj.getString("ServerName"));            		
			info.setCreateTime(jsonObj.getString("RoleCreateTime"));		
			FQSDK.uploadUserInfo(QYMainActivity.mActivity, url, info);
		} catch (Exception e) {			
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());						
		}		
	}
	

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		
	}

	@Override
	public void onBackPressed() {
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key asks FQSDK to exit, and the activity finishes only in the exit
		// callback's onSuccess. The method returns false for every key.
		switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	FQSDK.exitFqSdk(QYMainActivity.mActivity,new FQExitCallback() {				
				@Override
				public void onSuccess() {
					QYMainActivity.mActivity.finish();
				}
        	});
            break;
        default:
            break;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FQSDK.onActivityResult(requestCode, resultCode, data);
	}




	/**
	 * Runs on the UI thread, and nothing is reported back to the game from here.
	 */
	public void reqestFacebookFriends(){
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				FQSDK.reqestFacebookFriends(QYMainActivity.mActivity);
			}
		});
	}
	
	public void offLinePay(){
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				FQSDK.payOfflineFqSdk(QYMainActivity.mActivity);
			}
		});
	}
	
	public void eventCount(String eventName){
		QYMainActivity.Logger("eventCount:"+eventName);
		// Counts the event with a null parameter Bundle. eventCount2 is the variant that carries
		// parameters.
		FQSDK.eventCount(eventName, null);
		ToolActivity.Logger("eventcount:"+eventName);
	}
	
	public void eventCount2(String allJson){
		//{"eventName":"eventA","params":[{"key":"keyA","value":"valueA"},{"key":"keyB","value":"valueB"}]}
		try {
			JSONObject data = new JSONObject(allJson);
			String eventName=data.getString("eventName");
			JSONArray keyValuePairs=data.getJSONArray("params");
			
			// Each params entry becomes one Bundle string, and a repeated key keeps the last
			// value. A missing field aborts the whole event and reports Error.
			Bundle params=new Bundle();
			for(int i =0;i<keyValuePairs.length();i++){
				JSONObject current=keyValuePairs.getJSONObject(i);
				params.putString(current.getString("key"), current.getString("value"));
			}
			
			FQSDK.eventCount(eventName, params);
			ToolActivity.Logger("eventcount2:"+allJson);
		} catch (Exception e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());									
		}
	}
	
	public void WriteNTD(String allStr){
		// The directory path is built from the package name under /data/data and is passed,
		// together with the whole parameter string, to ToolActivity.WriteFile.
		String dirpath="/data/data/"+ToolActivity.GetPackageName()+"/NTD";
		ToolActivity.Logger("savePath:"+dirpath);
		ToolActivity.Logger("dllPath:"+allStr);
		ToolActivity.WriteFile(dirpath, allStr);
	}
}
