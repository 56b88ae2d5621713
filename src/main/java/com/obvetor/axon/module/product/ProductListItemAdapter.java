/*
 * Feeds a ListView whose first row is a looping image banner when the advertisement list is
 * non-empty, and whose other rows show category names. getCount and getItemViewType both test the
 * ad list, so the row count and the row-0 type agree, and getView shifts positions down by one
 * past the banner. Building the banner fills the pager with network images that open a screen
 * chosen by ad type. It then registers a receiver and a repeating alarm that advance the pager,
 * and release() must undo both before a rebuild or when the screen goes away.
 */
package com.obvetor.axon.module.product;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.WebActivity;
import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.widget.viewpager.CircleViewPager;
import com.obvetor.axon.common.widget.viewpager.ViewPagerScroller;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;
import com.obvetor.axon.module.meeting.MeetingActivityInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductListItemAdapter extends BaseAdapter
{
	private List<CategoryBean> itemList;
	private CategoryBean categoryBean;
	private List<AdvertisementBean> Urls;
	private ArrayList<ImageView> images;
	private boolean PagerTouchFlag = false;
	private AlarmManager am;
	private PendingIntent pendingIntent;
	private MyAlarmBroadCast alarmBroadCast;
	private Context context; 
	/**
	 * These must be 0 and 1, because getViewTypeCount returns 2 and a ListView needs each view
	 * type to lie in 0..count-1.
	 */
	final  int TYPE_1 = 0;
	final  int TYPE_2 = 1;

	public ProductListItemAdapter(Context context, List<CategoryBean> item, List<AdvertisementBean> bean)
	{
		this.context = context;
		this.Urls = bean;
		this.itemList = item;
	}

	@Override
	public int getCount()
	{
		// Example: 5 categories and 3 ads give 6 rows, the banner plus 5; a null or empty ad list
		// gives 5.
		if(Urls != null && Urls.size() > 0)
		{
			return itemList.size()+1;
		}
		return itemList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return itemList.get(position);
	}

	@Override
	public int getViewTypeCount() 
	{   
		return 2; //告訴 listview 有兩種版本的 itemView
	}  
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Only row 0 is the banner, and only when ads exist; every other row, and row 0 without
		// ads, is a category row.
		if (Urls != null &&  position==0 && Urls.size() > 0)
		{

			return TYPE_1;
		} 
		else
		{
			return TYPE_2;

		}
	}
	
	private class ViewHolder
	{
		public  CircleViewPager productLog;
	}
	private class ViewHolder2
	{
		public TextView mNameTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
	   ViewHolder holder = null ;
	   ViewHolder2 holder2 = null ;
		int Type =getItemViewType(position);
		// A ListView hands back a recycled view only for the same view type, so the tag cast in
		// the else branch matches the holder built here.
		if (convertView == null)
		{	
			switch (Type)
			{
			case TYPE_1:
				convertView = LayoutInflater.from(context).inflate(R.layout.product_item_log,null);
				holder = new ViewHolder() ;
				holder.productLog = (CircleViewPager) convertView.findViewById(R.id.mViewpager);
				convertView.setTag(holder);
				break;
			case TYPE_2:
				convertView = LayoutInflater.from(context).inflate(R.layout.exhibit_fragment_item, null);
				holder2 = new ViewHolder2();
				holder2.mNameTextView = (TextView) convertView.findViewById(R.id.item_title);
				convertView.setTag(holder2);
				break;
			}
		}

		else
		{
			switch (Type)
			{
			case TYPE_1:
				holder = (ViewHolder) convertView.getTag();

				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();

				break;
			}

		}
		switch (Type)
		{		
		case TYPE_1:
			if (Urls != null)
			{
				holder.productLog.setVisibility(View.VISIBLE);
				// This runs on every bind of row 0, so each redraw rebuilds all banner images and
				// re-arms the alarm.
				SetPic(holder.productLog);
			} 
			else
			{
				holder.productLog.setVisibility(View.GONE);
			}
			break;

		case TYPE_2:
			if(Urls != null && Urls.size()>0  )
			{
				// Example: with ads, list row 3 maps to itemList index 2.
				position = position -1 ;
			}
			categoryBean = this.itemList.get(position);
			// Spaces are stripped from the localized name; an empty result leaves the text view as
			// it was.
			String name = LanguageHelper.ShowLanguageText(context, categoryBean.getName()).replaceAll(" ", "");			
			 if(name !=null && !(name.equals("")))
			 {
			  holder2.mNameTextView.setText(name);
			 }
			break;
		}
		return convertView;
	}

	private void SetPic(CircleViewPager circleViewPager)
	{
		images = new ArrayList<ImageView>();

		for (int i = 0; i < Urls.size(); i++) 
		{		
			NetworkImageView imageView = new NetworkImageView(context);
			// The "logo" resource is shown until the image at the URL loads.
			imageView.setDefaultImageResId(ResHelper.resid(context, "logo"));
			imageView.setImageUrl(Urls.get(i).getImageUrl(), ImageCacheManager.getInstance().getImageLoader());

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Each click listener captures its own index, so a tap reads the ad behind that image.
			final int index = i;
			imageView.setOnClickListener(new View.OnClickListener()
			{	
				@Override
				public void onClick(View arg0)
				{
					String type= Urls.get(index).getType();
					String objectId = Urls.get(index).getObjectId();
					// The ad type picks the target screen and its extra key: "prd" a product,
					// "exh" an exhibitor, "ses" a meeting session; any other type besides "link"
					// does nothing.
					if(type.equals("prd"))
					{
						Intent intent = new Intent(context, ProductInformationActivity.class);
						intent.putExtra("ProductId", objectId);
						context.startActivity(intent);
					}
					else if( type.equals("exh"))
					{
						Intent intent = new Intent(context, ExhibitInformationActivity.class);
						intent.putExtra("companyID", objectId);
						context.startActivity(intent);
					}
					else if( type.equals("ses"))
					{
						Intent intent = new Intent(context, MeetingActivityInfo.class);
						intent.putExtra("SessionId", objectId);
						context.startActivity(intent);
					}
					else if(type.equals("link"))
					{						
						// A link ad opens its link; its object id may be empty.
						String link = Urls.get(index).getLink();
						if(link != null && !link.equals(""))
						{
							Intent intent = new Intent(context,WebActivity.class);
							intent.putExtra("URL", link);
							context.startActivity(intent);
						}
					}

				}
			});	
			images.add(imageView);
		}
		circleViewPager.SetData(images);
		LinearLayout.LayoutParams lp;
		for(int i = 0 ; i<images.size();i++)
		{ 		    
			lp = new LinearLayout.LayoutParams(25, 25);
			lp.gravity = Gravity.CENTER;
			lp.leftMargin = 10;
			lp.rightMargin = 10;					
		}
		// With a single ad, no scroller, alarm or touch listener is set up, so the banner stays
		// still.
		if(Urls.size() > 1) 
		{		            
			ViewPagerScroller scroller = new ViewPagerScroller(context);
			// Each automatic page change animates over 1500 ms.
			scroller.setScrollDuration(1500);
			scroller.initViewPagerScroll(circleViewPager);				
			// Example: 3 images start the pager at item 300, a multiple of the image count.
			circleViewPager.setCurrentItem(images.size()*100);
			
			// A redrawn banner row replaces what it registered before, so one tick moves one page.
			release();
			alarmBroadCast = new MyAlarmBroadCast(circleViewPager);				
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConstantValue.PicScrollBroadCastAction);
			context.registerReceiver(alarmBroadCast, intentFilter);
			Intent intent = new Intent(ConstantValue.PicScrollBroadCastAction);
			// The same action and request code 0 yield a matching PendingIntent, so the alarm set
			// below is the one release() cancels.
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Fires every 4000 ms starting now, and each broadcast moves the banner on one page.
			// RTC alarms do not wake a sleeping device. release() cancels it.
			am.setRepeating(AlarmManager.RTC,  System.currentTimeMillis() ,4*1000 , pendingIntent); //四秒輪播一次　

			circleViewPager.setOnTouchListener(new View.OnTouchListener() 
			{				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1)
				{
					PagerTouchFlag = true;
					// Returning false leaves the touch unconsumed, so the pager still handles
					// swipes.
					return false;
				}
			});			
		
		}
	}	
	/**
	 * Unregisters the banner's receiver and cancels its alarm. The list that drops this adapter, or
	 * the screen that is destroyed with it, calls it.
	 */
	public void release()
	{
		// These null checks let release() run before any banner was built, or twice in a row.
		if (alarmBroadCast != null)
		{
			context.unregisterReceiver(alarmBroadCast);
			// Clearing the field stops a second call from unregistering again, which Android
			// rejects with an IllegalArgumentException.
			alarmBroadCast = null;
		}
		if (am != null && pendingIntent != null)
		{
			// The alarm manager and intent are kept after cancelling, so a later call just cancels
			// again.
			am.cancel(pendingIntent);
		}
	}
	/**
	 * Each receiver advances the one pager it was built with.
	 */
	public class MyAlarmBroadCast extends BroadcastReceiver
	{
		private CircleViewPager circleViewPager;
		public MyAlarmBroadCast(CircleViewPager circleViewPager) 
		{ 
			this.circleViewPager = circleViewPager;
		} 
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConstantValue.PicScrollBroadCastAction))
			{
				// A touch since the last tick makes the receiver skip one step and clear the flag,
				// so the following tick advances again.
				if( !PagerTouchFlag)
				{
					circleViewPager.setCurrentItem(circleViewPager.getCurrentItem()+1,true);
				}
				else
				{
					PagerTouchFlag = false;
				}
			}			
		}
	}
}
