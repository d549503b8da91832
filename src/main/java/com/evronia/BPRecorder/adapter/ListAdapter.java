/*
 * Binds a list of DailyEvaluation records to table rows showing date and time, sbp, dbp and heart
 * rate. Each reading picks a text color and a background drawable from fixed numeric bands, and
 * zero means no reading. The delete control's visibility follows the static
 * BPRecorderHistory.isShowDel. A click deletes the record from the database and this list,
 * re-queries BPRecorderHistory.datalist, sends message 100 to the handler, and refreshes the rows.
 * The list is the caller's own object, so removals change it too.
 */
package com.evronia.BPRecorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evronia.BPRecorder.R;
import com.evronia.BPRecorder.linear.BPRecorderHistory;
import com.evronia.BPRecorder.main.data.CoreDBManager;
import com.evronia.BPRecorder.main.data.DailyEvaluation;
import com.evronia.BPRecorder.main.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 主屏幕上列表的adapter
 */
public class ListAdapter extends BaseAdapter{

	protected LayoutInflater mInflater;
	Handler mhandler;
	String where;
	Context context;
    /**
     * One Toast is kept and reused, so quick repeated messages replace its text rather than queue
     * up.
     */
    private  Toast         alltoast    = null;

	public ListAdapter(Context context,List<DailyEvaluation> Data,String desc,String where,Handler mhandler) {  
		// The shared CoreDBManager is fetched here because every row's delete click uses it.
		dbManager = CoreDBManager.getInstance(context);
		this.context = context;
		this.Data = Data;
		this.where = where;
		this.mhandler = mhandler;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}  
	
	/**
	 * Only swaps references; the caller must call notifyDataSetChanged for rows to redraw.
	 */
	public void setdata(List<DailyEvaluation> Data,String where,Handler mhandler) {  
		this.Data = Data;
		this.where = where;
		this.mhandler = mhandler;
	}
	
	public int getCount() {  
		return Data.size();
	} 
	@Override
	public Object getItem(int position) {  
		return Data.get(position);
	} 
	@Override
	public long getItemId(int position) {  
		return position;
	}  
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null entry makes getView return null instead of a row view.
		final DailyEvaluation dataItem = (DailyEvaluation) getItem(position);
		ViewHolder holder;
		if (dataItem != null) {
			// Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.bp_listtableitem, null);
				holder = new ViewHolder();
				holder.listtime = (TextView) convertView.findViewById(R.id.listtime);
				holder.listssdp =  (TextView) convertView.findViewById(R.id.listssdp);
				holder.listszdp = (TextView) convertView.findViewById(R.id.listszdp);
				holder.listheart= (TextView) convertView.findViewById(R.id.listheart);
				holder.listdel= (LinearLayout) convertView.findViewById(R.id.listdel);
				holder.listdelimage= (ImageView) convertView.findViewById(R.id.listdelimage);
				holder.listdeltext= (TextView) convertView.findViewById(R.id.listdeltext);
				convertView.setTag(holder);  
			} else {
				holder = (ViewHolder) convertView.getTag(); 
			}
			
			long timeDate =dataItem.time;
			// Both formatters use the default time zone; the row reads as yyyy/MM/dd,HH:mm.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
			String Date = formatter.format(timeDate);
			
			SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
			String Date1 = formatter1.format(timeDate);
			
			holder.listtime.setText("");
			holder.listtime.setTextColor(Color.BLACK);
			holder.listtime.setText(Date+","+Date1);
			
			// Color and background come from matching bands, so a value of 0 gets black text on
			// bp_table_bai plus a placeholder string.
			holder.listssdp.setTextColor(getSSDP((int)dataItem.sbp));
			holder.listssdp.setBackgroundResource(getSSDPbitmap((int)dataItem.sbp));
			if(dataItem.sbp == 0){
				holder.listssdp.setText("无");
			}else{
				holder.listssdp.setText(dataItem.sbp+"");
			}
			
			holder.listszdp.setTextColor(getSZDP((int)dataItem.dbp));
			holder.listszdp.setBackgroundResource(getSZDPbitmap((int)dataItem.dbp));
			if(dataItem.dbp == 0){
				holder.listszdp.setText("无");
			}else{
				holder.listszdp.setText(dataItem.dbp+"");
			}
			
			holder.listheart.setTextColor(getHeart((int)dataItem.heartrate));
			holder.listheart.setBackgroundResource(getHeartbitmap((int)dataItem.heartrate));
			if(dataItem.heartrate == 0){
				holder.listheart.setText("无");
			}else{
				holder.listheart.setText(dataItem.heartrate+"");
			}
			
			// Values other than 0 or 1 leave the icon as the recycled row had it.
			if(BPRecorderHistory.isShowDel == 0){
				holder.listdelimage.setVisibility(View.GONE);
			}else if(BPRecorderHistory.isShowDel == 1){
				holder.listdelimage.setVisibility(View.VISIBLE);
			}
			holder.listdeltext.setVisibility(holder.listdelimage.getVisibility());
			
			// The listener is set again on every bind so it captures this row's current dataItem;
			// clicks do nothing while the delete icon is hidden.
			holder.listdel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if(holder.listdelimage.getVisibility() == View.VISIBLE){
						// Order matters: the row is deleted from the database before the re-query,
						// so the refreshed datalist no longer has it. The local remove, using
						// equals, keeps this adapter's count in step before notifyDataSetChanged.
						dbManager.delEvaluationinfo(dataItem.id);
						Data.remove(dataItem);
						BPRecorderHistory.datalist = dbManager.queryEvaluationAllResult(Utils.UseName,null,where);
						mhandler.sendEmptyMessage(100);
						notifyDataSetChanged();
						CreateToast("删除成功");
					}
				}
			});
		}else{
			return null;
		}
		
		return convertView;    
	}  
	
	/**
	 * Bands: 0 black, below 90 blue, 90–140 green, 141–160 orange, above 160 red; for example, 150
	 * gives orange.
	 */
	private int getSSDP(int sdp){
		int color=0;
		if(sdp == 0){
			color=Color.BLACK;
		}else if(sdp>=90&&sdp<=140){
			color = Color.parseColor("#009919");
		}else if(sdp<90){
			color=Color.parseColor("#0000ff");
		}else if(sdp>140&&sdp<=160){
			color=Color.parseColor("#ff9600");
		}else if(sdp>160){
			color=Color.parseColor("#ff0000");
		}
		return color;
	}
	
	/**
	 * Bands: 0 black, below 60 blue, 60–90 green, 91–95 orange, above 95 red; for example, 93
	 * gives orange.
	 */
	private int getSZDP(int zdp){
		int color=0;
		if(zdp ==0 ){
			color=Color.BLACK;
		}else if(zdp<60){
			color=Color.parseColor("#0000ff");
		}else if(zdp>=60&&zdp<=90){
			color=Color.parseColor("#009919");
		}else if(zdp>90&&zdp<=95){
			color=Color.parseColor("#ff9600");
		}else if(zdp>95){
			color=Color.parseColor("#ff0000");
		}
		return color;
	}
	
	/**
	 * Only three bands plus zero: below 60 blue, 60–100 green, anything higher red, with no orange
	 * band.
	 */
	private int getHeart(int heart){
		int color=0;
		if(heart == 0){
			color=Color.BLACK;
		}else if(heart<60){
			color=Color.parseColor("#0000ff");
		}else if(60<=heart&&heart<=100){
			color=Color.parseColor("#009919");
		}else{
			color=Color.parseColor("#ff0000");
		}
		return color;
	}

	/**
	 * Mirrors getSSDP's bands with drawables, so the two must change together; for example, 170
	 * gives bp_table_red.
	 */
	private int getSSDPbitmap(int sdp){
		int color=0;
		if(sdp==0){
			color=R.drawable.bp_table_bai;
		}else if(sdp>=90&&sdp<=140){
			color = R.drawable.bp_table_green;
		}else if(sdp<90){
			color=R.drawable.bp_table_blue;
		}else if(sdp>140&&sdp<=160){
			color=R.drawable.bp_table_yellow;
		}else if(sdp>160){
			color=R.drawable.bp_table_red;
		}
		return color;
	}
	
	/**
	 * Mirrors getSZDP's bands; for example, 58 gives bp_table_blue.
	 */
	private int getSZDPbitmap(int zdp){
		int color=0;
		if(zdp==0){
			color=R.drawable.bp_table_bai;
		}else if(zdp<60){
			color=R.drawable.bp_table_blue;
		}else if(zdp>=60&&zdp<=90){
			color=R.drawable.bp_table_green;
		}else if(zdp>90&&zdp<=95){
			color=R.drawable.bp_table_yellow;
		}else if(zdp>95){
			color=R.drawable.bp_table_red;
		}
		return color;
	}
	
	/**
	 * Mirrors getHeart's bands; for example, 110 gives bp_table_red.
	 */
	private int getHeartbitmap(int heart){
		int color=0;
		if(heart==0){
			color=R.drawable.bp_table_bai;
		}else if(heart<60){
			color=R.drawable.bp_table_blue;
		}else if(60<=heart&&heart<=100){
			color=R.drawable.bp_table_green;
		}else{
			color=R.drawable.bp_table_red;
		}
		return color;
	}
	
    private void CreateToast(String str) {

        if (alltoast == null) {
            alltoast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            alltoast.show();
        } else {

            alltoast.setText(str);
            alltoast.show();
        }
    }
	
    static class ViewHolder{
    	TextView listtime;
    	TextView listssdp;
    	TextView listszdp;
    	TextView listheart;
    	ImageView listdelimage;
    	TextView listdeltext;
    	LinearLayout listdel;
    }
	
	
	/**
	 * Starts empty, but the constructor replaces it with the caller's list.
	 */
	private List<DailyEvaluation> Data = new ArrayList<DailyEvaluation>();
	CoreDBManager dbManager = null;

}
