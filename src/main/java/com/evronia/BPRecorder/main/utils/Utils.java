/*
 * Keeps the current user's details and the current year-month as static fields shared between
 * screens. It also gives helpers that check for Wi-Fi or any active network, show a one-button
 * alert when there is no network, and report the screen resolution.
 */
package com.evronia.BPRecorder.main.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * 当前用户和公用的工具方法
 */
public class Utils {
	/**
	 * The current user, taken from the first stored account when BPRecorderMain starts.
	 */
	public static String UseName;
	public static long UseID;
	public static String sex;
	public static int age;
	/**
	 * Six digits, the year followed by a two-digit month, refreshed by BPRecorderMain.onResume.
	 */
	public static String YearAndMonth;

	/**
	 * Looks only at the Wi-Fi network, so it returns false while mobile data alone is up, and also
	 * when the device reports no Wi-Fi info at all.
	 */
	public static boolean isWiFiActive(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * Accepts whichever network is active, Wi-Fi or mobile; with no network, getActiveNetworkInfo
	 * returns null, which gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 没有网络时的提示
	 */
	public static void CreateDialogTipWifi(Context context) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("此功能需要连接网络，请检查网络设置")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 屏幕分辨率，长边在前，如"1280x800"
	 */
	public static String WhichDistinguishability(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Taking the max and min first makes the result the same in either orientation: a portrait
		// 720x1280 display also gives "1280x720".
		return Math.max(dm.widthPixels, dm.heightPixels) + "x" + Math.min(dm.widthPixels, dm.heightPixels);
	}
}
