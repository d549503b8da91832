/*
 * Robolectric tests of the history screen that the main screen's result button opens. open() seeds
 * six readings at fixed day offsets, captures the started intent and builds the history activity
 * with window focus. The tests then check how many rows each range button shows, the row colours
 * and the text for a missing pressure, the values on the two chart pages, and delete mode. Chart
 * data is read from DrawView's private list by reflection.
 */
package com.evronia.BPRecorder.linear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evronia.BPRecorder.BPRecorderMain;
import com.evronia.BPRecorder.R;
import com.evronia.BPRecorder.main.data.CoreDBManager;
import com.evronia.BPRecorder.main.data.DailyEvaluation;
import com.evronia.BPRecorder.main.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BPRecorderHistoryTest {
	/**
	 * One day in milliseconds, held as a long so that products such as 400 * DAY do not overflow
	 * int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private CoreDBManager db;

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Stores a reading for the current user that already carries the data8 mark "1"; a zero stands
	 * for a measure that was not taken.
	 */
	private void save(long time, float sbp, float dbp, float heart) {
		DailyEvaluation e = new DailyEvaluation();
		e.userId = (int) Utils.UseID;
		e.time = time;
		e.sbp = sbp;
		e.dbp = dbp;
		e.heartrate = heart;
		e.data8 = "1";
		db.addEvaluation(e);
	}

	/**
	 * Starts the main screen, saves readings 0, 3, 8, 40, 200 and 400 days old (the newest now),
	 * and opens the history as the result button does.
	 */
	private BPRecorderHistory open() {
		BPRecorderMain main = Robolectric.buildActivity(BPRecorderMain.class).setup().get();
		db = CoreDBManager.getInstance(main);
		// Past readings sit at noon of their day, so the day offsets stay clear of midnight
		// whatever hour the test runs; the newest is one millisecond before now, so every range
		// includes it.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		long noon = midnight.getTimeInMillis() + DAY / 2;
		save(noon - 400 * DAY, 150, 95, 70);
		save(noon - 200 * DAY, 100, 70, 0);
		save(noon - 40 * DAY, 170, 100, 110);
		save(noon - 8 * DAY, 0, 0, 55);
		save(noon - 3 * DAY, 125, 58, 80);
		save(System.currentTimeMillis() - 1, 80, 92, 65);
		main.findViewById(R.id.result).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Window focus is delivered as well; the chart test expects DrawView's width field to be
		// set once this returns.
		BPRecorderHistory history = Robolectric.buildActivity(BPRecorderHistory.class, intent).setup().windowFocusChanged(true).get();
		idle();
		return history;
	}

	/**
	 * Clicks, sleeps 300 ms of real time, then drains the looper, giving any loading done off the
	 * main thread time to post its result back.
	 */
	private static void tap(BPRecorderHistory h, int id) throws InterruptedException {
		h.findViewById(id).performClick();
		Thread.sleep(300);
		idle();
	}

	private static ListView table(BPRecorderHistory h) {
		return (ListView) h.findViewById(R.id.tableshow);
	}

	/**
	 * Times of the rows held by the table's adapter, in display order.
	 */
	private static List<Long> times(BPRecorderHistory h) {
		List<Long> times = new ArrayList<Long>();
		for (int i = 0; i < table(h).getAdapter().getCount(); i++) {
			times.add(((DailyEvaluation) table(h).getAdapter().getItem(i)).time);
		}
		return times;
	}

	@Test
	public void tableOpensOnSevenDaysNewestFirstAndRangesReloadIt() throws Exception {
		BPRecorderHistory h = open();
		List<Long> week = times(h);
		// Seven days covers the 3-day-old reading and the newest one, shown newest first.
		assertEquals(2, week.size());
		assertTrue(week.get(0) > week.get(1));

		View row = table(h).getChildAt(0);
		TextView sbp = (TextView) row.findViewById(R.id.listssdp);
		// The newest row's 80 systolic is expected in blue on the blue background, and its 92
		// diastolic in orange.
		assertEquals("80.0", sbp.getText().toString());
		assertEquals(Color.parseColor("#0000ff"), sbp.getCurrentTextColor());
		assertEquals(R.drawable.bp_table_blue, shadowOf(sbp.getBackground()).getCreatedFromResId());
		assertEquals(Color.parseColor("#ff9600"), ((TextView) row.findViewById(R.id.listszdp)).getCurrentTextColor());

		// Each pair is a range button and its expected row count: one day gives 1, thirty days
		// adds the 8-day reading, ninety the 40-day, a year the 200-day, all the 400-day, and
		// seven days returns to 2.
		int[][] ranges = { { R.id.oneday, 1 }, { R.id.thirtyday, 3 }, { R.id.ninetyday, 4 }, { R.id.oneyear, 5 },
				{ R.id.allday, 6 }, { R.id.sevenday, 2 } };
		for (int[] range : ranges) {
			tap(h, range[0]);
			assertEquals(range[1], times(h).size());
		}
		// The most recent dialog is a ProgressDialog, which must be closed once loading is done.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());

		tap(h, R.id.thirtyday);
		// In the 30-day table, the third row is the 8-day reading, whose zero pressures show as 无
		// next to its pulse of 55.0.
		View noPressure = table(h).getChildAt(2);
		assertEquals("无", ((TextView) noPressure.findViewById(R.id.listssdp)).getText().toString());
		assertEquals("55.0", ((TextView) noPressure.findViewById(R.id.listheart)).getText().toString());
	}

	@Test
	public void chartTabShowsTwoPagesOfPointsInTimeOrderWithoutZeros() throws Exception {
		BPRecorderHistory h = open();
		DrawView d2 = (DrawView) h.findViewById(R.id.d2);
		// The private width field is expected to match the laid-out width.
		assertTrue(d2.getWidth() > 0);
		assertEquals(d2.getWidth(), (int) ReflectionHelpers.getField(d2, "mScreenWidth"));
		// Under the default seven-day range, d2 holds the systolic points oldest first.
		assertEquals("[125.0, 80.0]", points(d2));
		tap(h, R.id.allday);
		tap(h, R.id.changepic);
		assertEquals(View.GONE, h.findViewById(R.id.lintable).getVisibility());
		assertEquals(View.VISIBLE, h.findViewById(R.id.linpic).getVisibility());

		// With every reading loaded, d2 and d3 hold systolic and diastolic values in time order
		// and skip the 8-day reading, whose pressures are zero.
		assertEquals("[150.0, 100.0, 170.0, 125.0, 80.0]", points(d2));
		assertEquals("[95.0, 70.0, 100.0, 58.0, 92.0]", points((DrawView) h.findViewById(R.id.d3)));

		ViewPager pager = (ViewPager) h.findViewById(R.id.viewpager);
		pager.setCurrentItem(1, false);
		idle();
		DrawView d4 = (DrawView) pager.findViewById(R.id.d4);
		// The second page's d4 holds the pulse values and skips the 200-day reading, whose pulse
		// is zero, while the page dots swap states.
		assertEquals("[70.0, 110.0, 55.0, 80.0, 65.0]", points(d4));
		assertEquals(R.drawable.bp_point_active, shadowOf(((ImageView) h.findViewById(R.id.bp_img2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.bp_point_normal, shadowOf(((ImageView) h.findViewById(R.id.bp_img1)).getDrawable()).getCreatedFromResId());

		tap(h, R.id.changetable);
		assertEquals(View.VISIBLE, h.findViewById(R.id.lintable).getVisibility());
		assertEquals(View.GONE, h.findViewById(R.id.linpic).getVisibility());
	}

	/**
	 * Reads DrawView's private list field by reflection and turns each PrintItem value into a
	 * string.
	 */
	private static String points(DrawView chart) {
		List<String> values = new ArrayList<String>();
		for (PrintItem p : ReflectionHelpers.<List<PrintItem>>getField(chart, "list")) {
			values.add(String.valueOf(p.getValue()));
		}
		return values.toString();
	}

	@Test
	public void deleteModeRemovesTheTappedReadingEverywhere() throws Exception {
		BPRecorderHistory h = open();
		// Outside delete mode, tapping the delete cell does nothing, so all six rows remain.
		View del = table(h).getChildAt(0).findViewById(R.id.listdel);
		del.performClick();
		idle();
		assertEquals(6, db.queryEvaluationAllResult(Utils.UseName, null, "").size());

		// The trash button turns delete mode on and shows each row's delete icon.
		tap(h, R.id.trash);
		View icon = table(h).getChildAt(0).findViewById(R.id.listdelimage);
		assertEquals(View.VISIBLE, icon.getVisibility());
		table(h).getChildAt(0).findViewById(R.id.listdel).performClick();
		idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Deleting the newest row removes it from the database, from the seven-day table and from
		// the systolic chart.
		assertEquals(5, db.queryEvaluationAllResult(Utils.UseName, null, "").size());
		assertEquals(1, times(h).size());
		assertEquals("[125.0]", points((DrawView) h.findViewById(R.id.d2)));

		// Tapping trash again leaves delete mode and hides the icon.
		tap(h, R.id.trash);
		assertEquals(View.GONE, table(h).getChildAt(0).findViewById(R.id.listdelimage).getVisibility());
	}
}
