/*
 * Lets the user pick a start and a destination stand, then opens a route map in MapWebActivity
 * built from HTML files in an event-specific folder on external storage. The start and stop taps
 * open StartActivity for a result. onActivityResult shows the chosen stand, clears its floor-plan
 * id and posts a delayed message to BackgroundHandler, which looks the stand up through StandDao
 * and stores the first match's floor-plan id. The navigation button then picks either a per-floor
 * page or index.html, depending on those ids and on which files exist. Each tap first checks for
 * the event's HTML content and shows a dialog when it is missing.
 */
package com.obvetor.axon.module.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.application.RequestCode;
import com.obvetor.axon.application.ResultCode;
import com.obvetor.axon.common.bean.StandBean;
import com.obvetor.axon.common.db.dao.StandDao;
import com.obvetor.axon.framework.AbsFragment;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.me.MyDialog;

import java.io.File;
import java.util.List;

public class MapFragment extends AbsFragment {

	private View inflate;
	private ImageView aerialView;
	private RelativeLayout startLayout;
	private RelativeLayout stopLayout;
	private TextView startText;
	private TextView stopText;
	private Button navigation;
	/**
	 * Shared by the start and stop listeners; each tap overwrites it.
	 */
	private Intent intent;
	private TextView startTexthint;
	private TextView stopTexthint;
	private MyDialog dialog1;
	private TextView tvMessage;
	private TextView tvLeft;
	private TextView tvRight;
	/**
	 * Null until BackgroundHandler finds a match, and reset to null on every new start selection.
	 */
	private String startFloorPlanId;// 起点平面id
	/**
	 * Same lifecycle as startFloorPlanId, driven by stop selections.
	 */
	private String stopFloorPlanId;// 终点平面id
	/**
	 * Created in onCreateView on the looper from getWorkLooper; the floor-plan lookups run there.
	 */
	private BackgroundHandler mBackgroundHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.map_fragment, null);
		InitUI();
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		return inflate;
	}

	/**
	 * 初始化UI
	 */
	private void InitUI() {
		startLayout = (RelativeLayout) inflate.findViewById(R.id.start_layout);
		stopLayout = (RelativeLayout) inflate.findViewById(R.id.stop_layout);
		aerialView = (ImageView) inflate.findViewById(R.id.aerial_view);
		startText = (TextView) inflate.findViewById(R.id.start_text);
		stopText = (TextView) inflate.findViewById(R.id.stop_text);
		startTexthint = (TextView) inflate.findViewById(R.id.start_text_hint);
		stopTexthint = (TextView) inflate.findViewById(R.id.stop_text_hint);
		navigation = (Button) inflate.findViewById(R.id.navigation_btn);

		// Resources are resolved by name through ResHelper, so the button background and map image
		// can differ per build or event.
		int resid = ResHelper.resid(getActivity(), "button");
		navigation.setBackgroundResource(resid);

		// 初始化地图图片
		int residaerial_view = ResHelper.resid(getActivity(), "aerial_view");
		// A resource id of 0 hides the map image.
		if (residaerial_view == 0) {
			aerialView.setVisibility(View.GONE);
		}
		aerialView.setImageResource(residaerial_view);

		// 设置起点的监听
		startLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The content folder is external storage + package name + event edition id +
				// "html". For example, package p and edition 7 give <storage>/p7html.
				String path = Environment.getExternalStorageDirectory()
						+ "/";
				File htmldir = new File(path
						+ getActivity().getPackageName()
						+ ResHelper.SharedEVENTEDITIONIN() + "html");
				// The dialog appears only when the path does not exist at all; a missing path can
				// never be a directory.
				if (!htmldir.exists() && !htmldir.isDirectory()) {
					showDialog();
				} else {
					intent = new Intent(getActivity(), StartActivity.class);
					// Start and stop both open StartActivity. The MapTag extra tells it which end
					// is being picked, and the request code lets onActivityResult route the
					// answer.
					intent.putExtra("MapTag", ConstantValue.locationStartTag);
					startActivityForResult(intent, RequestCode.STARTRequest);
				}

			}
		});

		// 设置总的地图监听
		aerialView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String SDPATH = Environment.getExternalStorageDirectory()
						+ "/";
				File dir = new File(SDPATH + getActivity().getPackageName()
						+ ResHelper.SharedEVENTEDITIONIN()
						+ "html/index.html");
				// The overview map needs index.html itself, not just the folder.
				if (dir.exists()) {
					Intent intent = new Intent(getActivity(),
							MapWebActivity.class);
					String url = "file:///sdcard//"
							+ getActivity().getPackageName()
							+ ResHelper.SharedEVENTEDITIONIN()
							+ "html/index.html";
					intent.putExtra("url", url);
					startActivity(intent);

				} else {
					showDialog();
				}
			}
		});

		// 设置终点的监听
		stopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = Environment.getExternalStorageDirectory()
						+ "/";
				File htmldir = new File(path
						+ getActivity().getPackageName()
						+ ResHelper.SharedEVENTEDITIONIN() + "html");
				if (!htmldir.exists() && !htmldir.isDirectory()) {
					showDialog();
				} else {
					intent = new Intent(getActivity(), StartActivity.class);
					// Uses the stop tag and request code so the result fills the destination
					// field.
					intent.putExtra("MapTag", ConstantValue.locationStopTag);
					startActivityForResult(intent, RequestCode.STOPRequest);
				}
			}
		});

		// 设置导航的监听 进入地图界面
		navigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = Environment.getExternalStorageDirectory() + "/";
				File htmldir = new File(path + getActivity().getPackageName()
						+ ResHelper.SharedEVENTEDITIONIN() + "html");
				if (!htmldir.exists() && !htmldir.isDirectory()) {
					showDialog();
				} else {
					// The trimmed label texts become the start and target query values.
					String start = startText.getText().toString().trim();
					String stop = stopText.getText().toString().trim();
					if (start != null && !start.equals("")) {
						if (stop != null && !stop.equals("")) {
							System.out.println(startFloorPlanId + "=="
									+ stopFloorPlanId);
							String url;
							// Worked cases: both ids "F1" with F1.html present give
							// F1.html?start=A&target=B. Both "F1" without that file, or ids "F1"
							// and "F2", give
							// index.html?start=A&target=B&start_floor=F1&target_floor=F2. Either
							// id null, because no match was found or the lookup has not yet run,
							// gives index.html with start and target only.
							if (startFloorPlanId != null
									&& stopFloorPlanId != null) {
								if (startFloorPlanId.equals(stopFloorPlanId)) {
									String SDPATH = Environment
											.getExternalStorageDirectory() + "/";
									File dir = new File(SDPATH
											+ getActivity().getPackageName()
											+ ResHelper
													.SharedEVENTEDITIONIN()
											+ "html/" + startFloorPlanId
											+ ".html");
									if (dir.exists()) {
										url = "file:///sdcard//"
												+ getActivity()
														.getPackageName()
												+ ResHelper
														.SharedEVENTEDITIONIN()
												+ "html/"
												+ startFloorPlanId
												+ ".html?start="
												+ start
												+ "&target=" + stop;
									} else {
										url = "file:///sdcard//"
												+ getActivity()
														.getPackageName()
												+ ResHelper
														.SharedEVENTEDITIONIN()
												+ "html/index.html?start="
												+ start
												+ "&target="
												+ stop
												+ "&start_floor="
												+ startFloorPlanId
												+ "&target_floor="
												+ stopFloorPlanId;
									}

								} else {
									url = "file:///sdcard//"
											+ getActivity().getPackageName()
											+ ResHelper.SharedEVENTEDITIONIN()
											+ "html/index.html?start=" + start
											+ "&target=" + stop
											+ "&start_floor=" + startFloorPlanId
											+ "&target_floor=" + stopFloorPlanId;
								}

							} else {
								url = "file:///sdcard//"
										+ getActivity().getPackageName()
										+ ResHelper.SharedEVENTEDITIONIN()
										+ "html/index.html?start=" + start
										+ "&target=" + stop;
							}
							// Besides the URL, the raw values go along as extras; the floor ids
							// may be null.
							Intent intent = new Intent(getActivity(),
									MapWebActivity.class);
							intent.putExtra("start", start);
							intent.putExtra("target", stop);
							intent.putExtra("start_floor", startFloorPlanId);
							intent.putExtra("target_floor", stopFloorPlanId);
							intent.putExtra("url", url);
							startActivity(intent);
						} else {
							// Reached when a start exists but the destination is empty.
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.your_destination),
									Toast.LENGTH_LONG).show();
						}
					} else {
						// Reached when the start is empty, whatever the destination holds.
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.current_location),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must match. Any other result, such as leaving
		// StartActivity without choosing, leaves the current selection unchanged.
		if (requestCode == RequestCode.STARTRequest && resultCode == ResultCode.STARTRequest) {
			String string = data.getStringExtra("location");
			String trim = string.trim();
			// Only the text before the first double quote is shown; for example, A12"x becomes
			// A12.
			String[] location = trim.split("\"");
			if (location != null) {
				startText.setText(location[0]);
				// Clearing the old id first means a navigation tap before the lookup finishes
				// falls back to index.html without floor parameters.
				startFloorPlanId = null;
				startTexthint.setVisibility(View.GONE);
				// The lookup runs 100 ms later on the handler's looper and reads the stand
				// reference back from startText rather than from the result intent.
				mBackgroundHandler.sendEmptyMessageDelayed(
						BackgroundHandler.START_STAND, 100);
			}
		} else if (requestCode == RequestCode.STOPRequest && resultCode == ResultCode.STOPRequest) {
			String string = data.getStringExtra("location");
			String trim = string.trim();
			String[] location = trim.split("\"");
			if (location != null) {
				stopText.setText(location[0]);
				stopFloorPlanId = null;
				stopTexthint.setVisibility(View.GONE);
				// Same flow as the start branch, filling stopFloorPlanId instead.
				mBackgroundHandler.sendEmptyMessageDelayed(
						BackgroundHandler.STOP_STAND, 100);
			}
		}
	}

	// 自定义dialog
	private void showDialog() {
		// A new dialog is built on each call and kept in dialog1 so that the OK handler can
		// dismiss it.
		dialog1 = new MyDialog(getActivity(), R.style.MyDialogStyleBottom);
		// 得到当前窗体
		Window window = dialog1.getWindow();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_layout, null, false);

		// 初始化数据
		initDialogUI(view,
				getResources().getString(R.string.coming_soon),
				getResources().getString(R.string.cancel),
				getResources().getString(R.string.ok));
		window.setContentView(view);

		// 设置属性
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The dialog takes 80% of the screen width; for example, 1080 px gives 864 px. The height
		// wraps its content.
		p.width = (int) (metric.widthPixels * 0.8);
		window.setAttributes(p);

		// Touches outside do not cancel it; the right-hand button closes it.
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.show();
	}

	/**
	 * 初始化dialog中的数据及事件监听
	 * 
	 * @param view
	 */
	private void initDialogUI(View view, String strMeaasge, String strLeft,
			String strRight) {

		tvMessage = (TextView) view.findViewById(R.id.tvmessage);
		tvMessage.setText(strMeaasge);

		tvLeft = (TextView) view.findViewById(R.id.tvleft);
		// Only the right-hand button is shown, labelled with strRight.
		tvLeft.setVisibility(View.GONE);

		tvRight = (TextView) view.findViewById(R.id.tvright);
		tvRight.setText(strRight);

		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		// 初始化dialog中颜色
		TypedArray typedArray = getActivity().obtainStyledAttributes(
				new int[] { R.attr.color_2, R.attr.color_2 });
		int color_plaintext = typedArray.getColor(1, Color.BLACK);
		View viewlins = view.findViewById(R.id.view_lins);

		tvLeft.setTextColor(typedArray.getColor(1, Color.BLACK));
		tvRight.setTextColor(typedArray.getColor(1, Color.BLACK));
		viewlins.setBackgroundColor(typedArray.getColor(1, Color.BLACK));

	}

	/**
	 * Resolves a chosen stand reference to a floor-plan id, so the navigation button can tell
	 * whether start and target lie on the same floor.
	 */
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		public static final int START_STAND = 1;
		public static final int STOP_STAND = 2;

		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh StandDao is used for each message.
			StandDao standDao = new StandDao();

			switch (msg.what) {
			case START_STAND:
				String startStandRef = startText.getText().toString();
				// Only the first match's floor-plan id is kept. With no match the field stays
				// null, as onActivityResult left it.
				List<StandBean> startStandRefs = standDao.findLikeStandRef(
						getActivity(), startStandRef);
				if (startStandRefs != null && startStandRefs.size() > 0) {
					startFloorPlanId = startStandRefs.get(0).getFloorPlanId();
				}
				break;
			case STOP_STAND:
				String stopStandRef = stopText.getText().toString();
				List<StandBean> stopStandRefs = standDao.findLikeStandRef(
						getActivity(), stopStandRef);
				if (stopStandRefs != null && stopStandRefs.size() > 0) {
					// Mirrors the start case for the destination.
					stopFloorPlanId = stopStandRefs.get(0).getFloorPlanId();
				}
				break;

			default:
				break;
			}
		}
	}
}
