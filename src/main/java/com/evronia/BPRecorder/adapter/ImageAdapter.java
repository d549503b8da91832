/*
 * Provides one TextView per integer from sizemin to sizemax for a Gallery-style scale. Each item
 * is one-seventh of screenW wide. Values divisible by 10 show the long tick drawable and a label
 * equal to value times gap. Every other value shows only the short tick. Whether gap is an int or
 * a double decides whether labels are integer products or float-formatted products.
 */
package com.evronia.BPRecorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evronia.BPRecorder.R;

/**
 * 侧边条的调节
 */
public class ImageAdapter extends BaseAdapter {
    private Context  mContext;
    int screenW; 
    /**
     * Holds a boxed Integer or Double, set by whichever constructor ran; label code tells them
     * apart by whether toString has a '.' after its first character, which a Double always does,
     * for example "2.0".
     */
    Object gap; 
	protected LayoutInflater mInflater;
    /**
     * Builds one item per integer from sizemin to sizemax inclusive, so 0..1000 gives 1001 items.
     * The int gap is boxed as an Integer and later scales the labels.
     */
    public ImageAdapter(Context context,int numgap,int sizemax,int sizemin,int screenW) {  
    	mContext = context;
    	mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When sizemax equals sizemin - 1, size is 0 and the adapter is empty; any smaller sizemax
        // makes size negative and the array allocation throws.
        int size = (sizemax-sizemin)+1;
        num = new int[size]; 
        this.screenW = screenW;
        for(int i=0;i < size;i++){        	
        	num[i] = sizemin+i;
        }
        gap = numgap;
    } 
    
    /**
     * Same range as the int overload, but gap is boxed as a Double, so labels come from floating
     * products; with gap 0.5, value 30 shows "15.0".
     */
    public ImageAdapter(Context context,double numgap,int sizemax,int sizemin,int screenW) {  
    	mContext = context;
    	mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int size = (sizemax-sizemin)+1;
        num = new int[size]; 
        this.screenW = screenW;
        for(int i=0;i < size;i++){        	
        	num[i] = sizemin+i;
        }
        gap = numgap;
    }

    public int getCount() {
        return num.length;
    }
   
    public Object getItem(int position) { 
        // Returns the position itself, not the scale value stored at that position.
        return position;
    }

    public long getItemId(int position) {
    	  return position;
    }

    /**
     * Builds a fresh TextView on every call instead of reusing convertView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	TextView textView = new TextView(mContext);
        // All three branches give the same width, integer screenW/7; for example, 720 gives 102
        // px.
        if(num[position] == 0){
        	textView.setLayoutParams(new Gallery.LayoutParams(screenW/7,LayoutParams.WRAP_CONTENT));
        }else if(num[position] == 1000){
			textView.setLayoutParams(new Gallery.LayoutParams(screenW/7,LayoutParams.WRAP_CONTENT));
        }else{
        	textView.setLayoutParams(new Gallery.LayoutParams(screenW/7,LayoutParams.WRAP_CONTENT));
        }
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // With an int gap of 2, value 120 gets the long tick and the label "240".
        if(num[position]%10 == 0){
        	Drawable img = mContext.getResources().getDrawable(R.drawable.linelong);
        	// setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        	// tick would have zero size and not appear.
        	img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        	textView.setCompoundDrawables(null, img, null, null);

			if(gap.toString().indexOf(".")>0){
				Double doublegap = Double.parseDouble(gap.toString());
	        	// The float cast trims double noise: 30*0.1 is 3.0000000000000004 as a double but
	        	// prints as "3.0".
	        	textView.setText(""+(float)(num[position]*doublegap));
			}else{
				Integer integergap = Integer.parseInt(gap.toString());
	        	textView.setText(""+(num[position]*integergap));
			}
        }else{
        	Drawable img = mContext.getResources().getDrawable(R.drawable.lineshit);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			textView.setCompoundDrawables(null, img, null, null);
        }
		return textView;
       
    }
    
    /**
     * Applies the same int-or-double rule as getView to any TextView; the parameter num hides the
     * field num here.
     */
    public void setText(TextView num,int Num){
    	if(gap.toString().indexOf(".")>0){
			double numgap = Double.parseDouble(gap.toString());
			num.setText(""+(float)(Num*numgap));
		}else{
			int numgap = Integer.parseInt(gap.toString());
			num.setText(""+(Num*numgap));
		}
    }

    static class ViewHolder{
    	TextView textnum;
    	View viewline;
    	LinearLayout itemLin;
    }
    
	/**
	 * Index i holds sizemin + i, so a value's position is value minus sizemin.
	 */
	private int[] num;
}
