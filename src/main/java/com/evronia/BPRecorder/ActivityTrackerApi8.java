package com.evronia.BPRecorder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's opens in its SharedPreferences. This one saves with commit(), which every API
 * level has; ActivityTracker saves with apply().
 */
public class ActivityTrackerApi8 {
	public static final String PREFS_NAME = "activity_tracker";
	public static final String KEY_OPENS = "opens";
	protected final SharedPreferences prefs;

	protected ActivityTrackerApi8(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static ActivityTrackerApi8 getInstance(Context context) {
		return new ActivityTrackerApi8(context);
	}

	public void recordActivityOpen() {
		save(prefs.edit().putInt(KEY_OPENS, prefs.getInt(KEY_OPENS, 0) + 1));
	}

	protected void save(SharedPreferences.Editor editor) {
		editor.commit();
	}
}
