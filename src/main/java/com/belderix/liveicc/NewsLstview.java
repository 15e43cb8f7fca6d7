/*
 * Shows a fixed list of channel names. When a row is tapped, it puts that row's stream address
 * into nmOBJ.tvlink and starts Livecricket2013Activity, which reads the field in its onCreate. The
 * address is looked up in default shared preferences under "murlG" followed by the row position,
 * with a built-in address per position as the fallback. The intent carries no extras, so the two
 * activities share the link only through that field, and it must be written before startActivity.
 */
package com.belderix.liveicc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class NewsLstview extends Activity {
	private ListView channelListView;
	private ArrayAdapter<String> arrayAdapter;
	
	/**
	 * Array order fixes the row positions. Each index must match a position branch below and its
	 * murlG key; a name added without a branch opens nothing when tapped.
	 */
	String[] channelNames={"Ten Sports","Ptv Sprts","Ptv Sports HD","Geo super","Star sports","Ten cricket","Euro sport 2","Filmon itv","BP Sport","Xpw wrestling","Fight Box","Extream Sport","Rubin Tv","Max Sport"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nnewslist);

		channelListView = findViewById(R.id.listView1);

		
		// simple_list_item_1 shows each string as a single text row, in array order.
		arrayAdapter = 
				new ArrayAdapter<String>(
						this, 
						android.R.layout.simple_list_item_1, 
						channelNames);		

		
		channelListView.setAdapter(arrayAdapter); 
		
		channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// saved stream links override the built-in defaults
				String urll="murlG"+position;			
				// Preferences are read on each tap, so values stored after this screen opened are
				// still picked up.
				SharedPreferences app_preferences2=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// The branches differ only in their default address. Each writes nmOBJ.tvlink
				// before startActivity, so the player reads the link of the row just tapped.
				if(position==0){	
					nmOBJ.tvlink=app_preferences2.getString(urll, "rtsp://202.125.158.233:554/stream1_wifi.sdp");					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==1){	
					nmOBJ.tvlink=app_preferences2.getString(urll, "rtsp://42.83.84.215/channel72.sdp");					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==2){	
					nmOBJ.tvlink=app_preferences2.getString(urll, "mmsh://stream1.example:7502");					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==3){
					nmOBJ.tvlink=app_preferences2.getString(urll, "http://203.0.113.10:8090/geosuper");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==4){
					nmOBJ.tvlink=app_preferences2.getString(urll, "http://203.162.16.22/lives/origin02/starsportsd.isml/starsportsd-1096k.m3u8");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==5){
					nmOBJ.tvlink=app_preferences2.getString(urll, "http://fw01.livem3u8.me.totiptv.com/live//07febaf06cea4afeba557b3836d959d6.m3u8?bitrate=800");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==6){
					nmOBJ.tvlink=app_preferences2.getString(urll, "http://esioslive2-i.akamaihd.net/hls/live/201150/AL_ESP2_INT_ENG/playlist_1800.m3u8");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==7){
					nmOBJ.tvlink=app_preferences2.getString(urll, "http://mi7.gv.filmon.com:1935/live/1826.high.stream/chunklist.m3u8");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==8){
					nmOBJ.tvlink=app_preferences2.getString(urll, "mmsh://cht-cdn220-is-2.se.bptvlive.ngcdn.telstra.com/bp_online_bpsport_med");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==9){
					nmOBJ.tvlink=app_preferences2.getString(urll, "rtmp://www.planeta-online.tv:1936/live/wrestling.stream");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==10){
					nmOBJ.tvlink=app_preferences2.getString(urll, "http://spiinternational-i.akamaihd.net/hls/live/204308/FIGHTBOXHD_MT_HLS/once1200.m3u8");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==11){
					nmOBJ.tvlink=app_preferences2.getString(urll, "rtsp://hdimages.cdnvideo.ru/rr/HDextremeCDN");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==12){
					nmOBJ.tvlink=app_preferences2.getString(urll, "rtmp://grey.ether.tv/live/rubin/broadcast4");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}else if(position==13){
					// Position 13 is the last of the 14 names, so no tap can fall past this chain;
					// a longer array would need matching branches.
					nmOBJ.tvlink=app_preferences2.getString(urll, "http://212.226.124.236/mtv3/smil:DR38.smil/chunklist.m3u8");
					
					Intent intent = new Intent (NewsLstview .this, Livecricket2013Activity.class);			            
		             startActivity(intent);
				}
				
				
			}
		});


	}

	

}
