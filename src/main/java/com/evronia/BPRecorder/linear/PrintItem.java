package com.evronia.BPRecorder.linear;

/**
 * DrawView plots only the value; an item's place in the list sets its x position.
 */
public class PrintItem {
    float value;
    long time;
    
	public float getValue() {
		return value;
	}
	public void setValue(float value) {
		this.value = value;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
    
    
}
