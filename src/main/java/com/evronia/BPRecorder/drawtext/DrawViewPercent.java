/*
 * Draws a column of numeric scale labels down the left edge of an ImageView. setHW must run before
 * drawing to set the text size, height, label count, starting value and step. onDraw picks a
 * layout from startnum: 240 and 230 both count down from 240 over 24 slots, drawing even or odd
 * rows, while 140 draws num labels over 15 slots. Any other startnum draws nothing. Rows start
 * half the linelong tick bitmap's height down, so labels line up with the ticks.
 */
package com.evronia.BPRecorder.drawtext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evronia.BPRecorder.R;
import com.evronia.BPRecorder.main.utils.Utils;

import java.util.List;

/**
 * 类名：DrawViewPercent
 * 描述：画文字竖着的线
 */
public class DrawViewPercent extends ImageView {

	/**
	 * Static, so every instance shares the height set by the last setHW call.
	 */
	private static int mScreenWidth = 0;
	private static int mScreenHeight = 0;	
	private  Paint         		mPaint     = null;  
	Context mContext = null;
	/**
	 * All three refer to the one bitmap decoded in the constructor, and only its height is used.
	 */
	Bitmap bitmap,bitmap1,bitmap2;
	private int num;
	private int startnum;
	private int reduce;
	private List<Integer> list;
	private String age;

public DrawViewPercent(Context context, AttributeSet attrs) {

		super(context, attrs); 
		 
		// Text size 12 stays unless setHW raises it.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(12);
		mPaint.setTextSize(12);
		mPaint.setColor(Color.BLACK);  
		// 行距从刻度图一半的高度起算
		bitmap = bitmap1 = bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.linelong);

	}
	
	// 初始化字体大小和屏幕的宽高
	public void setHW(Activity activity,int h,int w,int num,int startnum,int reduce) {
		
		// The two listed resolutions get text size 18; otherwise only the stroke width is set,
		// which leaves fill-style text at size 12.
		if(Utils.WhichDistinguishability(activity).equals("1280x720")){
			mPaint.setTextSize(18);
		}else if(Utils.WhichDistinguishability(activity).equals("1280x800")){
			mPaint.setTextSize(18);
		}else{
			mPaint.setStrokeWidth(12);
		}
		
		// w is stored, but onDraw reads only the height.
		mScreenWidth = w;
		mScreenHeight = h;
		this.num = num;
		this.startnum = startnum;
		this.reduce = reduce;		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);  
		
		// Integer math: with bitmap height 20, height 500 and step 10, i=2 gives y = 10 + 980/24 +
		// 5 = 55 and the label "220".
		if(startnum == 240){
			mPaint.setColor(Color.BLACK);
			for(int i =0;i < 21;i++){
				String title = String.valueOf(240 - reduce*i);
				float y = bitmap.getHeight()/2 + (mScreenHeight-bitmap.getHeight()/2)*i/24+5;
				if(i%2==0)
					canvas.drawText(title, 0, y, mPaint);
			}
		}else if(startnum == 230){
			// Also counts from 240, but draws odd rows only; with step 10 it shows 230, 210 and so
			// on.
			mPaint.setColor(Color.BLACK);
			for(int i =0;i < 21;i++){
				String title = String.valueOf(240 - reduce*i);
				float y = bitmap1.getHeight()/2 + (mScreenHeight-bitmap1.getHeight()/2)*i/24+5;
				if(i%2!=0)
					canvas.drawText(title, 0, y, mPaint);
			}
		}else if(startnum == 140){
			// Labels of two or fewer characters shift 3 px right; with step 10, i=5 draws "90" at
			// x=3 under "100".
			mPaint.setColor(Color.BLACK);
			for(int i =0;i < num;i++){
				String title = String.valueOf(startnum - reduce*i);
				if(title.length()>2){
					float y = bitmap2.getHeight()/2 + (mScreenHeight-bitmap2.getHeight()/2)*i/15+5;
					canvas.drawText(title, 0, y, mPaint);
				}else{
					float y = bitmap2.getHeight()/2 + (mScreenHeight-bitmap2.getHeight()/2)*i/15+5;
					canvas.drawText(title, 3, y, mPaint);
				}
			}		
		}
	


	}
	
	/**
	 * Reads the default display and swaps the sides so mScreenHeight holds the smaller one; a
	 * portrait 720x1280 screen becomes height 720 and width 1280.
	 */
	private void getScreenSize() {
		                              
		Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();                            
		mScreenHeight = display.getHeight();                                
		mScreenWidth = display.getWidth();                            
		//若为竖屏                                
		if(mScreenHeight > mScreenWidth)                            
		{                                         
			int tmp = mScreenHeight;                                   
			mScreenHeight = mScreenWidth;                                    
			mScreenWidth = tmp;                            
		}    
	}	
	
}
