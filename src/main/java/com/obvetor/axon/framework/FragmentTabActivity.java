/*
 * Tab host activity with three fragments in a fixed order: product, map and me. InitTab binds the
 * title and tab views through BaseActivity.Init. showTabMain switches tabs by pausing the current
 * fragment, adding or resuming the target in tab_content, and calling showTab. showTab sets the
 * title, restyles the tab bar and shows only the target fragment. currentTab records the visible
 * index and is what getCurrentFragment reads.
 */
package com.obvetor.axon.framework;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.module.map.MapFragment;
import com.obvetor.axon.module.me.MeFragment;
import com.obvetor.axon.module.me.MyDialog;
import com.obvetor.axon.module.product.ProductFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabActivity extends BaseActivity{
	private int index;
	private Activity activity;
	private TypedArray typedArray;
	private int residtab1_psd,residtab2_psd,residtab3_psd,residtab4_psd;
	private int residtab2, residtab3, residtab4;
	private MyDialog dialog1;
	private TextView tvMessage,tvLeft,tvRight;
	/**
	 * The list order is the tab index used by showTab, showTabMain and SetButtonStyle: 0 is
	 * product, 1 is map and 2 is me.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Starts at 0, so getCurrentFragment returns the product fragment before any tab has been
	 * shown.
	 */
	private int currentTab=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate already applies the theme and drops the title bar; both are repeated
		// here, and this class keeps its own typedArray with the same two colors.
		super.onCreate(savedInstanceState);
		setTheme(ResHelper.residStyles("SwitchTheme"));
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉窗口标题
		typedArray = this.obtainStyledAttributes(new int[]{R.attr.color_1,R.attr.color_5});
		fragments.add(new ProductFragment());
		fragments.add(new MapFragment());
		fragments.add(new MeFragment());
	}
	/**
	 * Call after setContentView. The given activity is kept only for ResHelper lookups in
	 * SetButtonStyle, while the views are bound from this activity, and the left title button is
	 * wired to finish the activity.
	 */
	protected void InitTab(Activity activity) {
		this.activity = activity;
		Init(this);

		leftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Commits one transaction per fragment, showing idx and hiding the rest; currentTab changes
	 * only after all of them are committed.
	 */
	private void showTab(int idx) {
		if (idx == 0) {
			title.setText(getResources().getString(R.string.product_text));
		} else if (idx == 1) {
			title.setText(getResources().getString(R.string.map_text));
		} else if (idx == 2) {
			title.setText(getResources().getString(R.string.me_text));
		}

		SetButtonStyle(idx);
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		currentTab = idx;
	}



	// 显示指定的index的tab主页面
	protected void showTabMain(int index) {

		// Only the pass where i equals index does any work, so an index outside 0 to 2 does
		// nothing.
		for (int i = 0; i < 3; i++) {
			if (i == index) {
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				// The old tab is paused before showTab changes currentTab, because
				// getCurrentFragment reads it. Calling onPause and onResume here is a plain method
				// call on the fragment, not a lifecycle change made by the fragment manager.
				getCurrentFragment().onPause(); // 暂停当前tab
				if (fragment.isAdded()) {
					fragment.onResume(); // 启动目标tab的onResume()
				} else {
					// A fragment is added to tab_content only on its first selection; later
					// selections reuse it.
					ft.add(R.id.tab_content, fragment);
				}
				// showTab commits its own show and hide transactions before this method's add
				// transaction is committed. For example, a first showTabMain(1) queues the map
				// add, sets the map title, commits the show and hide transactions, and then
				// commits the add.
				showTab(i); // 显示目标tab
				ft.commit();
			}
		}
	}

	/**
	 * Same mapping as BaseActivity.SetButtonStyle, but names are resolved through the activity
	 * given to InitTab, and the selected tab's label gets color_1 back.
	 */
	@Override
	public void SetButtonStyle(int index) {

		// For index 1, the map icon gets tab3 and mapText gets color_1 (typedArray index 0), while
		// home, product and me get their _psd icons and color_5. InitTab must have set activity
		// first.
		switch (index) {
			case 0:
				residtab1_psd = ResHelper.resid(activity, "tab1_psd");
				tabHome.setImageResource(residtab1_psd);
				homeText.setTextColor(typedArray.getColor(1, Color.BLACK));
				residtab2 = ResHelper.resid(activity, "tab2");
				tabProduct.setImageResource(residtab2);
				productText.setTextColor(typedArray.getColor(0, Color.BLACK));

				residtab3_psd = ResHelper.resid(activity, "tab3_psd");
				tabMap.setImageResource(residtab3_psd);
				mapText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab4_psd = ResHelper.resid(activity, "tab4_psd");
				tabMe.setImageResource(residtab4_psd);
				meText.setTextColor(typedArray.getColor(1,Color.BLACK));
				break;
			case 1:
				residtab1_psd = ResHelper.resid(activity, "tab1_psd");
				tabHome.setImageResource(residtab1_psd);
				homeText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab2_psd = ResHelper.resid(activity, "tab2_psd");
				tabProduct.setImageResource(residtab2_psd);
				productText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab3 = ResHelper.resid(activity, "tab3");
				tabMap.setImageResource(residtab3);
				mapText.setTextColor(typedArray.getColor(0, Color.BLACK));
				residtab4_psd = ResHelper.resid(activity, "tab4_psd");
				tabMe.setImageResource(residtab4_psd);
				meText.setTextColor(typedArray.getColor(1,Color.BLACK));
				break;
			case 2:
				residtab1_psd = ResHelper.resid(activity, "tab1_psd");
				tabHome.setImageResource(residtab1_psd);
				homeText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab2_psd = ResHelper.resid(activity, "tab2_psd");
				tabProduct.setImageResource(residtab2_psd);
				productText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab3_psd = ResHelper.resid(activity, "tab3_psd");
				tabMap.setImageResource(residtab3_psd);
				mapText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab4 = ResHelper.resid(activity, "tab4");
				tabMe.setImageResource(residtab4);
				meText.setTextColor(typedArray.getColor(0, Color.BLACK));
				break;
		}
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentTab);
	}
	/**
	 * Shows strMeaasge, hides the left label and sets the right label to strRight. Tapping the
	 * right label dismisses dialog1, so by then dialog1 must be the dialog that holds view.
	 */
	private void initDialogUI(View view, String strMeaasge, String strLeft,String strRight) {
		tvMessage = (TextView)view.findViewById(R.id.tvmessage);
		tvMessage.setText(strMeaasge);
		tvLeft = (TextView)view.findViewById(R.id.tvleft);
		tvLeft.setVisibility(TextView.GONE);
		tvRight = (TextView)view.findViewById(R.id.tvright);
		tvRight.setText(strRight);
		tvRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
			}

		});
	}
}
