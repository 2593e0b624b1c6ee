/*
 * Connects to Google Play Games and Google+ sign-in and uploads the best scores for three board
 * sizes to their leaderboards. Scores pass through an outbox: updateLeaderboards keeps the highest
 * pending score for each size, and pushAccomplishments submits and clears them when connected or
 * saves them when not. The outbox is saved to and loaded from private preferences, so pending
 * scores survive while the player is signed out. The connection callbacks drive sign-in: onStart
 * may connect after a delay, onConnectionFailed starts a resolution only after a user click or
 * with auto-start set, and onConnected uploads whatever is left in the outbox.
 */
package com.welnofen.games.samegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;

public class PlayActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{
	
	/**
	 * Request code for the achievements and leaderboards screens; onActivityResult acts only on
	 * RC_SIGN_IN, so results with this code are ignored.
	 */
	private static final int RC_UNUSED = 5001;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a sign-in resolution is on screen, so failures that arrive in that time are not
	 * resolved a second time.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Set by the sign-in buttons so that onConnectionFailed starts a resolution; cleared once it
	 * does.
	 */
	private boolean mSignInClicked = false;
	private boolean mAutoStartSignInFlow = false;
	private final Handler mHandler = new Handler();
	
	private static final int RC_SIGN_IN = 9001;



    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	
		super.onCreate(savedInstanceState);
    	
    	// Client for both Plus and Games with their scopes; it is only built here and is connected
    	// later by onStart, a sign-in button or a sign-in result.
    	mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
        .build();
    	
    	// Restores scores left unsent by an earlier run, so onConnected can upload them.
    	mOutbox.loadLocal(this);
    	
    	
	}
    
    private boolean isSignedIn() {
    	
    	return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    	
	}
    
    @Override
    protected void onStart() {
    	
        super.onStart();
        toastItDebug("onStart(): connecting");
        // Connects only when the auto-start flag is set; otherwise sign-in waits for a button. The
        // connect runs 500 ms after onStart returns, unless onStop comes first.
        if (ismAutoStartSignInFlow()){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	mGoogleApiClient.connect();
                }
            }, 500);
        	
        }
    }
    

    @Override
    protected void onStop() {
        super.onStop();
        toastItDebug("onStop(): disconnecting");
        // Drops a delayed connect from onStart that is still waiting, so it cannot run after the
        // activity is stopped.
        mHandler.removeCallbacksAndMessages(null);
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    public void onShowAchievementsRequested(){
    
        if (isSignedIn()){
        	startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
		}
		else{
			   BaseGameUtils.makeSimpleDialog(this, "Please sign in to view achievements.").show();
		}
    
    }
    	
    public void onShowLeaderboardsRequested() {

    	if (isSignedIn()){
    		 startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_UNUSED);
		   
		}
		else{
			    BaseGameUtils.makeSimpleDialog(this, getResources().getString(R.string.google_play_activity_please_sign_in)).show();
		}
    
    }

    public void onEnteredScore(final int size, final int requestedScore) {
    	
    	// The score is recorded first so that the push sends it at once when signed in, or stores
    	// it when not.
    	updateLeaderboards(size, requestedScore);
    	pushAccomplishments();
    	
	}
    
    void pushAccomplishments() {
    	
        if (!isSignedIn()) {
            // can't push to the cloud, so save locally
            mOutbox.saveLocal(this);
            return;
        }
        // -1 means nothing is pending for a size; each submitted score is reset to -1 so it is
        // sent only once, and the save afterwards persists the cleared state.
        if (mOutbox.mScoreSmall >= 0) {
            Games.Leaderboards.submitScore(mGoogleApiClient,
                    getString(R.string.play_google_leaderboard_small_id),
                    mOutbox.mScoreSmall);
            mOutbox.mScoreSmall = -1;
        }
        if (mOutbox.mScoreMedium >= 0) {
            Games.Leaderboards.submitScore(mGoogleApiClient,
            		getString(R.string.play_google_leaderboard_medium_id),
                    mOutbox.mScoreMedium);
            mOutbox.mScoreMedium = -1;
        }
        if (mOutbox.mScoreBig >= 0) {
            Games.Leaderboards.submitScore(mGoogleApiClient,
            		getString(R.string.play_google_leaderboard_big_id),
                    mOutbox.mScoreBig);
            mOutbox.mScoreBig = -1;
        }

        mOutbox.saveLocal(this);

    }
    
    void updateLeaderboards(final int size, final int finalScore) {
        // Size 1 feeds the big leaderboard, 2 the medium one and 3 the small one; other sizes are
        // ignored. Only a higher score replaces the pending one: with -1 pending, 120 is stored; a
        // later 80 leaves 120.
        switch (size) {
        
        case 1:
        	if (mOutbox.mScoreBig < finalScore)
            mOutbox.mScoreBig = finalScore;
            break;
            
        case 2:
        	if (mOutbox.mScoreMedium < finalScore)
            mOutbox.mScoreMedium = finalScore;
            break;
            
        case 3:
        	if (mOutbox.mScoreSmall < finalScore)
            mOutbox.mScoreSmall = finalScore;
        }
    }

    
 
    /**
     * Pending uploads held in memory; only the three scores are written to preferences, the other
     * fields are not persisted.
     */
    class AccomplishmentsOutbox {
        boolean mPrimeAchievement = false;
        boolean mHumbleAchievement = false;
        boolean mLeetAchievement = false;
        boolean mArrogantAchievement = false;
        int mBoredSteps = 0;
        int mScoreSmall = -1;
        int mScoreMedium = -1;
        int mScoreBig = -1;

        /**
         * Empty when no flag is set, no steps are counted and every score is negative; onConnected
         * uses this to skip the upload.
         */
        boolean isEmpty() {
            return !mPrimeAchievement && !mHumbleAchievement && !mLeetAchievement &&
                    !mArrogantAchievement && mBoredSteps == 0 && mScoreSmall < 0 && 
                    mScoreMedium < 0 && mScoreBig < 0;
        }
        /**
         * Keeps the pending scores across restarts, in the same form: -1 for nothing pending.
         */
        public void saveLocal(Context ctx) {
        	ctx.getSharedPreferences("Outbox", Context.MODE_PRIVATE).edit()
        			.putInt("scoreSmall", mScoreSmall)
        			.putInt("scoreMedium", mScoreMedium)
        			.putInt("scoreBig", mScoreBig)
        			.commit();
		}
        public void loadLocal(Context ctx) {
        	SharedPreferences prefs = ctx.getSharedPreferences("Outbox", Context.MODE_PRIVATE);
        	// A missing key reads as -1, so a first run starts with nothing pending.
        	mScoreSmall = prefs.getInt("scoreSmall", -1);
        	mScoreMedium = prefs.getInt("scoreMedium", -1);
        	mScoreBig = prefs.getInt("scoreBig", -1);
		}
	}
    AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

    final boolean ENABLE_DEBUG = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    	
        
        // Only the sign-in resolution result is handled; both flags are cleared whatever the
        // outcome, and the client reconnects only when the user completed the resolution.
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            }
            return;
        }
    }

    
	@Override
	public void onConnected(Bundle bundle) {
		
		toastItDebug("onConnected(): connected to Google APIs");
		// Scores saved while signed out are submitted as soon as the connection is up.
		if (!mOutbox.isEmpty()) {
            pushAccomplishments();
            toastItDebug("Your existing achievements and score will be uploaded shortly.");
        }
		
	}

	
    private void toastItDebug(final String message) {
    }
	
	
	@Override
	public void onConnectionSuspended(int i) {
		 toastItDebug("onConnectionSuspended(): attempting to connect");
	        // Reconnects right away without checking any flag.
	        mGoogleApiClient.connect();
	}
	
	
	@Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        toastItDebug("onConnectionFailed(): attempting to resolve");
        
        // A resolution starts only for a user click or the auto-start flow. Both flags are
        // cleared, so a failure after this one needs a new click. If the helper returns false, the
        // resolving flag is cleared again so a later failure can be handled.
        if (mResolvingConnectionFailure){
        	toastItDebug("onConnectionFailed(): already resolving");
        	return;
        }
        else if (mSignInClicked || ismAutoStartSignInFlow()) {
            mAutoStartSignInFlow = false;
            
            mSignInClicked = false;
            mResolvingConnectionFailure = true;
            
            if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, 
            		connectionResult, RC_SIGN_IN, "There was an issue with sign in.  Please try again later."))
			{
			    mResolvingConnectionFailure = false;
			}
        }
    }
	
	
	// Call when the sign-in button is clicked
    public void onSignInButtonClicked() {
        // The flag makes a failed connect lead to a resolution in onConnectionFailed.
        mSignInClicked = true;
        mGoogleApiClient.connect();    
    }
   
    // Call when the sign-out button is clicked
    public void onSignOutButtonClicked() {
        // Clearing the flag keeps a later connection failure from opening sign-in.
        mSignInClicked = false;
        Games.signOut(mGoogleApiClient);
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
       
    }
    
    /**
     * Same steps as onSignInButtonClicked.
     */
    public void onWinScreenSignInClicked(){
    	mSignInClicked = true;
        mGoogleApiClient.connect();  
    }


	/**
	 * Unlike isSignedIn, this has no null check on the client, so it must only be called after
	 * onCreate.
	 */
	public boolean isGooglePlayConnected() {
		return mGoogleApiClient.isConnected();
	}


	public boolean ismAutoStartSignInFlow() {
		return mAutoStartSignInFlow;
	}
	
	/**
	 * onStart and onConnectionFailed read this flag; onConnectionFailed also clears it.
	 */
	public void setmAutoStartSignInFlowTrue(){
		mAutoStartSignInFlow = true;
	}
	
	public void turnOffAutoStartSignInFlow(){
		mAutoStartSignInFlow =  false;
	}
}
