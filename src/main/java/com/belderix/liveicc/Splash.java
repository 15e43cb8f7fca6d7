/*
 * Shows a splash layout for about five seconds on a timer thread and then opens MainStartAct.
 * Meanwhile an AsyncTask refreshes the stream links kept in the default shared preferences. On the
 * first run it downloads a JSON feed, or writes built-in links when offline or when the feed
 * cannot be parsed. On later runs it alternates between two stored feed links. downloadFeed
 * fetches the text, and ParseJSON turns it into a myobj whose fields are copied into keys murlG0
 * to murlG13 and others. The timer does not wait for the task, so the next screen may read the
 * older values.
 */
package com.belderix.liveicc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {
	/**
	 * Total splash duration, counted down in 100 ms steps, so 5000 allows up to 50 sleeps.
	 */
	protected int _splashTime2 = 5000; // time to display the splash screen in
										// ms
	String news = "http://channels.example/feed/c_all.json";
	/**
	 * When false, the timer loop exits at its next check and stops adding time.
	 */
	protected boolean _active2 = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		// The timer starts before the download task; both run concurrently and neither waits for
		// the other.
		SplashScreen();

		AsyncCallWS task = new AsyncCallWS();
		task.execute();

	}

	/**
	 * Runs the wait on its own thread so onCreate returns and the layout can draw; when the wait
	 * ends it finishes this activity and starts MainStartAct.
	 */
	protected void SplashScreen() {
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {

					while (_active2 && (waited < _splashTime2)) {
						sleep(100);
						// Time is added only while still active, so clearing the flag during a
						// sleep leaves waited short and ends the loop on the next check.
						if (_active2) {
							waited += 100;
						}

					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// Runs whether the wait completed or was interrupted, so the next screen is
					// started in both cases.
					try {
						finish();

						Intent i = new Intent(getApplicationContext(),
								MainStartAct.class);
						// The intent is built from the application context, and this flag lets it
						// start as a new task.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);

					} catch (UnsupportedOperationException s) {

					}
				}
			}
		};
		splashThread.start();

	}

	/**
	 * Returns true only when a network is connected and a real HTTP request to a public host
	 * answers 200 within the 3 second connect timeout; any other code or an I/O failure gives
	 * false. It does blocking network I/O, which is why it is called from doInBackground.
	 */
	public boolean isOnline() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {

			try {
				URL url = new URL("http://www.google.com");
				HttpURLConnection urlc = (HttpURLConnection) url
						.openConnection();
				// Limits only the connect phase; no read timeout is set for getting the response
				// code.
				urlc.setConnectTimeout(3000);
				urlc.connect();
				if (urlc.getResponseCode() == 200) {
					urlc.disconnect();
					return true;
				} else {
					urlc.disconnect();
					return false;
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Does all the preference updates off the main thread; it produces no result, so the pre, post
	 * and progress callbacks are empty.
	 */
	private class AsyncCallWS extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			SharedPreferences app_preferences7 = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// 0 means no feed has been stored yet; the success branch below sets it to 2, while
			// both fallback branches leave it at 0, so the next launch tries the feed again.
			int firstTime = app_preferences7.getInt("mfirst-timeG13", 0);

			if (firstTime == 0) {

				if (isOnline()) {
					String jsonResult = downloadFeed(news);
					myobj parsedResult = ParseJSON(jsonResult);

					// A null result means the download or the parse failed, so the built-in links
					// are stored instead.
					if (parsedResult == null) {

						SharedPreferences app_preferences3 = PreferenceManager
								.getDefaultSharedPreferences(Splash.this);
						SharedPreferences.Editor editor0 = app_preferences3
								.edit();

					editor0.putString("murlG0",
							"rtsp://203.0.113.10:554/stream1_wifi.sdp");
					editor0.putString("murlG1",
							"rtsp://203.0.113.11/channel72.sdp");
					editor0.putString("murlG2",
							"mmsh://stream-relay.example:7502");
					editor0.putString("murlG3",
							"http://203.0.113.12:8090/geosuper");
					editor0.putString(
							"murlG4",
							"http://203.0.113.13/lives/origin02/starsportsd.isml/starsportsd-1096k.m3u8");
					editor0.putString("murlG5", "http://fw01.livem3u8.me.totiptv.com/live//07febaf06cea4afeba557b3836d959d6.m3u8?bitrate=800");
					editor0.putString("murlG6", "http://esioslive2-i.akamaihd.net/hls/live/201150/AL_ESP2_INT_ENG/playlist_1800.m3u8");
					editor0.putString("murlG7", "http://mi7.gv.filmon.com:1935/live/1826.high.stream/chunklist.m3u8");
					editor0.putString("murlG8", "mmsh://cht-cdn220-is-2.se.bptvlive.ngcdn.telstra.com/bp_online_bpsport_med");
					editor0.putString("murlG9", "rtmp://www.planeta-online.tv:1936/live/wrestling.stream");
					editor0.putString("murlG10", "http://spiinternational-i.akamaihd.net/hls/live/204308/FIGHTBOXHD_MT_HLS/once1200.m3u8");
					editor0.putString("murlG11", "rtsp://hdimages.cdnvideo.ru/rr/HDextremeCDN");
					editor0.putString("murlG12", "rtmp://grey.ether.tv/live/rubin/broadcast4");
					editor0.putString("murlG13", "http://203.0.113.14/mtv3/smil:DR38.smil/chunklist.m3u8");

						editor0.commit();

					} else {

						SharedPreferences app_preferences3 = PreferenceManager
								.getDefaultSharedPreferences(Splash.this);
						SharedPreferences.Editor editor0 = app_preferences3
								.edit();
						// Marks the first run as done and starts the feed-link rotation at site 1.
						editor0.putInt("mfirst-timeG13", 2);
						editor0.putInt("msiteG1", 1);
						editor0.putInt("middG1", parsedResult.id);
						editor0.putString("murlG0", parsedResult.url0.trim());
						editor0.putString("murlG1", parsedResult.url1.trim());
						editor0.putString("murlG2", parsedResult.url2.trim());
						editor0.putString("murlG3", parsedResult.url3.trim());
						editor0.putString("murlG4", parsedResult.url4.trim());
						editor0.putString("murlG5", parsedResult.url5.trim());
						editor0.putString("murlG6", parsedResult.url6.trim());
						editor0.putString("murlG7", parsedResult.url7.trim());
						editor0.putString("murlG8", parsedResult.url8.trim());
						editor0.putString("murlG9", parsedResult.url9.trim());
						editor0.putString("murlG10", parsedResult.url10.trim());
						editor0.putString("murlG11", parsedResult.url11.trim());
						editor0.putString("murlG12", parsedResult.url12.trim());
						editor0.putString("murlG13", parsedResult.url13.trim());
						// Stored untrimmed, unlike the other strings.
						editor0.putString("mmadon", parsedResult.isadon);
						editor0.putString("mmadtext", parsedResult.adtext.trim());
						editor0.putString("mmadlink", parsedResult.adlink.trim());

						editor0.putString("mchanel_nameG1",
								parsedResult.chanlname.trim());
						// These two links become the feed addresses alternated between on later
						// launches.
						editor0.putString("mlink1G1", parsedResult.cnl_link.trim());
						editor0.putString("mlink2G1", parsedResult.cnl2_link.trim());

						editor0.commit();

					}
				} else {

					// Offline first run: stores the same built-in links as the parse-failure case.
					SharedPreferences app_preferences3 = PreferenceManager
							.getDefaultSharedPreferences(Splash.this);
					SharedPreferences.Editor editor0 = app_preferences3.edit();
					editor0.putString("murlG0",
							"rtsp://203.0.113.10:554/stream1_wifi.sdp");
					editor0.putString("murlG1",
							"rtsp://203.0.113.11/channel72.sdp");
					editor0.putString("murlG2",
							"mmsh://stream-relay.example:7502");
					editor0.putString("murlG3",
							"http://203.0.113.12:8090/geosuper");
					editor0.putString(
							"murlG4",
							"http://203.0.113.13/lives/origin02/starsportsd.isml/starsportsd-1096k.m3u8");
					editor0.putString("murlG5", "http://fw01.livem3u8.me.totiptv.com/live//07febaf06cea4afeba557b3836d959d6.m3u8?bitrate=800");
					editor0.putString("murlG6", "http://esioslive2-i.akamaihd.net/hls/live/201150/AL_ESP2_INT_ENG/playlist_1800.m3u8");
					editor0.putString("murlG7", "http://mi7.gv.filmon.com:1935/live/1826.high.stream/chunklist.m3u8");
					editor0.putString("murlG8", "mmsh://cht-cdn220-is-2.se.bptvlive.ngcdn.telstra.com/bp_online_bpsport_med");
					editor0.putString("murlG9", "rtmp://www.planeta-online.tv:1936/live/wrestling.stream");
					editor0.putString("murlG10", "http://spiinternational-i.akamaihd.net/hls/live/204308/FIGHTBOXHD_MT_HLS/once1200.m3u8");
					editor0.putString("murlG11", "rtsp://hdimages.cdnvideo.ru/rr/HDextremeCDN");
					editor0.putString("murlG12", "rtmp://grey.ether.tv/live/rubin/broadcast4");
					editor0.putString("murlG13", "http://203.0.113.14/mtv3/smil:DR38.smil/chunklist.m3u8");

					editor0.commit();

				}

			} else {

				// Later runs refresh only when online; when offline, whatever links are already
				// stored are kept.
				if (isOnline()) {

					SharedPreferences app_preferences4 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					// Picks which stored feed link to fetch and flips the choice for next time.
					// For example, with msiteG1 at 1 this fetch uses mlink1G1 and stores 2, and
					// the next launch uses mlink2G1 and stores 1.
					int msite = app_preferences4.getInt("msiteG1", 0);
					String feedUrl ;
					if(msite == 1)
					{
						// The default applies if the key was never written.
						feedUrl  = app_preferences4.getString("mlink1G1", "http://channels.example/feed/c_all.json");
						SharedPreferences app_preferences = PreferenceManager
								.getDefaultSharedPreferences(Splash.this);
						SharedPreferences.Editor editor0 = app_preferences.edit();
						editor0.putInt("msiteG1", 2);
						// The flip is committed before the download, so it takes effect even if
						// this fetch fails.
						editor0.commit();
					}
					else if(msite == 2)
					{
						feedUrl  = app_preferences4.getString("mlink2G1", "http://channels.example/feed/c_all.json");
						SharedPreferences app_preferences = PreferenceManager
								.getDefaultSharedPreferences(Splash.this);
						SharedPreferences.Editor editor0 = app_preferences.edit();
						editor0.putInt("msiteG1", 1);
						editor0.commit();
					}
					else
					{
						feedUrl  = news;
					}
					
				String jsonResult = downloadFeed(feedUrl);
				myobj parsedResult = ParseJSON(jsonResult);
				

				// On failure nothing is written, and the previously stored links stay in place.
				if (parsedResult != null) {

					SharedPreferences app_preferences3 = PreferenceManager
							.getDefaultSharedPreferences(Splash.this);
					SharedPreferences.Editor editor0 = app_preferences3.edit();
					// msiteG1 and the first-run flag are left untouched in this branch.
					editor0.putInt("middG1", parsedResult.id);
					editor0.putString("murlG0", parsedResult.url0.trim());
					editor0.putString("murlG1", parsedResult.url1.trim());
					editor0.putString("murlG2", parsedResult.url2.trim());
					editor0.putString("murlG3", parsedResult.url3.trim());
					editor0.putString("murlG4", parsedResult.url4.trim());
					editor0.putString("murlG5", parsedResult.url5.trim());
					editor0.putString("murlG6", parsedResult.url6.trim());
					editor0.putString("murlG7", parsedResult.url7.trim());
					editor0.putString("murlG8", parsedResult.url8.trim());
					editor0.putString("murlG9", parsedResult.url9.trim());
					editor0.putString("murlG10", parsedResult.url10.trim());
					editor0.putString("murlG11", parsedResult.url11.trim());
					editor0.putString("murlG12", parsedResult.url12.trim());
					editor0.putString("murlG13", parsedResult.url13.trim());
					editor0.putString("mmadon", parsedResult.isadon);
					editor0.putString("mmadtext", parsedResult.adtext.trim());
					editor0.putString("mmadlink", parsedResult.adlink.trim());

					editor0.putString("mchanel_nameG1",
							parsedResult.chanlname.trim());
					editor0.putString("mlink1G1", parsedResult.cnl_link.trim());
					editor0.putString("mlink2G1", parsedResult.cnl2_link.trim());
				
					editor0.commit();

				}

				
				}
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Performs a blocking GET and returns the body with every line ending in a newline. Returns
	 * null if there is no entity or a protocol or I/O error is caught.
	 */
	private String downloadFeed(String url) {

		String qResult = null;
		HttpClient httpClient = new DefaultHttpClient();

		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				InputStream inputStream = httpEntity.getContent();
				// No charset is given, so the platform default is used to decode the body.
				Reader in = new InputStreamReader(inputStream);
				BufferedReader bufferedreader = new BufferedReader(in);
				StringBuilder stringBuilder = new StringBuilder();

				String stringReadLine = null;

				while ((stringReadLine = bufferedreader.readLine()) != null) {
					stringBuilder.append(stringReadLine + "\n");
				}
				bufferedreader.close();

				qResult = stringBuilder.toString();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Releases the client's connections after either a completed read or a caught error.
		httpClient.getConnectionManager().shutdown();

		return qResult;
	}

	/**
	 * Builds a myobj from the feed text. Returns null for null input, or when the text is not a
	 * JSON object or lacks any required key, because getInt and getString throw JSONException for
	 * a missing or non-convertible value.
	 */
	private myobj ParseJSON(String json) {

		myobj result = null;
		// the download may have failed
		if (json == null) {
			return result;
		}
		try {

			JSONObject JsonObject = new JSONObject(json);
			// Arguments are positional and must follow the myobj constructor's parameter order.
			result = new myobj(JsonObject.getInt("changeid"),
					JsonObject.getString("chanelname"),
					JsonObject.getString("url0"), JsonObject.getString("url1"),
					JsonObject.getString("url2"), JsonObject.getString("url3"),
					JsonObject.getString("url4"), JsonObject.getString("url5"),
					JsonObject.getString("url6"), JsonObject.getString("url7"),
					JsonObject.getString("url8"), JsonObject.getString("url9"),
					JsonObject.getString("url10"), JsonObject.getString("url11"),
					JsonObject.getString("url12"), JsonObject.getString("url13"),
					JsonObject.getString("chanel_link1"), JsonObject.getString("chanel_link2"),
					JsonObject.getString("adon"),JsonObject.getString("adtext"), JsonObject.getString("adlink")

			);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;

	}
}
