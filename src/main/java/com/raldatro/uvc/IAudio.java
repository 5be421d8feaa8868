/*
 * Contract for choosing the front or rear microphone and reading back the current choice.
 */
package com.raldatro.uvc;

public interface IAudio {
	public void setMICFront();
	public void setMICRear();
	public int getMICCur();
}
