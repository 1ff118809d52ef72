package com.fenvotor.android.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The exit dialog of AdDialog over a web page: the controls are built once the page has finished,
 * and a page that fails to load sends 1.
 */
public class HtmlAdDialog extends AdDialog {
	String url;
	WebView webView;

	public HtmlAdDialog(Activity activity,Handler handler,String url){
		super(activity,handler);
		this.url=url;
		webView = new WebView(activity);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				activity.startActivity(i);
				handler.sendEmptyMessage(1);
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A load error reports code 1, the same code the Quit button sends.
				onFailedToReceiveAd();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Builds the controls; onReceiveAd keeps the ones built when the page loads again.
				onReceiveAd(webView);
			}

		});
	}
}
