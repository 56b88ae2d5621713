/*
 * List adapter for CategoryActivity's tick list. Row names come from the bean list, and ticks come
 * from a list of positions. Both lists are shared with the activity, which reads the ticks in
 * Result. getView draws each row's box from the ticks, and each row's click listener changes the
 * ticks. Position 0 is "total": ticking it ticks every row, and unticking it clears them all.
 * Ticking the last unticked child also ticks every row, and unticking any child also unticks
 * "total". Changes to the whole list are shown by setting a new CategoryAdapter on the ListView
 * over the same lists. A change to one row just swaps that row's image.
 */
package com.obvetor.axon.module.exhibit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.ResHelper;

import java.util.LinkedList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter
{

	private LayoutInflater inflater;

	/**
	 * Shared with CategoryActivity, which adds rows to it after the adapter is built.
	 */
	List<CategoryBean> categoryBeans;

	private Context context;

	/**
	 * Kept so that a click can set a fresh adapter on the list and make every row redraw.
	 */
	private ListView listview;

	/**
	 * 记录选中状态
	 */
	private LinkedList<Integer> listIndex;

	public class ViewHolder
	{
		private ImageView checkbox;
		private RelativeLayout layout;
		private TextView name;
	}

	/**
	 * The lists are stored as given, so changes made by either the activity or this adapter are
	 * seen by both.
	 */
	public CategoryAdapter(Context context, List<CategoryBean> categoryBeans, LinkedList<Integer> listIndex, ListView listView)
	{
		this.listIndex = listIndex;
		this.inflater = LayoutInflater.from(context);
		this.categoryBeans = categoryBeans;
		this.context = context;
		this.listview = listView;
	}

	@Override
	public int getCount()
	{
		return categoryBeans.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 添加全选
	 * 
	 * @param listIndex
	 */
	public void setAllData(LinkedList<Integer> listIndex)
	{
		// Replaces the tick list with the given object; getData and the click listeners then use
		// it.
		this.listIndex = listIndex;
	}

	/**
	 * 清空
	 */
	public void setData()
	{
		// Empties the tick list in place, so holders of the same object see it empty too.
		listIndex.clear();
	}

	/**
	 * 获取选中状态
	 * 
	 * @return
	 */
	public LinkedList<Integer> getData()
	{
		// Returns the live tick list, not a copy.
		return listIndex;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewholder = null;
		if (convertView == null)
		{
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.category_activity_item, null, false);
			viewholder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
			viewholder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			viewholder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		CategoryBean categoryBean = categoryBeans.get(position);
		viewholder.name.setText(LanguageHelper.ShowLanguageText(context, categoryBean.getName()));
		// The unticked image is set first so that a recycled row does not keep a previous row's
		// tick; an empty tick list leaves it that way.
		int resid = ResHelper.resid(context, "checkbox_n");
		viewholder.checkbox.setImageResource(resid);
		if (listIndex.size() > 0)
		{
			boolean contains = listIndex.contains(position);
			if (contains)
			{
				resid = ResHelper.resid(context, "checkbox_p");
				viewholder.checkbox.setImageResource(resid);
			}
			else
			{
				resid = ResHelper.resid(context, "checkbox_n");
				viewholder.checkbox.setImageResource(resid);
			}
		}
		// A new listener on each bind ties the click to this position and this row's image.
		viewholder.layout.setOnClickListener(new ItemOnClickListener(position, viewholder.checkbox));
		return convertView;
	}

	private class ItemOnClickListener implements View.OnClickListener
	{
		private final ImageView checkbox;

		private final int index;

		public ItemOnClickListener(int index, ImageView checkbox)
		{
			this.index = index;
			this.checkbox = checkbox;
		}

		@Override
		public void onClick(View v)
		{
			// An empty tick list goes to the last branch, which ticks the clicked row; ticking
			// "total" there fills every position.
			if (listIndex.size() > 0)
			{
				boolean contains = listIndex.contains(index);
				if (contains)
				{
					if (index > 0)
					{
						if (listIndex.contains(0))
						{
							// lastIndexOf finds where the value 0 sits in the list, and
							// remove(int) then removes by that location, not by value.
							int lastIndexOf = listIndex.lastIndexOf(0);
							listIndex.remove(lastIndexOf);
							notifyDataSetChanged();
						}
					}
					if (index == 0)
					{
						listIndex.clear();
						int resid = ResHelper.resid(context, "checkbox_n");
						checkbox.setImageResource(resid);
						// Clearing touches every row, so a new adapter over the same lists redraws
						// them all.
						CategoryAdapter categoryAdapter = new CategoryAdapter(context, categoryBeans, listIndex, listview);
						listview.setAdapter(categoryAdapter);
					}
					else
					{
						// Integer.valueOf makes lastIndexOf look up the value; the location it
						// returns is then passed to remove(int).
						int lastIndexOf = listIndex.lastIndexOf(Integer.valueOf(index));
						listIndex.remove(lastIndexOf);
						int resid = ResHelper.resid(context, "checkbox_n");
						checkbox.setImageResource(resid);
					}
				}
				else
				{
					if (index == 0)
					{
						listIndex.clear();
						for (int i = 0; i < categoryBeans.size(); i++)
						{
							listIndex.add(i);
						}
						CategoryAdapter categoryAdapter = new CategoryAdapter(context, categoryBeans, listIndex, listview);
						listview.setAdapter(categoryAdapter);
					}
					else
					{
						listIndex.add(index);
						int resid = ResHelper.resid(context, "checkbox_p");
						checkbox.setImageResource(resid);
						if (index == 0)
						{
							listIndex.clear();
							for (int i = 0; i < categoryBeans.size(); i++)
							{
								listIndex.add(i);
							}
							CategoryAdapter categoryAdapter = new CategoryAdapter(context, categoryBeans, listIndex, listview);
							listview.setAdapter(categoryAdapter);
						}
						else
						{
							// After the add, ticks one short of the row count mean every child is
							// ticked, with only "total" missing. With rows [total, A, B, C], ticks
							// [1, 2] and a click on C, the list becomes [1, 2, 3] with size 3, 3 +
							// 1 == 4, so it is refilled as [0, 1, 2, 3].
							if (listIndex.size() + 1 == categoryBeans.size())
							{
								listIndex.clear();
								for (int i = 0; i < categoryBeans.size(); i++)
								{
									listIndex.add(i);
								}
								CategoryAdapter categoryAdapter = new CategoryAdapter(context, categoryBeans, listIndex, listview);
								listview.setAdapter(categoryAdapter);
							}
						}
					}
				}
			}
			else
			{
				listIndex.add(index);
				int resid = ResHelper.resid(context, "checkbox_p");
				checkbox.setImageResource(resid);
				if (index == 0)
				{
					listIndex.clear();
					for (int i = 0; i < categoryBeans.size(); i++)
					{
						listIndex.add(i);
					}
					CategoryAdapter categoryAdapter = new CategoryAdapter(context, categoryBeans, listIndex, listview);
					listview.setAdapter(categoryAdapter);
				}
			}
		}
	}

}
