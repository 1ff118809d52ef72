/*
 * A splash-based scene showing a grid of image buttons. addButton queues resources, and load lays
 * the buttons out in rows of cols square cells, centred vertically, and decodes their bitmaps.
 * unload recycles the bitmaps. The touch methods turn a press that begins and ends on the same
 * button into a buttonClick call with that button's index.
 */
package com.fenvotor.android.kernel;

import android.graphics.Canvas;

import java.util.Vector;

public class MenuScene extends SplashScene{

	Vector<ImageButton> buttons;

	byte cols;
	ImageButton touchedButton;
	int touchedIndex;

	public MenuScene() {
		super();
		buttons = new Vector<ImageButton>();
	}

	public void setColumns(int columns){
		this.cols = (byte) columns;
	}

	public void addButton(int res_id){
		ImageButton button = new ImageButton(res_id);
		buttons.add(button);
	}

	public void buttonClick(int index){

	}

	@Override
	public void load(){
		super.load();
		width = Kernel.instance.width;
		height = Kernel.instance.height;

		ImageButton b;
		int size = buttons.size();
		int margin, x0, w_button, x, top_button, h_buttons;

		// A zero cols puts all the buttons, at least one column, in one row; it is replaced before
		// the buttons are sized.
		if(cols == 0)
			cols = (byte) Math.max(size, 1);
		// Cells are width/(cols+1) wide, and the leftover is split into cols+1 equal gaps: width
		// 480 and cols 3 give 120 px buttons and 30 px margins.
		w_button = width / (cols + 1);
		margin = (width - cols * w_button) / (cols + 1);
		x0 = margin;
		int c = 0;
		// Rounds up: 7 buttons in 3 columns need 3 rows.
		int rows = ((size - 1) / cols + 1);
		h_buttons = rows * w_button + margin; 
		// Centres the grid block: the height left over after the rows and one margin, halved.
		top_button = (height - h_buttons) >> 1;
		x = x0;
		for(int i=0; i < size; i++){
			b = buttons.elementAt(i);
			b.setBounds(x, top_button, x + w_button, top_button + w_button);
			x += w_button + margin;
			c++;
			// After cols buttons, the next row starts one cell plus one margin lower, back at the
			// left margin.
			if(c == cols){
				c = 0;
				top_button += w_button + margin;
				x = x0;
			}
			b.load();
		}
	}

	@Override
	public void unload(){
		ImageButton b;
		int size = buttons.size();
		for(int i=size - 1; i >= 0; i--){
			b = buttons.elementAt(i);
			b.recycle();
		}
		// Buttons are kept: the next load sets their bounds and reloads their bitmaps.
		super.unload();
	}

	@Override
	public void doPaint(Canvas canvas){
		super.doPaint(canvas);
		ImageButton b;
		int size = buttons.size();
		for(int i=size - 1; i >= 0; i--){
			b = buttons.elementAt(i);
			b.doPaint(canvas);
		}
	}

	@Override
	public void touchesBeganAtPoint(float x, float y){
		ImageButton b;
		int size = buttons.size();
		touchedIndex = -1;
		// Scans from the last button, so on overlap the later one wins; touchedIndex stays -1 on a
		// miss.
		for(int i=size - 1; i >= 0; i--){
			b = buttons.elementAt(i);
			if(b.isTouchedByPoint(x, y)){
				touchedButton = b;
				touchedIndex = i;
				break;
			}
		}
		if(touchedIndex == -1)
			touchedButton = null;
	}

	@Override
	public void touchesMovedAtPoint(float x, float y){
		if(touchedButton != null){
			// Dragging off the button cancels the press, and moving back onto it does not restore
			// it.
			if(!touchedButton.isTouchedByPoint(x, y))
				touchedButton = null;
		}
	}

	@Override
	public void touchesEndedAtPoint(float x, float y){
		if(touchedButton != null){
			if(touchedButton.isTouchedByPoint(x, y)){
				buttonClick(touchedIndex);
			}
		}
		touchedIndex = -1;
	}

}
