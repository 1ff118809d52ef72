/*
 * Runs a single-activity game engine. One static instance owns the root layout, a surface view
 * drawn by its own thread, and the current scene. The thread's loop paints the scene each frame,
 * sleeps to keep the frame period, and between frames switches to the scene asked for by setScene;
 * the view-tree work for a switch is posted to viewManager. Touches arrive in onTouch and go
 * straight to the scene, and BackgroundLayout writes the width and height fields that scenes read.
 * Helpers cover raw-resource bitmaps, big-endian ints, alerts and a stored instance id.
 */
package com.fenvotor.android.kernel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvotor.android.ad.AdListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Kernel 
extends SurfaceView 
implements Runnable, SurfaceHolder.Callback, View.OnTouchListener, AdListener
{

	// Kernel view manager
	public static final byte MSG_REMOVE_SUBVIEWS	= 0x00;
	/**
	 * Handled on the UI thread by viewManager: the remove and load subview messages, and showing
	 * or hiding the ad layer, the root layout's second child.
	 */
	public static final byte MSG_SCENE_SUBVIEWS		= 0x01;
	public static final byte MSG_SHOW_AD 			= 0x02;
	public static final byte MSG_HIDE_AD			= 0x03;
	public static final byte MSG_VDOPIA_START			= 0x04;

	/**
	 * Set by createInstance and cleared by exit; other classes reach the kernel through it.
	 */
	public static Kernel instance;

	public Context context;
	public Activity activity;
	public AssetManager assetManager;
	public Resources resources;
	SurfaceHolder holder;
	Thread thread;
	public RelativeLayout.LayoutParams lp;

	/**
	 * Frame period in milliseconds; it is 0 until setFrameRate is called, and while it is 0 the
	 * loop never sleeps.
	 */
	int milis;
	/**
	 * Loop flag for run; clearing it, as exit does, ends the loop and then the process.
	 */
	boolean running;

	public Scene scene;
	boolean bStop;
	/**
	 * Scene asked for by setScene; run swaps it in after the current frame.
	 */
	Scene next_scene;
	Scene prev_scene;
	Vector<Scene> scenes;

	/**
	 * Set by onTouch along with the points below; run replays and clears them only when syncTouch
	 * is false.
	 */
	boolean touchBegan;
	boolean touchMoved;
	boolean touchEnded;
	float touch_point_x, touch_point_y;
	float moved_point_x, moved_point_y;
	float untouch_point_x, untouch_point_y;

	/**
	 * While true, run skips locking and painting but still sleeps and can switch scenes.
	 */
	public boolean bPause;
	/**
	 * False while a scene switch is under way, so run does not paint and onTouch ignores events.
	 */
	boolean scene_ok;

	/**
	 * Written by BackgroundLayout.onLayout; height_noad leaves room for an ad strip.
	 */
	public int width, height, height_noad;

	public BackgroundLayout layout;

	public Handler viewManager;
	
	public boolean VDO_initialized = false;
	/**
	 * True by default, which keeps touch delivery in onTouch; see run.
	 */
	boolean syncTouch = true;

	public Kernel(Context context, boolean fullscreen) {
		super(context);
		this.context = context;

		// Surface callback and view thread
		holder = getHolder();
		holder.addCallback(this);
		// The render thread is created here but started only in surfaceCreated, once the surface
		// exists.
		thread = new Thread(this);

		// Root layout holding the surface and the scene views
		layout = new BackgroundLayout(context);
		layout.setBackgroundColor(Color.BLACK);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		
		setClickable(true);
		setOnTouchListener(this);

		scenes = new Vector<Scene>();

		// A Handler made this way runs its messages on the thread that built it. run posts view
		// changes here because views must be changed on that thread.
		viewManager = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){

				case MSG_REMOVE_SUBVIEWS:
					if(scene != null){
						// Removes from the end down to index 2, which keeps the first two children
						// (the surface view and the ad layer) and avoids shifting the indexes
						// still to be removed.
						int len = layout.getChildCount();
						for(int i = len - 1; i > 1; i--)
							layout.removeViewAt(i);
					}
					break;

				case MSG_SCENE_SUBVIEWS:
					if(scene != null){
						scene.loadView(layout);
						// Re-applies the new scene's ad setting, which posts a show or hide
						// message.
						showAd(scene.showAd);
						layout.requestLayout();
					}
					break;

				case MSG_SHOW_AD:
				case MSG_HIDE_AD:
					View ad = layout.getChildAt(1);
					if(ad != null)
						ad.setVisibility(msg.what == MSG_SHOW_AD ? View.VISIBLE : View.INVISIBLE);
					break;

				default:
					break;
				}
			}

		};
	}

	public void setAssetManager(AssetManager assetManager){
		this.assetManager = assetManager;
	}

	public void setResources(Resources resources){
		this.resources = resources;
	}

	public void setActivity(Activity activity){
		this.activity = activity;
	}

	/**
	 * Adds the kernel's surface as the root layout's first child; the one-argument variant does
	 * not.
	 */
	public static void createInstance(Context context, boolean fullscreen){
		instance = new Kernel(context, fullscreen);
		instance.layout.addView(instance);
	}

	public static void createInstance(Context context){
		instance = new Kernel(context, false);
	}

	/**
	 * Loops because read() may return fewer bytes than asked; a stream ending early throws
	 * EOFException.
	 */
	public static final void readStreamData(InputStream is, byte[] b, int offset, int length) throws IOException{
		int read;
		while(length > 0){
			read = is.read(b, offset, length);
			if(read < 0)
				throw new EOFException();
			offset += read;
			length -= read;
		}
	}

	/**
	 * Decodes a raw resource with the kernel's context; the stream is closed even if decoding
	 * throws, and a failure to close is ignored.
	 */
	public Bitmap loadBitmap(int res_id){
		InputStream is = context.getResources().openRawResource(res_id);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch(IOException e) {
				// Ignore.
			}
		}
		return bitmap;
	}

	/**
	 * Big-endian: 0x01020304 is stored as bytes 1, 2, 3, 4 from offset onward.
	 */
	public static void writeInt(int value, byte[] b, int offset){
		b[offset] = (byte)(value >>> 24);
		b[offset + 1] = (byte)(value >>> 16);
		b[offset + 2] = (byte)(value >>> 8);
		b[offset + 3] = (byte)value;
	}

	public static int readInt(byte[] b, int offset){
		// Masking with 0xFF stops sign extension, so byte 0xFF adds 255 rather than -1; this
		// reverses writeInt.
		return 	((b[offset] & 0xFF) << 24) |
				((b[offset + 1] & 0xFF) << 16) |
				((b[offset + 2] & 0xFF) << 8 ) |
				(b[offset + 3] & 0xFF);
	}

	public Scene getCurrentScene(){
		return scene;
	}

	synchronized public void scoreRecorded(boolean recorded){

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the first press of a held back key reaches the scene, and the scene's result
		// decides whether the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& scene != null)
			return scene.back();
		return false;
	}

	/**
	 * Stops the render loop, which then calls System.exit; it also finishes the activity if one is
	 * set and clears the static instance.
	 */
	public void exit(){
		running = false;
		if(activity != null){
			activity.finish();
		}
		instance = null;
	}

	// ***********************************************************************
	//   IMPLEMENTATION OF INTERFACE SURFACEHOLDER.CALLBACK
	// ***********************************************************************
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		System.out.println("CHANGED: " + width + " , " + height);
		// Passes the new surface size to the current scene and resumes painting.
		if(scene != null)
			scene.onChangedViewDimensions(width, height);
		bPause = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		bPause = false;
		// A Thread can be started only once, so a recreated surface keeps using the thread that is
		// already running.
		if(!thread.isAlive())
			thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	// ***********************************************************************
	//   MOTHER THREAD
	// ***********************************************************************
	public void setFrameRate(int milis){
		this.milis = milis;
	}

	@Override
	public void run(){
		Canvas c;
		long time_start, rendering_time;
		bPause = false;

		running = true;
		while(running){

			time_start = System.currentTimeMillis();

			if(!bPause){			
				c = null;
				try{
					c = holder.lockCanvas(null);
					synchronized(holder){
						if(scene != null && scene_ok){
							// With syncTouch true, as set, this replay is skipped because onTouch
							// has already called the scene.
							if(!syncTouch){
								if(touchBegan){
									scene.touchesBeganAtPoint(touch_point_x, touch_point_y);
									touchBegan = false;
								}

								if(touchMoved){
									scene.touchesMovedAtPoint(moved_point_x, moved_point_y);
									touchMoved = false;
								}

								if(touchEnded){
									scene.touchesEndedAtPoint(untouch_point_x, untouch_point_y);
									touchEnded = false;
								}
							}
							try{
								// Actions run before paint each frame; an exception from either is
								// caught so the loop keeps going.
								scene.doActions();
								scene.doPaint(c);
							}catch(Exception ex){
							}

						}
					}               
				}finally{
					if(c != null){
						holder.unlockCanvasAndPost(c);
					}
				}
			}

			// Frame timing: with milis 40 and a 15 ms frame, the thread sleeps 25 ms.
			rendering_time = System.currentTimeMillis() - time_start;
			if(rendering_time < milis){
				try{
					Thread.sleep(milis - rendering_time);
				}catch(Exception ex){}
			}

			// The switch runs on the render thread between frames. scene_ok is cleared first so
			// touches and painting pause. The old scene then unloads and its views are removed on
			// the handler's thread, and the new scene loads and has its views added. Finally
			// scene_ok is set again.
			if(next_scene != scene && next_scene != null){
				scene_ok = false;
				if(scene != null){
					scene.unload();
					viewManager.sendEmptyMessage(MSG_REMOVE_SUBVIEWS);
					prev_scene = scene;
					System.gc();
				}
				scene = next_scene;
				scene.load();
				viewManager.sendEmptyMessage(MSG_SCENE_SUBVIEWS);
				scene_ok = true;	
			}
		}
		// Reached only after running is cleared; it ends the whole process.
		System.exit(0);
	}

	public void setScene(Scene s){
		// Only records the request; the loop applies it after the current frame, and of several
		// calls before then the last one wins.
		next_scene = s;
	}

	// ***********************************************************************
	//   IMPLEMENTATION OF INTERFACE ONTOUCHLISTENER
	// ***********************************************************************
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each event goes to both the sync and the async callback of the scene. The point and flag
		// are also stored for the render loop.
		if(scene != null && scene_ok){
			switch(event.getAction()){

			case MotionEvent.ACTION_DOWN:
				touchBegan = true;
				touch_point_x = event.getX(); 
				touch_point_y = event.getY();
				if(scene != null){
					scene.touchesBeganAtPoint(touch_point_x, touch_point_y);
					scene.asyncTouchesBeganAtPoint(touch_point_x, touch_point_y);
				}					
				break;

			case MotionEvent.ACTION_UP:
				touchEnded = true;
				untouch_point_x = event.getX(); 
				untouch_point_y = event.getY();
				if(scene != null){
					scene.touchesEndedAtPoint(untouch_point_x, untouch_point_y);
					scene.asyncTouchesEndedAtPoint(untouch_point_x, untouch_point_y);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				touchMoved = true;
				moved_point_x = event.getX(); 
				moved_point_y = event.getY();
				if(scene != null){
					scene.touchesMovedAtPoint(moved_point_x, moved_point_y);
					scene.asyncTouchesMovedAtPoint(moved_point_x, moved_point_y);
				}
				break;
			}
		}		
		// Returning false leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}

	public void showAlert(String title, String text, String button){
		AlertDialog.Builder alert =
				new AlertDialog.Builder(Kernel.instance.context);

		alert.setTitle(title);
		alert.setMessage(text);
		alert.setCancelable(true);
		alert.setPositiveButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {}
		});
		alert.show();
	}
	
	/**
	 * The button sends empty message 0 to the given handler; cancelling the dialog sends nothing.
	 */
	public void showAlert(String title, String text, String button, final Handler handler){
		AlertDialog.Builder alert =
				new AlertDialog.Builder(Kernel.instance.context);

		alert.setTitle(title);
		alert.setMessage(text);
		alert.setCancelable(true);
		alert.setPositiveButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				handler.sendEmptyMessage(0);
			}
		});
		alert.show();
	}
	
	public void setRankingAlert(int position, Handler handler){
		// Positions 1, 2 and 3 each get their own message. Any other position under 11 gets the
		// top-ten text, 11 to 100 the top-hundred text, and the rest a general one.
		if(position == 1)
			showAlert("Congratulations!!!", "You are the best player on the World!!!", "OK", handler);
		else if(position == 2)
			showAlert("Congratulations!!!", "You currently own the silver medal!", "OK", handler);
		else if(position == 3)
			showAlert("Congratulations!!!", "You currently own the bronze medal!", "OK", handler);
		else if(position < 11)
			showAlert("Well done!", "You are among the best 10 players on the World! You are at position " + position, "OK", handler);
		else if(position < 101)
			showAlert("Good job!", "You are a Top 100! You are at position " + position, "OK", handler);
		else
			showAlert("Keep playing!", "In the worldwide ranking, you are at position " + position, "OK", handler);
	}

	public void showAd(boolean b){
		// Posts to viewManager so the visibility change happens on its thread.
		viewManager.sendEmptyMessage(b ? MSG_SHOW_AD : MSG_HIDE_AD);
	}


	// ***********************************************************************
	//   APP INSTANCE ID
	// ***********************************************************************
	public String app_instance_id = "";

	/**
	 * Two millisecond stamps stored in instanceid.bin, read and filled by loadInstanceID.
	 */
	long[] instance_stamp;

	public String loadInstanceID(){

		// Any read failure, such as a missing or short file, leaves the unread stamps at zero.
		DataInputStream dis = null;
		long[] stamp = new long[2];
		try {
			FileInputStream fis = instance.activity.openFileInput("instanceid.bin");
			dis = new DataInputStream(fis);
			stamp[0] = dis.readLong();
			stamp[1] = dis.readLong();
		} catch (Exception ex) {
		}finally{
			try{
				dis.close();
			}catch(Exception ex){}
		}
		instance_stamp = stamp;

		// Each call fills at most one zero stamp, the first, with the current time and writes both
		// back. Only when both stored stamps are nonzero is app_instance_id derived from them;
		// otherwise the field is returned unchanged.
		if(instance_stamp[0] == 0 || instance_stamp[1] == 0){
			if(instance_stamp[0] == 0)
				instance_stamp[0] = System.currentTimeMillis();
			else if(instance_stamp[1] == 0)
				instance_stamp[1] = System.currentTimeMillis();
			try (FileOutputStream fos = instance.activity.openFileOutput("instanceid.bin", Context.MODE_PRIVATE)) {
				DataOutputStream dos = new DataOutputStream(fos);
				dos.writeLong(instance_stamp[0]);
				dos.writeLong(instance_stamp[1]);
				dos.flush();
				dos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
			app_instance_id = getHexCode(instance_stamp);

		System.out.println("INSTANCE ID:" + app_instance_id);

		return app_instance_id;
	}

	/**
	 * Each value becomes its last 10 hex digits. The padding loop stops once k falls below the
	 * growing length, so an 11-digit value gains 3 zeros (14 digits) before the last 10 are kept.
	 * Two stamps give 20 uppercase characters.
	 */
	public String getHexCode(long[] values){
		String aux;
		String res = "";
		for(int i=0; i < values.length; i++){
			aux = Long.toHexString(values[i]);
			for(int k=16; k >= aux.length(); k--)
				aux = "0" + aux;
			res += aux.substring(aux.length() - 10);
		}
		return res.toUpperCase();
	}

	public class BackgroundLayout extends RelativeLayout{

		public BackgroundLayout(Context context) {
			super(context);
		}

		@Override
		public void onLayout(boolean changed, int left, int top, int right, int bottom){
			super.onLayout(changed, left, top, right, bottom);
			// The ad strip height keeps a 50-to-320 ratio to the width: a width of 480 gives 75
			// px.
			int h_ad = (right - left) * 50 / 320;
			if(Kernel.instance != null){
				Kernel.instance.width = right - left;
				Kernel.instance.height = bottom - top;
				Kernel.instance.height_noad = Kernel.instance.height - h_ad;
				// Lays the surface view over the whole area, then lets the scene lay out its own
				// views.
				Kernel.instance.layout(left, top, right, bottom);
				if(Kernel.instance.scene != null)
					Kernel.instance.scene.onLayout(changed, left, top, right, bottom);
			}
		}
	}

	public String submit_error, submit_ok;
	Handler submit_handler;

	@Override
	public void onReceivedAd() {
		if(scene != null)
			scene.onReceivedAd();
	}

}
