/*
 * A plain view whose per-frame hook, doFrame, does nothing unless a subclass overrides it.
 */
package com.fenvotor.android.kernel;

import android.content.Context;
import android.view.View;

public class Background extends View{

	public Background(Context context) {
		super(context);
	}

	public void doFrame(){
		
	}
}
