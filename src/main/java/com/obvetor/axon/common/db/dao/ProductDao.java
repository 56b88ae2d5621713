/*
 * Reads products of one event edition from the SQLite tables reached through SQLiteHelper. Each
 * row also carries its company's name, VIP and new flags and stand list, under the aliases
 * Company, Vips and News plus StandRef. Most methods run one fixed query with bound arguments. The
 * search methods instead build their WHERE text in formatConditionStr or formatCondition, quote
 * each value with DatabaseUtils.sqlEscapeString and pass no arguments. Products reach venues
 * through the company's StandRef text, then StandBean, then FloorPlanBean.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.bean.StandBean;
import com.obvetor.axon.common.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Each query names the class its rows are read into: ProductBean everywhere except
 * FiltrateProductByfindCompany.
 */
public class ProductDao extends BaseDbDao {

    @Override
    public Class getType() {

        return ProductBean.class;
    }

    /**
     * Products whose company has a stand on a floor plan of the given venue. Both the product and
     * the company must be undeleted and published.
     */
    public List<ProductBean> findProductByVenueId(Context context, String venueId, String eventEditionId) {
        // A stand joins the company whose StandRef holds its ref as a whole quoted element, so
        // "B1" joins '["B1","B2"]' but not '["B12"]'; distinct lists a company's product once
        // however many of its stands are in the venue. Because the WHERE tests columns of the
        // joined tables, rows with no matching company, stand or floor plan are dropped.
        String rawSql = "select distinct ProductBean.*,CompanyProfileBean.Name AS Company, CompanyProfileBean.IsVip AS Vips, CompanyProfileBean.IsNew AS News," +
                "CompanyProfileBean.StandRef AS StandRef from (((ProductBean LEFT OUTER JOIN CompanyProfileBean on ProductBean.CompanyProfileId = CompanyProfileBean.CompanyProfileId)" +
                " LEFT OUTER JOIN StandBean on CompanyProfileBean.StandRef like '%\"' || StandBean.StandRef || '\"%') LEFT OUTER JOIN FloorPlanBean on StandBean.FloorPlanId = FloorPlanBean.FloorPlanId) " +
                "where FloorPlanBean.VenueId = ? AND CompanyProfileBean.EventEditionId = ? AND CompanyProfileBean.IsDeleted = ? AND CompanyProfileBean.IsPublished = ? AND ProductBean.IsDeleted = ? AND ProductBean.IsPublished = ? order by SortOrder asc";
        // Flags are compared as the text '0' and '1'. The order must follow the six placeholders.
        String[] selArgs = new String[]{venueId, eventEditionId, "0", "1", "0", "1"};
        return SQLiteHelper.getInstanceQuerry(context).rawQuerry(ProductBean.class, rawSql, selArgs);
    }

    /**
     * Returns the live products of one company, ordered by SortOrder. The edition is tested on the
     * product row. Because the WHERE tests company flags, a product whose company row is missing
     * is not returned.
     */
    public List<ProductBean> findProductCompanyProfileId(Context context, String CompanyProfileId, String eventEditionId) {
        String rawSql = "select ProductBean.* ,CompanyProfileBean.Name as Company , CompanyProfileBean.IsVip AS Vips, CompanyProfileBean.IsNew AS News,CompanyProfileBean.StandRef from " + "(ProductBean LEFT OUTER JOIN CompanyProfileBean on ProductBean.CompanyProfileId = CompanyProfileBean.CompanyProfileId) " + "where ProductBean.CompanyProfileId = ? And ProductBean.EventEditionId = ? And ProductBean.IsDeleted = ? And ProductBean.IsPublished = ? And CompanyProfileBean.IsDeleted = ? And CompanyProfileBean.IsPublished = ? order by SortOrder asc";
        // The argument order follows the placeholders: company id, edition, then the product's and
        // the company's deleted and published flags as text.
        String[] selArgs = new String[]{CompanyProfileId, eventEditionId, "0", "1", "0", "1"};
        return SQLiteHelper.getInstanceQuerry(context).rawQuerry(ProductBean.class, rawSql, selArgs);
    }

    /**
     * Runs one query per clause from formatConditionStr and appends the results. DISTINCT and the
     * SortOrder ordering hold only within one query; a product matched by two stand batches is kept
     * once.
     */
    public List<ProductBean> searchProduct(Context context, String[] venueIds, String[] categories, boolean isvip, boolean isnew, String eventEditionId) {
        // Collects the results of every clause, in the order formatConditionStr returned them.
        List<ProductBean> beans = new ArrayList<>();
        // The FROM part ends with ")" and each clause starts with "where (", so they join without
        // a space.
        String rawSql = "select distinct ProductBean.* ,CompanyProfileBean.Name as Company , CompanyProfileBean.IsVip AS Vips, CompanyProfileBean.IsNew AS News,CompanyProfileBean.StandRef from " + "(ProductBean LEFT OUTER JOIN CompanyProfileBean on ProductBean.CompanyProfileId = CompanyProfileBean.CompanyProfileId)";
        // Holds one clause per batch of stands, or a single clause when no venue is given. A lone
        // empty string means the venues have no stands.
        ArrayList<String> formatConditionStr = formatConditionStr(context, venueIds, categories, isvip, isnew, eventEditionId);
        for (String sql : formatConditionStr) {
            // The empty clause ends the search with no products instead of running the query with
            // no WHERE at all.
            if(sql.equals("")){
                break;
            }
            String SqlCompany = rawSql + sql;
            // Values are already quoted into the clause, so null is passed for arguments. The
            // clause ends with ")", so "order by" can follow directly.
            List<ProductBean> rawQuerry = SQLiteHelper.getInstanceQuerry(context).rawQuerry(ProductBean.class, SqlCompany + "order by SortOrder asc", null);
            beans.addAll(rawQuerry);
        }
        // A product found again by a later batch is dropped, so each product is listed once.
        Set<String> ids = new HashSet<>();
        for (Iterator<ProductBean> it = beans.iterator(); it.hasNext();) {
            // HashSet.add returns false for an id already seen, so the first occurrence in batch
            // order is the one kept.
            if (!ids.add(it.next().getProductId())) {
                it.remove();
            }
        }
        return beans;
    }

    /**
     * The category id is wrapped in % so it may match anywhere in the CategoryIds text. The
     * edition is tested on the product row.
     */
    public List<ProductBean> searchProductByfindCompany(Context context, String categoryId, String eventEditionId) {
        String rawSql = "select  distinct ProductBean.* ,CompanyProfileBean.Name as Company , CompanyProfileBean.IsVip AS Vips, CompanyProfileBean.IsNew AS News,CompanyProfileBean.StandRef from " + "(ProductBean LEFT OUTER JOIN CompanyProfileBean on ProductBean.CompanyProfileId = CompanyProfileBean.CompanyProfileId) " + "where ProductBean.CategoryIds like ? And ProductBean.EventEditionId = ? And ProductBean.IsDeleted = ? And ProductBean.IsPublished = ? And CompanyProfileBean.IsDeleted = ? And CompanyProfileBean.IsPublished = ? order by SortOrder asc";
        String[] selArgs = new String[]{"%" + categoryId + "%", eventEditionId, "0", "1", "0", "1"};
        return SQLiteHelper.getInstanceQuerry(context).rawQuerry(ProductBean.class, rawSql, selArgs);
    }

    /**
     * Returns every live product of the edition that has a live company. It uses the same filters
     * as findProductCompanyProfileId without the company id, hence five arguments.
     */
    public List<ProductBean> ProductByfindCompanyAll(Context context, String eventEditionId) {
        String rawSql = "select ProductBean.* ,CompanyProfileBean.Name as Company , CompanyProfileBean.IsVip AS Vips, CompanyProfileBean.IsNew AS News,CompanyProfileBean.StandRef from " + "(ProductBean LEFT OUTER JOIN CompanyProfileBean on ProductBean.CompanyProfileId = CompanyProfileBean.CompanyProfileId) " + "where  ProductBean.EventEditionId = ? And ProductBean.IsDeleted = ? And ProductBean.IsPublished = ? And CompanyProfileBean.IsDeleted = ? And CompanyProfileBean.IsPublished = ? order by SortOrder asc";
        String[] selArgs = new String[]{eventEditionId, "0", "1", "0", "1"};
        return SQLiteHelper.getInstanceQuerry(context).rawQuerry(ProductBean.class, rawSql, selArgs);
    }

    /**
     * Looks up one product by id. The list is empty when the product or its company is not live or
     * the edition differs.
     */
    public List<ProductBean> ProductByfindCompany(Context context, String ProductId, String eventEditionId) {
        String rawSql = "select ProductBean.* ,CompanyProfileBean.Name as Company , CompanyProfileBean.IsVip AS Vips, CompanyProfileBean.IsNew AS News,CompanyProfileBean.StandRef from " + "(ProductBean LEFT OUTER JOIN CompanyProfileBean on ProductBean.CompanyProfileId = CompanyProfileBean.CompanyProfileId) " + "where ProductBean.ProductId = ? And ProductBean.EventEditionId = ? And ProductBean.IsDeleted = ? And ProductBean.IsPublished = ? " + " And CompanyProfileBean.IsDeleted = ? And CompanyProfileBean.IsPublished = ? order by SortOrder asc";
        String[] selArgs = new String[]{ProductId, eventEditionId, "0", "1", "0", "1"};
        return SQLiteHelper.getInstanceQuerry(context).rawQuerry(ProductBean.class, rawSql, selArgs);
    }

    /**
     * Rows of the product and company join are read into CompanyProfileBean. No stand or floor
     * plan column is selected, so a product reached through several stands collapses to one row
     * under DISTINCT.
     */
    public List<CompanyProfileBean> FiltrateProductByfindCompany(Context context, String[] venueIds, String[] categories, boolean isvip, boolean isnew, String eventEditionId) {
        // Stands join as in findProductByVenueId; formatCondition supplies the whole WHERE clause,
        // the edition included.
        String rawSql = "select distinct ProductBean.* ,CompanyProfileBean.Name as Company , CompanyProfileBean.IsVip AS Vips, CompanyProfileBean.IsNew AS News,CompanyProfileBean.StandRef from " + "(ProductBean LEFT OUTER JOIN CompanyProfileBean on ProductBean.CompanyProfileId = CompanyProfileBean.CompanyProfileId LEFT OUTER JOIN StandBean on CompanyProfileBean.StandRef like '%\"' || StandBean.StandRef || '\"%' LEFT OUTER JOIN FloorPlanBean on StandBean.FloorPlanId = FloorPlanBean.FloorPlanId)";
        // Values are quoted inline by formatCondition, which is why the query passes null
        // arguments.
        rawSql += formatCondition(context, venueIds, categories, isvip, isnew, eventEditionId);
        return SQLiteHelper.getInstanceQuerry(context).rawQuerry(CompanyProfileBean.class, rawSql + "order by SortOrder asc", null);
    }

    /**
     * Builds the WHERE clauses for searchProduct. Every clause tests the edition and the deleted
     * and published flags of both company and product, then adds optional VIP, new and category
     * filters. With venues, their live stands are read first and split into batches of 301, each
     * becoming its own clause. Without venues, one clause is returned.
     */
    private ArrayList<String> formatConditionStr(Context context, String[] venueIds, String[] categories, boolean isvip, boolean isnew, String eventEditionId) {
        ArrayList<String> rawSqls = new ArrayList<>();

        String rawSql = "";
        List<String> conds = new ArrayList<>();
        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it.
        conds.add("(CompanyProfileBean.EventEditionId = " + DatabaseUtils.sqlEscapeString(eventEditionId) + ")");
        conds.add("(CompanyProfileBean.IsDeleted = '0')");
        conds.add("(CompanyProfileBean.IsPublished = '1')");
        conds.add("(ProductBean.IsDeleted = '0')");
        conds.add("(ProductBean.IsPublished = '1')");
        // A null or empty venue array skips the stand query and any stand filter.
        if (venueIds != null && venueIds.length > 0) {
            String venueStr = "(";
            for (String venueId : venueIds) {
                venueStr += DatabaseUtils.sqlEscapeString(venueId) + ",";
            }
            // Trims the trailing comma, so venues a and b give ('a','b').
            venueStr = venueStr.substring(0, venueStr.length() - 1) + ")";

            String StandSql = "select StandBean.StandRef from StandBean where StandBean.IsDeleted='0' AND StandBean.FloorPlanId in" +
                    "(select  FloorPlanBean.FloorPlanId from FloorPlanBean  where FloorPlanBean.VenueId in " + venueStr + "  )";
            List<StandBean> rawQuerry = SQLiteHelper.getInstanceQuerry(context).rawQuerry(StandBean.class, StandSql, null);
            String catStrStand = "";
            // When the venues have no stands, a single empty clause is returned, which
            // searchProduct treats as no result.
            if (rawQuerry == null || rawQuerry.size() <= 0) {
                rawSqls.add("");
                return rawSqls;
            }
            // index counts the stands already in the open batch before the current one.
            int index = 0;
            for (int i = 0; i < rawQuerry.size(); i++) {
                String standRef = rawQuerry.get(i).getStandRef();
                // Quotes are stripped rather than escaped, because the ref sits inside a literal
                // '%...%' pattern. The ref is matched as a whole quoted element, so "A1" matches
                // ["A1","B2"] but not ["A12"].
                String replace = standRef.replace("'", "");
                String catSelStand = " (CompanyProfileBean.StandRef like '%\"" + replace + "\"%') ";
                catStrStand += catSelStand + "or";
                //每301条使用一条sql
                if (index == 300) {
                    // Trace: stands 0 to 299 raise index to 300, stand 300 flushes a batch of 301,
                    // and index restarts at 0 for stand 301. So 700 stands give batches of 301 and
                    // 301, and the last 98 go into the clause after the loop.
                    index = 0;
                    // conds is rebuilt so the flushed clause holds only the base flags and this
                    // batch's stands.
                    conds = new ArrayList<>();
                    conds.add("(CompanyProfileBean.EventEditionId = " + DatabaseUtils.sqlEscapeString(eventEditionId) + ")");
                    conds.add("(CompanyProfileBean.IsDeleted = '0')");
                    conds.add("(CompanyProfileBean.IsPublished = '1')");
                    conds.add("(ProductBean.IsDeleted = '0')");
                    conds.add("(ProductBean.IsPublished = '1')");
                    // Drops the trailing "or" and keeps the space before it.
                    catStrStand = catStrStand.substring(0, catStrStand.length() - 2);
                    // The product's company must be one whose StandRef lists a stand of this
                    // batch.
                    conds.add("ProductBean.CompanyProfileId in (select  CompanyProfileBean.CompanyProfileId from CompanyProfileBean where" + catStrStand + ")");
                    if (isvip) {
                        String isvipCond = " (CompanyProfileBean.IsVip = 1) ";
                        conds.add(isvipCond);
                    }
                    if (isnew) {
                        String isnewCond = " (CompanyProfileBean.IsNew = 1) ";
                        conds.add(isnewCond);
                    }
                    if (categories != null && categories.length > 0) {
                        // A null result drops the category filter. The LIKE terms take each passed
                        // category with all its sub-categories.
                        List<String> targetCats = new CategoryDao().extendCategoryIds(context, categories);
                        if (targetCats != null) {
                            String catStr = "(";
                            for (String cat : targetCats) {
                                String catSel = " (ProductBean.CategoryIds like " + DatabaseUtils.sqlEscapeString("%" + cat + "%") + ") ";
                                catStr += catSel + "or";
                            }
                            if (!catStr.equals("(")) {
                                catStr = catStr.substring(0, catStr.length() - 2) + ")";
                                conds.add(catStr);
                            }
                        }
                    }
                    // All conditions are ANDed inside one outer pair of parentheses: where ((a)
                    // AND (b) ...).
                    if (conds.size() > 0) {
                        rawSql += "where (";
                        for (int k = 0; k < conds.size(); k++) {
                            rawSql += conds.get(k) + (k < conds.size() - 1 ? " AND " : "");
                        }
                        rawSql += ")";
                    }
                    // rawSql was empty before this batch, so the entry is exactly this batch's
                    // clause.
                    rawSqls.add(rawSql);
                    rawSql = "";
                    // Clearing the stand list and conds lets the next batch start from the base
                    // conditions alone.
                    catStrStand = "";
                    conds = new ArrayList<>();
                    conds.add("(CompanyProfileBean.EventEditionId = " + DatabaseUtils.sqlEscapeString(eventEditionId) + ")");
                    conds.add("(CompanyProfileBean.IsDeleted = '0')");
                    conds.add("(CompanyProfileBean.IsPublished = '1')");
                    conds.add("(ProductBean.IsDeleted = '0')");
                    conds.add("(ProductBean.IsPublished = '1')");
                } else {
                    index++;
                }
            }
            // When the stand count is a multiple of 301, the last stand closed a batch. The
            // batches already cover every stand, so no further clause is built.
            if (catStrStand.isEmpty()) {
                return rawSqls;
            }
            // The remaining stands, from 1 to 300, form the final clause together with the filters
            // added below.
            catStrStand = catStrStand.substring(0, catStrStand.length() - 2);
            conds.add("ProductBean.CompanyProfileId in (select  CompanyProfileBean.CompanyProfileId from CompanyProfileBean where" + catStrStand + ")");
        }

        // These filters reach only the final clause, since each flushed batch added its own copy
        // above.
        if (isvip) {
            String isvipCond = " (CompanyProfileBean.IsVip = 1) ";
            conds.add(isvipCond);
        }
        if (isnew) {
            String isnewCond = " (CompanyProfileBean.IsNew = 1) ";
            conds.add(isnewCond);
        }
        // An expanded list with no entries leaves catStr as "(", so no category condition is
        // added.
        if (categories != null && categories.length > 0) {
            List<String> targetCats = new CategoryDao().extendCategoryIds(context, categories);
            if (targetCats != null) {
                String catStr = "(";
                for (String cat : targetCats) {
                    String catSel = " (ProductBean.CategoryIds like " + DatabaseUtils.sqlEscapeString("%" + cat + "%") + ") ";
                    catStr += catSel + "or";
                }
                if (!catStr.equals("(")) {
                    catStr = catStr.substring(0, catStr.length() - 2) + ")";
                    conds.add(catStr);
                }
            }
        }
        if (conds.size() > 0) {
            rawSql += "where (";
            for (int i = 0; i < conds.size(); i++) {
                rawSql += conds.get(i) + (i < conds.size() - 1 ? " AND " : "");
            }
            rawSql += ")";
        }
        // The final clause comes last, after any flushed batches.
        rawSqls.add(rawSql);
        return rawSqls;
    }

    /**
     * Builds the single WHERE text for FiltrateProductByfindCompany, with values quoted inline.
     * The edition is tested on the product row. Venues are matched through the joined
     * FloorPlanBean, so no stand query runs first.
     */
    private String formatCondition(Context context, String[] venueIds, String[] categories, boolean isvip, boolean isnew, String eventEditionId) {

        String rawSql = "";
        List<String> conds = new ArrayList<>();
        conds.add("(ProductBean.EventEditionId = " + DatabaseUtils.sqlEscapeString(eventEditionId) + ")");
        if (venueIds != null) {
            String venueStr = "(";
            for (String venueId : venueIds) {
                venueStr += DatabaseUtils.sqlEscapeString(venueId) + ",";
            }
            // Trims the last comma, as in formatConditionStr.
            venueStr = venueStr.substring(0, venueStr.length() - 1) + ")";
            conds.add(" (FloorPlanBean.VenueId in " + venueStr + ") ");
        }
        if (isvip) {
            String isvipCond = " (CompanyProfileBean.IsVip = 1) ";
            conds.add(isvipCond);
        }
        if (isnew) {
            String isnewCond = " (CompanyProfileBean.IsNew = 1) ";
            conds.add(isnewCond);
        }
        // Categories are expanded through CategoryDao. Each resulting id becomes a quoted LIKE
        // '%id%' term, and the terms are ORed together.
        if (categories != null) {
            List<String> targetCats = new CategoryDao().extendCategoryIds(context, categories);
            if (targetCats != null) {
                String catStr = "(";
                for (String cat : targetCats) {
                    String catSel = " (ProductBean.CategoryIds like " + DatabaseUtils.sqlEscapeString("%" + cat + "%") + ") ";
                    catStr += catSel + "or";
                }
                if (!catStr.equals("(")) {
                    catStr = catStr.substring(0, catStr.length() - 2) + ")";
                    conds.add(catStr);
                }
            }
        }
        // The edition condition is always present, so the result always starts with "where (".
        if (conds.size() > 0) {
            rawSql += "where (";
            for (int i = 0; i < conds.size(); i++) {
                rawSql += conds.get(i) + (i < conds.size() - 1 ? " AND " : "");
            }
            rawSql += ")";
        }

        return rawSql;
    }
}
