/*
 * Shows stored DailyEvaluation readings for a chosen time range, both as a table and as three line
 * charts of the sbp, dbp and heartrate values spread over two swipeable pages. A range button,
 * onCreate, or the first window-focus event asks CoreDBManager for records between a computed
 * start time and now, newest first. That list feeds the ListAdapter table, while a copy in the
 * static datalist is sorted oldest first and turned by Getp2List, Getp3List and Getp4List into
 * point lists for the DrawView charts. Most range buttons start a thread that only posts message
 * codes, so the loading dialog, the query and the redraw all run in the Handler on the main
 * thread.
 */
package com.evronia.BPRecorder.linear;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evronia.BPRecorder.R;
import com.evronia.BPRecorder.adapter.ListAdapter;
import com.evronia.BPRecorder.main.data.CoreDBManager;
import com.evronia.BPRecorder.main.data.DailyEvaluation;
import com.evronia.BPRecorder.main.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BPRecorderHistory extends Activity {
	/**
	 * Page indicator dots, one per chart page; onPageSelected marks one active and the other
	 * normal.
	 */
	private ImageView bp_img1;
	private ImageView bp_img2;
	/**
	 * Tabs that switch between the table (lintable) and the chart pager (linpic) by toggling
	 * visibility and swapping their up and down backgrounds.
	 */
	private LinearLayout changetable;
	private LinearLayout changepic;
	private ImageView trash;

	/**
	 * Range buttons; a click gives the chosen button the down background and every other range
	 * button the up background.
	 */
	private Button oneday;
	private Button sevenday;
	private Button thirtyday;
	private Button ninetyday;
	private Button allday;
	private Button oneyear;

	private LinearLayout lintable;
	private RelativeLayout linpic;
	private ViewPager mViewPager = null;
	/**
	 * Index of the page selected last; onPageSelected compares it with the new position before
	 * overwriting it.
	 */
	int currentItem = 0;
	CoreDBManager dbManager = null;
	int offset;
	private float heartrateaverage;
	private float sbpaverage;
	private float dbpaverage;
	private boolean isNow;

	private int timers = 0;
	/**
	 * Public and static, so it can be read without a reference to this activity; the trash click
	 * toggles it between 0 and 1, and onCreate resets it to 0.
	 */
	public static int isShowDel = 0;

	/**
	 * Created anew by message 0 and dismissed by the range messages 7, 30, 90 and 365, so it must
	 * exist before any of those runs.
	 */
	ProgressDialog dialog;

	public List<DailyEvaluation> datalistNextY = new ArrayList<DailyEvaluation>();
	public List<DailyEvaluation> datalistNowY = new ArrayList<DailyEvaluation>();
	/**
	 * Oldest-first copy of the latest query result, used only for the charts. Being static, it
	 * outlives a single instance of this activity, and it is refilled in place rather than
	 * replaced.
	 */
	public static List<DailyEvaluation> datalist;
	/**
	 * Newest-first result of the latest query; the table shows it in that order and datalist
	 * copies it.
	 */
	public List<DailyEvaluation> datalistDesc;
	public List<DailyEvaluation> datalistall;

	/**
	 * Point lists for charts d2, d3 and d4. Each Getp method clears and refills its own list, and
	 * the same list object is handed to setHW on every refresh.
	 */
	private List<PrintItem> d2list = new ArrayList<PrintItem>();
	private List<PrintItem> d3list = new ArrayList<PrintItem>();
	private List<PrintItem> d4list = new ArrayList<PrintItem>();

	private DrawView d2;
	private DrawView d3;
	private DrawView d4;

	private ListView tableshow;
	private ListAdapter listAdapter;

	public TextView tvHeartrateTip;
	public TextView tvBpTip;

	List<DailyEvaluation> newdatalistd2 = new ArrayList<DailyEvaluation>();
	List<DailyEvaluation> newdatalistd3 = new ArrayList<DailyEvaluation>();
	List<DailyEvaluation> newdatalistd4 = new ArrayList<DailyEvaluation>();
	List<DailyEvaluation> newdataListView = new ArrayList<DailyEvaluation>();
	private int whichTime = 6;
	/**
	 * Chart padding passed to every setHW call; getPadding can raise it once the screen size is
	 * known.
	 */
	private int padding = 20;

	/**
	 * Created on the main thread, so every message runs there even when a range button's worker
	 * thread posts it. Codes 0 and 100 are helper steps, codes 1, 7, 30, 90 and 365 load a range,
	 * and 1000 and 1001 only show a toast.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Not cancelable, so it stays up until a range case dismisses it. A thread that
				// posts 0 posts its range code right after it, and the handler processes them in
				// that order, so the dialog exists before dismiss is called.
				dialog = new ProgressDialog(BPRecorderHistory.this);
				dialog.setTitle("提示");
				dialog.setMessage("数据加载中，请稍后...");
				dialog.setCancelable(false);
				dialog.show();
				break;

			case 100:
				// Rebuilds the charts from datalistDesc. This case runs only after the range case
				// that posted it has returned, so it sees the list that case just assigned.
				// datalist is cleared and refilled, which keeps the same static list object.
				if (datalist == null) {
					datalist = new ArrayList<DailyEvaluation>();
					datalist.addAll(datalistDesc);
				} else {
					datalist.clear();
					datalist.addAll(datalistDesc);
				}
				// Orders by time ascending. It compares the values rather than subtracting them,
				// so large times cannot overflow the result. Example: times 300, 100, 200 become
				// 100, 200, 300, the reverse of the table's newest-first order.
				Comparator comp = new Comparator() {
					public int compare(Object object1, Object object2) {// 实现接口中的方法
						final DailyEvaluation p1 = (DailyEvaluation) object1; // 强制转换
						final DailyEvaluation p2 = (DailyEvaluation) object2;
						if (p1.time > p2.time) {
							return 1;
						} else if (p1.time == p2.time) {
							return 0;
						} else if (p1.time < p2.time) {
							return -1;
						}
						return 0;
					}
				};

				Collections.sort(datalist, comp);
				Getp2List(datalist);
				Getp3List(datalist);
				Getp4List(datalist);

				// Each chart gets its present height and width, its point list, a number 1, 2 or
				// 3, a Y maximum and the padding. invalidate then schedules a redraw with the new
				// data.
				d2.setHW(d2.getHeight(), d2.getWidth(), d2list, 1, 240,padding);// Y方向最大240
				d2.invalidate();
				d3.setHW(d3.getHeight(), d3.getWidth(), d3list, 2, 230,padding);// Y方向最大230
				d3.invalidate();
				d4.setHW(d4.getHeight(), d4.getWidth(), d4list, 3, 140,padding);// Y方向最大140
				d4.invalidate();
				break;

			case 1000:
				// Codes 1000 and 1001 only show a sync result toast; nothing in this class posts
				// them.
				Toast.makeText(BPRecorderHistory.this, "同步数据完成", Toast.LENGTH_SHORT).show();
				break;
			case 1001:
				Toast.makeText(BPRecorderHistory.this, "同步数据失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:// all
				// Loads every record by passing an empty clause instead of a date range. Unlike
				// the other range cases, this one shows no dialog and dismisses none.
				TodayTime = System.currentTimeMillis();
				whichTime = datalist.size();
				newdataListView.clear();
				datalistDesc = dbManager.queryEvaluationAllResult(Utils.UseName,
						"date desc", "");
				mhandler.sendEmptyMessage(100);
				listAdapter.setdata(datalistDesc, "", mhandler);
				tableshow.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				break;
			case 7:// 7
				TodayTime = System.currentTimeMillis();
				// Records from midnight seven days back up to now, newest first. The adapter
				// receives the same clause text as the query. The chart rebuild follows later,
				// through message 100.
				datalistDesc = dbManager.queryEvaluationAllResult(Utils.UseName,
						"date desc", " ( date >= " + String.valueOf(SevenDay())
								+ " AND date <= " + String.valueOf(TodayTime)
								+ " )");
				mhandler.sendEmptyMessage(100);
				listAdapter.setdata(datalistDesc, " ( date >= "
						+ String.valueOf(SevenDay()) + " AND date <= "
						+ String.valueOf(TodayTime) + " )", mhandler);
				listAdapter.notifyDataSetChanged();
				dialog.dismiss();
				Toast.makeText(BPRecorderHistory.this, "数据加载完成！", Toast.LENGTH_SHORT).show();
				break;
			case 30:// 30
				TodayTime = System.currentTimeMillis();
				// Same steps as case 7, with the start taken from thirtyDay.
				datalistDesc = dbManager.queryEvaluationAllResult(Utils.UseName,
						"date desc", " ( date >= " + String.valueOf(thirtyDay())
								+ " AND date <= " + String.valueOf(TodayTime)
								+ " )");
				mhandler.sendEmptyMessage(100);
				listAdapter.setdata(datalistDesc, " ( date >= "
						+ String.valueOf(thirtyDay()) + " AND date <= "
						+ String.valueOf(TodayTime) + " )", mhandler);
				tableshow.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				dialog.dismiss();
				Toast.makeText(BPRecorderHistory.this, "数据加载完成！", Toast.LENGTH_SHORT).show();
				break;
			// Same steps as case 7, with the start taken from OneYear.
			case 365:// 365
				TodayTime = System.currentTimeMillis();
				datalistDesc = dbManager.queryEvaluationAllResult(Utils.UseName,
						"date desc",
						" ( date >= " + String.valueOf(OneYear())
								+ " AND date <= " + String.valueOf(TodayTime)
								+ " )");
				mhandler.sendEmptyMessage(100);
				listAdapter.setdata(datalistDesc, " ( date >= "
						+ String.valueOf(OneYear()) + " AND date <= "
						+ String.valueOf(TodayTime) + " )", mhandler);
				tableshow.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				dialog.dismiss();
				Toast.makeText(BPRecorderHistory.this, "数据加载完成！", Toast.LENGTH_SHORT).show();
				break;
			// Same steps as case 7, with the start taken from ThreeMonth.
			case 90:// 3月
				TodayTime = System.currentTimeMillis();
				datalistDesc = dbManager.queryEvaluationAllResult(Utils.UseName,
						"date desc",
						" ( date >= " + String.valueOf(ThreeMonth())
								+ " AND date <= " + String.valueOf(TodayTime)
								+ " )");
				mhandler.sendEmptyMessage(100);
				listAdapter.setdata(datalistDesc, " ( date >= "
						+ String.valueOf(ThreeMonth()) + " AND date <= "
						+ String.valueOf(TodayTime) + " )", mhandler);
				tableshow.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				dialog.dismiss();
				Toast.makeText(BPRecorderHistory.this, "数据加载完成！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Any code not matched above goes to the base Handler unchanged.
			super.handleMessage(msg);
		}
	};

	/**
	 * 24 hours in milliseconds, 86,400,000. The product is computed as an int before widening to
	 * long, and it fits below the int limit.
	 */
	private long oneDayHour = 24 * 60 * 60 * 1000;
	/**
	 * Upper bound of every range query. Each range handler resets it to the current time just
	 * before querying, while onCreate uses the value taken when the activity object was built.
	 */
	private long TodayTime = System.currentTimeMillis();

	/**
	 * One listener for every clickable view, dispatched by view id. A range button clears the list
	 * state and repaints the button row on the main thread; apart from oneday, it then hands the
	 * loading to the Handler.
	 */
	View.OnClickListener myclick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// Shows the table and hides the chart pager; the pressed tab gets the down background.
			case R.id.changetable:
				lintable.setVisibility(View.VISIBLE);
				linpic.setVisibility(View.GONE);
				changepic.setBackgroundResource(R.drawable.bp_button_up);
				changetable.setBackgroundResource(R.drawable.bp_button_down);
				break;

			case R.id.changepic:
				lintable.setVisibility(View.GONE);
				linpic.setVisibility(View.VISIBLE);
				changetable.setBackgroundResource(R.drawable.bp_button_up);
				changepic.setBackgroundResource(R.drawable.bp_button_down);
				break;

			case R.id.trash:
				// Flips isShowDel between 0 and 1, then notifies the table adapter so the ListView
				// rebuilds its rows.
				if (isShowDel == 0) {
					isShowDel = 1;
					listAdapter.notifyDataSetChanged();
				} else if (isShowDel == 1) {
					isShowDel = 0;
					listAdapter.notifyDataSetChanged();
				}
				break;

			// This range queries directly on the main thread with no dialog and builds a new
			// adapter on each click. Like the other ranges, it ends its range at this moment.
			case R.id.oneday:
				whichTime = 0;
				TodayTime = System.currentTimeMillis();
				newdataListView.clear();
				newdatalistd2.clear();
				newdatalistd3.clear();
				newdatalistd4.clear();
				oneday.setBackgroundResource(R.drawable.bp_top_button_down);
				sevenday.setBackgroundResource(R.drawable.bp_top_button_up);
				thirtyday.setBackgroundResource(R.drawable.bp_top_button_up);
				ninetyday.setBackgroundResource(R.drawable.bp_top_button_up);
				allday.setBackgroundResource(R.drawable.bp_top_button_up);
				oneyear.setBackgroundResource(R.drawable.bp_top_button_up);
				// The start comes from OneDay, today's midnight, so only today's records up to now
				// are returned.
				datalistDesc = dbManager.queryEvaluationAllResult(Utils.UseName,
						"date desc",
						" ( date >= " + String.valueOf(OneDay())
								+ " AND date <= " + String.valueOf(TodayTime)
								+ " )");
				if (datalist == null) {
					datalist = new ArrayList<DailyEvaluation>();
					datalist.addAll(datalistDesc);
				} else {
					datalist.clear();
					datalist.addAll(datalistDesc);
				}
				// Prints each record's day as dd/MM/yyyy to standard output; nothing else uses
				// these strings.
				for (int i = 0; i < datalistDesc.size(); i++) {
					System.out
							.println(toSomeDay(datalistDesc.get(i).time));
				}

				Comparator comp1 = new Comparator() {
					public int compare(Object object1, Object object2) {// 实现接口中的方法
						final DailyEvaluation p1 = (DailyEvaluation) object1; // 强制转换
						final DailyEvaluation p2 = (DailyEvaluation) object2;
						if (p1.time > p2.time) {
							return 1;
						} else if (p1.time == p2.time) {
							return 0;
						} else if (p1.time < p2.time) {
							return -1;
						}
						return 0;
					}
				};

				Collections.sort(datalist, comp1);
				Getp2List(datalist);
				Getp3List(datalist);
				Getp4List(datalist);
				d2.setHW(d2.getHeight(), d2.getWidth(), d2list, 1, 240,padding);// Y方向最大240
				d2.invalidate();
				d3.setHW(d3.getHeight(), d3.getWidth(), d3list, 2, 230,padding);// Y方向最大230
				d3.invalidate();
				d4.setHW(d4.getHeight(), d4.getWidth(), d4list, 3, 140,padding);// Y方向最大140
				d4.invalidate();
				listAdapter = new ListAdapter(BPRecorderHistory.this,
						datalistDesc, "date desc", " ( date >= "
								+ String.valueOf(OneDay()) + " AND date <= "
								+ String.valueOf(TodayTime) + " )", mhandler);
				tableshow.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				break;

			case R.id.sevenday:
				datalistNextY.clear();
				datalistNowY.clear();
				whichTime = 6;
				newdataListView.clear();
				newdatalistd2.clear();
				newdatalistd3.clear();
				newdatalistd4.clear();
				oneday.setBackgroundResource(R.drawable.bp_top_button_up);
				sevenday.setBackgroundResource(R.drawable.bp_top_button_down);
				thirtyday.setBackgroundResource(R.drawable.bp_top_button_up);
				ninetyday.setBackgroundResource(R.drawable.bp_top_button_up);
				allday.setBackgroundResource(R.drawable.bp_top_button_up);
				oneyear.setBackgroundResource(R.drawable.bp_top_button_up);
				// The thread does no loading itself: it only posts 0 and then 7, so the dialog and
				// the query both run later on the main thread.
				new Thread() {
					public void run() {
						mhandler.sendEmptyMessage(0);// 执行中提示框
						mhandler.sendEmptyMessage(7);
					};
				}.start();
				break;

			case R.id.thirtyday:
				datalistNextY.clear();
				datalistNowY.clear();
				whichTime = 30;
				newdataListView.clear();
				newdatalistd2.clear();
				newdatalistd3.clear();
				newdatalistd4.clear();

				oneday.setBackgroundResource(R.drawable.bp_top_button_up);
				sevenday.setBackgroundResource(R.drawable.bp_top_button_up);
				thirtyday.setBackgroundResource(R.drawable.bp_top_button_down);
				ninetyday.setBackgroundResource(R.drawable.bp_top_button_up);
				allday.setBackgroundResource(R.drawable.bp_top_button_up);
				oneyear.setBackgroundResource(R.drawable.bp_top_button_up);
				new Thread() {
					public void run() {
						mhandler.sendEmptyMessage(0);// 执行中提示框
						mhandler.sendEmptyMessage(30);

					};
				}.start();
				break;

			case R.id.ninetyday:
				datalistNextY.clear();
				datalistNowY.clear();
				whichTime = 3;
				newdataListView.clear();
				newdatalistd2.clear();
				newdatalistd3.clear();
				newdatalistd4.clear();

				oneday.setBackgroundResource(R.drawable.bp_top_button_up);
				sevenday.setBackgroundResource(R.drawable.bp_top_button_up);
				thirtyday.setBackgroundResource(R.drawable.bp_top_button_up);
				ninetyday.setBackgroundResource(R.drawable.bp_top_button_down);
				allday.setBackgroundResource(R.drawable.bp_top_button_up);
				oneyear.setBackgroundResource(R.drawable.bp_top_button_up);
				new Thread() {
					public void run() {
						mhandler.sendEmptyMessage(0);
						mhandler.sendEmptyMessage(90);
					};
				}.start();
				break;

			case R.id.oneyear:
				datalistNextY.clear();
				datalistNowY.clear();
				whichTime = 12;
				newdataListView.clear();
				newdatalistd2.clear();
				newdatalistd3.clear();
				newdatalistd4.clear();
				oneday.setBackgroundResource(R.drawable.bp_top_button_up);
				sevenday.setBackgroundResource(R.drawable.bp_top_button_up);
				thirtyday.setBackgroundResource(R.drawable.bp_top_button_up);
				ninetyday.setBackgroundResource(R.drawable.bp_top_button_up);
				oneyear.setBackgroundResource(R.drawable.bp_top_button_down);
				allday.setBackgroundResource(R.drawable.bp_top_button_up);
				new Thread() {
					public void run() {
						mhandler.sendEmptyMessage(0);
						mhandler.sendEmptyMessage(365);
					};
				}.start();
				break;
			case R.id.allday:
				datalistNextY.clear();
				datalistNowY.clear();
				whichTime = 12;
				newdataListView.clear();
				newdatalistd2.clear();
				newdatalistd3.clear();
				newdatalistd4.clear();

				oneday.setBackgroundResource(R.drawable.bp_top_button_up);
				sevenday.setBackgroundResource(R.drawable.bp_top_button_up);
				thirtyday.setBackgroundResource(R.drawable.bp_top_button_up);
				ninetyday.setBackgroundResource(R.drawable.bp_top_button_up);
				oneyear.setBackgroundResource(R.drawable.bp_top_button_up);
				allday.setBackgroundResource(R.drawable.bp_top_button_down);
				new Thread() {
					public void run() {
						// Posts only code 1, so no progress dialog appears for this range.
						mhandler.sendEmptyMessage(1);
					};
				}.start();
				break;
			default:
				break;
			}
		}
	};



	/**
	 * Runs the seven-day query once, filling the table, datalist and the point lists. The charts
	 * get their size and data in onWindowFocusChanged, since the views have not been measured yet
	 * at this point. Resetting isShowDel keeps a new instance from inheriting the delete state of
	 * an earlier one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			                    WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.bp_linearmain);

		init();
		setview();
		// These range calls keep no result; each one only prints its start day. getPadding must
		// run before any setHW call, because it fixes the chart padding.
		OneYear();
		ThreeMonth();
		thirtyDay();
		SevenDay();
		getPadding();
		System.out.println(Utils.WhichDistinguishability(BPRecorderHistory.this));
		// The manager is fetched through getInstance before its first query.
		dbManager = CoreDBManager.getInstance(this);
		datalistDesc = dbManager.queryEvaluationAllResult(Utils.UseName,
				"date desc",
				" ( date >= " + String.valueOf(SevenDay()) + " AND date <= "
						+ String.valueOf(TodayTime) + " )");
		if (datalist == null) {
			datalist = new ArrayList<DailyEvaluation>();
			datalist.addAll(datalistDesc);
		} else {
			datalist.clear();
			datalist.addAll(datalistDesc);
		}

		Comparator comp = new Comparator() {
			public int compare(Object object1, Object object2) {// 实现接口中的方法
				final DailyEvaluation p1 = (DailyEvaluation) object1; // 强制转换
				final DailyEvaluation p2 = (DailyEvaluation) object2;
				if (p1.time > p2.time) {
					return 1;
				} else if (p1.time == p2.time) {
					return 0;
				} else if (p1.time < p2.time) {
					return -1;
				}
				return 0;
			}
		};

		Collections.sort(datalist, comp);
		Getp2List(datalist);
		Getp3List(datalist);
		Getp4List(datalist);
		isShowDel = 0;

		tableshow = (ListView) findViewById(R.id.tableshow);
		// The table receives the newest-first list together with its sort order and the date
		// clause that produced it.
		listAdapter = new ListAdapter(BPRecorderHistory.this, datalistDesc,
				"date desc", " ( date >= " + String.valueOf(SevenDay())
						+ " AND date <= " + String.valueOf(TodayTime) + " )",
				mhandler);
		tableshow.setAdapter(listAdapter);
	}

	/**
	 * Finds the views in bp_linearmain and builds the chart pager. It must run after
	 * setContentView, and before setview, which attaches listeners to these fields.
	 */
	private void init() {
		bp_img1 = (ImageView) findViewById(R.id.bp_img1);
		bp_img2 = (ImageView) findViewById(R.id.bp_img2);
		changetable = (LinearLayout) findViewById(R.id.changetable);
		changepic = (LinearLayout) findViewById(R.id.changepic);
		trash = (ImageView) findViewById(R.id.trash);

		oneday = (Button) findViewById(R.id.oneday);
		sevenday = (Button) findViewById(R.id.sevenday);
		thirtyday = (Button) findViewById(R.id.thirtyday);
		ninetyday = (Button) findViewById(R.id.ninetyday);
		allday = (Button) findViewById(R.id.allday);
		oneyear = (Button) findViewById(R.id.oneyear);

		lintable = (LinearLayout) findViewById(R.id.lintable);
		linpic = (RelativeLayout) findViewById(R.id.linpic);
		getViews();
		initViewPage();
	}

	private void getViews() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	/**
	 * Routes every clickable view to the shared listener myclick.
	 */
	private void setview() {
		changetable.setOnClickListener(myclick);
		changepic.setOnClickListener(myclick);
		trash.setOnClickListener(myclick);
		oneday.setOnClickListener(myclick);
		sevenday.setOnClickListener(myclick);
		thirtyday.setOnClickListener(myclick);
		ninetyday.setOnClickListener(myclick);
		allday.setOnClickListener(myclick);
		oneyear.setOnClickListener(myclick);
	}

	/**
	 * Inflates the two chart pages: d2 and d3 sit on the first page and d4 on the second. The
	 * pager adapter works with these fixed View objects, adding and removing them by position.
	 */
	private void initViewPage() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View Viewbp = inflater.inflate(R.layout.bp_linearbp, null);
		View Viewheart = inflater.inflate(R.layout.bp_linearheart, null);

		d2 = (DrawView) Viewbp.findViewById(R.id.d2);
		d3 = (DrawView) Viewbp.findViewById(R.id.d3);
		d4 = (DrawView) Viewheart.findViewById(R.id.d4);
		final ArrayList<View> listViews = new ArrayList<View>();
		listViews.add(Viewbp);
		listViews.add(Viewheart);

		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public void startUpdate(View container) {
			}

			@Override
			public Parcelable saveState() {
				return null;
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			// The key of each page is the View itself, as returned by instantiateItem, so an
			// identity comparison is enough.
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return (view == object);
			}

			// Adds the prebuilt View for this position and returns that same View as the page key.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(listViews.get(position));
				return listViews.get(position);
			}

			@Override
			public int getCount() {
				return listViews.size();
			}

			@Override
			public void finishUpdate(View container) {
			}

			// Removes the same View that instantiateItem added at this position, so it can be
			// added again when the user swipes back.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(listViews.get(position));
			}
		};

		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int one = offset / 2;

			@Override
			public void onPageSelected(int position) {
				// Lights the dot for the new page: position 0 makes bp_img1 active and position 1
				// makes bp_img2 active. For example, a swipe from page 0 to page 1 reaches case 1
				// with currentItem 0.
				switch (position) {
				case 0:
					if (currentItem == 1) {
						bp_img1.setImageResource(R.drawable.bp_point_active);
						bp_img2.setImageResource(R.drawable.bp_point_normal);
					} else if (currentItem == 2) {
						bp_img2.setImageResource(R.drawable.bp_point_active);
						bp_img1.setImageResource(R.drawable.bp_point_normal);
					}
					break;
				case 1:
					if (currentItem == 0) {
						bp_img2.setImageResource(R.drawable.bp_point_active);
						bp_img1.setImageResource(R.drawable.bp_point_normal);
					} else if (currentItem == 2) {
						bp_img1.setImageResource(R.drawable.bp_point_active);
						bp_img2.setImageResource(R.drawable.bp_point_normal);
					}
					break;
				case 2:
					if (currentItem == 0) {
						bp_img1.setImageResource(R.drawable.bp_point_active);
						bp_img2.setImageResource(R.drawable.bp_point_normal);
					} else if (currentItem == 1) {
						bp_img2.setImageResource(R.drawable.bp_point_active);
						bp_img1.setImageResource(R.drawable.bp_point_normal);
					}
					break;
				default:
					break;
				}
				// Updated only after the switch, because the switch needs the previous page.
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Logs each scroll step's position, fraction and pixel offset.
				Log.i("onPageScrolled", "--" + position + "--" + positionOffset
						+ "--" + positionOffsetPixels);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i("onPageScrollStateChanged", "" + state);

			}
		});

	}

	/**
	 * The timers guard lets the body run only on the first focus change. By then the chart views
	 * are laid out, so getHeight and getWidth return real sizes for setHW. Later focus changes,
	 * such as the loading dialog appearing or the user returning, skip the reload.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (0 == timers) {
			OneYear();
			ThreeMonth();
			thirtyDay();
			SevenDay();
			getPadding();
			System.out.println(Utils.WhichDistinguishability(BPRecorderHistory.this));
			dbManager = CoreDBManager.getInstance(this);
			// Kept as one string so the query and the adapter receive identical bounds.
			String sevenDays = " ( date >= " + String.valueOf(SevenDay())
					+ " AND date <= " + String.valueOf(TodayTime) + " )";
			datalistDesc = dbManager.queryEvaluationAllResult(Utils.UseName,
					"date desc", sevenDays);
			// The table takes the new list and its clause too, so a deletion also leaves the charts.
			listAdapter.setdata(datalistDesc, sevenDays, mhandler);
			listAdapter.notifyDataSetChanged();
			if (datalist == null) {
				datalist = new ArrayList<DailyEvaluation>();
				datalist.addAll(datalistDesc);
			} else {
				datalist.clear();
				datalist.addAll(datalistDesc);
			}
			for (int i = 0; i < datalistDesc.size(); i++) {
				System.out
						.println(toSomeDay(datalistDesc.get(i).time));
			}

			Comparator comp = new Comparator() {
				public int compare(Object object1, Object object2) {// 实现接口中的方法
					final DailyEvaluation p1 = (DailyEvaluation) object1; // 强制转换
					final DailyEvaluation p2 = (DailyEvaluation) object2;
					if (p1.time > p2.time) {
						return 1;
					} else if (p1.time == p2.time) {
						return 0;
					} else if (p1.time < p2.time) {
						return -1;
					}
					return 0;
				}
			};

			Collections.sort(datalist, comp);

			Getp2List(datalist);
			Getp3List(datalist);
			Getp4List(datalist);

			d2.setHW(d2.getHeight(), d2.getWidth(), d2list, 1, 240,padding);// Y方向最大240
			d2.invalidate();
			d3.setHW(d3.getHeight(), d3.getWidth(), d3list, 2, 230,padding);// Y方向最大230
			d3.invalidate();
			d4.setHW(d4.getHeight(), d4.getWidth(), d4list, 3, 140,padding);// Y方向最大140
			d4.invalidate();
			// Incremented only here, so the block never runs again for this instance.
			timers++;
		}

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * @@获取datalist@@
	 * */
	private List<DailyEvaluation> GetData(String name, String YYMM) {
		// Queries the records for a name and a YYMM string through queryEvaluationResult and
		// prints how many came back.
		List<DailyEvaluation> dataList = dbManager.queryEvaluationResult(name,
				YYMM);
		int size = dataList.size();
		System.out.println("dataList.size() " + size);
		return dataList;
	}

	/**
	 * 将PrintItem集合的值传递到DrawView
	 * */
	private List<PrintItem> Getp2List(List<DailyEvaluation> datalist) {
		// Cleared first because d2list is a field reused on every refresh, so points do not pile
		// up. Records with sbp 0 are left out of the chart. The value goes through setValue and the
		// time through setTime.
		d2list.clear();
		for (int i = 0; i < datalist.size(); i++) {
			if (datalist.get(i).sbp != 0) {
				PrintItem p2 = new PrintItem();
				p2.setValue(datalist.get(i).sbp);
				p2.setTime(datalist.get(i).time);
				d2list.add(p2);
			}
		}
		return d2list;
	}

	/**
	 * Builds the d3 points from dbp and skips records whose dbp is 0. The order follows datalist,
	 * which every caller sorts oldest first beforehand.
	 */
	private List<PrintItem> Getp3List(List<DailyEvaluation> datalist) {
		d3list.clear();
		for (int i = 0; i < datalist.size(); i++) {
			if (datalist.get(i).dbp != 0) {
				PrintItem p3 = new PrintItem();
				p3.setValue(datalist.get(i).dbp);
				p3.setTime(datalist.get(i).time);
				d3list.add(p3);
			}
		}
		return d3list;
	}

	/**
	 * Builds the d4 points from heartrate and skips records whose heartrate is 0, keeping the
	 * order of datalist.
	 */
	private List<PrintItem> Getp4List(List<DailyEvaluation> datalist) {
		d4list.clear();
		for (int i = 0; i < datalist.size(); i++) {
			if (datalist.get(i).heartrate != 0) {
				PrintItem p4 = new PrintItem();
				p4.setValue(datalist.get(i).heartrate);
				p4.setTime(datalist.get(i).time);
				d4list.add(p4);
			}
		}
		return d4list;
	}

	/**
	 * Adds nothing to the base behaviour; loading happens in onCreate and in the first
	 * onWindowFocusChanged.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @@ String转整型@@
	 * */
	private int toInteger(String time) {
		// Throws NumberFormatException when the text is not a plain integer; for example, "07"
		// gives 7, but "7a" throws.
		return Integer.parseInt(time);
	}

	/**
	 * @@ Date转String：dd@@
	 * */
	private String toDay(long timeDate) {
		// SimpleDateFormat.format accepts a Number as milliseconds since the epoch and formats it
		// in the default time zone. A new formatter is created on every call.
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		String Date = formatter.format(timeDate);
		return Date;
	}

	/**
	 * @@ Date转String：yyyy@@
	 * */
	private String toYear(long timeDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		String Date = formatter.format(timeDate);
		return Date;
	}

	/**
	 * @@ Date转String:MM@@
	 * */
	private String toMonth(long timeDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM");
		String Date = formatter.format(timeDate);
		return Date;
	}

	/**
	 * @@ Date转String:dd/MM/yyyy@@
	 * */
	private String toSomeDay(long timeDate) {
		// Used to print each loaded record's date, with the day first.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		String Date = formatter.format(timeDate);
		return Date;
	}

	/**
	 * @@ Date转String：MM/yyyy@@
	 * */
	private String toSomeMM(long timeDate) {
		// Month before year; toSomeMM1 below uses the reverse order, year before month.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/yyyy");
		String Date = formatter.format(timeDate);
		return Date;
	}

	private String toSomeMM1(long timeDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM");
		String Date = formatter.format(timeDate);
		return Date;
	}

	/**
	 * @@一天@@
	 * */
	private long OneDay() {
		// Gives local midnight today by zeroing the hour, minute, second and millisecond of the
		// current time. The yyyy-MM-dd string is only printed.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.HOUR_OF_DAY, 0);
		lastDate.set(Calendar.MINUTE, 0);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		lastDate.getTimeInMillis();
		String str = sdf.format(lastDate.getTime());
		System.out.println(str);
		return lastDate.getTimeInMillis();
	}

	/**
	 * @@一年@@
	 * */
	private long OneYear() {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.HOUR_OF_DAY, 0);
		lastDate.set(Calendar.MINUTE, 0);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		// Minus one year, plus one day. On the 10th, the start is midnight on the 11th one year
		// back, so the range covers a year that ends today.
		lastDate.add(Calendar.YEAR, -1); // 减一年
		lastDate.add(Calendar.DAY_OF_YEAR, 1); // 加一天
		lastDate.getTimeInMillis();
		String str = sdf.format(lastDate.getTime());
		System.out.println(str);
		return lastDate.getTimeInMillis();
	}

	/**
	 * @@三月@@
	 * */
	private long ThreeMonth() {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.HOUR_OF_DAY, 0);
		lastDate.set(Calendar.MINUTE, 0);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		// Minus three months, plus one day. On the 10th of a month, the start is midnight on the
		// 11th three months earlier.
		lastDate.add(Calendar.MONTH, -3); // 减三月
		lastDate.add(Calendar.DAY_OF_YEAR, 1); // 加一天
		lastDate.getTimeInMillis();
		String str = sdf.format(lastDate.getTime());
		System.out.println(str);
		return lastDate.getTimeInMillis();
	}

	/**
	 * @@三十天@@
	 * */
	private long thirtyDay() {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.HOUR_OF_DAY, 0);
		lastDate.set(Calendar.MINUTE, 0);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		// On the 31st of a month, the start is midnight on the 1st, so the range covers 30 full
		// days plus today so far.
		lastDate.add(Calendar.DAY_OF_YEAR, -30); // 减30天
		lastDate.getTimeInMillis();
		String str = sdf.format(lastDate.getTime());
		System.out.println(str);
		return lastDate.getTimeInMillis();
	}

	/**
	 * @@七天@@
	 * */
	private long SevenDay() {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.HOUR_OF_DAY, 0);
		lastDate.set(Calendar.MINUTE, 0);
		lastDate.set(Calendar.SECOND, 0);
		lastDate.set(Calendar.MILLISECOND, 0);
		// On the 10th, the start is midnight on the 3rd, so the range covers seven full days plus
		// today so far.
		lastDate.add(Calendar.DAY_OF_YEAR, -7); // 减七天
		lastDate.getTimeInMillis();
		String str = sdf.format(lastDate.getTime());
		System.out.println(str);
		return lastDate.getTimeInMillis();
	}
/**
 * 屏幕分辨率为1280x800时设置padding为40，否则保持20；
 */
	private void getPadding() {
		// This method only ever raises padding and never lowers it, so calling it again, as
		// onWindowFocusChanged does, changes nothing further.
		if (Utils.WhichDistinguishability(BPRecorderHistory.this).equals("1280x800")) {
			padding = 40;
		}
	}
}
