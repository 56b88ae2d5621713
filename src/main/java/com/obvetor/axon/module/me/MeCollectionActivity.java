/*
 * Hosts three tabs of saved items (exhibitors, products and events), each shown as one fragment
 * inside framecontainer. A tab index of 0, 1 or 2 drives two methods: changeBarColor swaps each
 * tab's background drawable and text color, and showFragment hides every fragment created so far
 * and shows or adds the chosen one. The three fragment fields are shared state: each is null until
 * its tab is first opened, then reused, so a tab keeps its fragment across switches. initBar must
 * fill tvBar before changeBarColor runs, and initFragment sets fragmentManager before its own
 * showFragment call.
 */
package com.obvetor.axon.module.me;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.framework.ResHelper;

public class MeCollectionActivity extends FragmentActivity {
	private FragmentManager fragmentManager;
	private ImageView imgLeft;
	private RelativeLayout frame;
	private TextView tvTitle;
	private TextView[] tvBar;
	/**
	 * Drawable names looked up by index through ResHelper: the "_p" names are for the selected tab
	 * and the "_n" names for the others. The order matches tvBar: exhibitors, products, events.
	 */
	private String[] imgPressBar = { "caidan_p", "caidan2_p", "caidan3_p" };
	private String[] imgSelectBar = { "caidan_n", "caidan2_n", "caidan3_n" };
	private TypedArray attrs;
	private MeFragmentEvent meFragmentEvent;
	private MeFragmentExihibitors meFragmentExihibiors;
	private MeFragmentProduct meFragmentProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature and theme are applied before setContentView so they take effect on
		// the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int themeId = ResHelper.residStyles("SwitchTheme");
		setTheme(themeId);
		setContentView(R.layout.me_collection);
		InitUI();

	}

	private void InitUI() {
		initTitle();
		initBar();
		initFragment();
	}

	private void initTitle() {
		imgLeft = (ImageView) findViewById(R.id.axon_leftbtn);
		frame = (RelativeLayout) findViewById(R.id.axon_oppo_frame);

		imgLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The title bar background is resolved by drawable name at run time.
		int resource = ResHelper.resid(this, "title_top");
		frame.setBackgroundResource(resource);
		tvTitle = (TextView) findViewById(R.id.axon_title);
		tvTitle.setText(getResources().getString(R.string.my_collection));
	}

	private void initBar() {
	
		tvBar = new TextView[3];
		tvBar[0] = (TextView) findViewById(R.id.tvexhibitors);
		tvBar[1] = (TextView) findViewById(R.id.tvproduct);
		tvBar[2] = (TextView) findViewById(R.id.tvevent);
		for (int i = 0; i < tvBar.length; i++) {
			tvBar[i].setOnClickListener(new BarOnClickListener(i));
		}
		// Tab 0 (exhibitors) starts selected, which matches showFragment(0) in initFragment.
		changeBarColor(0);
	}
	
	private void initFragment() {
		fragmentManager = getSupportFragmentManager();
		showFragment(0);
	}

	private void changeBarColor(int num) {
		// Index 0 (color_2) colors the unselected tabs and index 1 (color_9) the selected one. The
		// array is fetched on every call and recycled at the end.
		attrs = obtainStyledAttributes(new int[] { R.attr.color_2, R.attr.color_9 });
		tvBar[num].setBackgroundResource(ResHelper.resid(this, imgPressBar[num]));
		tvBar[num].setTextColor(attrs.getColor(1, Color.BLACK));
		for (int i = 0; i < tvBar.length; i++) {
			if (i != num) {
				tvBar[i].setBackgroundResource(ResHelper
						.resid(this, imgSelectBar[i]));
				tvBar[i].setTextColor(attrs.getColor(0, Color.BLACK));
			}
		}
		attrs.recycle();
	}

	/**
	 * Each listener keeps the tab index it was created with. A click recolors the bar, then shows
	 * that tab's fragment.
	 */
	class BarOnClickListener implements OnClickListener {
		private int num;

		public BarOnClickListener(int num) {
			this.num = num;
		}

		@Override
		public void onClick(View v) {
			changeBarColor(num);
			switch (num) {
			case 0:
				showFragment(0);
				break;
			case 1:
				showFragment(1);
				break;
			case 2:
				showFragment(2);
				break;
			}
		}
	}
	/**
	 * Hides only fragments that already exist; a null field means that fragment was never added.
	 */
	private void hideAllFragement(FragmentTransaction fragmentTransaction) {
		if (meFragmentExihibiors != null) {
			fragmentTransaction.hide(meFragmentExihibiors);
		}
		if (meFragmentProduct != null) {
			fragmentTransaction.hide(meFragmentProduct);

		}
		if (meFragmentEvent != null) {
			fragmentTransaction.hide(meFragmentEvent);

		}
	}
	/**
	 * Hiding the others and showing or adding the chosen fragment happen in one transaction, so
	 * they take effect together on commit. For example, the first switch from tab 0 to tab 2 hides
	 * the exhibitors fragment and adds a new events fragment.
	 */
	private void showFragment(int num) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hideAllFragement(fragmentTransaction);
		switch (num) {
		case 0:
			if (meFragmentExihibiors != null) {
				fragmentTransaction.show(meFragmentExihibiors)
						.commit();
			} else {
				meFragmentExihibiors = new MeFragmentExihibitors();
				fragmentTransaction.add(R.id.framecontainer,
						meFragmentExihibiors).commit();
			}
			break;
		case 1:
			if (meFragmentProduct != null) {
				fragmentTransaction
						.show(meFragmentProduct).commit();
			} else {
				meFragmentProduct = new MeFragmentProduct();
				fragmentTransaction.add(R.id.framecontainer,
						meFragmentProduct).commit();
			}
			break;
		case 2:
			if (meFragmentEvent != null) {
				fragmentTransaction
						.show(meFragmentEvent).commit();
			} else {
				meFragmentEvent = new MeFragmentEvent();
				fragmentTransaction.add(R.id.framecontainer,
						meFragmentEvent).commit();
			}
			break;
		}
	}
}
