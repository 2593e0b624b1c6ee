/*
 * Animates one board change: tiles whose value differs between the previous and the new grid fly
 * off with random speeds and gravity, while the remaining tiles slide into gaps and over empty
 * columns with a damped-oscillation easing. The constructor records each cell's resting screen
 * position and calls boardSort, which works out which tile lands in each cell while keeping that
 * tile's starting coordinates. AnimFrameCountToBuffor steps the physics and easing and stores one
 * snapshot per frame, and Draw2 replays those snapshots with the flying tiles rotated. Draw
 * instead computes the vertical easing live through AnimFrameCount. All of these share frameCount,
 * fl_state and isDone.
 */
package com.welnofen.games.samegame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

class BoardAnim{
	/**
	 * fl_state is 0 before the constructor finishes, 1 after it, and 2 once a step method or Draw2
	 * reaches the end; isDone is set at the same moment as 2.
	 */
	int fl_state = 0, width, height ;
	boolean isDone = false;
	/**
	 * Resting screen position of every cell, holding the new board's value; column 0 and index
	 * maxY of each column stay null.
	 */
	Pos [][] boardViewPosition;
	/**
	 * Working copies of the sorted cells whose x and y are moved from their start toward the
	 * resting position each frame.
	 */
	Pos [][] boardViewPositionAnim;
	/**
	 * For each destination cell, the tile that ends up there after falling and column collapse,
	 * still carrying the screen coordinates it starts from.
	 */
	Pos [][] boardViewPositionSorted;
	/**
	 * frameMax is animDuration divided by 16 in integer arithmetic, so 1400 gives 87 frames.
	 */
	int frameMax = 0, frameCount = 0, animDuration=1400, maxX, maxY, boardTarget[][];
	/**
	 * One snapshot of the working positions per frame, indexed by frameCount; slot 0 is never
	 * written because the counter is raised before each write.
	 */
	Pos [][][] boardViewPositionAnimBuffor;
	PosDiscard [] boardViewDiscarded ;
	Pos [][] boardViewDiscardedBuffor ;
	
	public BoardAnim(){}
	/**
	 * board is the grid after the move and boardPre the grid before it; width and height are one
	 * tile's size in pixels. Row j of a column is placed at startY+(j-1)*height, so row 1 sits at
	 * startY.
	 */
	public BoardAnim(int[][] board, int[][] boardPre, int width , int height, int startX, int startY, SameGameConfig config)
	{
		this.width = width;
		this.height = height;
		this.boardTarget = board;
		this.maxX = this.boardTarget.length;
		this.maxY = this.boardTarget[0].length;
		int x=startX, y=startY-height, counter=0; // x, yCopy będą przesuwane natomiast y nie
		PosDiscard  tmpPos[] = new PosDiscard[ this.maxX*this.maxY];
		this.frameCount = 0;
		this.frameMax = this.animDuration / 16;
		this.boardViewPosition = new Pos[ this.maxX ][ this.maxY +1];
		this.boardViewPositionAnimBuffor = new Pos[frameMax][maxX][maxY+1];
		this.boardViewDiscardedBuffor = new Pos[frameMax][this.maxX*this.maxY];
		try{
		for(int i=1;i<this.maxX;i++)
		{
			int yCopy = y;
			for(int j=0;j<this.maxY;j++)
			{
				// A tile that was present before the move and differs after it counts as removed
				// and gets a flying copy at its old spot, keeping its old value.
				if(boardPre[i][j]>0 && boardPre[i][j]!=this.boardTarget[i][j])
				{
					tmpPos[counter] =  new PosDiscard(x,yCopy,boardPre[i][j], config );
					counter ++;
				}
				this.boardViewPosition[i][j] = new Pos( x, yCopy, this.boardTarget[i][j]);
				yCopy+=height;			
			}
			x+=width;
		}
		}catch(Exception e){}
	
		this.boardViewDiscarded = new PosDiscard[counter];
		for(int z=0;z<counter;z++)
		{
			this.boardViewDiscarded[z] = tmpPos[z];
		}
		// Must come after the positions are recorded, since boardSort reads boardViewPosition.
		boardSort();
		// Replaces the earlier allocation so that each frame's row is exactly as long as
		// boardViewDiscarded.
		this.boardViewDiscardedBuffor = new Pos[frameMax][this.boardViewDiscarded.length];
		fl_state = 1;
	}
	/**
	 * Scans each column from row maxY-1 upward; the first empty cell pulls everything above it
	 * down one row, as clones that keep their origin coordinates, which is where the easing later
	 * starts. Example: rows 1 to 4 holding 3,0,2,0 become 0,0,3,2, with the 3 still carrying row
	 * 1's y and the 2 carrying row 3's y.
	 */
	public void boardSort(){

		Pos [][] boardSorted = new Pos[ this.boardViewPosition.length][ this.boardViewPosition[1].length];  
		this.boardViewPositionAnim = new Pos[ this.boardViewPosition.length][ this.boardViewPosition[1].length]; 
		
		for(int i=0; i<this.boardViewPosition.length; i++)
		{
			// Shallow row copies: the Pos objects are shared with boardViewPosition until a cell
			// is replaced by a clone.
			boardSorted[i] = this.boardViewPosition[i].clone();
		}
		
		try{
			for(int i=1; i<this.maxX; i++)
			{
				boolean upToTheTop = false;
			    for(int j=this.maxY-1; j>0; j--)
			    	{
			    		if(boardSorted[i][j].val==0)
			    		{
			    			if(!upToTheTop)
			    			{
			    				// upToTheTop stays true only if nothing non-empty moved, meaning
			    				// the column above is empty and later gaps in it need no shifting.
			    				upToTheTop = true;
			    				
			    				for(int z=j;z>1;z--)
			    				{
			    					
			    					boardSorted[i][z] = boardSorted[i][z-1].clone();
			    					if(boardSorted[i][z].val>0)
			    					upToTheTop = false;
			    					
			    				}
			    				boardSorted[i][1].val = 0;
			    				// Re-examines this row on the next pass, since j++ cancels the
			    				// loop's j--, because the cell just pulled down may itself be
			    				// empty.
			    				if(boardSorted[i][j].val == 0  && !upToTheTop)
			    					j++;
			    			}
			    		}
			    	
			    	
			    	}
				
			}
			
		}catch(Exception e){}
		

			// Columns 1 to maxX-2 with no non-empty cell in rows 1 to maxY-1 are listed in puste;
			// unused slots stay 0, which the later check skips.
			int[] puste = new int[this.maxX];
			int pustyCounter=0;
			try{
				for(int i=1; i<this.maxX-1; i++)
				{
					boolean upToTheTop = true;
				    for(int j=this.maxY-1; j>0; j--)
				    	{
				    		if(boardSorted[i][j].val>0)
				    		{
				    			if(upToTheTop)
				    				upToTheTop = false;	
				    		}
				    	}
				    if(upToTheTop)
				    {
				    	puste[pustyCounter] = i;
				    	pustyCounter++;
				    }	
				}
				
			}
			catch(Exception e){}
			if(pustyCounter>0)
			{
			try{
				// Working from the rightmost column leftward means each shift moves only columns
				// to the right of an empty one, so empty columns still to be handled keep their
				// indices. Example with maxX 6 and column 2 empty: columns 3, 4 and 5 move to 2, 3
				// and 4, then column 5 is cleared. Shifted columns keep their old x, so they slide
				// left in the buffered animation.
				for(int i=this.maxX-1; i>0; i--)
				{
					for(int j=0; j<this.maxX; j++)
					{
						if(puste[j]>0 && puste[j] == i)
						{
							for(int z=i;z<this.maxX-1;z++)
							{
								boardSorted[z]= boardSorted[z+1].clone();
							}
							break;
						}
					}
				}
				for(int z=0; z<=this.maxY;z++)
				{
					boardSorted[this.maxX-1][z].val = 0;
				}
				
			}
			catch(Exception e){}
			}

		this.boardViewPositionSorted = boardSorted;
		// Fresh copies, so per-frame movement never alters the sorted start coordinates.
		for(int i=1; i<this.maxX; i++)
		{
            for(int j=1; j<this.maxY; j++)
            {	
            	this.boardViewPositionAnim[i][j] = new Pos(boardSorted[i][j].x,boardSorted[i][j].y,boardSorted[i][j].val);
            }
		}
		
       
        
	}
	
	 
  
    public void Draw2(Canvas canvas, SameGame sameGame, int degree,Bitmap [] mBitmapNormal,Bitmap [] mBitmapSelected) {
          this.Draw2( canvas,  sameGame,  degree, mBitmapNormal, mBitmapSelected, null, false);
         }
    public void Draw2(Canvas canvas, SameGame sameGame,  int degree, Bitmap [] mBitmapNormal, Bitmap [] mBitmapSelected, Paint paint) {
    	this.Draw2( canvas,  sameGame,  degree,  mBitmapNormal,  mBitmapSelected,  paint, false);
      }
    /**
     * Raises frameCount, then draws the snapshot in that slot, which AnimFrameCountToBuffor must
     * already have filled. With isPre true only the flying tiles are drawn and the position buffer
     * is not read. Callers must stop once isDone is set, because the next call would index past
     * the last slot.
     */
    public void Draw2(Canvas canvas, SameGame sameGame, int degree,Bitmap [] mBitmapNormal,Bitmap [] mBitmapSelected, Paint paint, boolean isPre) {
    	this.frameCount++;
    	
    	int w = this.width/2 ;

	    Pos [][] tmpBoardViewPositionAnim = null;
	    Pos [] tmpBoardViewPositionDiscarded = this.boardViewDiscardedBuffor[frameCount];
	    if(!isPre)
	    	tmpBoardViewPositionAnim = this.boardViewPositionAnimBuffor[frameCount];
	    int i;
	    try{	 
    	  for(i=0;i< tmpBoardViewPositionDiscarded.length;i++)
    	  {

    		  // Each flying tile spins by degree around its centre, using half the tile width for
    		  // both offsets; save and restore keep one tile's rotation from carrying over to the
    		  // next.
    		  canvas.save();
    		  canvas.rotate(degree,tmpBoardViewPositionDiscarded[i].x+w, tmpBoardViewPositionDiscarded[i].y+w);  
    	      canvas.drawBitmap(mBitmapNormal[tmpBoardViewPositionDiscarded[i].val],tmpBoardViewPositionDiscarded[i].x,tmpBoardViewPositionDiscarded[i].y , null);
    		    
    		  canvas.restore();
    		  
  	    }
	    }
	    catch(Exception e){}
	   if(!isPre)
		try{
		    for(i=1;i<this.maxX-1;i++)
		    {
		      // Covers columns 1 to maxX-2. Empty cells draw bitmap 0 at their resting place, and
		      // cells with sameGame.dim above 0 use mBitmapSelected at the animated spot.
		      for(int j=1;j<this.maxY;j++)
		    	  if(tmpBoardViewPositionAnim[i][j].val==0)
		    		  canvas.drawBitmap( mBitmapNormal[0] ,this.boardViewPosition[i][j].x, this.boardViewPosition[i][j].y ,  paint);
		    	  else if( sameGame.dim[i][j]>0 )
		    		  canvas.drawBitmap( mBitmapSelected[tmpBoardViewPositionAnim[i][j].val] ,tmpBoardViewPositionAnim[i][j].x, tmpBoardViewPositionAnim[i][j].y ,  paint );
		    	  else
		    		  canvas.drawBitmap( mBitmapNormal[tmpBoardViewPositionAnim[i][j].val] ,tmpBoardViewPositionAnim[i][j].x, tmpBoardViewPositionAnim[i][j].y ,  paint);
		    	  
	      }
	    	
	    }
	    catch(Exception e){}
	 
		
	   
	    if(this.frameCount >= this.frameMax-1 )
 		 {
 			this.fl_state = 2;
 			this.isDone = true;
 		 }
    	
    }
    /**
     * Computes and draws one live frame without the buffers, over columns 1 to maxX-1; x is never
     * advanced here, so shifted columns stay at their starting x.
     */
    public void Draw(Canvas canvas, SameGame sameGame, Bitmap [] mBitmapNormal) {
    	this.AnimFrameCount();
  
      
        for(int i=1;i<this.maxX;i++)
        {
          for(int j=1;j<this.maxY;j++)
        	  if(this.boardViewPositionAnim[i][j].val==0)
        		  canvas.drawBitmap( mBitmapNormal[0] ,this.boardViewPosition[i][j].x, this.boardViewPosition[i][j].y , null);
        	  else
        		  canvas.drawBitmap( mBitmapNormal[this.boardViewPositionAnim[i][j].val] ,this.boardViewPositionAnim[i][j].x, this.boardViewPositionAnim[i][j].y , null);
        	  
          }
        	
       }
    public void AnimFrameCount()
    {
    	this.frameCount++;
    	
        
    	boolean fl_nothing_to_do=true;
        
    	try{
	        for(int i=1;i<this.maxX;i++)
	        {
	          for(int j=1;j<this.maxY;j++)
	          {
	        	if(this.boardViewPositionSorted[i][j].y != this.boardViewPosition[i][j].y)
	        	{
	        		// Ending early is allowed only if no non-empty tile has to move.
	        		if(fl_nothing_to_do && this.boardViewPositionSorted[i][j].val!=0)
	        			fl_nothing_to_do = false;
	        		float roznica = this.boardViewPosition[i][j].y - this.boardViewPositionSorted[i][j].y;
	   				float change = (roznica/this.frameMax);
	        	  
	        		// damped oscillation easing
	        		float temp = ((float)this.frameCount/(float)this.frameMax)/2f;
	        		float Zm1 = (float) Math.cos( (Math.PI)*(6.5f*(temp)));
	        		float zm2 = (float) Math.pow(Math.E, -7*(temp));
	        		Zm1 = Zm1*zm2;
	        		// y = start + (rest - start)·(1 - cos(6.5πt)·e^(-7t)) with t =
	        		// frameCount/frameMax/2, which only reaches 0.5. At t = 0.5, cos(3.25π) ≈
	        		// -0.707 and e^-3.5 ≈ 0.030, so the factor is about 1.021, a little past rest.
	        		float wspolczynnik =1 - Zm1;
	        		change = roznica * wspolczynnik;
	        		this.boardViewPositionAnim[i][j].y = (this.boardViewPositionSorted[i][j].y + (change));
	        	}
	          } 
	        }
    	}catch(Exception e){}
    	if(this.frameCount >= this.frameMax|| fl_nothing_to_do==true){
    	
    	  	  this.fl_state = 2;
    	  	  this.isDone = true;
    	  	 }
    }
    /**
     * Advances one frame and stores it: flying tiles take one physics step, board cells ease in
     * both x and y, then copies of both go into slot frameCount. Here t = frameCount/frameMax
     * covers the full range, and at t = 1 cos(6.5π) is 0, so the factor would be exactly 1. The
     * call that reaches frameMax stores nothing and only marks the end, so frameMax-1 calls fill
     * slots 1 to frameMax-1.
     */
    public void AnimFrameCountToBuffor()
    {
    	this.frameCount++;
        
    	
    	
    	if( this.frameCount < this.frameMax  ){
    		
    		for(int i=0;i<this.boardViewDiscarded.length;i++)
    		{
    			this.boardViewDiscarded[i].move();
    		}
    		// damped oscillation easing
    		float temp = ((float)this.frameCount/(float)this.frameMax);
    		// Worked out once per frame, since the easing factor is the same for every cell.
    		float Zm1 = (float) Math.cos( (Math.PI)*(6.5f*(temp)));
    		float zm2 = (float) Math.pow(Math.E, -7*(temp));
        	try{
    	        for(int i=1;i<this.maxX;i++)
    	        {
    	          for(int j=1;j<this.maxY;j++)
    	          {
    	        	if(this.boardViewPositionSorted[i][j].y != this.boardViewPosition[i][j].y)
    	        	{
    	        		
    	        		
    	        		float roznica = this.boardViewPosition[i][j].y - this.boardViewPositionSorted[i][j].y;
    					float change = (roznica/this.frameMax);
    	        	  
    	        		
    	        		float wspolczynnik =1 - (Zm1*zm2);
    	        		change = roznica * wspolczynnik;
    	        		this.boardViewPositionAnim[i][j].y = (this.boardViewPositionSorted[i][j].y + (change));
    	        	}
    	        	if(this.boardViewPositionSorted[i][j].x != this.boardViewPosition[i][j].x)
    	        	{
    	        		float roznica = this.boardViewPosition[i][j].x - this.boardViewPositionSorted[i][j].x;
    					float change = (roznica/this.frameMax);
    	        	  
    	        		float wspolczynnik =1 - (Zm1*zm2);
    	        		change = roznica * wspolczynnik;
    	        		this.boardViewPositionAnim[i][j].x = (this.boardViewPositionSorted[i][j].x + (change));
        	        	
    	        	}
    	          } 
    	        }
        	}catch(Exception e){}
    	
    	for(int i=0;i<this.boardViewDiscarded.length;i++)
    	{
    		this.boardViewDiscardedBuffor[this.frameCount][i] = new Pos( this.boardViewDiscarded[i].x, this.boardViewDiscarded[i].y, this.boardViewDiscarded[i].val);
    	}
    	try{
	    	for(int i=1;i<this.maxX;i++)
	        {
	          for(int j=1;j<this.maxY;j++)
	          {
	        	this.boardViewPositionAnimBuffor[this.frameCount][i][j] = new Pos(this.boardViewPositionAnim[i][j].x, this.boardViewPositionAnim[i][j].y, this.boardViewPositionAnim[i][j].val); 	  
	          }
	        }	    	
	    	
    	}catch(Exception e){}
    	}
    	
    	else
    	{
       
	  	  this.fl_state = 2;
	  	  this.isDone = true;     	  
    	}
    	
    
    	
    	
   	 
    }
    
    /**
     * Copies the counters, flags, sizes and a deep copy of boardViewDiscardedBuffor only. The
     * boards, the flying tiles and the position buffer stay null in the copy, so Draw2 can draw it
     * only with isPre true.
     */
    public BoardAnim clone()
    {
    	BoardAnim returnMe = new BoardAnim();
    	
    	returnMe.boardViewDiscardedBuffor = new Pos[this.boardViewDiscardedBuffor.length+0][this.boardViewDiscardedBuffor[0].length+0] ;
    	for(int i=0;i<this.boardViewDiscardedBuffor.length;i++)
    	{
    		for(int j=0;j<this.boardViewDiscardedBuffor[0].length;j++)
    		{
    			try{
    				returnMe.boardViewDiscardedBuffor[i][j] = this.boardViewDiscardedBuffor[i][j].clone();
    			}catch( Exception e){}
    		}
    	}
    	returnMe.fl_state = this.fl_state +0;
    	returnMe.width = this.width+0;
    	returnMe.height = this.height+0;
    	if(this.isDone)
    		returnMe.isDone = true;
    	returnMe.frameMax = this.frameMax+0;
    	returnMe.frameCount = this.frameCount+0;
    	returnMe.animDuration = this.animDuration+0;
    	returnMe.maxX = this.maxX+0;
    	returnMe.maxY = this.maxY+0;    	

    	return returnMe;
    }
    
 

    
    /**
     * A screen position plus a tile value; the sorting and drawing code treat a value of 0 as an
     * empty cell.
     */
    class Pos
    {
    	float x, y;
    	int val;
    	public Pos( float x,  float y,  int val)
    	{
    		this.x=x;
    		this.y=y;
    		this.val=val;

    	}
    	public Pos clone()
    	{
    		Pos klon = new Pos(this.x+0, this.y+0, this.val+0);
    		return klon;
    	}
    }
    class PosDiscard extends Pos
    {
    	int speedX;
    	float speedY;
    	SameGameConfig config;
    	public PosDiscard( float x,   float y,  int val, SameGameConfig config)
    	{
    		super(x,  y,  val);
    		this.config = config;
    		Random randomGenerator = new Random();
    		// A coin flip picks the direction: rightward speedX in xSpeed to 2·xSpeed-1, or
    		// leftward in -2·xSpeed to -1. speedY starts between -ySpeed-10 and -11, so every tile
    		// first rises. With xSpeed 5 and ySpeed 20 that gives 5 to 9 or -10 to -1, and speedY
    		// -30 to -11; both values must be positive for nextInt.
    		this.speedX = randomGenerator.nextInt(2);
    		if(this.speedX == 0) 
    		this.speedX = randomGenerator.nextInt( this.config.xSpeed ) + this.config.xSpeed;
    		else
    		this.speedX = randomGenerator.nextInt( this.config.xSpeed*2 ) - this.config.xSpeed*2;
    		this.speedY = randomGenerator.nextInt(this.config.ySpeed);
    		this.speedY = this.speedY-this.config.ySpeed-10;
    	}
    	/**
    	 * Position advances by the current speed before grawitacja is added, and that happens only
    	 * while speedY is below speedYMax, so speedY can end up to one step above that cap.
    	 */
    	public void move()
    	{
    	this.x = this.x+this.speedX;
    	this.y = this.y+this.speedY;	
    	
    	if(this.speedY < this.config.speedYMax)
    		this.speedY += this.config.grawitacja;
    	} 	
    }
}
