package com.obvetor.axon.common.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for long descriptions that mix Chinese and Latin text: lines are justified to both
 * edges where the platform can do it (Android 8 and later), otherwise they wrap as usual.
 */
public class XRTextView extends TextView {

	public XRTextView(Context context) {
		super(context);
		justify();
	}

	public XRTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		justify();
	}

	public XRTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		justify();
	}

	private void justify() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		}
	}
}
