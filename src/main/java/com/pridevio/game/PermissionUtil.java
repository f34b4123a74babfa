/*
 * Decides whether runtime permission prompts apply, picks a permission set by platform name,
 * narrows it to the entries not yet granted, and asks the system for those with request code
 * 10000. A call runs HandAndroidPression, then GetNoPermission, GerPermissionList,
 * getDeniedPermissions and hasPermission per entry, then requestPermissions. No state is kept
 * between calls, and the user's answer arrives later in the calling activity's
 * onRequestPermissionsResult.
 */
package com.pridevio.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil 
{


	// 检查是否需要动态申请权限
	public static boolean CheckNeedPressmition(Activity activity, String platformName) 
	{
		int  targetSdkVersion;
		int currentVersion;

		ToolActivity.Logger("targetSdkVersion:" + activity.getApplicationInfo().targetSdkVersion);
		ToolActivity.Logger("Android M:" + Build.VERSION_CODES.M);
		ToolActivity.Logger("SDK_INT:" +  Build.VERSION.SDK_INT);

		// Prompts are needed only when the app targets API 23 (M) or later and the device also
		// runs 23 or later; for example, target 22 on an API 30 device gives false.
		targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
		currentVersion = Build.VERSION.SDK_INT;
		if(targetSdkVersion >= Build.VERSION_CODES.M && currentVersion >= Build.VERSION_CODES.M)
		{
			return true;
		}else{
			return false;
		}
	}

	// 获取权限列表
	public static  String[] GerPermissionList(Activity activity, String platformName) 
	{
		// Names not listed fall back to the default set, and a null name throws
		// NullPointerException from the string switch.
		switch (platformName) 
		{
			// 默认
			case "Default": 
				return  GerPermissionList_Default();
			
			// 最小
			case "Min": 
				return  GerPermissionList_Min();

			// 蜂趣
			case "platformSDK_FengQu": 
				return  GerPermissionList_FengQu();

			// 默认
			default: 
				return  GerPermissionList_Default();
		}

	}

	// 获取默认权限列表
	public static  String[] GerPermissionList_Default() 
	{
		// Each call builds a new array, so a caller may keep or change the result without
		// affecting later calls.
		String[] permissionLists = new String[] 
		{
			Manifest.permission.INTERNET
			,Manifest.permission.ACCESS_NETWORK_STATE
			,Manifest.permission.READ_PHONE_STATE
			,Manifest.permission.READ_EXTERNAL_STORAGE
			,Manifest.permission.WRITE_EXTERNAL_STORAGE
			,Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
			,Manifest.permission.READ_SYNC_SETTINGS
			,Manifest.permission.BLUETOOTH
			,Manifest.permission.CHANGE_WIFI_STATE
			,Manifest.permission.CHANGE_NETWORK_STATE
			,Manifest.permission.ACCESS_FINE_LOCATION
			,Manifest.permission.ACCESS_COARSE_LOCATION
			,Manifest.permission.RECORD_AUDIO
			,Manifest.permission.READ_CONTACTS
			,Manifest.permission.WRITE_SETTINGS
			,Manifest.permission.READ_LOGS
			,Manifest.permission.READ_SMS
			,Manifest.permission.SEND_SMS
			,Manifest.permission.MODIFY_AUDIO_SETTINGS
		};
		return permissionLists;
	}

	// 获取最小权限列表
	public static  String[] GerPermissionList_Min() 
	{
		// This is the set the launcher activity asks for as "Min"; every entry also appears in the
		// default list.
		String[] permissionLists = new String[]
		{
			Manifest.permission.INTERNET
			,Manifest.permission.ACCESS_NETWORK_STATE
			,Manifest.permission.READ_PHONE_STATE
			,Manifest.permission.READ_EXTERNAL_STORAGE
			,Manifest.permission.WRITE_EXTERNAL_STORAGE
			,Manifest.permission.CHANGE_WIFI_STATE
			,Manifest.permission.CHANGE_NETWORK_STATE
			,Manifest.permission.ACCESS_FINE_LOCATION
			,Manifest.permission.ACCESS_COARSE_LOCATION
		};

		return  permissionLists;
	}

	// 获取蜂趣权限列表
	public static  String[] GerPermissionList_FengQu() 
	{
		// Same as the default list without RECORD_AUDIO, READ_CONTACTS, READ_SMS and SEND_SMS.
		String[] permissionLists = new String[] 
		{
			Manifest.permission.INTERNET
			,Manifest.permission.ACCESS_NETWORK_STATE
			,Manifest.permission.READ_PHONE_STATE
			,Manifest.permission.READ_EXTERNAL_STORAGE
			,Manifest.permission.WRITE_EXTERNAL_STORAGE
			,Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
			,Manifest.permission.READ_SYNC_SETTINGS
			,Manifest.permission.BLUETOOTH
			,Manifest.permission.CHANGE_WIFI_STATE
			,Manifest.permission.CHANGE_NETWORK_STATE
			,Manifest.permission.ACCESS_FINE_LOCATION
			,Manifest.permission.ACCESS_COARSE_LOCATION
			,Manifest.permission.WRITE_SETTINGS
			,Manifest.permission.READ_LOGS
			,Manifest.permission.MODIFY_AUDIO_SETTINGS
		};
		return permissionLists;
	}

	// 获得没有的权限列表
	public static  String[] GetNoPermission(Activity activity, String platformName) 
	{
		String[] permissionLists = GerPermissionList(activity, platformName);
		// The result is null, not empty, when nothing is missing or the device is below M, so
		// callers test for both null and length zero.
		return getDeniedPermissions(activity, permissionLists);
	}

	// 权限检测实现
	public static  void HandAndroidPression(Activity activity, String platformName) 
	{
		String[] permissionLists = GetNoPermission(activity , platformName);
		if(permissionLists != null && permissionLists.length > 0)
		{
			for (String item : permissionLists) 
			{
				ToolActivity.Logger("需要授权：" + item);
			}
		}
		// 10000 is the code QYFirstActivity.onRequestPermissionsResult checks before it continues
		// startup, so the two values must change together.
		if(permissionLists != null && permissionLists.length > 0)
		{
			requestPermissions(activity , permissionLists, 10000);
		}
	}

	/**
	 * 判断是否有指定权限
	 *
	 * @param context
	 * @param permission - 指定权限
	 * @return
	 */
	public static boolean hasPermission(Context context, String permission) 
	{
		boolean hasPermission = true;
		// Below M permissions are granted at install time, so every permission counts as held.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 
		{
			hasPermission = true;
		} else {
			hasPermission = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}

		return hasPermission;
	}

	/**
	 * 验证多个权限
	 *
	 * @param context
	 * @param permissions
	 * @return
	 */
	public static  String[] getDeniedPermissions(Context context, String[] permissions) 
	{
		String[] noPermissions = null;
		// Below M this returns null without reading the array; on M or later a null array throws
		// in the loop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
		{
			List<String> deniedList = new ArrayList<String>();
			for (String permission : permissions)
				if (!hasPermission(context, permission)) 
				{
					deniedList.add(permission);
				}

				// Only a non-empty list is converted; if 2 of 9 entries are missing, the result
				// has length 2 in input order, otherwise it stays null.
				if (deniedList.size() > 0) 
				{
					noPermissions = deniedList.toArray(new
					String[deniedList.size()]);
				}
		}
		return noPermissions;
	}

	/**
	 * 授权权限
	 *
	 * @param activity    - 当前上下文
	 * @param permissions - 需要的权限列表
	 * @param requestCode - 自定义常量
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) 
	{
		// The platform call exists only from API 23, so older devices make no request and get no
		// result callback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		activity.requestPermissions(permissions, requestCode);
	}
}
