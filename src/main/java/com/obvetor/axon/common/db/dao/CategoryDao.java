/*
 * Reads the category tree from the local database, always skipping deleted rows, and walks it by
 * parent id. Several lookups keep only categories whose event code is "Global" or equals the
 * current edition's entry in Versions.EVENTCODE or Versions.EVENTEDITIONID. That entry is chosen
 * by the EVENTEDITIONINDEX value saved in the default shared preferences, 0 when unset. The other
 * methods return raw child lists or flattened id lists without that filter.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.configuration.Versions;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao extends BaseDbDao {

	@Override
	public Class getType() {
		return CategoryBean.class;
	}

	public List<CategoryBean> getCategoryRoot(Context context, String code) {
		// The index is read on each call, so a change to the saved edition applies from the next
		// lookup.
		int EVENTEDITIONINDEX = AxonApplication
				.getDefaultSharedPreferences().getInt(
						"EVENTEDITIONINDEX", 0);

		List<CategoryBean> CategoryList = new ArrayList<CategoryBean>();
		List<CategoryBean> retList = new ArrayList<CategoryBean>();

		// 根
		{
			String rootSel = "Code = ? AND IsDeleted = ?";
			String[] rootSelArgs = new String[] { code, "0" };
			List<CategoryBean> root = querry(context, rootSel, rootSelArgs,
					null);

			// Every row with the code counts as a root; the children of all roots are concatenated
			// in root order, each group sorted by SortOrder.
			if (root != null && root.size() > 0) {
				for (int i = 0; i < root.size(); i++) {
					// 子
					String rootMenuSel = "ParentyId = ? AND IsDeleted = ? ";
					String[] rootMenuSelArgs = new String[] {
							root.get(i).getCategoryId(), "0" };
					List<CategoryBean> rootMenu = querry(context, rootMenuSel,
							rootMenuSelArgs, "SortOrder asc");

					retList.addAll(rootMenu);
				}
			}
		}
		
		//遍历数组，筛选各个版本对应的category
		for(CategoryBean bean : retList){
		    if (bean.getEventCode().equals("Global")||
		            bean.getEventCode().equals(Versions.EVENTCODE[EVENTEDITIONINDEX])||
		            bean.getEventCode().equals(Versions.EVENTEDITIONID[EVENTEDITIONINDEX])) {
		        CategoryList.add(bean);
            }
		}

		return CategoryList;
	}

	/**
	 * Returns the direct children of categoryId without the event-code filter.
	 */
	public List<CategoryBean> getDirectChildren(Context context,
			String categoryId) {
		String sel = "ParentyId = ?  AND IsDeleted = ?";
		String[] args = new String[] { categoryId, "0" };
		return querry(context, sel, args, "SortOrder asc");
	}

	public List<CategoryBean> getChildren(Context context, String categoryId) {
	    int EVENTEDITIONINDEX = AxonApplication
                .getDefaultSharedPreferences().getInt(
                        "EVENTEDITIONINDEX", 0);
	    List<CategoryBean> CategoryList = new ArrayList<CategoryBean>();
	    
		// Matches on the row's own CategoryId, then keeps only rows passing the event-code filter.
		String sel = "CategoryId = ?  AND IsDeleted = ?";
		String[] args = new String[] { categoryId, "0" };
		List<CategoryBean> querry = querry(context, sel, args, "SortOrder asc");
		
		//遍历数组，筛选各个版本对应的category
		for(CategoryBean bean : querry){
            if (bean.getEventCode().equals("Global")||
                    bean.getEventCode().equals(Versions.EVENTCODE[EVENTEDITIONINDEX])||
                    bean.getEventCode().equals(Versions.EVENTEDITIONID[EVENTEDITIONINDEX])) {
                CategoryList.add(bean);
            }
        }
		return CategoryList;
	}

	/**
	 * Expands each given id to itself plus all its descendants. Results are concatenated without
	 * removing duplicates, so passing a category together with one of its descendants lists that
	 * subtree twice. Null input yields an empty list.
	 */
	public List<String> extendCategoryIds(Context context, String[] categoryIds) {
		List<String> retList = new ArrayList<String>();
		if (categoryIds != null) {
			for (String id : categoryIds) {
				List<String> tmplist = getChildCategories(context, id);
				if (tmplist != null) {
					retList.addAll(tmplist);
				}
			}
			return retList;
		} else {
			return retList;
		}
	}

	/**
	 * Walks depth-first in pre-order: the id itself comes first, then each child's whole subtree
	 * in SortOrder. Example: A with children B (which has child D) and C gives [A, B, D, C]. A
	 * deleted category is never returned by the query, so its subtree is left out.
	 */
	public List<String> getChildCategories(Context context, String catId) {
		List<String> retList = new ArrayList<String>();
		retList.add(catId);

		String[] selArg = new String[] { catId, "0" };
		List<CategoryBean> beans = querry(context,
				"ParentyId = ?  AND IsDeleted = ?", selArg,
				"SortOrder asc");
		if (beans != null) {
			for (CategoryBean cb : beans) {
				List<String> childs = getChildCategories(context,
						cb.getCategoryId());
				if (childs != null) {
					retList.addAll(childs);
				}
			}
			return retList;
		}
		return retList;
	}

	private List<CategoryBean> getCategories(Context context, CategoryBean catId) {
		int EVENTEDITIONINDEX = AxonApplication
                .getDefaultSharedPreferences().getInt(
                        "EVENTEDITIONINDEX", 0);
		
		List<CategoryBean> CategoryList = new ArrayList<CategoryBean>();
		List<CategoryBean> retList = new ArrayList<CategoryBean>();
		retList.add(catId);

		String[] selArg = new String[] { catId.getCategoryId(), "0" };
		List<CategoryBean> beans = querry(context,
				"ParentyId = ?  AND IsDeleted = ?", selArg,
				"SortOrder asc");
		if (beans != null) {
			for (CategoryBean cb : beans) {
				List<CategoryBean> childs = getCategories(context, cb);
				if (childs != null) {
					retList.addAll(childs);
				}
			}
		}
		
		//遍历数组，筛选各个版本对应的category
        for(CategoryBean bean : retList){
            if (bean.getEventCode().equals("Global")||
                    bean.getEventCode().equals(Versions.EVENTCODE[EVENTEDITIONINDEX])||
                    bean.getEventCode().equals(Versions.EVENTEDITIONID[EVENTEDITIONINDEX])) {
                CategoryList.add(bean);
            }
        }
		
		return CategoryList;
	}

	/**
	 * Returns the non-deleted rows coded EXHIBITORROOT, sorted by SortOrder.
	 */
	public List<CategoryBean> RequestCode(Context context) {
		String selection = "Code = ? AND IsDeleted = ?";
		String[] selArg = new String[] { "EXHIBITORROOT", "0" };
		List<CategoryBean> list_cpb = querry(context, selection, selArg,
				"SortOrder asc");
		return list_cpb;
	}

	/**
	 * Returns the direct children of ParentyId, sorted, without the event-code filter.
	 */
	public List<CategoryBean> RequestParenty(Context context, String ParentyId) {
		String Parentyselection = "ParentyId = ? AND IsDeleted = ?";
		String[] ParentyselArg = new String[] { ParentyId, "0" };
		List<CategoryBean> Parentylist_cpb = querry(context, Parentyselection,
				ParentyselArg, "SortOrder asc");
		return Parentylist_cpb;
	}

	/**
	 * Runs the same query as RequestParenty: the argument is matched against ParentyId, so it
	 * returns that category's children.
	 */
	public List<CategoryBean> RequestCategory(Context context, String CategoryId) {
		String Parentyselection = "ParentyId = ? AND IsDeleted = ?";
		String[] ParentyselArg = new String[] { CategoryId, "0" };
		List<CategoryBean> Parentylist_cpb = querry(context, Parentyselection,
				ParentyselArg, "SortOrder asc");
		return Parentylist_cpb;
	}
}
