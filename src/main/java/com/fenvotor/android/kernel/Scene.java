/*
 * Base for screens driven by Kernel. load copies the kernel's width and height, and doPaint fills
 * that area with the background colour. The touch, layout, view, ad and back hooks do nothing
 * until a subclass overrides them.
 */
package com.fenvotor.android.kernel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;

public class Scene {
	public int width;
	public int height;
	
	public boolean showAd;
	
	Paint bg_paint= new Paint();
	protected Scene next;
	
	public Scene(){
		bg_paint.setStyle(Paint.Style.FILL);
	}
	
	
	/**
	 * Must run before doPaint. Otherwise width and height stay zero and the fill covers nothing.
	 */
	public void load(){
		width= Kernel.instance.getWidth();
		height= Kernel.instance.getHeight();
	}
	
	public void init(){
		
	}
	
	/**
	 * Only asks for garbage collection, so subclasses free their own resources first and then call
	 * this.
	 */
	public void unload(){
		System.gc();
	}
	
	public void onChangedViewDimensions(int x,int y){
		
	}
	
	public void loadView(RelativeLayout layout){
		
	}
	
	public void unloadView(RelativeLayout layout){
		
	}
	
	public void onLayout(boolean changed, int l, int t, int r, int b){
		
	}

	public void setNext(Scene s){
		next= s;
	}
	
	
	
	public void doActions(){
		
	}
	
	public void doPaint(Canvas c){
		c.drawRect(0,0,width,height,bg_paint);
	}
	
	public boolean back(){
		return false;
	}
	
	public void setBackgroundColor(int color){
		bg_paint.setColor(color);
	}
	
	
	public void touchesBeganAtPoint(float tx, float ty){
	}

	public void touchesMovedAtPoint(float tx, float ty){
	}
	
	public void touchesEndedAtPoint(float tx, float ty){
	}
	
	
	
	
	public void asyncTouchesBeganAtPoint(float tx, float ty){
	}

	public void asyncTouchesMovedAtPoint(float tx, float ty){
	}
	
	public void asyncTouchesEndedAtPoint(float tx, float ty){
	}
	
	public void onReceivedAd(){
		
	}
}
