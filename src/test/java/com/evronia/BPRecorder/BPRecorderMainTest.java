/*
 * Robolectric tests that drive the main blood-pressure entry screen through its views and check
 * the outcome in the database, toasts, dialogs, started activities and shared preferences. Each
 * test starts the activity with launch(), which also drains the main looper so work posted at
 * startup has run before any assertion. Helpers read and set the three reading fields, click a
 * view and then idle, and wait in real time for timer states. Readings are read back through
 * CoreDBManager, and setWifi swaps the shadow ConnectivityManager's networks so network-gated
 * features can be tried both ways.
 */
package com.evronia.BPRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.evronia.BPRecorder.drawtext.DrawViewPercent;
import com.evronia.BPRecorder.linear.BPRecorderHistory;
import com.evronia.BPRecorder.main.data.CoreDBManager;
import com.evronia.BPRecorder.main.data.DailyEvaluation;
import com.evronia.BPRecorder.main.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BPRecorderMainTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Database manager on the test application's context, used to seed readings and to read back
	 * what the screen saved.
	 */
	private final CoreDBManager db = CoreDBManager.getInstance(app);

	/**
	 * Runs the tasks already queued on the paused main looper, so handler messages and runnables
	 * posted by clicks or timers take effect before the next assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible; the idle afterwards
	 * lets work posted during those callbacks finish.
	 */
	private BPRecorderMain launch() {
		BPRecorderMain activity = Robolectric.buildActivity(BPRecorderMain.class).setup().get();
		idle();
		return activity;
	}

	private String text(BPRecorderMain a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void click(BPRecorderMain a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * Passes no order and an empty condition, which the tests treat as every row for that account
	 * in the order it was saved.
	 */
	private List<DailyEvaluation> readings() {
		return db.queryEvaluationAllResult("EVRONIA", null, "");
	}

	/**
	 * Polls every 100 ms of wall-clock time and idles the looper on each round so timer callbacks
	 * get delivered; it fails if done is still false once millis have passed, for example after
	 * about 80 rounds with 8000.
	 */
	private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Installs a Wi-Fi NetworkInfo that is either CONNECTED or DISCONNECTED, and makes it the
	 * active network or sets no active network, so both isWiFiActive and isNetworkAvailable follow
	 * the switch.
	 */
	private void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
	}

	@Test
	public void startMakesTheDefaultAccountOnceAndMarksUnmarkedReadings() {
		// The first launch creates the default account and sets Utils.UseID, which the seeded
		// reading needs.
		launch();
		DailyEvaluation unmarked = new DailyEvaluation();
		unmarked.userId = (int) Utils.UseID;
		unmarked.time = System.currentTimeMillis();
		unmarked.sbp = 120;
		// The literal string "null" is the mark the second launch is expected to rewrite to "1".
		unmarked.data8 = "null";
		db.addEvaluation(unmarked);

		// A second launch must find the existing account rather than add another one.
		BPRecorderMain a = launch();
		assertEquals(1, db.queryAllAccount().size());
		assertEquals("EVRONIA", Utils.UseName);
		assertEquals("1", readings().get(0).data8);
		// With no ruler pick yet, the fields show their starting values 130, 120 and 100.
		assertEquals("130", text(a, R.id.textssdp));
		assertEquals("120", text(a, R.id.textszdp));
		assertEquals("100", text(a, R.id.textheart));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void rulerPickShowsTheReadingAndItsBand() {
		BPRecorderMain a = launch();
		((Gallery) a.findViewById(R.id.gallerySS)).setSelection(110);
		((Gallery) a.findViewById(R.id.gallerySZ)).setSelection(30);
		((Gallery) a.findViewById(R.id.galleryHeart)).setSelection(80);
		// Each expected value is the gallery position plus the lowest label of the matching scale
		// in rulerLabelColumnDrawsEachScale: 110 + 40 = 150, 30 + 50 = 80, 80 + 30 = 110.
		idle();
		assertEquals("150", text(a, R.id.textssdp));
		assertEquals("80", text(a, R.id.textszdp));
		assertEquals("110", text(a, R.id.textheart));
		// 150 systolic and a pulse of 110 are expected in the high band, and 80 diastolic in the
		// normal band.
		assertEquals(R.drawable.bp_high, icon(a, R.id.imagessdp));
		assertEquals(R.drawable.bp_normal, icon(a, R.id.imageszdp));
		assertEquals(R.drawable.bp_high, icon(a, R.id.imageheart));
	}

	@Test
	public void rulerLabelColumnDrawsEachScale() {
		BPRecorderMain a = launch();
		// Each row holds the top label, the expected label count and the bottom label; 240 to 40
		// over 11 labels, 230 to 50 over 10 and 140 to 30 over 12 imply spacings of 20, 20 and 10.
		int[][] scales = { { 240, 11, 40 }, { 230, 10, 50 }, { 140, 12, 30 } };
		for (int[] scale : scales) {
			final List<String> labels = new ArrayList<String>();
			DrawViewPercent column = new DrawViewPercent(a, null);
			column.setHW(a, 490, 40, 12, scale[0], 10);
			// The Canvas subclass records each drawText string in draw order instead of painting
			// it, so the first and last entries are the top and bottom labels.
			column.draw(new Canvas(Bitmap.createBitmap(40, 490, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					labels.add(text);
				}
			});
			assertEquals(scale[1], labels.size());
			assertEquals(String.valueOf(scale[0]), labels.get(0));
			assertEquals(String.valueOf(scale[2]), labels.get(scale[1] - 1));
		}
	}

	/**
	 * Gives the resource id that the ImageView's drawable was created from, so band icons can be
	 * compared by id.
	 */
	private int icon(BPRecorderMain a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void timerCountsDownAndStopAndResetPutItBack() throws Exception {
		BPRecorderMain a = launch();
		final TextView shown = (TextView) a.findViewById(R.id.showsecond);
		final Button start = (Button) a.findViewById(R.id.start);
		final List<String> seen = new ArrayList<String>();
		// Records each distinct text the label shows and drops repeats, so the whole countdown
		// sequence can be compared as one string.
		shown.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int st, int c, int af) {}
			public void onTextChanged(CharSequence s, int st, int b, int c) {}
			public void afterTextChanged(Editable s) {
				if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(s.toString())) seen.add(s.toString());
			}
		});
		click(a, R.id.start);
		// The button switches to the stop label only after the prepare and count-down stages; 8000
		// ms of real time allows for them.
		waitFor(() -> start.getText().equals("停止"), 8000);
		// The label is expected to go from 00:00 through a prepare word and 3, 2, 1 to the start
		// word before timing begins.
		assertEquals("[00:00, 准备, 3, 2, 1, 开始]", seen.toString());
		waitFor(() -> shown.getText().toString().equals("00:01"), 3000);

		// A second press stops the timer and puts the start label back.
		click(a, R.id.start);
		assertEquals("开始", start.getText().toString());
		// Waiting 1.5 s of real time and then idling shows that no further ticks arrive once the
		// timer is stopped.
		Thread.sleep(1500);
		idle();
		assertEquals("00:01", shown.getText().toString());

		click(a, R.id.reset);
		assertEquals("00:00", shown.getText().toString());
	}

	@Test
	public void timerAtOneMinutePlaysTheAlarmAndReadsStartAgain() throws Exception {
		// Maps every file-descriptor data source to one name and registers 1500 ms of media for it
		// with no preparation delay, so the shadow MediaPlayer can prepare and play the alarm.
		DataSource.setFileDescriptorTransform((fd, offset) -> "aarm_classic.ogg");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("aarm_classic.ogg"), new ShadowMediaPlayer.MediaInfo(1500, 0));
		BPRecorderMain a = launch();
		TextView shown = (TextView) a.findViewById(R.id.showsecond);
		click(a, R.id.start);
		// The timer runs in real time, so reaching 01:00 needs a limit above 60 s.
		waitFor(() -> shown.getText().equals("01:00"), 70000);
		assertEquals("开始", text(a, R.id.start));
		assertTrue(a.mediaPlayer.isPlaying());
	}

	@Test
	public void saveStoresEachKindOfReading() {
		BPRecorderMain a = launch();
		// Saving the starting fields stores 130/120/100 and shows the success toast.
		click(a, R.id.save);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// A pulse on its own is accepted and stored with both pressures at zero.
		setFields(a, "", "", "72");
		click(a, R.id.save);
		// Both pressures without a pulse are stored with a pulse of zero.
		setFields(a, "135", "85", "");
		click(a, R.id.save);
		List<DailyEvaluation> saved = readings();
		assertEquals(3, saved.size());
		assertReading(saved.get(0), 130, 120, 100);
		assertReading(saved.get(1), 0, 0, 72);
		assertReading(saved.get(2), 135, 85, 0);
		// Newly saved readings already carry the data8 mark "1".
		assertEquals("1", saved.get(2).data8);
	}

	private static void assertReading(DailyEvaluation e, float sbp, float dbp, float heart) {
		assertEquals(sbp, e.sbp, 0);
		assertEquals(dbp, e.dbp, 0);
		assertEquals(heart, e.heartrate, 0);
	}

	private void setFields(BPRecorderMain a, String sbp, String dbp, String heart) {
		((TextView) a.findViewById(R.id.textssdp)).setText(sbp);
		((TextView) a.findViewById(R.id.textszdp)).setText(dbp);
		((TextView) a.findViewById(R.id.textheart)).setText(heart);
	}

	@Test
	public void saveChecksGiveTheirToastAndSaveNothing() {
		BPRecorderMain a = launch();
		// Each case lists systolic, diastolic, pulse and the expected toast: all fields empty, one
		// pressure missing, or a pulse with only one pressure each give their own refusal.
		String[][] cases = { { "", "", "", "所填项还有未填写完成的" }, { "", "80", "", "请填写收缩压" },
				{ "130", "", "", "请填写舒张压" }, { "130", "", "70", "请填写收缩压或舒张压" },
				{ "", "80", "70", "请填写收缩压或舒张压" } };
		for (String[] c : cases) {
			setFields(a, c[0], c[1], c[2]);
			click(a, R.id.save);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused cases may write a row.
		assertTrue(readings().isEmpty());
	}

	@Test
	public void sameValuesWithinThreeSecondsAskBeforeSaving() {
		BPRecorderMain a = launch();
		// Saving the same values twice in quick succession brings up a confirm dialog instead of
		// saving a second time.
		click(a, R.id.save);
		click(a, R.id.save);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要保存相同的数据吗？", shadowOf(ask).getMessage().toString());
		// The negative button cancels, so only the first row remains.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, readings().size());

		// The expected total of three means that, of the next two saves, one stores outright and
		// the other asks and is then accepted.
		click(a, R.id.save);
		click(a, R.id.save);
		ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(3, readings().size());
	}

	@Test
	public void resultOpensTheHistoryOnlyWithReadings() {
		BPRecorderMain a = launch();
		// With no readings, the result button only shows a toast and starts nothing.
		click(a, R.id.result);
		assertEquals("你还从没填写过", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		click(a, R.id.save);
		// After one save, the same button starts BPRecorderHistory.
		click(a, R.id.result);
		assertEquals(BPRecorderHistory.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void companyInfoNeedsANetwork() {
		BPRecorderMain a = launch();
		// Without a network, the button shows the no-network dialog and starts nothing.
		setWifi(false);
		click(a, R.id.companyInfo);
		assertNotNull(ShadowAlertDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());

		setWifi(true);
		click(a, R.id.companyInfo);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), opened.getComponent().getClassName());
		// Building InfoActivity from the captured intent checks that its first content child is a
		// WebView that loaded info_url.
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, opened).setup().get();
		WebView page = (WebView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(info.getString(R.string.info_url), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void opensAreCountedOnlyWithWifi() {
		setWifi(false);
		launch();
		// With Wi-Fi off, launching records no open.
		assertEquals(0, app.getSharedPreferences(ActivityTrackerApi8.PREFS_NAME, 0).getInt(ActivityTrackerApi8.KEY_OPENS, 0));
		setWifi(true);
		// With Wi-Fi on, one launch raises the stored count to exactly 1.
		launch();
		assertEquals(1, app.getSharedPreferences(ActivityTrackerApi8.PREFS_NAME, 0).getInt(ActivityTrackerApi8.KEY_OPENS, 0));
	}
}
