/*
 * Draws a vertical index of A to Z followed by "#" and turns touches on it into letter choices.
 * dispatchTouchEvent maps the touch height to a slot through letterAt and stores it in choose.
 * When the slot changes, it tells the listener, updates the optional TextView and redraws, and
 * onDraw then highlights the slot equal to choose. Lifting or cancelling sets choose back to -1,
 * hides the TextView and redraws with no highlight. The TextView and the listener are both checked
 * for null before use.
 */
package com.obvetor.axon.common.widget.mflistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引栏. The letters share the height equally; touching or dragging over one tells the
 * listener and shows the letter in the given TextView until the finger is lifted.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 选中的字母, -1 while nothing is touched
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The TextView that shows the touched letter.
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 550 px bar gives 27 slots of 20 px, and the last 10 px stay empty.
		int singleHeight = height / LETTERS.length;
		paint.setAntiAlias(true);
		// Text is 70% of the smaller of slot height and width, and at least 1, so a narrow bar
		// shrinks the letters too.
		paint.setTextSize(Math.max(1, Math.min(singleHeight, width) * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the bottom of slot i, so each glyph stays inside its own slot.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	/**
	 * Index of the letter at height y: the bar split into equal parts, clamped to the ends.
	 */
	private int letterAt(float y) {
		// For example, y = 275 in a 550 px bar gives (int)(0.5 * 27) = 13, "N"; a touch above or
		// below the bar is clamped to "A" or "#".
		int index = (int) (y / getHeight() * LETTERS.length);
		return Math.max(0, Math.min(LETTERS.length - 1, index));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int c = letterAt(event.getY());
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			// The listener fires only when the letter changes, so dragging within one slot reports
			// it once.
			if (choose != c) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Every event is consumed, so the whole gesture comes here, and the clamp in letterAt
		// handles moves beyond the bar.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
