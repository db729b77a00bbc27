/*
 * Title-less dialog holding the tecladoromano keypad layout; ConvRomanos looks up its keys and
 * wires their listeners.
 */
package com.prirefen.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class TecladoRomano extends Dialog {

	

	public TecladoRomano(Context context) {
		super(context);
		
	  	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tecladoromano);
	}
	

}
