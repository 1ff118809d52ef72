/*
 * A top bar built on the kernel's activity. It holds a background image and, optionally, a centred
 * yellow title and a back button that switches the kernel to a chosen scene. Its height, bar_h, is
 * 45 pixels, or 90 when the kernel is wider than 400. onLayout places each child within that
 * height by hand instead of following the layout params.
 */
package com.fenvotor.android.kernel;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NavigationBar extends RelativeLayout{

	ImageView background;
	TextView title;
	Button button_back;
	
	Scene backScene; 
	
	public int bar_h = 45;

	public NavigationBar(){
		super(Kernel.instance.activity);

		background = new ImageView(Kernel.instance.activity);
		if(Kernel.instance.width > 400){
			bar_h = 90;
		}
		background.setMinimumHeight(bar_h);
		addView(background);
	}
	
	public void setButton(Scene s){
		if(s != null){
			this.backScene = s;
			button_back = new Button(Kernel.instance.activity);
			button_back.setText("<<");
			button_back.setTextSize(20);
			button_back.setClickable(true);
			addView(button_back, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			
			button_back.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					Kernel.instance.setScene(backScene);		
				}
			});
		}
	}

	public void setTitle(String text){
		// The title view is created once; later calls only change its text.
		if(title == null){
			title = new TextView(Kernel.instance.activity);
			addView(title, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			title.setTextColor(Color.YELLOW);
			title.setTextSize(24);
			title.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		title.setText(text);
	}
	
	public void setTextColor(int color){
		if(title != null)
			title.setTextColor(color);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom){
		// The background runs from top to bar_h, while the title and button use fixed offsets
		// inside the bar.
		background.layout(left, top, right, bar_h);
		if(title != null)
			title.layout(left, 2, right, bar_h - 2);
		if(button_back != null)
			button_back.layout(2, 4, (int)((right - left) * 0.13f), bar_h - top - 2);
	}

}
