/*
 * Plays one live stream in a Vitamio VideoView, taking its address from nmOBJ.tvlink, which
 * NewsLstview sets just before starting this activity. onCreate checks the network, sets the path
 * and then branches. If either Vitamio plugin package is installed, it shows a non-cancelable
 * spinner and registers listeners that clear it and start or stop playback; otherwise it starts
 * playback directly. A failed check or failed setup shows a toast and finishes the activity.
 */
package com.belderix.liveicc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Livecricket2013Activity extends Activity {
	VideoView  myVideoView;		
	ProgressDialog processDialog;
	String urlpath="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);			
		 myVideoView = findViewById(R.id.surface_view);		 

		// Only local network state is checked here. With no connected network the activity shows a
		// toast and finishes without touching the stream.
		if (isNetworkConnected()){ 
			try {
				myVideoView.setVideoPath(nmOBJ.tvlink);
				// Either package selects the buffered path with the dialog. With neither, the else
				// branch starts playback at once and registers no listeners, so no spinner
				// appears.
				boolean vitamioV6vfpInstalled=appInstalledOrNot("io.vov.vitamio.v6vfp");		
				boolean vitamioInstalled=appInstalledOrNot("io.vov.vitamio");	
				if(vitamioV6vfpInstalled||vitamioInstalled){
					myVideoView.setOnBufferingUpdateListener(mBufferingUpdateListener);
					myVideoView.setBufferSize(2048);
					myVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);	
					 processDialog = new ProgressDialog(this);  
			    	   processDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
			    	   processDialog.setTitle("Buffering");
				       processDialog.setMessage("Please wait!, Buffering ...");  
				       // The spinner cannot be cancelled, so it stays until onPrepared, onError or
				       // the buffering listener dismisses it.
				       processDialog.setCancelable(false);  
				       processDialog.show();
					
		    		myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							if(processDialog.isShowing()){
								processDialog.dismiss();
							}
						}
					});
		    		myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Playback stops at the end of the stream, but the activity stays open
							// on the stopped view.
							myVideoView.stopPlayback();
						}
					});
		    		myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							if(processDialog.isShowing()){
								processDialog.dismiss();
							}
							myVideoView.stopPlayback();
							return false;
						}
					});

				}else{	 					
					myVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);	
					myVideoView.start();
				}				
			} catch (Exception e) {
				Toast.makeText(Livecricket2013Activity.this, "Server is Busy. Try Again!", Toast.LENGTH_LONG).show();				
				Livecricket2013Activity.this.finish();
			}			
		} else{
			Toast.makeText(Livecricket2013Activity.this, "Network Connection Error!", Toast.LENGTH_LONG).show();	
			Livecricket2013Activity.this.finish();
		}
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
	    if (myVideoView != null){
	      myVideoView.setVideoLayout(1, 0);
	    } 
	    super.onConfigurationChanged(newConfig);
	  }
   /**
    * Starts playback on the first update that finds the view buffering but not playing, and clears
    * the spinner at that point; once playing, later updates do nothing. processDialog is non-null
    * here because this listener is registered only in the branch that creates it.
    */
   MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener= new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if(myVideoView.isBuffering()&&!myVideoView.isPlaying()){
				if(processDialog.isShowing()){
					processDialog.dismiss();
				}
				myVideoView.start();
			}
		}
	};
   /**
    * True only when an active network exists and is both available and connected. No request is
    * sent, so a connected network without internet access still counts as online.
    */
   protected boolean isNetworkConnected() {
	   ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm.getActiveNetworkInfo() != null 
	    		&& cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()){// while online
	    return true;//online         	    	
	    } else {// while offline
	    	return false;
	    }
	}
   /**
    * A successful getPackageInfo lookup counts as installed; NameNotFoundException counts as not
    * installed.
    */
   private boolean appInstalledOrNot(String packageName) {
	    PackageManager packageManager = getPackageManager();
	    boolean app_installed = false;
	    try {
	        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed;
	}
   /**
    * Unlike isNetworkConnected, this sends a real request on the calling thread. It is true only
    * for HTTP 200 after connecting within 3000 ms, and false on any I/O error or when there is no
    * connected network.
    */
   public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        try {
	            URL url = new URL("http://www.google.com");
	            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
	            urlc.setConnectTimeout(3000);        
	            urlc.connect();
	            // Any other status, such as a 301 redirect, falls through to false.
	            if (urlc.getResponseCode() == 200) {
	                return true;
	            }
	        } catch (MalformedURLException e1) {
	            e1.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }    
	    }    
	    return false;
	} 
   
	@Override
	public void onResume() {		
		super.onResume();
		// Resumes the view each time the activity returns to the foreground. myVideoView is
		// assigned first in onCreate, before any branch that could finish the activity.
		myVideoView.resume();
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press, with repeat count 0, stops a playing or buffering
		// stream. The key still goes to the superclass, so normal back handling follows.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if(myVideoView.isPlaying()||myVideoView.isBuffering()){
				myVideoView.stopPlayback();			
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}

}
