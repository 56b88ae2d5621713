/*
 * A Dialog subclass that only passes its context and theme resource on to Dialog.
 */
package com.obvetor.axon.module.splash;

import android.app.Dialog;
import android.content.Context;

public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
