/*
 * Decodes one drawable resource, scales it once to either the display's pixel size or a
 * caller-given width and height, and paints that bitmap at the view's top-left corner on every
 * draw.
 */
package com.welnofen.games.samegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

class BackgroundView extends View
{

	 Bitmap mBitmapNormal;
	 int resourceIdForDraw;
	 DisplayMetrics metrics ;
	 /**
	  * Scales to the default display's widthPixels by heightPixels, so the image is stretched to
	  * the screen regardless of its own aspect ratio.
	  */
	 public BackgroundView(Context context, WindowManager wManager, int resourceId)
	 {
	  super(context);
	
	  metrics = new DisplayMetrics();
	  wManager.getDefaultDisplay().getMetrics(metrics);
	  this.mBitmapNormal = BitmapFactory.decodeResource(getResources(),resourceId); 
	  this.mBitmapNormal = Bitmap.createScaledBitmap( this.mBitmapNormal, metrics.widthPixels , metrics.heightPixels,
			     true);
	 }
	 /**
	  * Same as the other constructor but with a caller-given size; metrics stays null on this
	  * path.
	  */
	 public BackgroundView(Context context, int width, int height, int resourceId)
	 {
	  super(context);
	  
	
	  this.mBitmapNormal = BitmapFactory.decodeResource(getResources(),resourceId); 
	  this.mBitmapNormal = Bitmap.createScaledBitmap( this.mBitmapNormal, width , height,
			     true);
	 }
   
	 @Override
	 protected void onDraw(Canvas canvas)
	 {
	  canvas.drawBitmap(this.mBitmapNormal, 0,0, null);
	 }

}
