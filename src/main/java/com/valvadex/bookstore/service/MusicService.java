package com.valvadex.bookstore.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.valvadex.bookstore.R;

public class MusicService extends Service{

	MediaPlayer mediaPlayer;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.fanye);
	}
	
	/**
	 * Stopping can throw IllegalStateException when the player never became playable. It is only
	 * logged, so destruction still completes and the player is released.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			mediaPlayer.stop();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
		mediaPlayer.release();
	}
	
	/**
	 * Each start replays the R.raw.fanye player created once in onCreate. Player state errors are
	 * logged and swallowed.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try{
			mediaPlayer.start();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
	}
}
