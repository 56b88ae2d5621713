package com.obvetor.axon.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvetor.axon.common.widget.mflistview.MFListView;
import com.obvetor.axon.common.widget.mflistview.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void sideBarReportsTheTouchedLetterAndShowsItUntilRelease() {
		SideBar bar = new SideBar(app);
		bar.layout(0, 0, 20, 270);
		TextView dialog = new TextView(app);
		bar.setTextView(dialog);
		final List<String> letters = new ArrayList<String>();
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 8, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 255, 0));
		assertEquals("Z", dialog.getText().toString());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		assertEquals("[A, Z, #]", letters.toString());
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}

	/** MeMessageActivity counts on one refresh header row; NewsHomeActivity on its own header only. */
	@Test
	public void mfListViewHoldsOneRefreshHeaderOnlyWhileRefreshIsEnabled() {
		MFListView messages = new MFListView(app);
		messages.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		assertEquals(1, messages.getHeaderViewsCount());
		assertEquals("a", messages.getItemAtPosition(1));

		MFListView news = new MFListView(app);
		View headline = new View(app);
		news.addHeaderView(headline, "headline", true);
		news.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		news.setPullRefreshEnable(false);
		assertEquals(1, news.getHeaderViewsCount());
		assertEquals("headline", news.getItemAtPosition(0));
		assertEquals("a", news.getItemAtPosition(1));
	}
}
