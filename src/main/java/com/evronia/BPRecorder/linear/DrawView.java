/*
 * Plots a list of readings as a line chart on top of a stretched background bitmap. setHW must be
 * called first: it supplies the drawing size, the list, the mode (1, 2 or 3) and the top axis
 * label. onDraw then draws the two axes and the mode's ticks and labels, then a segment between
 * each pair of neighbouring items and a colour-coded dot for each item. Each mode has its own
 * vertical scale, its own clipping threshold and its own colour bands.
 */
package com.evronia.BPRecorder.linear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evronia.BPRecorder.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DrawView extends ImageView {
	Context mContext = null;
	private Paint mPaint = null;
	private Paint mPaintC = null;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Left margin in pixels for the y-axis, tick labels and x positions; setHW does not change it,
	 * because its padding argument goes to paddingDraw.
	 */
	private int padding = 30;
	private List<PrintItem> list;
	int titlenum = 240;
	/**
	 * Chart mode: 1, 2 or 3 picks a scale and colour bands; any other value draws only the axes.
	 */
	private int mod = 1;
	private static int times = 8;
	/**
	 * Number of horizontal slots, list size plus one, so the first and last items sit one slot in
	 * from each edge.
	 */
	private int numtime;
	/**
	 * Extra vertical offset added to every y in modes 2 and 3, as paddingDraw/2 and
	 * paddingDraw*5/3+4.
	 */
	private int paddingDraw;

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(Color.BLACK);
		mPaintC = new Paint();
		mPaintC.setStyle(Paint.Style.FILL);
		mPaintC.setStrokeWidth(2);
		mPaintC.setColor(Color.BLACK);
	}

	/**
	 * Stores the list reference and the layout for the next onDraw; a null list would throw on
	 * alist.size().
	 */
	public void setHW(int h, int w, List<PrintItem> alist, int mod,int n,int padding) {
		list = alist;
		this.mScreenWidth = w;
		// Keeps 30 pixels free below the x-axis line, which is drawn at mScreenHeight.
		this.mScreenHeight = h-30;
		this.mod = mod;
		this.paddingDraw = padding;
		this.titlenum = n;
		numtime = alist.size()+1;
	}
	
	
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		
		
		
		// x-axis along the bottom, then the y-axis at the left margin.
		canvas.drawLine(padding ,mScreenHeight ,mScreenWidth ,mScreenHeight ,mPaint);
		canvas.drawLine(padding,0,padding,mScreenHeight,mPaint);

		if(mod == 1){
			drawssdp(canvas);
		}else if(mod == 2){
			drawszdp(canvas);
		}else if(mod == 3){
			drawsheart(canvas);
		}
		
		if (list != null) {
			// i runs from 1 to size. Item i-1 always gets a dot, while a segment joins items i-1
			// and i only when i < size. Item k sits at x = (W-padding)*(k+1)/numtime + padding;
			// with W 630 and 5 items, that gives x = 130, 230, ..., 530.
			for (int i = 1; i <= list.size(); i++) {
				if (i < list.size()) {
					
					// values above the chart's top are pinned to y = 5
					if (mod == 1) {
					// Mode 1 maps value v to y = (13 - v/20)*H/12, so 260 lands at y 0 and 120 at
					// 7H/12. When titlenum is 240, 7H/12 is the tick labelled 120. Any endpoint
					// above 260 is drawn at y 5 instead.
					if (list.get(i-1).getValue() > 260 && list.get(i).getValue() <= 260)
						canvas.drawLine((mScreenWidth - padding) * i / numtime
								+ padding, 5, (mScreenWidth - padding) * (i + 1) / numtime
								+ padding, (13 - list.get(i)
								.getValue() / 20) * mScreenHeight / 12,
								mPaint);
					else if (list.get(i).getValue() > 260 && list.get(i-1).getValue() <= 260)
						canvas.drawLine((mScreenWidth - padding) * i / numtime
								+ padding, (13 - list.get(i-1)
								.getValue() / 20) * mScreenHeight / 12, (mScreenWidth - padding) * (i + 1) / numtime
								+ padding, 5,
								mPaint);
					else if (list.get(i-1).getValue() > 260 && list.get(i).getValue() > 260)
						canvas.drawLine((mScreenWidth - padding) * i / numtime
								+ padding, 5,(mScreenWidth - padding) * (i + 1) / numtime
								+ padding, 5,
								mPaint);
					else
						canvas.drawLine((mScreenWidth - padding) * i / numtime
								+ padding, (13 - list.get(i-1)
								.getValue() / 20) * mScreenHeight / 12, (mScreenWidth - padding) * (i + 1) / numtime
								+ padding, (13 - list.get(i)
								.getValue() / 20) * mScreenHeight / 12,
								mPaint);
					}
					else if(mod == 2){
						// Mode 2 uses y = (12 - v/20)*H/11 + paddingDraw/2 with a cutoff of 250.
						// For v 100 that is 7H/11 plus the offset.
						if (list.get(i-1).getValue() > 250 && list.get(i).getValue() <= 250)
							canvas.drawLine((mScreenWidth - padding) * i / numtime
									+ padding, 5, (mScreenWidth - padding) * (i + 1) / numtime
									+ padding, (12 - list.get(i)
									.getValue() / 20) * mScreenHeight / 11
									+ paddingDraw/2,
									mPaint);
						else if (list.get(i).getValue() > 250 && list.get(i-1).getValue() <= 250)
							canvas.drawLine((mScreenWidth - padding) * i / numtime
									+ padding, (12 - list.get(i-1)
									.getValue() / 20) * mScreenHeight / 11
									+ paddingDraw/2, (mScreenWidth - padding) * (i + 1) / numtime
									+ padding, 5,
									mPaint);
						else if (list.get(i-1).getValue() > 250 && list.get(i).getValue() > 250)
							canvas.drawLine((mScreenWidth - padding) * i / numtime
									+ padding, 5,(mScreenWidth - padding) * (i + 1) / numtime
									+ padding, 5,
									mPaint);
						else
							canvas.drawLine((mScreenWidth - padding) * i / numtime
									+ padding, (12 - list.get(i-1)
									.getValue() / 20) * mScreenHeight / 11
									+ paddingDraw/2, (mScreenWidth - padding) * (i + 1) / numtime
									+ padding, (12 - list.get(i)
									.getValue() / 20) * mScreenHeight / 11
									+ paddingDraw/2,
									mPaint);
					}
					else if(mod == 3){
						// Mode 3 uses ten units per step: y = (14 - v/10)*H/13 + paddingDraw*5/3 +
						// 4, with a cutoff of 150. paddingDraw*5/3 uses integer division, so
						// paddingDraw 10 adds 16 + 4 = 20. For v 70 the base is 7H/13.
						if (list.get(i-1).getValue() > 150 && list.get(i).getValue() <= 150)
							canvas.drawLine((mScreenWidth - padding) * i / numtime
									+ padding, 5, (mScreenWidth - padding) * (i + 1) / numtime
									+ padding, (14 - list.get(i)
									.getValue() / 10) * mScreenHeight / 13
									+ paddingDraw*5/3+4,
									mPaint);
						else if (list.get(i).getValue() > 150 && list.get(i-1).getValue() <= 150)
							canvas.drawLine((mScreenWidth - padding) * i / numtime
									+ padding, (14 - list.get(i-1)
									.getValue() / 10) * mScreenHeight / 13
									+ paddingDraw*5/3+4, (mScreenWidth - padding) * (i + 1) / numtime
									+ padding, 5,
									mPaint);
						else if (list.get(i-1).getValue() > 150 && list.get(i).getValue() > 150)
							canvas.drawLine((mScreenWidth - padding) * i / numtime
									+ padding, 5,(mScreenWidth - padding) * (i + 1) / numtime
									+ padding, 5,
									mPaint);
						else
							canvas.drawLine((mScreenWidth - padding) * i / numtime
									+ padding, (14 - list.get(i-1)
									.getValue() / 10) * mScreenHeight / 13
									+ paddingDraw*5/3+4, (mScreenWidth - padding) * (i + 1) / numtime
									+ padding, (14 - list.get(i)
									.getValue() / 10) * mScreenHeight / 13
									+ paddingDraw*5/3+4,
									mPaint);
					}
				}
				
				if(mod == 1){
				// The dot colour comes from the value cast to int, which truncates, so 140.9 is
				// treated as 140 and is green.
				mPaintC.setColor(getSSDP((int) list.get(i-1).getValue()));
				if ((int) list.get(i-1).getValue() > 260) {
					canvas.drawCircle((mScreenWidth - padding) * i / numtime
							+ padding, 5, 4, mPaintC);
				} else
					canvas.drawCircle((mScreenWidth - padding) * i / numtime
							+ padding, (13 - list.get(i-1).getValue() / 20)
							* mScreenHeight / 12, 4, mPaintC);
				}else if(mod == 2){
					mPaintC.setColor(getSZDP((int) list.get(i-1).getValue()));
					if ((int) list.get(i-1).getValue() > 250) {
						canvas.drawCircle((mScreenWidth - padding) * i / numtime
								+ padding, 5, 4, mPaintC);
					} else
						canvas.drawCircle((mScreenWidth - padding) * i / numtime
								+ padding, (12 - list.get(i-1).getValue() / 20)
								* mScreenHeight / 11+paddingDraw/2, 4, mPaintC);
				}else if(mod == 3){
					mPaintC.setColor(getHeart((int) list.get(i-1).getValue()));
					if ((int) list.get(i-1).getValue() > 150) {
						canvas.drawCircle((mScreenWidth - padding) * i / numtime
								+ padding, 5, 4, mPaintC);
					} else
						canvas.drawCircle((mScreenWidth - padding) * i / numtime
								+ padding, (140 - list.get(i-1).getValue()) * mScreenHeight / 10 / 13
								+paddingDraw*5/3+4, 4, mPaintC);
				}
			}
		}
	}
	
	/**
	 * Bands for mode 1: below 90 blue, 90 to 140 green, above 140 up to 160 orange, above 160 red.
	 * Every int falls in one band, so 0 is never returned.
	 */
	private int getSSDP(int sdp){
		int color = 0;
		if(sdp>=90&&sdp<=140)color = Color.parseColor("#009919");
		else if(sdp<90)color = Color.parseColor("#0000ff");
		else if(sdp>140&&sdp<=160)color = Color.parseColor("#ff9600");
		else if(sdp>160)color = Color.parseColor("#ff0000");
		return color;
	}
/**
 * Bands for mode 2: below 60 blue, 60 to 90 green, above 90 up to 95 orange, above 95 red.
 */
private int getSZDP(int zdp){
		int color = 0;
		if(zdp<60)color = Color.parseColor("#0000ff");
		else if(zdp>=60&&zdp<=90)color = Color.parseColor("#009919");
		else if(zdp>90&&zdp<=95)color = Color.parseColor("#ff9600");
		else if(zdp>95)color = Color.parseColor("#ff0000");
		return color;
	}
/**
 * Bands for mode 3: below 60 blue, 60 to 100 green, anything else red.
 */
private int getHeart(int heart){
	int color = 0;
	if(heart<60)color = Color.parseColor("#0000ff");
	else if(60 <= heart && heart <= 100)color = Color.parseColor("#009919");
	else color = Color.parseColor("#ff0000");
	return color;
}
	
	private void drawssdp(Canvas canvas){
		// The background is decoded from the resource again on every draw. The stream is closed
		// right after decoding, and the bitmap is stretched to fill the plot area right of the
		// margin.
		InputStream is = getResources().openRawResource(R.drawable.bp_graph);  
	       Bitmap bitmap = BitmapFactory.decodeStream(is);  
	       try { is.close(); } catch (IOException e) { e.printStackTrace(); }
	       RectF rect = new RectF(padding,0,mScreenWidth,mScreenHeight);
	       canvas.drawBitmap(bitmap, null, rect, mPaint); 
	       
		// Eleven ticks at H*(k+1)/12, labelled titlenum, titlenum-20 and so on. With titlenum 240,
		// tick k sits where the mode 1 formula places the value 240-20k.
		for(int i = 0;i < 11;i++){
			canvas.drawLine(padding-5, mScreenHeight*(i+1)/12, padding, mScreenHeight*(i+1)/12, mPaint);
			canvas.drawText(String.valueOf(titlenum-i*20), 0, mScreenHeight*(i+1)/12, mPaint);
				}
	}
	private void drawszdp(Canvas canvas){
		InputStream is = getResources().openRawResource(R.drawable.bp_graph);  
	       Bitmap bitmap = BitmapFactory.decodeStream(is);  
	       try { is.close(); } catch (IOException e) { e.printStackTrace(); }
	       
		// Ten ticks at H*(k+1)/11, drawn after the background inside the same loop. The labels
		// step by 20 as in mode 1.
		for(int i = 0;i < 10;i++){
			RectF rect = new RectF(padding,0,mScreenWidth,mScreenHeight);
		       canvas.drawBitmap(bitmap, null, rect, mPaint);
			canvas.drawLine(padding-5, mScreenHeight*(i+1)/11, padding, mScreenHeight*(i+1)/11, mPaint);
			canvas.drawText(String.valueOf(titlenum-i*20), 0, mScreenHeight*(i+1)/11, mPaint);
				}
	}
	private void drawsheart(Canvas canvas){
		InputStream is = getResources().openRawResource(R.drawable.bp_graph);  
	       Bitmap bitmap = BitmapFactory.decodeStream(is);  
	       try { is.close(); } catch (IOException e) { e.printStackTrace(); }
	       RectF rect = new RectF(padding,0,mScreenWidth,mScreenHeight);
	       canvas.drawBitmap(bitmap, null, rect, mPaint); 
	       
		// Twelve ticks at H*(k+1)/13, with labels stepping by 10 to match the mode 3 scale.
		for(int i = 0;i < 12;i++){
			canvas.drawLine(padding-5, mScreenHeight*(i+1)/13, padding, mScreenHeight*(i+1)/13, mPaint);
			canvas.drawText(String.valueOf(titlenum-i*10), 0, mScreenHeight*(i+1)/13, mPaint);
				}
	}
		
	
	/**
	 * Reads the display size from mContext and swaps the two values when needed, so width always
	 * holds the larger one.
	 */
	private void getScreenSize() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		mScreenHeight = display.getHeight();
		mScreenWidth = display.getWidth();
		if (mScreenHeight > mScreenWidth)
		{
			int tmpSize;
			tmpSize = mScreenHeight;
			mScreenHeight = mScreenWidth;
			mScreenWidth = tmpSize;
		}
	}
}
