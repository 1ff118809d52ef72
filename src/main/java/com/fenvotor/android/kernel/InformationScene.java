/*
 * A scene that adds an optional navigation bar and a scroll view to the root layout when its views
 * load, and removes them when they unload. On layout it places the scroll view below the bar.
 * setNavigationBar must be called before loadView for the bar to be added.
 */
package com.fenvotor.android.kernel;

import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class InformationScene extends Scene{
	
	String title;
	TextView lTitle;
	public ScrollView scrollView;
	public NavigationBar navigationBar;

	
	public void setTitle(String txt){
		title = txt;
	}

	/**
	 * A new bar, with res as its background, replaces any earlier one.
	 */
	public void setNavigationBar(int res){
		navigationBar = new NavigationBar(); 
		navigationBar.background.setBackgroundResource(res);
	}
	
	@Override
	public void loadView(RelativeLayout layout){
		super.loadView(layout);
		if(navigationBar != null)
			layout.addView(navigationBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		scrollView = new ScrollView(Kernel.instance.activity);
		layout.addView(scrollView);
	}

	@Override
	public void unloadView(RelativeLayout layout){
		super.unloadView(layout);
		if(navigationBar != null)
			layout.removeView(navigationBar);
		layout.removeView(scrollView);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		// The scroll view's top is the bar's own height, 45 or 90 pixels, so the two do not
		// overlap.
		scrollView.layout(left, navigationBar.bar_h, right, bottom);
	}
	
	@Override
	public void load(){
		super.load();
	}
	
	

}
