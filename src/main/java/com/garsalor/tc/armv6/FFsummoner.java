/*
 * Android service that loads a native codec library from a directory given in the start intent and
 * runs a native entry point with string arguments on a minimum-priority thread, holding a partial
 * wake lock meanwhile. Command 0 starts a run; any other value calls native stop. The wake lock
 * field is shared by onStart, the runner and onDestroy.
 */
package com.garsalor.tc.armv6;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public  class FFsummoner extends Service{
	private runFFMPEG FFMPEGrun;
	Context mContext;
	PowerManager.WakeLock wl;
	@Override
	public IBinder onBind(Intent arg0){
		return null;
	}
	@Override
	public void onCreate(){
		mContext = getApplicationContext();
	}
	@Override
	public void onStart(Intent i, int startID){
		try{
			int command = i.getIntExtra("FFSUMMONER_COMMAND",0);
			libPath = i.getStringExtra("FFSUMMONER_LIB_PATH");
			// libPath is joined to the file name as-is, so it must end with a separator; loading
			// happens before either command, stop included.
			System.load(libPath + "libcodec.so");
			if (command == 0){
				argv = i.getStringArrayExtra("FFSUMMONER_ARGV");
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				// Created once and reused on later starts.
				if (wl == null) wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ffmpegExecute");
				wl.acquire();
				// The runner reads the argv field, so argv must be set before the thread starts.
				Thread summonFFmpeg = new Thread(runner);
				summonFFmpeg.setPriority(Thread.MIN_PRIORITY);
				summonFFmpeg.start();
			}else{
				stop();
			}
		} catch (Exception e){
			// Any failure is only printed, and no run starts.
			e.printStackTrace();	
		}
	}
	@Override
	public void onDestroy() {
		Log.e("oracle","FF service destroyed!");
		if (wl != null && wl.isHeld()) {
			wl.release();
		}
	}
	String[] argv = null;
	static String libPath = null;
	private static final synchronized native int mod1run(String args);
	public native int stop();
	private static final synchronized native int summonerRun(String[] argv);
	
	private class runFFMPEG extends AsyncTask<Object, Integer, Object> {
		@Override
		protected  void onPreExecute(){
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ffmpegExecute");
			wl.acquire();
		}
		@Override
		protected void onProgressUpdate(Integer... progress){ 
			
		}
		@Override
		protected Object doInBackground(Object... args1){
			summonerRun(argv);
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			wl.release();
			stopService(null);
		}
	}
	Runnable runner = new Runnable() {
		  public void run() {
		summonerRun(argv);
		// Checking isHeld avoids releasing a lock that onDestroy already released.
		if (wl.isHeld()) wl.release();
		  }
		};
}
