package com.welnofen.games.samegame;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SameGame {
	int[][] dim; // Array for checked points
	int dimantionMaxX=0; //Map dimantion
	int dimantionMaxY=0; //Map dimantion
	int colorMaxValue=0; //Max color value
	int[][] gameBoard; // Parent array witch game border
	int[][] gameBoardBefourSort; //Befour sort
	int isInitalized; //Information about possible using this utlility :)
	int isThisGameOver; // Informaction about game end
	int tura; // Move counter
	int points; // Points
	int pointsPlus; // Move points 
	int pointsTarget; // How much points you need
	int blocksLastPoints; //How many blocks the last move removed
	int blocksAvailable; // Count of blocks avaliable
	int clickedCoordinatesX; //Wchich point you clicked last time?
	int clickedCoordinatesY; //Wchich point you clicked last time?
	int timeAddSomeBlocks;// How much time is how much points?
	int isFilledUpToTheTop; //Max block on board
	HashMap<String,int[]> selectedTails; // HashMap with selected blocks


	
	
	//KONSTRUKTOR
	public SameGame( int x, int y)
	{
		gameBoard = new int[1][1];
		gameBoardBefourSort = new int[1][1];
		isInitalized = 0;
		isThisGameOver = 0;
 		tura = 0;
		points = 0;
		pointsPlus = 0;
		pointsTarget = 100;
		blocksLastPoints = 0;
		blocksAvailable = 100;
		clickedCoordinatesX = 0;
		clickedCoordinatesY = 0;
		timeAddSomeBlocks = 1000;
		isFilledUpToTheTop = 0;
		selectedTails = new HashMap<String,int[]>();
		onCreate(x,y);
	}
	
	
	public void onCreate(int x, int y) 
	{
		points = 0;
		dimantionMaxX = x;
		dimantionMaxY = y;

		/* Set map dimantions*/
        dim = new int[dimantionMaxX+1][dimantionMaxY+1];

    	//Make the map
     	int rows = dimantionMaxX+2;
    	// Board is 1-based. Column 0 and row 0 stay 0, and one extra column past dimantionMaxX is
    	// kept at 0.
    	int columns = dimantionMaxY+1;
    	int myarray[][];
    	myarray= new int[rows][columns]; 
       	for(int row=0;row<rows;row++){ 
    			myarray[row] = new int[columns];
        		for(int j=0;j<columns;j++) 
    			myarray[row][j]=0; 
    		} 
       	isInitalized = 1;
       	gameBoard = myarray; 
     	
	}
	
	
	
	/* Fill the whole board with random colors */
	public void fill(int numberOfColors) throws Exception
	{
		if(isInitalized == 0) throw new Exception("Initialize map first...");
		colorMaxValue = numberOfColors;

		int i,j;
		int x = dimantionMaxX;
		int y = dimantionMaxY;
		int max = numberOfColors;
		Random diceRoller = new Random();
		int value=0;			

		for(i=1; i<=x; i++){
			for(j=1; j<=y; j++){
				// Colors run from 1 to numberOfColors, and 0 means empty. numberOfColors must be
				// at least 1.
				value = diceRoller.nextInt( max )+1;
				gameBoard[i][j] = value;
			}
		}
		//Clear the extra column past the right edge
		for(j=1; j<=y; j++){
			gameBoard[x+1][j] = 0;
		}
		isFilledUpToTheTop = 1;
		
	}

	
	/* Fill map from external source */
	public void fill(int[][] tableOfColors) throws Exception
	{
		int i,j;
		int x = dimantionMaxX;
		int y = dimantionMaxY;
		int value=0;
		for(i=1; i<=x; i++){
			for(j=1; j<=y; j++){
				// The source table is zero-based, sized at least [dimantionMaxX][dimantionMaxY].
				value = tableOfColors[i-1][j-1];
				gameBoard[i][j] = value;
			}
		}
		isFilledUpToTheTop = 1;
	}

	
	
	public void addSomeBlocks(int heightAdedBlocks) throws Exception
	{
		if(isInitalized == 0) throw new Exception("Initialize map first...");
		int i,j;
		int ile = 0;
		int x = dimantionMaxX;
		int y = heightAdedBlocks;
		// colorMaxValue is set only by fill(int). If it is still 0, nextInt() throws
		// IllegalArgumentException as soon as an empty field is refilled.
		int max = colorMaxValue;
		Random diceRoller;
		boardSort();
		// Fill empty fields in the top rows while blocks are available
		for(i=1; i<=x; i++){
			// y counts down from the top, so only the top heightAdedBlocks rows are refilled,
			// after blocks have fallen.
			for(j=1; j<=y; j++){
				diceRoller = new Random();
				if(gameBoard[i][j]==0 && blocksAvailable>0){
					ile++;
					gameBoard[i][j] = diceRoller.nextInt( max )+1;
					takeAvalableBlocks(1);
				}
			}
		}
		if(ile==0) isFilledUpToTheTop=1;
	}

		
	 //Check if board has no empty fields left to fill
	public boolean isFilledUpToTheTop()
	{
		 int i,j;
		 int x = dimantionMaxX;
		 int y = dimantionMaxY;
	 
		 for(i=1; i<=x; i++){
			  for(j=1; j<=y; j++){
				   // With no blocks left, empty fields do not count as unfilled.
				   if(gameBoard[i][j]==0 && blocksAvailable > 0) 
				   return false;
			  }
		 }
		 return true;
	}


	
	// Check if map is sorted
	public boolean isBoardSorted() 
	{ 
	     int i,j,z; 
	     int x = dimantionMaxX; 
	     boolean check2; 
	     for( i=1; i<=x; i++){ 
	check2 = false; 
	          for(j=dimantionMaxY; j>0; j--){ 
	  
	           // Walls on right 
	           if(gameBoard[i][j] == 0 && check2 == false) 
	         { 
	          check2 = true; // no more walls in this row 
	          for( z=j; z>0; z--) 
	          { 
	           if(gameBoard[i][z] > 0) check2 = false; 
	          } 
	         } 
	  
	           // Floating error 
	           if((gameBoard[i][j] == 0) && (blocksAvailable > 0)) 
	        return false; 
	  
	           // Another Floating error 
	           if((gameBoard[i][j] > 0) && (j < dimantionMaxY) && (gameBoard[i][j+1] == 0)) 
	        return false; 
	          } 
	     } 
	     return true; 
	} 
	
	/* Action performed on tile click */
	public int onClickEvent(int xparam, int yparam) 
	{
		//Check if coordinates in dimantion range
		if( xparam < 1 || yparam < 1 || xparam > dimantionMaxX || yparam > dimantionMaxY) return 0;
		
		// Remember clicked coordinates
		clickedCoordinatesX = xparam;
		clickedCoordinatesY = yparam;
		
		int valueClicked = gameBoard[xparam][yparam];
		
		//Check if block are in gameBoard
		if( valueClicked == 0 ) return 0;
		
		//Reset checked points
		dim = new int[dimantionMaxX+1][dimantionMaxY+1];
					
		// The set always contains the clicked block itself, so a size of 1 means a lone block that
		// cannot be removed.
		HashMap<String,int[]> hmSelectedBlocks = getSetFor(xparam, yparam);
		int countTails = hmSelectedBlocks.size();
		
		if(countTails > 1)
		{
			//Second click on the same set removes it
			if(compareSets(selectedTails,hmSelectedBlocks)) {
				
		        //Set variables
				tura++;
				isFilledUpToTheTop = 0;
				blocksLastPoints = hmSelectedBlocks.size();
				giveScode(hmSelectedBlocks.size());
					
				//Remove selected blocks
				unsetTiles();

				//Save gameBoard       
				this.gameBoardBefourSort = new int[this.gameBoard.length][this.gameBoard[1].length]; 
				int z;
				for (z=0; z<this.gameBoard.length; z++) { 
					this.gameBoardBefourSort[z] = this.gameBoard[z].clone();
				}

				// One pass does not recheck column x after shifting the next column into it, so a
				// run of adjacent empty columns needs several passes to close up. The twelve calls
				// repeat the same pass.
				boardMoveLeft();//1
				boardMoveLeft();//2
				boardMoveLeft();//3
				boardMoveLeft();//4
				boardMoveLeft();//5
				boardMoveLeft();//6
				boardMoveLeft();//7
				boardMoveLeft();//8
				boardMoveLeft();//9
				boardMoveLeft();//10
				boardMoveLeft();//11
				boardMoveLeft();//12
				boardSort();
				
				//Check if there are no more moves
				if(blocksAvailable==0 && checkIfThisGameIsOver()){
					 isThisGameOver = 1;
				}


				// Return points for this move
				return pointsPlus;
			}
			// A first click only stores the group and marks it in dim. A click on a lone block
			// leaves the previous selection stored.
			selectedTails = new HashMap<String,int[]>();
			selectedTails = (HashMap<String,int[]>)hmSelectedBlocks.clone();
			for(Map.Entry<String, int[]> entry : selectedTails.entrySet())
			{
				int[] value = entry.getValue();
				dim[value[0]][value[1]] = 1;
			}
			
		}
		
		return 0;
	}
	
	
	private void boardMoveLeft() 
	{

		int fl_przesuniecie=0;
		int tem;
		int x;
		for ( x=1; x<=dimantionMaxX; x++)
		{
			tem=0;
			int y;
			for( y=dimantionMaxY; y>0; y--)
			{
				if(gameBoard[x][y] == 0) tem++;
			}
			if(tem==dimantionMaxY)
			{
				fl_przesuniecie=1;
				int z;
				for( z=x; z<dimantionMaxX; z++)
				{
					gameBoard[z]=gameBoard[z+1];
				}
				
			}

			if(fl_przesuniecie==1)
			{
				// After the shift, the last two column indices refer to one array. A fresh zeroed
				// array keeps them from being changed together later.
				gameBoard[dimantionMaxX]= new int[dimantionMaxY+1];
				for(y=dimantionMaxY; y>0; y--)
				{
					gameBoard[dimantionMaxX][y] = 0;
				}
			}

		}
	}


	private HashMap<String,int[]> getSetFor(int xparam, int yparam)
	{
		HashMap<String,int[]> hmSelectedBlocks = new HashMap<String,int[]>();
		HashMap<String,int[]> hmCheckThisOut   = new HashMap<String,int[]>();
		int[] Array = new int[]{xparam,yparam};
		// Add to selected and for future lookupup
		hmSelectedBlocks.put(String.valueOf(xparam)+','+String.valueOf(yparam),Array);
		hmCheckThisOut.put(String.valueOf(xparam)+','+String.valueOf(yparam),Array);
		
		HashMap<String,int[]> hmCheckThisOutTmp = null;
		
		/* start calculating handles */
		int c = 0;
		while(hmCheckThisOut.size() != 0)
    	{
	    	hmCheckThisOutTmp = (HashMap<String, int[]>) hmCheckThisOut.clone();
	    	hmCheckThisOut = new HashMap<String,int[]>();
	    	c++;
	    	//Safety limit on the number of rounds
	    	if(c >= 1000) break;
			/* Test all collected elements */
	    	int seqForNextRound = 0;
			for(Map.Entry<String, int[]> entry : hmCheckThisOutTmp.entrySet())
			{
		    	int[] xy = entry.getValue();
	
				int xTmp = xy[0];
				int yTmp = xy[1];
				int valueTmp = gameBoard[xTmp][yTmp];
				
				/* left x-1 */
				int xTmpLeft = 0;
				int yTmpLeft = 0;
				if(xTmp>1)
				{
					xTmpLeft = xTmp-1;
					yTmpLeft = yTmp;
					String coordinatesLeft = String.valueOf(xTmpLeft)+","+String.valueOf(yTmpLeft);
					int valueLeft = gameBoard[xTmpLeft][yTmpLeft];
					//Add to selected and for future lookupup
					if (valueLeft == valueTmp && !hmSelectedBlocks.containsKey(coordinatesLeft))
					{ 
						seqForNextRound++;
						// Frontier keys are only round-local sequence numbers. Revisits are
						// prevented by the "x,y" keys in hmSelectedBlocks.
						hmCheckThisOut.put(String.valueOf(seqForNextRound),new int[]{xTmpLeft,yTmpLeft});
						hmSelectedBlocks.put(coordinatesLeft,new int[]{xTmpLeft,yTmpLeft});
					}
				} // End of left
				
				/* Up y-1 */
				int xTmpUp = 0;
				int yTmpUp = 0;
				if(yTmp>1)
				{
					xTmpUp = xTmp;
					yTmpUp = yTmp-1;
					String coordinatesUp = String.valueOf(xTmpUp)+","+String.valueOf(yTmpUp);
					int valueUp = gameBoard[xTmpUp][yTmpUp];
					// Add to selected and for future lookupup
					if(valueUp == valueTmp) { if(!hmSelectedBlocks.containsKey(coordinatesUp)) {
							seqForNextRound++;
							hmCheckThisOut.put(String.valueOf(seqForNextRound),new int[]{xTmpUp,yTmpUp});
							hmSelectedBlocks.put(coordinatesUp,new int[]{xTmpUp,yTmpUp});
						}
					}
				} // End of up
				
				/* Right x+1 */
				int xTmpRight = 0;
				int yTmpRight = 0;
				if(xTmp<dimantionMaxX)
				{
					xTmpRight = xTmp+1;
					yTmpRight = yTmp;
					String coordinatesRight = String.valueOf(xTmpRight)+","+String.valueOf(yTmpRight);
					int valueRight = gameBoard[xTmpRight][yTmpRight];
					// Add to selected and for future lookupup
					if(valueRight == valueTmp) { if(!hmSelectedBlocks.containsKey(coordinatesRight)) {
							seqForNextRound++;
							hmCheckThisOut.put(String.valueOf(seqForNextRound),new int[]{xTmpRight,yTmpRight});
							hmSelectedBlocks.put(coordinatesRight,new int[]{xTmpRight,yTmpRight});
						}
					}
				} // END of right
				
				/* Down y+1 */
				int xTmpDown = 0;
				int yTmpDown = 0;
				if(yTmp < dimantionMaxY)
				{
					xTmpDown = xTmp;
					yTmpDown = yTmp+1;
					String coordinatesDown = String.valueOf(xTmpDown)+","+String.valueOf(yTmpDown);
					int valueDown = gameBoard[xTmpDown][yTmpDown];
					// Add to selected and for future lookupup
					if(valueDown == valueTmp) { if(!hmSelectedBlocks.containsKey(coordinatesDown)) {
							seqForNextRound++;
							hmCheckThisOut.put(String.valueOf(seqForNextRound),new int[]{xTmpDown,yTmpDown});
							hmSelectedBlocks.put(coordinatesDown,new int[]{xTmpDown,yTmpDown});
						}
					}
				} // End of Down
			}
		}	
		
		return hmSelectedBlocks;
	}
	
	
	public void takeAvalableBlocks(int countBlocks)
	{
		// Only positive counts are reduced. A count larger than what remains drives the total
		// below zero.
		if(blocksAvailable > 0) blocksAvailable = blocksAvailable - countBlocks;
	}

	
	//##########################################
	//#              HELPERS                   #
	//##########################################
	public boolean checkIfThisGameIsOver()
	{
		int x = dimantionMaxX;
		int y = dimantionMaxY;
		boolean gameOver = false;
		int i,j;
		
		// While blocks remain, any empty field can still be refilled, so the game is not over.
		if(blocksAvailable>0){
			for(i=1; i<=x; i++){
				for(j=1; j<=y; j++){
					if(getColor(i,j)==0) return gameOver;
				}
			}
		}


		for(i=1; i<=x; i++){
			for(j=1; j<=y; j++){
				if(getColor(i,j)!=0){

					HashMap<String,int[]> hm = getSetFor(i,j);
					int size = hm.size();
					// Any group of two or more is still a legal move.
					if(size > 1 ) return gameOver;
					
				}
			}
		}
		
		gameOver = true;
		return gameOver;
	}

	public boolean checkIfThisGameWonPuzzleMode()
	{
		boolean puzzleWon = false;
		int x = dimantionMaxX;
		int y = dimantionMaxY;
		
		//Check if the game is won
		if(blocksAvailable<=0){
			for(int i=1; i<=x; i++){
				for(int j=1; j<=y; j++){
					if(getColor(i,j) != 0) return puzzleWon;
				}
			}
		}else{
			return puzzleWon;
		}
		//Reaching this point means the board is empty
		return true;
	}
	
	public int getColor(int x, int y){
		return this.gameBoard[x][y];
	}

	
	
	public int getBlocksOnBoard()
	{
		int ile = 0;
		int x = dimantionMaxX;
		int y = dimantionMaxY;

		for(int i=1; i<=x; i++){
			for(int j=1; j<=y; j++){
				if(getColor(i,j)!=0) ile++;
			}
		}
		return ile;
	}
	
	public int getAvailableBlocks()
	{
		return blocksAvailable;
	}
	public void setAvailableBlocks(int count)
	{
		blocksAvailable = count;
	}

	/**
	 * The local points shadows the field, so the total is updated through this.points.
	 */
	public void giveScode(int countBlocks) 
	{
		//Score for removed blocks
		int points = countBlocks;
		//f(x)= x^2 - 3x + 4
		points = (points*points)-(points*3)+4;
		pointsPlus = points;
		this.points = this.points +  pointsPlus;
	}
	
	public boolean compareSets(HashMap<String,int[]> one,HashMap<String,int[]> two )
	{
		if(one.size() != two.size()) return false;
		for(Map.Entry<String, int[]> entry : one.entrySet())
		{
			String coordinates = entry.getKey();
			if(!two.containsKey(coordinates)) return false;
		}
		return true;
	}

	/* remove tiles/points from selected set on board*/
	public void unsetTiles()
	{
		for(Map.Entry<String, int[]> entry : selectedTails.entrySet())
		{
			int[] xy = entry.getValue();
			gameBoard[xy[0]][xy[1]] = 0;
		}
		this.selectedTails = new HashMap<String,int[]>();
	}

	
	/* Let blocks fall down into empty fields in each column */
	public void boardSort()
	{
		int i,j,z;
		int x = dimantionMaxX;
		
		 for( i=1; i<=x; i++){
		  // This uses isFilledUpToTheTop as a per-column scratch flag, so any value set before
		  // boardSort() is overwritten.
		  this.isFilledUpToTheTop = 0; 
		  for(j=dimantionMaxY; j>0; j--){
		    
		   //Check if field is empty            
		   if(gameBoard[i][j] == 0 && this.isFilledUpToTheTop == 0)
		   {
		    this.isFilledUpToTheTop = 1; // no more walls in this row
		    for( z=j; z>0; z--){//Top to bottom
		     // Blocks fall toward larger y. Index 0 of each column is never filled, so it feeds a
		     // 0 in at the top.
		     gameBoard[i][z] = gameBoard[i][z-1];
		     if(gameBoard[i][z] > 0) this.isFilledUpToTheTop = 0;
		    }//end of top to bottom search loop
		    
		    //Clear the top field after shifting
		    gameBoard[i][1] = 0; 
		    
		    //Field still empty: check the same field again
		    if(gameBoard[i][j] == 0 && this.isFilledUpToTheTop == 0 ) {
			     // The loop is about to decrement j, so this re-examines the same field once more
			     // after the column slid down by one.
			     j++; 
		    }//end of "go up and search again" the loop
		   
		   }//end of free field search
		  }// end of dimantionY search
		} // end of dimantionX search
	}
}
