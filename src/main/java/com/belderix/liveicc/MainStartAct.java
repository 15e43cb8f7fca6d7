/*
 * Start screen whose play image opens the channel list, with an optional promotion image. The
 * image shows only when the stored preference mmadon is "1" and the package named by mmadlinkG2 is
 * not installed. While shown, it alternates between two drawables driven by a pair of timers, and
 * a tap opens a store page for the package under mmadlink. The back key is captured to show a
 * rating dialog built in code, whose buttons either leave the activity or open this app's store
 * page, chosen by three string-resource flags. onDestroy stops the timer loop.
 */
package com.belderix.liveicc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class MainStartAct extends Activity{
	ImageView iv,play;
	TextView tv2;
	/**
	 * Both timers stay null unless the promotion branch runs; onDestroy tests only cdt1 to tell.
	 */
	CountDownTimer cdt1,cdt2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strtmain);	
		tv2=findViewById(R.id.tvv2);
		play=findViewById(R.id.play1);
		play.setOnClickListener(new View.OnClickListener() {					 
			 public void onClick(View arg0) {
				 Intent intent = new Intent (MainStartAct .this, NewsLstview.class);			            
	             startActivity(intent);
			 
			 }

              	  
        });
		iv=findViewById(R.id.img1);
		SharedPreferences app_preferences2=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Values are strings. Only "1", compared ignoring case, turns the promotion on, and the
		// default "0" keeps it hidden. The variable is final because the click listener below
		// reads it.
		final String adOn=app_preferences2.getString("mmadon", "0");
		String adText=app_preferences2.getString("mmadtext", "News");		
		
		// The installed test uses key mmadlinkG2, while the tap opens the package stored under
		// mmadlink, so the two may name different packages.
		boolean installed =appInstalledOrNot(app_preferences2.getString("mmadlinkG2", "com.example.pakistannews"));
		if(adOn.equalsIgnoreCase("1")&&!installed){
		iv.setImageResource(R.drawable.ap1);
		tv2.setText(adText);
		// Two one-shot 100 ms timers restart each other, swapping ap1 and ap2 about every 100 ms.
		// onDestroy cancels the loop.
		cdt1 = new CountDownTimer(100, 100) { 
			  public void onTick(long millisUntilFinished) {  
			      iv.setImageResource(R.drawable.ap1);
			  }
			 
			  public void onFinish() {         
			      // cdt2 already exists when this runs, because cdt1 is started only after both
			      // timers are built.
			      cdt2.start();
			  }
			};
			cdt2 = new CountDownTimer(100, 100) { 
				  public void onTick(long millisUntilFinished) {  
				      iv.setImageResource(R.drawable.ap2);
				  }
				 
				  public void onFinish() {         
				      cdt1.start();
				  }
				};
				cdt1.start();
		}else{
			// GONE removes the image from the layout. The click listener below is still attached
			// but cannot be reached.
			iv.setVisibility(View.GONE);
		}
		
		iv.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {	
				if(adOn.equalsIgnoreCase("1")){
					SharedPreferences app_preferences2=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					String link=app_preferences2.getString("mmadlink", "com.example.pakistannews");		
				
					// If no app handles the store scheme, startActivity throws and the same
					// package is opened as a web address. If that also throws, a toast is shown.
					try {
						  //Open the Market App
						Intent mintent = new Intent(Intent.ACTION_VIEW);
						mintent.setData( Uri.parse("market://details?id="+link));		    	    	
						startActivity(mintent);
						
					} catch (Exception e) {
						try {
							Uri uriUrl = Uri.parse("https://market.android.com/details?id="+link);
							Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
							startActivity(launchBrowser);
						} catch (Exception e1) {	
							Toast.makeText(getApplicationContext(),"No Application Found to open link", Toast.LENGTH_SHORT).show();				
						}

					}	
				}	
			}
		});

	
	}

	/**
	 * getPackageInfo succeeding means installed; NameNotFoundException means not installed.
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
	@Override
	public void onResume() {		
		super.onResume();
	}
	@Override
	public void onDestroy() {
		if(cdt1!=null){
			cdt1.cancel();
			// cdt2 needs no separate null check, since both timers are created together.
			cdt2.cancel();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Returning true keeps the default back handling from finishing the activity. Repeats
			// from a held key fall through to the superclass.
			onexit();
			// the dialog decides whether to leave
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	   /**
	    * Builds the rate dialog in code: a scroll view around a vertical layout that holds the
	    * prompt text, an image view that finishes the activity when tapped, and the rate and exit
	    * buttons.
	    */
	   public void onexit(){		   
		   
		   final Dialog dialog = new Dialog (MainStartAct.this);					
			String APP_TITLE="\"Cricket Live 24/7\"";							
			dialog.setTitle("Rate "+APP_TITLE);
			// Because the dialog is cancelable, the back key closes only the dialog and the
			// activity stays open.
			dialog.setCancelable(true);
			
			LinearLayout ll=new LinearLayout(MainStartAct.this);
			ll.setOrientation(LinearLayout.VERTICAL);	
			
			ScrollView sv = new ScrollView(MainStartAct.this);			
			sv.setBackgroundColor(Color.TRANSPARENT);	
			
 			
			TextView tv = new TextView(MainStartAct.this);
			String a="If you like "+APP_TITLE+", please take a moment to rate it !";
	   		tv.setText(a);
	   		tv.setWidth(400);
	   		tv.setTextSize(16);
	   		tv.setPadding(4, 0, 4, 10);  
	   		ll.addView(tv);	
	   		
	   		final ImageView iv=new ImageView(MainStartAct.this);	   		 
	   		 iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {				
					finish();
				}
			});  
	   		 ll.addView(iv);	   		
	   		 Button b1=new Button(MainStartAct.this);
	   		 b1.setText("Yes");
	   		 b1.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {						
						dialog.dismiss();
						finish();
					}	    			   
		    	});
	   		Button b2=new Button(MainStartAct.this);
	   		b2.setText("Rate "+APP_TITLE);
	   		b2.setOnClickListener(new View.OnClickListener(){
	   			
				public void onClick(View v) {
						// The three flags are string resources matched with contains("true") in
						// the order markert, amazon, slideme, and the first match wins. If none
						// matches, nothing launches and the dialog just closes.
						String market_flag = getResources().getString(R.string.markert);
						String amazon_flag = getResources().getString(R.string.amazon);	  
						 String slideme_flag = getResources().getString(R.string.slideme);
				    	try {
				    		if (market_flag.contains("true")){
							Intent mintent = new Intent(Intent.ACTION_VIEW);
							mintent.setData(Uri.parse("market://details?id="+getPackageName()));
							startActivity(mintent);
				    		}else if (amazon_flag.contains("true")){	
				    			Intent mintent = new Intent(Intent.ACTION_VIEW);
								mintent.setData(Uri.parse("amzn://apps/android?p="+getPackageName()));
								startActivity(mintent);
				    		}else if (slideme_flag.contains("true")){	 
				    			Intent mintent = new Intent(Intent.ACTION_VIEW);
								mintent.setData(Uri.parse("sam://detail?p="+getPackageName()));
								startActivity(mintent);
				    			}
						} catch (Exception e) {	
							// The fallback repeats the same order using web addresses. Its third
							// choice is a fixed page, not one built from this package name.
							try {
								if (market_flag.contains("true")){
								Uri uriUrl = Uri.parse("https://market.android.com/details?id="+getPackageName());
								Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
								startActivity(launchBrowser);
								}else if (amazon_flag.contains("true")){
									Uri uriUrl = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+getPackageName());
									Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
									startActivity(launchBrowser);
								}else if (slideme_flag.contains("true")){
									Uri uriUrl = Uri.parse("http://slideme.org/application/Islam-Live");
									Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
									startActivity(launchBrowser);
								}
							} catch (Exception e1) {	
								 Toast.makeText(getApplicationContext(),"No Application Found to open link", Toast.LENGTH_SHORT).show();				
							}
						}			        
						// This runs after either attempt, so the dialog closes whether a store
						// opened or the toast was shown.
						dialog.dismiss();
				}	    			   
	    	});
	   		
	   	 ll.addView(b2);	   		
	   	 Button b3=new Button(MainStartAct.this);
	   b3.setText("Exit");
	   		b3.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						dialog.dismiss();
						// The dialog is dismissed while its window still exists, then the activity
						// finishes.
						finish();
					}	    			   
		    	});
	   	ll.addView(b3);	   		
	   	sv.addView(ll);	   		 
	   	dialog.setContentView(sv);
		dialog.show();

	    }
	

}
