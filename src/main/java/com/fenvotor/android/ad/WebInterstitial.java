/*
 * Shows a web page on black beneath a close button in the top-right corner; the button anchors the
 * page through ID 1 and a BELOW rule.
 */
package com.fenvotor.android.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

public class WebInterstitial extends RelativeLayout{
	public WebInterstitial(Context context,String URL,final Handler handler) {
		super(context);
		WebView webView=new WebView(context);
		webView.loadUrl(URL);
		Button button=new Button(context);
		button.setText("  X  ");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Closing empties and hides this layer but leaves it in its parent, then sends 0
				// when a handler was given.
				removeAllViews();
				setVisibility(INVISIBLE);
				
				if (handler!=null)
					handler.sendEmptyMessage(0);
			}
		});
		button.setId(1);
    	
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.setMargins(10,10,10,10);
		addView(button,lp);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW, 1);
    	// 20 pixels separate the page from the button.
    	lp.setMargins(0,20,0,0);
    	addView(webView,lp);
    	
    	this.setWillNotDraw(false);
    	this.setBackgroundColor(Color.BLACK);
	}
}
