/*
 * Runs the main screen for entering blood pressure and heart rate. Three galleries fill text
 * fields, and each field gets a graded icon; the save button writes the values as a
 * DailyEvaluation through CoreDBManager. The start button runs a countdown on one Timer and then a
 * one-minute count on a second Timer, which ends with an alarm sound. Both timer tasks and the
 * click handler share fields under the activity's lock and post codes to mhandler for view
 * changes. onCreate must load the first account into Utils before any save or history query,
 * because addEvaluation and GetData read Utils.UseID and Utils.UseName.
 */
package com.evronia.BPRecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evronia.BPRecorder.adapter.ImageAdapter;
import com.evronia.BPRecorder.linear.BPRecorderHistory;
import com.evronia.BPRecorder.main.data.AccountInfo;
import com.evronia.BPRecorder.main.data.CoreDBManager;
import com.evronia.BPRecorder.main.data.DailyEvaluation;
import com.evronia.BPRecorder.main.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import sls.ssf.gmb;

public class BPRecorderMain  extends Activity{
	CoreDBManager dbManager=null;//数据库管理
	private List<AccountInfo>accList;

	Set<String>mDate=new HashSet<String>();
	MediaPlayer mediaPlayer;
	PowerManager powerManager=null;
	List<DailyEvaluation> datalist;
	public List<DailyEvaluation> datalistall;
	/**
	 * Null whenever no one-minute count is scheduled; the click handler and the count task test
	 * and clear it under the activity's lock.
	 */
	Timer timer;
	/**
	 * Null whenever no countdown is running; cleared by the wait task's last tick, by stop and by
	 * reset.
	 */
	Timer timerWait;
	private TextView showsecond;
	private Button start,reset,save,result;
	DailyEvaluation old=new DailyEvaluation();// 上次保存的数据，用于判断是否重复保存
	private String StartText="开始";
	PowerManager.WakeLock wakeLock=null;
	/**
	 * Timer tasks run on background threads, so they only change fields and post a code here to
	 * touch views on the main thread. 0 shows showSecondText, 1 plays the alarm once, 2 shows
	 * ShowWait, and 3 copies StartText onto the start button.
	 */
	Handler mhandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case 0:
					showsecond.setText(showSecondText);
					break;
				case 1:
					AssetFileDescriptor fd=null;
					try {
						// Each alarm builds a new MediaPlayer from the asset's descriptor; looping
						// is turned off, so the completion listener releases the player after a
						// single play.
						fd=getAssets().openFd("aarm_classic.ogg");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					mediaPlayer=new MediaPlayer();
					try {
						mediaPlayer.setDataSource(fd.getFileDescriptor(),fd.getStartOffset(),fd.getLength());
						mediaPlayer.setLooping(false);
						mediaPlayer.prepare();
						mediaPlayer.start();
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer mp) {
								if(mp.isLooping())
									mediaPlayer.stop();
								mp.release();
							}
						});
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				break;
				case 2:
					showsecond.setText(ShowWait);
					break;
				case 3:
					start.setText(StartText);
					break;
			}
			super.handleMessage(msg);
		}
	};
	private boolean isFirstCome=true;
	private ImageView imagessdp,imageszdp,imageheart;
	private TextView textssdp,textszdp,textheart;
	Gallery gallerySS,gallerySZ,galleryHeart;
	int sstopmax=0,ssbottommax=0;
	int sztopmax=0,szbottommax=0;
	int hearttopmax=0,heartbottommax=0;
	ImageAdapter imageAdapterSS;
	ImageAdapter imageAdapterSZ;
	ImageAdapter imageAdapterHeart;
	private int sshight;
	private String sbpStr,dbpStr,HeartRateStr;
	private Dialog dialog1;
	private LinearLayout companyInfo;
	private int second=0;//秒
	/**
	 * Countdown steps left, starting at 5; the wait task lowers it once per second, and it also
	 * sets the count timer's start delay.
	 */
	private int times=5;
	private String ShowWait="准备";
	private String showSecondText="00:00";
	private Toast alltoast;
	long DoubleClick=0;
	/**
	 * One listener serves every view registered in setView and switches on the view id.
	 */
	View.OnClickListener myclick=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.companyInfo:
					// The info screen opens only when Wi-Fi or another network is available;
					// otherwise a Wi-Fi tip dialog is shown.
					if (!Utils.isWiFiActive(BPRecorderMain.this)&& !Utils.isNetworkAvailable(BPRecorderMain.this)) {
						Utils.CreateDialogTipWifi(BPRecorderMain.this);
					}else{
						Intent intent=new Intent();
						intent.setClass(BPRecorderMain.this,InfoActivity.class);
						BPRecorderMain.this.startActivity(intent);
					}
				break;
				case R.id.textssdp:// 点击收缩压文本框
					break;
				case R.id.textszdp:
					break;
				case R.id.textheart:
					break;
				case R.id.start:
					// The button caption decides start or stop, so StartText must only change
					// through message 3 to keep them in step.
					if(start.getText().equals("开始")){
						// During the countdown the caption still reads 开始 but timer is already
						// set, so this check keeps a second press from scheduling more timers.
						if(timer==null){
							showsecond.setText(showSecondText);
							timer=new Timer();
							timerWait=new Timer();
							timerWait.schedule(new TimerTask(){
								@Override
								public void run() {
									// A task can still fire after cancel, so the null check under
									// the shared lock stops it from acting once stop or reset has
									// cleared the field.
									synchronized(BPRecorderMain.this){
										if(timerWait==null)
											return;
										// Trace with times at 5 and ticks every 1000 ms: 0 ms
										// shows 准备, 1000 ms shows 3, 2000 ms shows 2, 3000 ms
										// shows 1, 4000 ms shows 开始, and 5000 ms hits the else
										// branch.
										if(times>0){
											if(times==5){
												ShowWait="准备";
												times--;
												mhandler.sendEmptyMessage(2);
											}else if(times==1){
												ShowWait="开始";
												times--;
												StartText="停止";
												mhandler.sendEmptyMessage(2);
											}
											else{
												ShowWait=(times-1)+"";
												times--;
												mhandler.sendEmptyMessage(2);
											}
										}else{
											// The last tick stops this timer and posts code 3,
											// which changes the button caption to 停止 so that the
											// next press stops the count.
											timerWait.cancel();
											timerWait=null;
											StartText="停止";
											mhandler.sendEmptyMessage(3);
										}
									}
									
								}
							},0,1000);
							// The delay is read from times when scheduling, so with times at 5 the
							// count begins at 6000 ms, after the wait task's final tick at 5000
							// ms.
							timer.schedule(new TimerTask(){
								@Override
								public void run() {
									synchronized(BPRecorderMain.this){
										if(timer==null)
											return;
										// Formats the elapsed seconds, for example 7 gives 00:07
										// and 42 gives 00:42.
										second++;
										if(second<10){
											showSecondText="00:0"+second;
										}else{
											showSecondText="00:"+second;
										}
										// At 60 seconds the display reads 01:00, the alarm plays
										// and the caption returns to 开始; the fields are reset so
										// the next press starts a fresh countdown.
										if(second==60){
											showSecondText="01:00";
											StartText="开始";
											mhandler.sendEmptyMessage(0);
											mhandler.sendEmptyMessage(1);
											mhandler.sendEmptyMessage(3);
											timer.cancel();
											second=0;
											times=5;
											timer=null;
										}
										mhandler.sendEmptyMessage(0);
									}
								}
							},(times+1)*1000,1000);
						    
						}
					}else{
						// Stopping cancels both timers but keeps second and times, so the display
						// keeps the elapsed time; after a finished countdown times is 0, and a new
						// start skips the countdown and resumes counting from that second after
						// 1000 ms.
						synchronized(BPRecorderMain.this){
							if(timer!=null){
								timer.cancel();
								timer=null;
							}
							if(timerWait!=null){
								timerWait.cancel();
								timerWait=null;
							}
							StartText="开始";
							mhandler.sendEmptyMessage(3);
							mhandler.sendEmptyMessage(0);
						}
					}
				break;
				case R.id.reset:
					// Reset clears both timers and restores times to 5, second to 0 and the
					// display to 00:00, so the next start runs the full countdown.
					synchronized(BPRecorderMain.this){
						if(timer!=null){
							timer.cancel();
							timer=null;
						}
						if(timerWait!=null){
							timerWait.cancel();
							timerWait=null;
						}
						times=5;
						StartText="开始";
						mhandler.sendEmptyMessage(3);
						second=0;
						showSecondText="00:00";
						mhandler.sendEmptyMessage(0);
					}
					break;
				case R.id.result:
					// The history screen opens only when the query returns at least one record;
					// otherwise a toast is shown.
					long now=System.currentTimeMillis();
					SimpleDateFormat formater = new SimpleDateFormat("yyyyMM");
					String Datestr=formater.format(now);
					datalist=GetData(Utils.UseName,Datestr);
					if(datalist.size()>0){
					Intent intentViewDraw=new Intent();
					intentViewDraw.setClass(BPRecorderMain.this,BPRecorderHistory.class);
					BPRecorderMain.this.startActivity(intentViewDraw);
					}else{
						CreateToast("你还从没填写过");
					}
					break;
				case R.id.save://保存到数据库
					//先检查
					if(textssdp.getText().toString().equals("")&&textszdp.getText().toString().equals("")&&textheart.getText().toString().equals("")){
						CreateToast("所填项还有未填写完成的");
					}else{
						// With a heart rate entered, the pressures must be both blank or both
						// filled.
						if(!textheart.getText().toString().equals("")){
							// With both pressures blank, each blank becomes "0", so a
							// heart-rate-only record stores sbp and dbp as 0.
							if((textssdp.getText().toString().equals("")&&textszdp.getText().toString().equals(""))){
								sbpStr=textssdp.getText().toString();
								dbpStr=textszdp.getText().toString();
								sbpStr=tozeroString(sbpStr);
								dbpStr=tozeroString(dbpStr);
								HeartRateStr=textheart.getText().toString();
								// DoubleClick is 0 when no save window is open. A save within 3000
								// ms of the first one, with identical sbp, dbp and heart rate,
								// asks for confirmation instead of saving. Any other save goes
								// ahead and closes the window.
								if(DoubleClick==0){
									DoubleClick=System.currentTimeMillis();
									addEvaluation();
								}else{
									if((System.currentTimeMillis()-DoubleClick)>3000){
										addEvaluation();
										DoubleClick=0;
									}else{
										if(old.sbp==getFloat(sbpStr)){
											if(old.dbp==getFloat(dbpStr)){
												if(old.heartrate==getFloat(HeartRateStr)){
													//重复点击
													// 创建一个对话框
													
													CreateDialog(BPRecorderMain.this);
													
													DoubleClick=0;
												}else{
													addEvaluation();
													DoubleClick=0;
												}
											}else{
												addEvaluation();
												DoubleClick=0;
											}
										}else{
											addEvaluation();
											DoubleClick=0;
										}
									}
								}
							}else if(!textssdp.getText().toString().equals("")&&!textszdp.getText().toString().equals("")){
								sbpStr=textssdp.getText().toString();
								dbpStr=textszdp.getText().toString();
								HeartRateStr=textheart.getText().toString();
								if(DoubleClick==0){
									DoubleClick=System.currentTimeMillis();
									addEvaluation();
								}else{
									if((System.currentTimeMillis()-DoubleClick)>3000){
										addEvaluation();
										DoubleClick=0;
									}else{
										if(old.sbp==getFloat(sbpStr)){
											if(old.dbp==getFloat(dbpStr)){
												if(old.heartrate==getFloat(HeartRateStr)){
													//重复点击
													CreateDialog(BPRecorderMain.this);
											
													DoubleClick=0;
												}else{
													addEvaluation();
													DoubleClick=0;
												}
											}else{
												addEvaluation();
												DoubleClick=0;
											}
										}else{
											addEvaluation();
											DoubleClick=0;
										}
									}
								}
							}else{
								// Only one of the two pressures was entered alongside the heart
								// rate.
								CreateToast("请填写收缩压或舒张压");
							}
						}else{
							// Without a heart rate, both pressures are required; the case where
							// all three fields are blank was already handled above.
							if(textssdp.getText().toString().equals("")){
							if(!textszdp.getText().toString().equals("")){
								CreateToast("请填写收缩压");
								}
							}else{
								if(textszdp.getText().toString().equals("")){
									CreateToast("请填写舒张压");
								}else{
									sbpStr=textssdp.getText().toString();
									dbpStr=textszdp.getText().toString();
									HeartRateStr=textheart.getText().toString();
									// A missing heart rate is saved as 0.
									HeartRateStr=tozeroString(HeartRateStr);
									
								if(DoubleClick==0){
									DoubleClick=System.currentTimeMillis();
									addEvaluation();
								}else{
									if((System.currentTimeMillis()-DoubleClick)>3000){
										addEvaluation();
										DoubleClick=0;
									}else{
										if(old.sbp==getFloat(sbpStr)){
											if(old.dbp==getFloat(dbpStr)){
												if(old.heartrate==getFloat(HeartRateStr)){
													//重复点击
													
													CreateDialog(BPRecorderMain.this);
										
													DoubleClick=0;
												}else{
													addEvaluation();
													DoubleClick=0;
												}
											}else{
												addEvaluation();
												DoubleClick=0;
											}
										}else{
											addEvaluation();
											DoubleClick=0;
										}
									}
								}
								// Only this path, with both pressures and no heart rate, clears
								// notification id 1, after the save attempt.
								NotificationManager barManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
								barManager.cancel(1);
								}
							}
						}
					}
					break;
				}
			}
		};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bp_main);
		powerManager=(PowerManager) this.getSystemService(Context.POWER_SERVICE);
		wakeLock=powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		// All database reads and writes in this activity go through this one manager.
		dbManager=CoreDBManager.getInstance(this);
		// A default account is added on every launch, and the first account in the list then
		// supplies the Utils user fields.
		AddAccount();
		accList=getContent();
		AccountInfo account=accList.get(0);
		Utils.UseName=account.account;
		Utils.UseID=account.id;
		Utils.sex=account.sex;
		Utils.age=account.age;
		// Records whose DATA8 is 'null' are marked "1", the same mark addEvaluation gives new
		// records.
		datalistall=dbManager.queryEvaluationAllResult(Utils.UseName,null," DATA8 = 'null'");
		for(int i=0;i<datalistall.size();i++){
			dbManager.UpdateUserData(datalistall.get(i),"1");
		}
		// init must run before setView, because setView uses the views that init looks up.
		init();
		setView();
		gmb.a(this);
	}
	private void init(){
		WindowManager manage=getWindowManager();
		Display display=manage.getDefaultDisplay();
		// The screen width is passed to each ImageAdapter below.
		int w=display.getWidth();
		companyInfo=(LinearLayout) findViewById(R.id.companyInfo);
		start=(Button) findViewById(R.id.start);
		reset=(Button) findViewById(R.id.reset);
		showsecond=(TextView) findViewById(R.id.showsecond);
		save=(Button) findViewById(R.id.save);
		result=(Button) findViewById(R.id.result);
		imagessdp=(ImageView) findViewById(R.id.imagessdp);//收缩压分级提示图片
		imageszdp=(ImageView) findViewById(R.id.imageszdp);
		imageheart=(ImageView) findViewById(R.id.imageheart);
		textssdp=(TextView) findViewById(R.id.textssdp);
		textszdp=(TextView) findViewById(R.id.textszdp);
		textheart=(TextView) findViewById(R.id.textheart);
		gallerySS=(Gallery) findViewById(R.id.gallerySS);
		// The listeners in setView add 40, 50 and 30 to the gallery position, matching the fourth
		// argument of each adapter here.
		imageAdapterSS=new ImageAdapter(BPRecorderMain.this,1,240,40,w);
		gallerySS.setAdapter(imageAdapterSS);
		gallerySZ=(Gallery) findViewById(R.id.gallerySZ);
		imageAdapterSZ=new ImageAdapter(BPRecorderMain.this,1,230,50,w);
		gallerySZ.setAdapter(imageAdapterSZ);
		galleryHeart=(Gallery) findViewById(R.id.galleryHeart);
		imageAdapterHeart=new ImageAdapter(BPRecorderMain.this,1,140,30,w);
		galleryHeart.setAdapter(imageAdapterHeart);
	}
	@Override
	protected void onStart() {
		if (Utils.isWiFiActive(BPRecorderMain.this)) {
			if (Integer.parseInt(Build.VERSION.SDK)>Build.VERSION_CODES.HONEYCOMB) {
				ActivityTracker.getInstance(this).recordActivityOpen();	
			}else{
				ActivityTrackerApi8.getInstance(this).recordActivityOpen();	
			}
		}
		 super.onStart();
	}
	@Override
	protected void onResume() {
		// The wake lock is acquired here and released in onPause, so each acquire has a matching
		// release.
		wakeLock.acquire();
		long timeDate=System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		String Date=formatter.format(timeDate);
		// Utils.YearAndMonth is refreshed on every resume as six digits, year then month.
		Utils.YearAndMonth=Date;
		super.onResume();
	}
	@Override
	protected void onPause() {
		wakeLock.release();
		super.onPause();
	}
	private void setView(){
		companyInfo.setOnClickListener(myclick);
		start.setOnClickListener(myclick);
		reset.setOnClickListener(myclick);
		save.setOnClickListener(myclick);
		result.setOnClickListener(myclick);
		textssdp.setOnClickListener(myclick);
		textszdp.setOnClickListener(myclick);
		textheart.setOnClickListener(myclick);
		// Starting positions give 130 systolic (90+40), 120 diastolic (70+50) and a heart rate of
		// 100 (70+30).
		gallerySS.setSelection(90);
		gallerySZ.setSelection(70);
		galleryHeart.setSelection(70);
		gallerySS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {
				// The position is shifted by 40 to get the pressure value written into the field
				// and graded by getSSDP.
				imageAdapterSS.setText(textssdp,position+40);
				getSSDP(position+40);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		gallerySZ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(
					AdapterView<?> parent,
					View arg1,
					int position, long arg3) {
				imageAdapterSZ.setText(textszdp,position+50);
				getSZDP(position+50);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		galleryHeart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(
					AdapterView<?> parent,
					View arg1,
					int position, long arg3) {
				imageAdapterHeart.setText(textheart,position+30);
				getHeart(position+30);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}
	/**
	 * Turns a blank field into "0", so getFloat can parse it.
	 */
	private String tozeroString(String str){//把字符串为空时置为0
		if(str.equals("")){
			return "0";
		}else{
			return str;
		}
	}
	/**
	 * Systolic grades: below 90 is low, 90 to 140 is normal, 141 to 160 is high and above 160 is
	 * very high; for example 130 shows the normal icon.
	 */
	private void getSSDP(int ss){
		int image=R.drawable.bp_normal;
		if(ss>=90&&ss<=140){
			image=R.drawable.bp_normal;
		}else if(ss<90){
			image=R.drawable.bp_low;
		}else if(ss>140&&ss<=160){
			image=R.drawable.bp_high;
		}else if(ss>160){
			image=R.drawable.bp_very_high;
		}
		imagessdp.setImageResource(image);
	}
	/**
	 * Diastolic grades: below 60 is low, 60 to 90 is normal, 91 to 95 is high and above 95 is very
	 * high.
	 */
	private void getSZDP(int sz){
		int image=R.drawable.bp_normal;
		if(sz<60){
			image=R.drawable.bp_low;
		}else if(sz>=60&&sz<=90){
			image=R.drawable.bp_normal;
		}else if(sz>90&&sz<=95){
			image=R.drawable.bp_high;
		}else if(sz>95){
			image=R.drawable.bp_very_high;
		}
		imageszdp.setImageResource(image);
	}
	/**
	 * Heart rate grades: below 60 is low, 60 to 100 is normal and anything above is high.
	 */
	private void getHeart(int heart){
		int image;
		if(heart<60){
			image=R.drawable.bp_low;
		}else if(60<=heart&&heart<=100){
			image=R.drawable.bp_normal;
		}else{
			image=R.drawable.bp_high;
		}
		imageheart.setImageResource(image);
	}
	/**
	 * 查询所有数据
	 */
	private List<DailyEvaluation> GetData(String name){
		 List<DailyEvaluation> dataList=dbManager.queryEvaluationAllResult(name,null,"");
          int piCount=dataList.size();
          System.out.println("dataList.size() "+piCount);
          return dataList;
	}
	/**
	 * 查询所有数据
	 */
	private List<DailyEvaluation> GetData(String name,String YYMM){
		 // Queries by Utils.UseName with an empty condition and logs how many records came back.
		 List<DailyEvaluation> dataList=dbManager.queryEvaluationAllResult(Utils.UseName,null,"");
          int piCount=dataList.size();
          System.out.println("dataList.size() "+piCount);
          return dataList;
	}
	private float getFloat(String str){
		// Float.parseFloat throws NumberFormatException on text that is not a number.
		return Float.parseFloat(str);
	}
	public void addEvaluation(){
		
		// Builds the record from the current field strings, stamps it with the current time in ms
		// and marks it with data8 "1".
		DailyEvaluation dailyEval=new DailyEvaluation();
		 dailyEval.userId= (int) Utils.UseID;
		 dailyEval.time=System.currentTimeMillis();
		 dailyEval.sbp=getFloat(sbpStr);
		 dailyEval.dbp=getFloat(dbpStr);
		 dailyEval.heartrate=getFloat(HeartRateStr);
		 dailyEval.data8="1";
		 // The same values are copied into old, which the save handler compares against the next
		 // save made within 3000 ms.
		 old.userId= (int) Utils.UseID;
		 old.time=System.currentTimeMillis();
		 old.sbp=getFloat(sbpStr);
		 old.dbp=getFloat(dbpStr);
		 old.heartrate=getFloat(HeartRateStr);
		 old.data8="1";
		 dbManager.addEvaluation(dailyEval);
		 CreateToast("保存成功");
	}
	private List<AccountInfo> getContent() {
		List<AccountInfo> mlist=dbManager.queryAllAccount();
		return mlist;
	}
	public void AddAccount(){
		 AccountInfo tempItem=new AccountInfo();
		 tempItem.sex="男";
		 tempItem.account="EVRONIA";
		 tempItem.age=30;
		 dbManager.addAccount(tempItem);
	}
	   /**
	    * Reuses one Toast, so a new message replaces the text being shown rather than queuing
	    * behind it.
	    */
	   private void CreateToast(String info){
		   if(alltoast==null){
			   alltoast=Toast.makeText(BPRecorderMain.this, info, Toast.LENGTH_SHORT);
			   alltoast.show();
		   }else{
			   alltoast.setText(info);
			   alltoast.show();
		   }
	   }
	   /**
	    * 确认是否保存相同数据的提示
	    * 
	    * @param context
	    */
	   private void CreateDialog(Context context) {
		 
		 // The dialog cannot be dismissed without a choice; 是 saves the current strings again
		 // through addEvaluation, and 否 only closes it.
		 new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要保存相同的数据吗？")
		.setCancelable(false)
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			
			addEvaluation();
		  
		}
		 }).setNegativeButton("否", null)
		    .show();
		 

	   }
}
