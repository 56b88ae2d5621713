/*
 * A Dialog subclass that only adds a constructor taking a theme resource id.
 */
package com.obvetor.axon.module.me;

import android.app.Dialog;
import android.content.Context;

public class MyDialog extends  Dialog{

	public MyDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	
}
