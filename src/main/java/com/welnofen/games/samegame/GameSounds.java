/*
 * Loads five raw sound clips into separate MediaPlayer instances on construction. stop and
 * pauseAll pause the first Dzyn player and the Plum player if they are playing, and release frees
 * every player, after which none may be used.
 */
package com.welnofen.games.samegame;

import android.content.Context;
import android.media.MediaPlayer;

public class GameSounds {
	Context context;
	boolean soundIsJumping = false;
	MediaPlayer [] mediaPlayerDzyn = new MediaPlayer[3];
	MediaPlayer [] mediaPlayerPlum = new MediaPlayer[1];
	MediaPlayer  mediaPlayerBrawo;
	public GameSounds(Context context)
	 {
	       mediaPlayerDzyn[0] = MediaPlayer.create(context, R.raw.dzyn1);
	       mediaPlayerDzyn[1] = MediaPlayer.create(context, R.raw.dzyn2);
	       mediaPlayerDzyn[2] = MediaPlayer.create(context, R.raw.dzyn3);
	       
	       mediaPlayerPlum[0] = MediaPlayer.create(context, R.raw.plum1);
	       mediaPlayerBrawo = MediaPlayer.create(context, R.raw.bravo);
	       
	       
	 }
	/**
	 * Pauses rather than stops, so a later start resumes where the clip left off; the other two
	 * Dzyn players and the Brawo player are not checked.
	 */
	public void stop()
	{
		if(this.mediaPlayerDzyn[0].isPlaying()==true)
			this.mediaPlayerDzyn[0].pause();
		if(this.mediaPlayerPlum[0].isPlaying()==true)
			this.mediaPlayerPlum[0].pause();	
	}
	public void pauseAll()
	{
		if(this.mediaPlayerDzyn[0].isPlaying()==true)
			this.mediaPlayerDzyn[0].pause();
		if(this.mediaPlayerPlum[0].isPlaying()==true)
			this.mediaPlayerPlum[0].pause();
		
	}
	/**
	 * Frees all five players; the sounds cannot be played after this.
	 */
	public void release()
	{
		for(MediaPlayer player : this.mediaPlayerDzyn)
			player.release();
		this.mediaPlayerPlum[0].release();
		this.mediaPlayerBrawo.release();
	}
}
