/*
 * Keeps one shared layer, created by init, that shows a banner at its bottom and serves AdMob
 * interstitials, and that also hosts exit dialogs and web interstitials added as full-size
 * children. init destroys the previous layer, reads the ad unit IDs from JSON and starts the
 * loads. The banner listener places the banner once, then tells the registered AdListener on each
 * load. Interstitial loads chain, since every close or failure requests another, and a ready flag
 * gates showing. The static setters act only once an instance exists.
 */
package com.fenvotor.android.ad;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLayer extends RelativeLayout {
	private static AdLayer instance=null;
	private Activity activity;

	private String admobID;
	private String admobDialogID;
	AdView admob;
	InterstitialAd admobInterstitial;

	boolean admobBannerReady;
	boolean admobInterstitialReady;

	/**
	 * Attached to every ad request built after it is set; each new layer starts with none, so the
	 * requests made during init carry no location.
	 */
	Location location;
	/**
	 * Zero means no interstitial has been shown yet, which lets the first one through the gap
	 * check.
	 */
	long lastInterstitialTimestamp=0;
	long lastVideoTimestamp;

	boolean bannerShown;

	final long VIDEO_GAP=180000;
	final long INTERSTITIAL_GAP=15000;

	public AdLayer(Activity activity) {
		super(activity);
		this.activity=activity;
	}
	
	public static void setLocation(Location location){
		if (instance!=null)
			instance.location=location;
	}

	private AdListener listener;

	public static void setAdListener(AdListener listener){
		if (instance!=null)
			instance.listener=listener;
	}

	public void destroy(){
		if (admob!=null){
			// Stops a banner still loading from reaching this layer once it is replaced.
			admob.destroy();
			this.removeView(admob);
			admob=null;
		}
		this.listener=null;
	}

	/**
	 * Destroys any previous layer before building a new one. Both JSON keys are optional: a
	 * missing "admob-banner" or "admob-interstitial" leaves that ad out.
	 */
	public static void init(Activity activity,String params){
		if (instance!=null){
			instance.destroy();
		}
		instance=new AdLayer(activity);
		instance.bannerShown=false;
		try {
			JSONObject json=new JSONObject(params);
			instance.initAdmobBanner(readFromJSON(json, "admob-banner"));
			instance.initAdmobInterstitial(readFromJSON(json, "admob-interstitial"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static String readFromJSON(JSONObject json, String id){
		String s=null;
		try {
			// Any exception, a missing key among them, is swallowed and yields null, which the
			// init methods treat as no ad.
			s=json.getString(id);
		}catch (Exception ex){};
		return s;
	}
	
	private void initAdmobBanner(String admobID){
		if (admobID!=null){
			this.admobID=admobID;

			final AdLayer layer=this;

			admob = new AdView(activity);

			admob.setAdUnitId(admobID);
			admob.setAdSize(AdSize.SMART_BANNER);

			admob.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Only the first loaded banner is placed; later loads of the same AdView find
					// it already in the layout, yet the listener still hears of each one.
					if (!layer.bannerShown){
						layer.showBanner(layer.admob);
					}
					if (layer.listener!=null)
						layer.listener.onReceivedAd();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			});

			AdRequest request=new AdRequest.Builder().setLocation(location).tagForChildDirectedTreatment(true).build();

			admob.loadAd(request);
		}
	}
	
	private void initAdmobInterstitial(String admobID){
		if (admobID!=null){
			admobInterstitial=new InterstitialAd(activity);
			admobInterstitial.setAdUnitId(admobID);

			final AdLayer layer=this;

			admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdClosed() {
					// A shown interstitial cannot be shown again, so a new one is loaded as soon
					// as it closes.
					requestNewAdmobInterstitial();
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// A failed load is asked for again, so one can still become ready.
					requestNewAdmobInterstitial();
				}
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					System.out.println("ADMOB INTERSTITIAL READY");
					layer.admobInterstitialReady=true;
				}
			});

			requestNewAdmobInterstitial();
		}
	}

	private void requestNewAdmobInterstitial(){
		// Cleared before each load, so showInstanceInterstitial skips until onAdLoaded sets it
		// again.
		admobInterstitialReady=false;
		AdRequest request=new AdRequest.Builder().setLocation(location).tagForChildDirectedTreatment(true).build();
		admobInterstitial.loadAd(request);
	}

	public static void showInterstitial(){
		if (instance!=null)
			instance.showInstanceInterstitial();
	}

	private void showInstanceInterstitial() {
		long time=System.currentTimeMillis();
		// Example: an interstitial shown at 100000 blocks calls until 115000, so a call at 110000
		// returns and a call at 116000 goes on.
		if (time-lastInterstitialTimestamp<INTERSTITIAL_GAP && lastInterstitialTimestamp!=0)
			return;

		if (time-lastVideoTimestamp>VIDEO_GAP){
		}

		// When nothing is ready, nothing is shown and the timestamp keeps its value, so the next
		// call can try again.
		if (admobInterstitialReady){
			admobInterstitial.show();
			lastInterstitialTimestamp=time;
			return;
		}
	}
	
	private void showBanner(View v) {
		// Clears every child first, including any dialog added before the banner loaded.
		this.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.addView(v,lp);
		bannerShown=true;
	}

	public void loadInterstitialInstance(String ad_id) {
		initAdmobInterstitial(ad_id);
	}
	
	public static void showBannerAlert(Handler handler, String admobID){
		instance.showBannerAlertInstance(handler,admobID);
	}
	
	public void showBannerAlertInstance(Handler handler,String admobID){
		AdDialog dialog=new AdDialog(activity,handler,admobDialogID);
		// Passing -1 for width and height means MATCH_PARENT, so the dialog covers the whole
		// layer.
		this.addView(dialog,-1,-1);
	}

	public static void showHtmlAlert(Handler handler, String url){
		instance.showHtmlAlertInstance(handler, url);
	}

	public void showHtmlAlertInstance(Handler handler,String url){
		HtmlAdDialog dialog=new HtmlAdDialog(activity,handler,url);
		this.addView(dialog,-1,-1);
	}

	public static void showWebInterstitial(String URL, Handler handler){
		instance.showWebInterstitialInstance(URL, handler);
	}

	public void showWebInterstitialInstance(String URL, Handler handler){
		WebInterstitial webInterstitial=new WebInterstitial(activity,URL,handler);
		this.addView(webInterstitial,-1,-1);
	}

	public static void showAdmobInterstitial(){
		instance.showAdmobInterstitialInstance();
	}
	
	public void showAdmobInterstitialInstance(){
		admobInterstitial.show();
	}
	
	public static void setAdmobDialogID(String admobDialogID){
		if (instance!=null)
			instance.admobDialogID=admobDialogID;
	}
	
	public static AdLayer getInstance(){
		return instance;
	}

	public static AdLayer getInstance(Activity activity){
		// A layer already attached to a parent is swapped for a fresh one that can be added to a
		// new view; init does not set that one up, so it has no ads.
		if (instance.getParent()!=null){
			instance = new AdLayer(activity);
		}
		return instance;
	}
	
	public static int getAdHeight(){
		if (instance==null || instance.admob==null)
			return 0;
		// The height comes from the first child, which is the banner after showBanner runs; it is
		// 0 until the view has been laid out.
		int count=instance.getChildCount();
		if (count>0){
			View v=instance.getChildAt(0);
			return v.getBottom()-v.getTop();
		}
		return 0;
	}
}
