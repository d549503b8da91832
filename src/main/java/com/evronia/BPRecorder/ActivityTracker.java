/*
 * Counts app opens the same way as ActivityTrackerApi8, but stores the edit with apply(), which
 * returns at once and writes to disk in the background instead of blocking like commit().
 */
package com.evronia.BPRecorder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ActivityTrackerApi8 for API levels above 11, saving with apply().
 */
public class ActivityTracker extends ActivityTrackerApi8 {
	private ActivityTracker(Context context) {
		super(context);
	}

	public static ActivityTracker getInstance(Context context) {
		return new ActivityTracker(context);
	}

	@Override
	protected void save(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
