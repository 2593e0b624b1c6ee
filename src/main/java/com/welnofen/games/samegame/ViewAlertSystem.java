/*
 * Keeps timed text alerts in 100 slots of parallel arrays and draws them at the screen center or
 * at a given point. addAlert fills the first slot whose start time is 0, and drawAlerts, called
 * each frame, grows and fades each alert in over its interval, holds it briefly or for a stay
 * time, then frees the slot if its destroy flag is 1. AlertsReset clears every slot, and setCenter
 * sets the default position.
 */
package com.welnofen.games.samegame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ViewAlertSystem{


	/**
	 * Becomes 0 once an alert is added; AlertsReset skips the clearing loop while it is 1.
	 */
	int isEmpty = 0;
	int textSize = 80;
	int mXCenter = 50;
	int mYCenter = 50;
	
	
	/**
	 * A nonzero start time marks a slot in use; coordinates of 0 or less mean the center is used.
	 */
	private long mTimeTable[] = new long[100];
	private int mTimeStayTable[] = new int[100];
	private int mXTable[] = new int[100];
	private int mYTable[] = new int[100];
	private Alert mAlertTable[] = new Alert[100]; 

	
	Paint mPaint = new Paint();
	
	ViewAlertSystem(){
		
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(textSize);
		mPaint.setColor(Color.YELLOW);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setShadowLayer(1, 3, 3, Color.BLACK);
		
	}
	
	
	/**
	 * Short form: the alert is freed after its time and shown at the center.
	 */
	public void addAlert(String str, int time){
		addAlert(str, time, 1);
	}

    public void setCenter(int x, int y){
    	mXCenter = x;
    	mYCenter = y;
    	
    }	
	
	/**
	 * The slot is found by scanning for a start time of 0, which AlertZero restores, so freed
	 * slots are reused first.
	 */
	public void addAlert(String str, int time, int destroy){
		isEmpty=0;
		long nowTime = (System.nanoTime()/1000000);
		Alert alert = new Alert(str, time, nowTime,destroy);
		
		int i =0;
		while(i<mTimeTable.length){
			if(mTimeTable[i]>0) {
				i++;
			}
			else break;
			
		}
			mAlertTable[i]=alert;
			mTimeTable[i]=nowTime; 
			mXTable[i]=-100; 
			mYTable[i]=-100; 
		
	}
	
/**
 * timeAction is the grow-in duration and timePost the extra ms the text stays after it; x and y
 * replace the center when above 0.
 */
public void addAlert(String str, int timeAction, int destroy, int x, int y,int timePost){
	isEmpty=0;
	
		long nowTime = (System.nanoTime()/1000000);
		Alert alert = new Alert(str, timeAction, nowTime,destroy);
		
		int i =0;
		while(i<mTimeTable.length){
			if(mTimeTable[i]>0) {
				i++;
			}
			else break;
			
		}
			mAlertTable[i]=alert;
			mTimeTable[i]=nowTime; 
			mTimeStayTable[i]=timePost;
			mXTable[i]=x; 
			mYTable[i]=y; 
		
	}	
	/**
	 * Clears all alerts.
	 */
	public void AlertsReset(){
		if(isEmpty==0) for(int i =0;i<mTimeTable.length;i++) AlertZero(i);
		isEmpty = 1;
	}
	
	private void AlertZero(int i){
		mAlertTable[i]=null;
		mTimeTable[i]=0; 
		mTimeStayTable[i]=0; 
		mXTable[i]=-100; 
		mYTable[i]=-100; 
	}
	
	 /**
	  * timeEnd is timeStart plus interwal in ms; destroy 1 frees the slot after display, while 0
	  * keeps the alert drawn at full size.
	  */
	 class Alert {
		
		
		String massage = "";
		int interwal = 0;
		long timeStart=0;
		long timeEnd=0;
		int destroy = 1;
		
		
		Alert(){
			
		}	
		Alert(String str, int inter, long tmSte){
			
			massage=str;
			interwal=inter;
			timeStart=tmSte;
			
			timeEnd=interwal+timeStart;
			
		}
		Alert(String str, int inter, long tmSte,int dest){//declare destroy
			
			massage=str;
			interwal=inter;
			timeStart=tmSte;
			
			timeEnd=interwal+timeStart;
			destroy = dest;
		}
	 };
	
	
	/**
	 * Returns the number of alerts drawn this frame.
	 */
	public int drawAlerts(Canvas canvas){
		int ile = 0;
		long nowTime = (System.nanoTime()/1000000);
		for(int i=0;i<mTimeTable.length;i++){
			if(mTimeTable[i]>0){
				// [Start] kombinacje
				int x = mXCenter;
				int y = mYCenter;
				if(mXTable[i]>0) x = mXTable[i];
				if(mYTable[i]>0) y = mYTable[i];
				// [END] kombinacje
				
				
				if(mAlertTable[i].timeEnd<=nowTime 
						&& mAlertTable[i].destroy!=0){//jeśli po czasie
					
					if(!(mAlertTable[i].timeEnd<=nowTime-100 
							&& mAlertTable[i].destroy!=0) 
							&& mTimeStayTable[i]==0){//-100 at least 100 miliseconds dissapear animation
						ile++;
						canvas.drawText(mAlertTable[i].massage, x, y, mPaint);
					}
					else if(!(mAlertTable[i].timeEnd<=nowTime-mTimeStayTable[i] 
							&& mAlertTable[i].destroy!=0)
							&& mTimeStayTable[i]>0){// keep showing for the stay time
						ile++;
						canvas.drawText(mAlertTable[i].massage, x, y, mPaint);
					}//stay
					else if(mAlertTable[i].destroy==1){//destroy only when declared
						AlertZero(i);
					}
					
				}
				else{
					ile++;
					// czas is the elapsed part of the interval, capped at the interval; interval
					// 1000 with 250 ms left gives 750, so size 80 + 40 * 750 / 1000 = 110, alpha
					// 192 and shadow 11 - 7 = 4.
					int czas = (int)(mAlertTable[i].interwal-(mAlertTable[i].timeEnd-nowTime));
					if(mAlertTable[i].timeEnd<nowTime) czas = mAlertTable[i].interwal;
					float procentPowiekszenia = 50;
					
					float textSizeNew = textSize + ( (textSize*procentPowiekszenia/100) * czas / mAlertTable[i].interwal);
					int alpha = 256 * czas/mAlertTable[i].interwal;
					// At the end czas equals the interval, giving 256, which is clamped to the 0
					// to 255 alpha range.
					if(alpha>255) alpha=255;
					int shadow = 11-(10 * czas/mAlertTable[i].interwal);
					
					// These settings stay on the shared paint, so lingering texts drawn later use
					// them.
					mPaint.setTextSize(textSizeNew);
					mPaint.setAlpha(alpha);
					mPaint.setShadowLayer(shadow, 3, 3, Color.BLACK);
					
					canvas.drawText(mAlertTable[i].massage, x, y, mPaint);
				
				}//end
			}
		}
		
		
		return ile;
		
	}

}
