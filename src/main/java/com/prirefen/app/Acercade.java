/*
 * Title-less dialog showing the acercade layout; ConvRomanos.acercade creates it and makes a tap
 * dismiss it.
 */
package com.prirefen.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class Acercade extends Dialog {

	

	public Acercade(Context context) {
		super(context);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acercade);
	}
	

}
