package com.obvetor.axon.common.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 无限轮播 ViewPager. With two or more images the pages never end: page p shows image
 * p % size, so callers start in the middle (size * 100) and keep moving forward. One image is a
 * single page.
 */
public class CircleViewPager extends ViewPager {

	public CircleViewPager(Context context) {
		super(context);
	}

	public CircleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows these images, replacing any shown before.
	 */
	public void SetData(ArrayList<ImageView> images) {
		setAdapter(new CircleAdapter(images));
	}

	private static class CircleAdapter extends PagerAdapter {

		private final ArrayList<ImageView> images;

		CircleAdapter(ArrayList<ImageView> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.size() > 1 ? Integer.MAX_VALUE : images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * An image can be wanted by two pages at once (two images, or a page coming back), so it
		 * leaves its old page before it joins the new one.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = images.get(position % images.size());
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			container.addView(view);
			return view;
		}

		/**
		 * The image stays until another page takes it, so a page still showing it is not emptied.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
