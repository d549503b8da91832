package com.evronia.BPRecorder.linear;

/**
 * DrawView plots only Xp; an item's place in the list sets its x position.
 */
public class PrintItem {
    float Xp;
    long Yp;
    
	public float getXp() {
		return Xp;
	}
	public void setXp(float xp) {
		Xp = xp;
	}
	public long getYp() {
		return Yp;
	}
	public void setYp(long yp) {
		Yp = yp;
	}
    
    
}
