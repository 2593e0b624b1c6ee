/*
 * Draws a tile board held by a SameGame instance, turns taps into 1-based cell coordinates for it,
 * and plays the move animation and click sounds. Layout is computed once from the display metrics
 * against a 720 x 1280 reference in resizeDoTheMath, and resizeAll then scales one normal and one
 * selected bitmap per color to the cell size. onSizeChanged must therefore run before the first
 * tap or draw, since onTouchEvent and onDraw use the buttons, cell size and bitmaps built there.
 * When a tap raises the game's tura counter, onTouchEvent snapshots the board, builds and
 * prebuffers a BoardAnim, and onDraw keeps requesting frames until it ends. Score text is cached
 * in strings refreshed only on reset and after a move, and the observer hears about the two
 * buttons and, once per game, the final points.
 */
package com.welnofen.games.samegame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

@SuppressLint("ViewConstructor") 
public class SameGameView extends View {
	
	
	/**
	 * Shared by every instance: anti-aliased paint with bitmap filtering, used for tiles and
	 * passed into the animation draws.
	 */
	private static Paint paintBitmapAA = new Paint() {{ setAntiAlias(true); setFilterBitmap(true); }};
	/**
	 * Alpha 60 of 255, used to draw a button whose fl_active is 0 so it looks dimmed.
	 */
	private static Paint paintTransparentHack = new Paint() {{ setAlpha(60); }};
	/**
	 * anim is the move being animated; animPre holds a clone of an unfinished earlier animation so
	 * both can be drawn together when moves come quickly.
	 */
	BoardAnim anim,animPre;
	/**
	 * Copy of gameBoard taken just before onClickEvent, handed to BoardAnim as the pre-move state.
	 */
	int[][] boardPre;
	
	MyButton buttonGooglePlay,buttonMenu;
	
	int fontSize;
	
	
	/**
	 * Sizes both bitmap arrays and the resource lists in resizeAll; a cell's board value is used
	 * directly as an index into them.
	 */
	private static int NUM_COLORS=6;
	
	/**
	 * Debug only: fpsCount counts frames until timeForFrameCount sums to at least 1000 ms, then
	 * its value becomes fps.
	 */
	private int fps=0,fpsCount=0;
	private long timeForFrameCount;
	
	GameSounds gameSounds;
	
	
	/**
	 * Pixel offset of the board's top-left corner; replaced by the scaled metrics in
	 * resizeDoTheMath.
	 */
	private int mXOrigin = 10;
	private int mYOrigin = 10;
	/**
	 * Baseline y of the score text, set to 1.5 times the text size.
	 */
	private int mYPoints = 20;
	/**
	 * Cell size in pixels, computed in resizeAll from the board area and the board dimensions.
	 */
	int mDstWidth = 0;
	int mDstHeight = 0;
	
	int mScreenWidthPx=0;
	int mScreenHeightPx=0;

	/**
	 * Angle in degrees passed to the animation draws; advances by config.rotation per animated
	 * frame and wraps to 0 at 360.
	 */
	int rotation = 0;
	
	
	
	/**
	 * Becomes 1 after the first resizeDoTheMath so later size changes only rescale bitmaps, not
	 * the layout.
	 */
	int isResized = 0;
	
	
	// zapisane zmienne dotyczące adaptacji do rozdzielczości
	float metricXProportion = 0; // proporcja X
	float metricYProportion = 0; // proporcja Y

	/**
	 * Board rectangle in pixels, scaled from the 720 x 1280 reference.
	 */
	int metricBoardXStart = 0;
	int metricBoardYStart = 0;
	int metricBoardWidth = 0;
	int metricBoardHeight = 0;
	double screenInches;
	
	
	
	
	/**
	 * Indexed by a cell's board value; the selected set is used where the game's dim array marks a
	 * cell.
	 */
	private Bitmap[] mBitmapNormal = new Bitmap[NUM_COLORS];
	private Bitmap[] mBitmapSelected = new Bitmap[NUM_COLORS];
	private long mCpuTimeStamp;
	private TheObserver mObserver; // observer notified about game events
	
	final int BUTTON_RETRY=1;
	final int BUTTON_MENU=2;
	final int BUTTON_NEXT=3;
	
	
	/**
	 * Raw tap pixels and the 1-based cell they map to.
	 */
	int mSelectedX;
	int mSelectedY;
	int mSelectedPosX;
	int mSelectedPosY;
	int fl_klikniety = 0;
	/**
	 * Holds the game's tura value taken before a click; a larger tura afterwards means the click
	 * was accepted as a move.
	 */
	int step = 0;//zabezpieczenie przed podwojnymi kilknieciami
	/**
	 * Taps reach the game only while this is 0; reset and the end of an animation set it back to
	 * 0.
	 */
	int fl_lock = 0;
	boolean fl_koniec = false;
	/**
	 * Keeps the final score from being sent to the observer more than once per game; cleared by
	 * reset.
	 */
	boolean swarmPonitSent = false;
	

	/**
	 * seqSound picks the next of three click sounds; seqSoundTimeReset is the time, in ms since
	 * timeMsStart, of the last sound or decay step.
	 */
	int seqSound = 0;
	int seqSoundTimeReset = 0;
	
	
	SameGameConfig config = new SameGameConfig();
	
	int boardSize = 0;
	
	
	/**
	 * Labels are read once from resources at construction; the strings below append the current
	 * numbers to them.
	 */
	String textPoints=getResources().getString(R.string.game_points)+": ";
	String textBlocks=getResources().getString(R.string.game_blocks)+":";
	
	String textPoints2Show="";
	String textBlocks2Show="";
	
	/**
	 * White fill paint for the left-aligned score; its size, typeface and flags are replaced in
	 * resizeDoTheMath.
	 */
	private Paint paintPoints = new Paint() {{
		setStyle(Paint.Style.FILL);
		setAntiAlias(true);
		setTextSize(2131361800);
		setARGB(255, 255, 255, 255);
	}};
	
	/**
	 * Same as paintPoints but right-aligned, so the blocks count ends at the right margin.
	 */
	private Paint paintPointsRight = new Paint() {{
		setStyle(Paint.Style.FILL);
		setAntiAlias(true);
		setTextSize(2131361800);
		setARGB(255, 255, 255, 255);
		setTextAlign(Paint.Align.RIGHT);
	}};
	
	
	private Paint paintDebugTime = new Paint() {{
		setStyle(Paint.Style.FILL);
        setAntiAlias(true);
        setColor(Color.RED);
        setTextAlign(Paint.Align.LEFT);
	}};
	/**
	 * When true, onDraw shows frame time and FPS and redraws every frame.
	 */
	private boolean isDebougOn = false;
	
	/**
	 * Set from outside; when true, moves play sounds from gameSounds, and any exception while
	 * playing is swallowed.
	 */
	public boolean isSoundOn = false;
	
    private WindowManager mWindowManager;
    SameGame mBlocktrisGame;
    
    ViewAlertSystem alertSystem;
    
    
    
    /**
     * timeMsStart anchors the sound timing; timeMsPre is the previous frame time for the FPS
     * counter.
     */
    private long timeMsStart,timeMsPre;
    
    
	/**
	 * Keeps the window manager for display metrics and the game for state, then syncs text and
	 * flags through reset; layout waits for onSizeChanged.
	 */
	public SameGameView(Context context, WindowManager wm, SameGame bt) {
		super(context);//wywołuje konstruktor nad klasy 
		
		mWindowManager = wm; //przekazanie parametrów z konstruktora
		mBlocktrisGame = bt; //przechowanie referencji do Blocktris instancji dla widoku, który zawiera logike gry
		
		alertSystem = new ViewAlertSystem();
		
		timeMsStart=System.currentTimeMillis();
		timeMsPre=System.currentTimeMillis();
		reset();
	}
	
	public void setObserver(TheObserver newObserver){
		mObserver=newObserver;
	}
    
	
	/**
	 * Sends the game's current points to the observer, if one is set.
	 */
	private void callSomeFuntionOnMyMainActivityClass(){
		if(mObserver!=null) mObserver.callback(mBlocktrisGame.points);
	}
	
	
	/**
	 * Call after the game state restarts: refreshes the cached score and block text and clears the
	 * lock, end and score-sent flags so the next game end is reported again.
	 */
	public void reset() {
		timeMsStart = System.currentTimeMillis();
		timeMsPre = System.currentTimeMillis();
		
		textPoints2Show=textPoints+mBlocktrisGame.points;
		textBlocks2Show=textBlocks+mBlocktrisGame.getBlocksOnBoard();
		
		fl_lock=0;
		swarmPonitSent = false;
		fl_koniec=false;
	}
	
	/**
	 * Diagonal in inches from pixel size over dpi by Pythagoras, truncated to a whole number; 1080
	 * x 1920 at 480 dpi gives 2.25 and 4 inches, sqrt(5.06 + 16) is about 4.59, stored as 4.
	 */
	public double getScreenSize(){
		DisplayMetrics dm = new DisplayMetrics();
	     mWindowManager.getDefaultDisplay().getMetrics(dm);
		DisplayMetrics metrics = dm;
		double x = Math.pow(metrics.widthPixels/metrics.xdpi,2);
		double y = Math.pow(metrics.heightPixels/metrics.ydpi,2);
		screenInches = (int)Math.sqrt(x+y);
		return screenInches;
	}
	
	
	
	/**
	 * Computes board metrics, text sizes and buttons for the current display.
	 */	
	public void resizeDoTheMath(){
		 //tworzenie obiektu z klasa DispayMetrics
	     DisplayMetrics dm = new DisplayMetrics();
	     //pokazuje metryki wyświetlacza dla obecnej domyślnej ekranu wyjściowego do dm jako parametr
	     mWindowManager.getDefaultDisplay().getMetrics(dm);
	     //zapisanie metryk do zmiennej
	     DisplayMetrics metrics = dm;
	     
	     screenInches = getScreenSize();
	     
	     // bounded busy wait while the display width is still unknown
	     int fl_loop=0;
	     while(metrics.widthPixels == 0){
	    	 fl_loop++;
	    	 if(fl_loop==10000){
	    		 fl_loop = 0;
	    		 break;
	    	 }
	     }
	     // Alerts with no position of their own are centered on the screen.
	     alertSystem.setCenter(metrics.widthPixels/2, metrics.heightPixels/2);
	     //---------------------------------------------------------------------------------------------------
		 // reference layout: 720 x 1280
		 //---------------------------------------------------------------------------------------------------
	     
	     metricXProportion = (float)metrics.widthPixels/(float)720;
	     // Scale factors from the reference; 1080 x 1920 gives 1.5 on both axes, so the board
	     // starts at x 90 and is 900 px wide.
	     metricYProportion = (float)metrics.heightPixels/(float)1280;
	     
	     metricBoardXStart = (int)(60 * metricXProportion); 
	     // Screens above 5 inches put the board 110 reference px down instead of 140.
	     if(screenInches>5) metricBoardYStart = (int)(110 * metricYProportion);
	     else metricBoardYStart = (int)(140 * metricYProportion); 
	     metricBoardWidth = (int)(600 * metricXProportion);
	     metricBoardHeight = (int)(990 * metricYProportion);
	     
	     
	     // resize all absolute values to  720*1280 screen
	     mScreenWidthPx = metrics.widthPixels;
	     mScreenHeightPx = metrics.heightPixels;
	     mXOrigin = metricBoardXStart;
	     mYOrigin = metricBoardYStart;
	     
	     
	     if(screenInches>5){
	    	 // Text size follows the board's top offset so the score fits in the strip above it;
	    	 // an origin of 210 on a small screen gives 210 / 1.6 = 131.25.
	    	 paintPoints.setTextSize(mYOrigin/1.8f);
	    	 paintPointsRight.setTextSize(mYOrigin/1.8f);
	     }
	     else {
	    	 paintPoints.setTextSize(mYOrigin/1.6f);
	    	 paintPointsRight.setTextSize(mYOrigin/1.6f);
	     }
	     
	     
	     paintDebugTime.setTextSize(mScreenHeightPx/10);
	     
	     
	     
	     
	     // Loads the bundled font asset in bold for both score paints; setFlags replaces all their
	     // flags with anti-aliasing alone.
	     Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"fonts/opossum.ttf");
		 Typeface tf2 = Typeface.create(tf, Typeface.BOLD);
		 paintPoints.setTypeface(tf2); 
		 paintPoints.setFlags(Paint.ANTI_ALIAS_FLAG);
		 
		 paintPointsRight.setTypeface(tf2); 
		 paintPointsRight.setFlags(Paint.ANTI_ALIAS_FLAG);
		  
		 // Icons are square, 1.5 times the text height; the menu button sits at the top-left and
		 // the second button directly below it.
		 int iconWH = (int)((paintPoints.getTextSize()*1.5));
		 
		 buttonMenu = new MyButton( Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_top_gear), iconWH, iconWH, true),iconWH,iconWH); 
			buttonMenu.setPosX(5);
			buttonMenu.setPosY(5);
			buttonMenu.fl_active=1;
			
		 buttonGooglePlay = new MyButton( Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_leader_white), iconWH, iconWH, true),iconWH,iconWH); 
		 buttonGooglePlay.setPosX(5);
		 buttonGooglePlay.setPosY(iconWH+5);
		 buttonGooglePlay.fl_active=1;
		 
		 mYPoints = (int)((paintPoints.getTextSize()*1.5));
		 
		 
	}
	
	
	
	
	// create cached scaled tail
	public void resizeAll() {
		
		// Layout math runs only on the first call; later calls reuse the stored metrics and only
		// rebuild the bitmaps.
		if(isResized==0){
			resizeDoTheMath();
			isResized=1;
		}
		
		// Integer division, so cells may not fill the board area exactly; 900 px over 10 columns
		// gives 90 px cells.
		mDstWidth = metricBoardWidth/mBlocktrisGame.dimantionMaxX;
		mDstHeight = metricBoardHeight/mBlocktrisGame.dimantionMaxY;

		
		int tempArray[]=new int[NUM_COLORS];
		// Order matters: the index equals a cell's board value, and value 0 uses the same plain
		// image in both sets.
		tempArray[0]=R.drawable.tail;
		tempArray[1]=R.drawable.tail1;
		tempArray[2]=R.drawable.tail2;
		tempArray[3]=R.drawable.tail3;
		tempArray[4]=R.drawable.tail4;
		tempArray[5]=R.drawable.tail5;
		for (int i = 0; i < tempArray.length; i++) {
			// Decodes each resource and scales it to exactly one cell.
			mBitmapNormal[i] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), tempArray[i]), mDstWidth, mDstHeight, true);
		}
		
		//selected
		tempArray=new int[NUM_COLORS];
		tempArray[0]=R.drawable.tail;
		tempArray[1]=R.drawable.tail1_2;
		tempArray[2]=R.drawable.tail2_2;
		tempArray[3]=R.drawable.tail3_2;
		tempArray[4]=R.drawable.tail4_2;
		tempArray[5]=R.drawable.tail5_2;
		for (int i = 0; i < tempArray.length; i++) {
			mBitmapSelected[i] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), tempArray[i]), mDstWidth, mDstHeight, true);
		}
	}
	
	
	/**
	 * Called when the size of this view changes; rebuilds the scaled bitmaps.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		resizeAll();
		
		// Starts the frame timer used by the debug overlay.
		mCpuTimeStamp = System.nanoTime();
	}
	
	
	 /**
	  * Acts only on ACTION_UP; ACTION_DOWN returns true so the matching up event is delivered, and
	  * other actions return false.
	  */
	 @Override public boolean onTouchEvent(MotionEvent eventTouchScreen)
	    {
	        super.onTouchEvent(eventTouchScreen);
	        
	        boolean boolTouch = true;        
	        switch (eventTouchScreen.getAction())
	        {
	            case MotionEvent.ACTION_DOWN: 
	                break;
	            case MotionEvent.ACTION_UP:
	            	
	            	
	            	int mSX = (int)eventTouchScreen.getX();
	    	        int mSY = (int)eventTouchScreen.getY();
	            	
	    	        // if buttonclicked - open Menu
	            	if(buttonMenu.wasClicked(mSX, mSY)){
	        			// Buttons are checked first so a tap on them never reaches the board; the
	        			// menu button goes to the observer's callback2, the second button to
	        			// callback3.
	        			mObserver.callback2();
	        			invalidate();
	    	       }
		            else if (buttonGooglePlay.wasClicked(mSX, mSY)){
		            	mObserver.callback3();
			        	invalidate();
		            }
	            	else {
	            		if(fl_lock==0){
	    	        
	    		        mSelectedX = (int)eventTouchScreen.getX();
	    		        mSelectedY = (int)eventTouchScreen.getY();
	    		        // Converts pixels to a cell. The board is 1-based, hence the +1 below.
	    		        // With origin 90 and 90 px cells, x 300 gives 210/90 = 2, which becomes
	    		        // column 3. Rounded down, so a tap left of or above the board gives 0.
	    		        mSelectedPosX=(int)Math.floor((mSelectedX-mXOrigin)/(float)mDstWidth);
	    		        mSelectedPosY=(int)Math.floor((mSelectedY-mYOrigin)/(float)mDstHeight);
	    		       
	    		        mSelectedPosX+=1;
	    		        mSelectedPosY+=1;
		    		        // The game gets boardSort before the snapshot, so boardPre reflects
		    		        // its board after that call.
		    		        mBlocktrisGame.boardSort();
		    		        step = mBlocktrisGame.tura;
			    		    // Copied cell by cell so that onClickEvent changing gameBoard does not
			    		    // change the snapshot.
			    		    boardPre = new int[mBlocktrisGame.gameBoard.length][mBlocktrisGame.gameBoard[0].length];
			    		    
			    		    for(int i = 0; i < mBlocktrisGame.gameBoard.length; i++){
			    		    	for(int ii = 0; ii < mBlocktrisGame.gameBoard[0].length; ii++){
			    		    		boardPre[i][ii] = mBlocktrisGame.gameBoard[i][ii];
			    		    	}
			    		    }	
			    		      	mBlocktrisGame.onClickEvent(mSelectedPosX,mSelectedPosY);//przekazuje do logiki gry standardowo pozycje
			    		        	// tura grows only when the game accepted the click as a move;
			    		        	// otherwise no animation or sound starts.
			    		        	if(step<mBlocktrisGame.tura){
			    		        	// An animation still running is cloned to animPre so onDraw
			    		        	// can finish drawing it beneath the new one.
			    		        	if(anim!=null) if(anim.isDone==false) animPre = anim.clone();
			        		        // Built from the game's pre-sort board and the snapshot, at
			        		        // the current cell size and origin.
			        		        anim = new BoardAnim(mBlocktrisGame.gameBoardBefourSort,boardPre, mDstWidth, mDstHeight,mXOrigin, mYOrigin,config);
			        		        
			        		        // precompute all animation frames
			        		        int loop = anim.frameMax;
			        		        // Runs frameMax + 1 buffering steps up front, so the draws
			        		        // only read the buffered frames.
			        		        while(loop>=0){
			        		        	anim.AnimFrameCountToBuffor();
			        		        	loop--;
			        		        }
			        		        
			        		        // Restarts playback at frame 0 after the buffering pass.
			        		        anim.isDone=false;
			        		        anim.fl_state=3;
			        		        anim.frameCount = 0;
			        		        
			        		        // Stamps the decay timer so onDraw waits 2000 ms before
			        		        // stepping seqSound down.
			        		        seqSoundTimeReset = (int)(System.currentTimeMillis()-timeMsStart);
			    		        	if(isSoundOn){// cycle through the click sounds
			    		        		// Three players are used in turn and an out-of-range index
			    		        		// wraps to 0; quick moves walk 0, 1, 2, while onDraw steps
			    		        		// the index back when play pauses.
			    		        		if(seqSound>=3 || seqSound<0) seqSound=0;
			    		        		try{
			    		        			
			        		        		gameSounds.mediaPlayerDzyn[seqSound].seekTo(0);
			        		        		gameSounds.mediaPlayerDzyn[seqSound].start();
			        		        		
			    		        		}catch(Exception e){
			    		        			
			    		        		}
			    		        		
		        		        		seqSound++;
			    		        	}
			        		        }
	    		}
						
						else{
							// While locked, a tap marks the current animation done, so onDraw
							// draws the static board next.
							if(anim!=null) anim.isDone=true; 
						}
					
	    	            // Only after a move: refresh the cached texts and report the game end
	    	            // once.
	    	            if(step<mBlocktrisGame.tura){
	    	            	textPoints2Show=textPoints+mBlocktrisGame.points;
				        	textBlocks2Show=textBlocks+mBlocktrisGame.getBlocksOnBoard();
				        	if(mBlocktrisGame.checkIfThisGameIsOver()) {
				        		if(!swarmPonitSent){
				        			callSomeFuntionOnMyMainActivityClass();
				        			swarmPonitSent=true;
				        		}
				        		
				        	}
	    	            }
	    	           
	    	            // Redraws after every tap that reaches the board, whether or not a move
	    	            // happened.
	    	            invalidate();
	            	}
			       
	                break;
	            default:
	            	boolTouch = false;
	            	break;
	        }           

	        	        
	        return boolTouch;
	    } 
	
	 
	@Override
	protected void onDraw(Canvas canvas) {
		// Becomes 1 when something on screen is still changing, which requests another frame at
		// the end.
		int fl_invalidate = 0;
		
		
		// Every 2000 ms without a new sound, the sound sequence steps back by one.
		if(seqSound>0){
			int tempint = (int)(System.currentTimeMillis()-timeMsStart-seqSoundTimeReset);
			if(tempint>2000){
				seqSoundTimeReset = (int)(System.currentTimeMillis()-timeMsStart);
				seqSound--;
			}
		}
		
		
		if(isDebougOn){//tylko dla debuga
			// Milliseconds since the previous frame, from the nanosecond timer.
			long now = (System.nanoTime() - mCpuTimeStamp) / 1000000;
	        mCpuTimeStamp = System.nanoTime();
	        debugTime();
	        drawDebugTime(canvas, now);
		}
		
		
		
		// Score text is drawn first, beneath the board and buttons.
		drawBoardPoints(canvas);
		
		if(anim!=null) {
			// Animates until the frame counter reaches frameMax - 1 or the animation is marked
			// done; after that the static board is drawn.
			if(anim.isDone==false && anim.frameCount<anim.frameMax-1){
				
				rotation+=config.rotation;
				if(rotation>=360) rotation=0;
				// A still-running earlier animation is drawn first, with the extra true argument,
				// and the new one over it.
				if(animPre!=null)if(animPre.isDone==false && animPre.frameCount<animPre.frameMax-1) animPre.Draw2(canvas, mBlocktrisGame,rotation, mBitmapNormal, mBitmapSelected,paintBitmapAA,true);
				anim.Draw2(canvas, mBlocktrisGame,rotation, mBitmapNormal, mBitmapSelected,paintBitmapAA);
				// Once Draw2 leaves isDone set, the earlier animation ends too, taps unlock and
				// step catches up with tura.
				if(anim.isDone==true){//odczytaj flagę
					if(animPre!=null) animPre.isDone=true;
					fl_lock=0;//odblokuj klikanie
					step = mBlocktrisGame.tura;
				}
				
				fl_invalidate = 1;
			} // end animation
			
			else {
				// Rotation resets whenever the static board is drawn, so the next animation starts
				// at 0 degrees.
				rotation=0;
				drawBoard(canvas);
			}
		}
		else {
			rotation=0;
			drawBoard(canvas);
		}
		
		
		//------------------------------------------------------------------------------
		// draw buttons
		//------------------------------------------------------------------------------
		buttonMenu.drawMe(canvas);
		buttonGooglePlay.drawMe(canvas);
		
		// drawAlerts returns how many alerts it drew; any count above 0 keeps frames coming.
		if(alertSystem.drawAlerts(canvas)>0) fl_invalidate = 1;
		
		// Redraws continuously in debug mode, during animation or while an alert shows; otherwise
		// only on input.
		if(isDebougOn) invalidate();
		else if(fl_invalidate==1) invalidate();
		
	}
	
	
	private void drawBoardPoints(Canvas canvas) {
		
		// Points are left-aligned at the board's x origin, blocks right-aligned the same distance
		// from the right edge.
		canvas.drawText(textPoints2Show, mXOrigin, mYPoints, paintPoints);
		canvas.drawText(textBlocks2Show, mScreenWidthPx-mXOrigin, mYPoints, paintPointsRight);
		
	}

	/**
	 * Walks columns 1 to dimantionMaxX and rows 1 to dimantionMaxY, so index 0 of the game arrays
	 * is never drawn; cell (1,1) sits at the origin and each step adds one cell size.
	 */
	private void drawBoard(Canvas canvas) {
		int i, ii, x, y;
		int yOryg = mYOrigin;
		
		for (i = 1, x = mXOrigin; i <= mBlocktrisGame.dimantionMaxX; x += mDstWidth,i++) {
			for (ii = 1, y = yOryg; ii <= mBlocktrisGame.dimantionMaxY; y += mDstHeight,ii++) {
				
				// A cell with dim above 0 uses the selected image; the board value picks the
				// color, so it must lie in 0 to NUM_COLORS - 1.
				if(mBlocktrisGame.dim[i][ii] > 0) canvas.drawBitmap(mBitmapSelected[mBlocktrisGame.gameBoard[i][ii]], x, y, paintBitmapAA);
				else canvas.drawBitmap(mBitmapNormal[mBlocktrisGame.gameBoard[i][ii]], x, y, paintBitmapAA);
			}
		}
		
	}
	private void drawDebugTime(Canvas canvas, long now) {
		String text = "[Now: " + String.valueOf(now) + " FPS: " + fps + "]";
        // Drawn in red with its baseline at the screen bottom.
        canvas.drawText(text, 0, mScreenHeightPx, paintDebugTime);
		
	}
	/**
	 * Counts frames and sums their intervals; once the sum reaches 1000 ms the count becomes fps,
	 * so 50 frames of 20 ms give fps 50.
	 */
	private void debugTime() {
		long timeMsNow=System.currentTimeMillis();
		int intervalPreToNow = (int)(timeMsNow-timeMsPre);

		timeForFrameCount += intervalPreToNow; //time spend on last frame created
		fpsCount++;
		
		if(timeForFrameCount >=1000) {
			fps = fpsCount;
			fpsCount = 0;
			timeForFrameCount = 0;
		}
		
		timeMsPre=timeMsNow;
		
	}

/**
 * Image button with a hit box from posX, posY to posX + width, posY + height; inactive buttons are
 * drawn dimmed and ignore clicks.
 */
private class MyButton {
	
    Bitmap image; //obraz
	float width = 0, height = 0;
    private float posX = 0, posY = 0; // poczatek X, poczatek Y
    
    private float x1 = 0,y1 = 0,x2 = 0,y2 = 0;
    int fl_active = 0;
    
    public MyButton(Bitmap paramImage,int x, int y){
        image = paramImage;
        width = x;
        height = y;
    }
    public void setPosX(int val){
    	posX=val;
    	// Each setter recomputes the hit box from the size given to the constructor.
    	calc();
    }
    public void setPosY(int val){
       	posY=val;
       	calc();
    }
    
    
    private void calc(){
    	x1 = posX;
    	x2 = posX + width;
    	y1 = posY;
    	y2 = posY + height;
    }
    
    public void drawMe(Canvas canvas){
    	drawMe(canvas,null);
    }
    /**
     * Inactive buttons use the dim paint; active ones use paintIn, which may be null for plain
     * drawing.
     */
    public void drawMe(Canvas canvas,Paint paintIn){
    	if(fl_active==0) canvas.drawBitmap(image, x1, y1, paintTransparentHack);
    	else canvas.drawBitmap(image, x1, y1, paintIn);
    }
    
    public boolean wasClicked(int posX, int posY){
    	// Edges count as inside, so a tap exactly on x2 or y2 still hits.
    	if(fl_active==1 && !(posX<x1) && !(posX>x2) && !(posY<y1) && !(posY>y2)) return true;//sprawdz czy nie jest poza i czy jest aktywny
    	else return false;
    }
}
	
}
