/*
 * Stores company profiles and reads them back for one event edition, and every finder keeps only
 * rows with IsDeleted 0 and IsPublished 1. Before handing the list to the base DAO, upsert fills
 * each profile's two sort letters from its JSON name and flags profiles that have no stand as
 * deleted. Several finders come in pairs: one returns CompanyProfileBean rows through querry, the
 * other returns CompanyBean rows through querryCompany. Venue searches first read stand refs
 * through SQLiteHelper. They then query companies in batches, using OR lists of StandRef LIKE
 * patterns, since StandRef holds quoted refs such as ["A1","B2"].
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.obvetor.axon.common.bean.CompanyBean;
import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.bean.LanguageBean;
import com.obvetor.axon.common.bean.StandBean;
import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.common.http.volleyHelper.JacksonObjectMapper;
import com.obvetor.axon.common.widget.mflistview.CharacterParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CompanyProfileDao extends BaseDbDao<CompanyProfileBean>{
    
    /**
     * Tells BaseDbDao which bean class this DAO handles.
     */
    @Override
    public Class getType() {
        return CompanyProfileBean.class;
    }
    
    // CharacterParser类
    private CharacterParser characterParser;
    
    @Override
    public long upsert(Context context, List<CompanyProfileBean> objects) {
        // The parser is fetched on every upsert and is used only by the loop below.
        characterParser=CharacterParser.getInstance();
        
        // A null list skips this preparation but is still passed on to the base upsert.
        if (objects != null) {
            for (CompanyProfileBean sb : objects) {
                // A profile without a stand ref (null, empty, or the empty JSON array "[]") is
                // flagged deleted, so finders filtering IsDeleted = 0 stop returning it, but it is
                // still written.
                if (sb.getStandRef() == null || sb.getStandRef().equals("")|| sb.getStandRef().equals("[]")) {
                    sb.setIsDeleted(1);
                }
                
            String CompnayName=sb.getName();
            LanguageBean languagebean;
            try {
            	// The name is a JSON object holding CN and EN texts, read into a LanguageBean.
            	languagebean=JacksonObjectMapper.getInstance().readValue(CompnayName, LanguageBean.class);
            	String cn=languagebean.getCN();
            	String en=languagebean.getEN();
         
            	 // SortLetterscn comes from CN, or from EN when CN is null. The first character of
            	 // the spelled text is upper-cased and kept only if it is a letter from A to Z. So
            	 // spelled text "acme" gives "A", while "3m" or an empty result gives "#".
            	 if (cn == null) {
                     String   pinyin = characterParser.converterToSpell(en);
                     if (pinyin != null && pinyin.length() > 0) {
                         
                         String sortString = pinyin.substring(0, 1).toUpperCase();
                         if (sortString != null && sortString.matches("[A-Z]")) {
                             sb.setSortLetterscn(sortString);
                         } else {
                             sb.setSortLetterscn("#");
                         }
                     }else {
                         sb.setSortLetterscn("#");
                     }
                 }else {
                     String   pinyin = characterParser.converterToSpell(cn);
                     if (pinyin != null && pinyin.length() > 0) {
                         
                         String sortString = pinyin.substring(0, 1).toUpperCase();
                         if (sortString != null && sortString.matches("[A-Z]")) {
                             sb.setSortLetterscn(sortString);
                         } else {
                             sb.setSortLetterscn("#");
                         }
                     }else {
                         sb.setSortLetterscn("#");
                     }
                 }
                 
                 // SortLettersen mirrors this the other way round: it uses EN, falls back to CN
                 // when EN is null, and gives "#" when CN is also null or empty.
                 if (en == null) {
                     if (cn== null || cn.equals("")) {
                         sb.setSortLettersen("#");
                     }else {
                         String   pinyin = characterParser.converterToSpell(cn);
                         if (pinyin != null && pinyin.length() > 0) {
                             
                             String sortString = pinyin.substring(0, 1).toUpperCase();
                             if (sortString != null && sortString.matches("[A-Z]")) {
                                 sb.setSortLettersen(sortString);
                             } else {
                                 sb.setSortLettersen("#");
                             }
                         }else {
                             sb.setSortLettersen("#");
                         }
                     }
                 }else {
                     String   pinyin = characterParser.converterToSpell(en);
                     if (pinyin != null && pinyin.length() > 0) {
                         
                         String sortString = pinyin.substring(0, 1).toUpperCase();
                         if (sortString != null && sortString.matches("[A-Z]")) {
                             sb.setSortLettersen(sortString);
                         } else {
                             sb.setSortLettersen("#");
                         }
                     }else {
                         sb.setSortLettersen("#");
                     }
                 }
				
            } catch (JsonParseException e) {
				// A name that isn't valid JSON or doesn't map to LanguageBean only prints the
				// stack trace. That profile keeps whatever sort letters it already had, and it is
				// still upserted with the rest.
				e.printStackTrace();
            } catch (JsonMappingException e) {
				e.printStackTrace();
            } catch (IOException e) {
				e.printStackTrace();
            }
            }
        }
        
        // Writes the prepared list through BaseDbDao.upsert and returns its result.
        return super.upsert(context, objects);
    }

    
    
    /**
     * 根据CompanyCategory和 EventEditionId列出公司简介
     */
    public List<CompanyProfileBean> findCompanyByCompanyCategoryId(Context context, String CompanyCategoryId,String EventEditionId) {
        // The category id may appear anywhere in the stored CompanyCategoryIds text, so "5" also
        // matches a value containing "15". The last two arguments keep only undeleted (0),
        // published (1) rows.
        String[] selArgs = { "%"+CompanyCategoryId+"%", EventEditionId,"0","1" };
        return super.querry(context, "CompanyCategoryIds like ? and EventEditionId = ? AND IsDeleted = ? AND IsPublished= ?", selArgs, null);
    }
    
    /**
     * 根据CompanyCategory和 EventEditionId列出公司简介
     */
    public List<CompanyBean> findCompanyCategoryId(Context context, String CompanyCategoryId,String EventEditionId) {
        // Same filter as findCompanyByCompanyCategoryId, but the rows come back as CompanyBean
        // through querryCompany.
        String[] selArgs = { "%"+CompanyCategoryId+"%", EventEditionId,"0","1" };
        return super.querryCompany(context, "CompanyCategoryIds like ? and EventEditionId = ? AND IsDeleted = ? AND IsPublished= ?", selArgs, null);
    }
    
    
    /**
     * 根据 EventEditionId列出公司简介
     */
    public List<CompanyProfileBean> findCompanyByCompany(Context context,String EventEditionId) {
        // Every undeleted, published profile of the edition; no ordering is passed.
        String[] selArgs = {  EventEditionId,"0","1" };
        return super.querry(context, "EventEditionId = ? AND IsDeleted = ? AND IsPublished= ?", selArgs, null);
    }
    
    
    /**
     * 根据 EventEditionId列出公司简介
     */
    public List<CompanyBean> findCompany(Context context,String EventEditionId) {
        // Same filter as findCompanyByCompany, returned as CompanyBean rows.
        String[] selArgs = {  EventEditionId,"0","1" };
        return super.querryCompany(context, "EventEditionId = ? AND IsDeleted = ? AND IsPublished= ?", selArgs, null);
    }
    
    
    /**
     * 根据VIP和 EventEditionId列出公司简介
     */
    public List<CompanyProfileBean> findCompanyByCompanyVip(Context context,String EventEditionId) {
        // VIP profiles are those with IsVip equal to the first bound argument, "1".
        String[] selArgs = { "1", EventEditionId,"0","1"};
        return super.querry(context, "IsVip = ? and EventEditionId = ? AND IsDeleted = ? AND IsPublished= ?", selArgs, null);
    }
    
    /**
     * 根据VIP和 EventEditionId列出公司简介
     */
    public List<CompanyBean> findCompanyVip(Context context,String EventEditionId) {
        // Same filter as findCompanyByCompanyVip, returned as CompanyBean rows.
        String[] selArgs = { "1", EventEditionId,"0","1"};
        return super.querryCompany(context, "IsVip = ? and EventEditionId = ? AND IsDeleted = ? AND IsPublished= ?", selArgs, null);
    }
    
    
    
    /**
     * 根据 CompanyProfileId和 EventEditionId列出公司简介
     */
    public List<CompanyProfileBean> findCompanyByCompanyID(Context context,String CompanyId,String EventEditionId) {
        // Matches CompanyProfileId exactly within the edition, still subject to the deleted and
        // published filters.
        String[] selArgs = { CompanyId, EventEditionId ,"0","1"};
        return super.querry(context, "CompanyProfileId = ? and EventEditionId = ?  AND IsDeleted = ? AND IsPublished= ?", selArgs, null);
    }

    
    
    
    /**
     * 根据Standref和 EventEditionId列出公司简介
     */
    public List<CompanyProfileBean> findCompanyByStandRef(Context context,String StandRef,String EventEditionId) {
    	// The ref is wrapped in double quotes inside the bound pattern, so "B2" matches a StandRef
    	// of ["A1","B2"] but not ["B20"].
    	String[] selArgs = { "%\""+StandRef+"\"%", EventEditionId ,"0","1"};
    	return super.querry(context, "StandRef like ? and EventEditionId = ?  AND IsDeleted = ? AND IsPublished= ?", selArgs, null);
    }
    
    
    /**
     * 根据 CompanyCategoryIds列出公司简介
     */
    public List<CompanyProfileBean> RequestCompanyCategoryIds(Context context,String CompanyCategoryIds) {
        // Unlike the category finders above, CompanyCategoryIds must equal the given text exactly
        // rather than just contain it.
        String sel_l = "CompanyCategoryIds = ?  AND IsDeleted = ? AND IsPublished= ?";
        String[] arg_l = {CompanyCategoryIds,"0","1"};
        List<CompanyProfileBean> list_cpb = querry(context, sel_l, arg_l, "");
        return list_cpb;
    }
    
    
    /*Map布局   Venue场馆*/
    public List<CompanyBean> findCompanyVenueId(Context mContext,String venueId,String EventEditionId){
        // Lists published, undeleted companies of the edition whose StandRef holds the ref of any
        // undeleted stand on any floor plan of the venue. With no stands, an empty list is returned.
        List<CompanyBean> catebeans = new ArrayList<CompanyBean>();
        //第一步、获取所有stand
        String rawSql = "select StandBean.StandRef from StandBean where StandBean.IsDeleted=? AND StandBean.FloorPlanId in(select  FloorPlanBean.FloorPlanId from FloorPlanBean  where FloorPlanBean.VenueId = ?    )    AND IsDeleted = ? ";
        // The arguments fill the placeholders in order: stand not deleted, the venue for the
        // floor-plan subquery, then the outer IsDeleted again.
        String[] selArgs = {"0",venueId,"0"};
                
        // Only the StandRef column is selected, so each StandBean carries just its ref.
        List<StandBean> rawQuerry = SQLiteHelper.getInstanceQuerry(mContext).rawQuerry(StandBean.class, rawSql, selArgs);
        
        //第二步、分批，拼接组装查询语句，查询公司所有数据
        String catStr = "";
        if(rawQuerry!=null&&rawQuerry.size()>0){
            int i = 0;
            int count = 0;
            while(true){
                if(i>=rawQuerry.size()){
                    break;
                }
                StandBean stand = rawQuerry.get(i);
                String StandRef = stand.getStandRef();
                // Quotes are removed because the ref goes into a quoted LIKE literal in the SQL
                // text rather than being bound. The ref is matched as a whole quoted element, so
                // "A1" matches ["A1","B2"] but not ["A12"].
                StandRef = StandRef.replace("'","");
                String catSel = " (CompanyProfileBean.StandRef like '%\""+StandRef+"\"%') ";
                catStr += catSel + "or";
                // count runs from 0 to 20 before a flush, so each batch holds 21 patterns. With 45
                // stands, two batches of 21 are queried here and the last 3 after the loop.
                if(count==20){
                    count = 0;
                    // Drops the trailing "or" and wraps the ORed patterns so they join the fixed
                    // conditions as "and(...)".
                    catStr = catStr.substring(0,catStr.length()-2);
                    catStr = "and("+catStr+")";
                    
                    // The edition and the flags are bound; the stand patterns are already written
                    // into the SQL text.
                    String rawSqlCompany = "select  CompanyProfileBean.* from CompanyProfileBean where CompanyProfileBean.EventEditionId= ?  AND CompanyProfileBean.IsDeleted= ?  AND CompanyProfileBean.IsPublished= ? "+catStr;
                    String[] selargs = {EventEditionId,"0","1"};
                    List<CompanyBean> rawQuerryCompany = SQLiteHelper.getInstanceQuerry(mContext).rawQuerryCompany(CompanyProfileBean.class, rawSqlCompany, selargs);
                    // Batch results are appended as they come; a company matching stands in two
                    // batches is kept once below.
                    catebeans.addAll(rawQuerryCompany);
                    catStr = "";
                }else{
                    count++;
                }
                i++;
            }
            // Stands left over after the last full batch are queried here.
            if(!catStr.equals("")){
                catStr = catStr.substring(0,catStr.length()-2);
                catStr = "and("+catStr+")";
                
                String rawSqlCompany = "select  CompanyProfileBean.* from CompanyProfileBean where CompanyProfileBean.EventEditionId= ?  AND CompanyProfileBean.IsDeleted= ?  AND CompanyProfileBean.IsPublished= ? "+catStr;
                String[] selargs = {EventEditionId,"0","1"};
                List<CompanyBean> rawQuerryCompany = SQLiteHelper.getInstanceQuerry(mContext).rawQuerryCompany(CompanyProfileBean.class, rawSqlCompany, selargs);
                catebeans.addAll(rawQuerryCompany);
            }
        }
        // A company found again by a later batch is dropped, so each company is listed once.
        Set<String> ids = new HashSet<String>();
        for (Iterator<CompanyBean> it = catebeans.iterator(); it.hasNext();) {
            if (!ids.add(it.next().getCompanyProfileId())) {
                it.remove();
            }
        }
        return catebeans;
    }
    
    
    /**
     * 综合搜索
     * Company Profile 搜索
     * @param venueIds
     * @param categories
     * @param isvip
     * @param isnew
     */
    public List<CompanyBean> findCompanysearchCompanyProfiles(Context mContext,String[] venueIds,
            String[] categories, boolean isvip, boolean isnew,String EventEditionId){
        List<CompanyBean> catebeans = new ArrayList<CompanyBean>();
        String rawSql = "select  CompanyProfileBean.* from CompanyProfileBean ";
        // Each returned string is a WHERE clause for one query, and the results of all the queries
        // are concatenated.
        ArrayList<String> listStr = formatConditionStr(mContext, venueIds, categories, isvip, isnew,EventEditionId);//语句
        
        for (String SqlCompany: listStr) {
           // formatConditionStr returns a single empty string when venues are given but have no
           // stands. In that case nothing is queried and the empty list is returned.
           if (SqlCompany.equals("")) {
            break;
           }
            
            SqlCompany = rawSql+SqlCompany;
            // All values are already written in as literals, so no arguments are bound.
            List<CompanyBean> rawQuerryCompany = SQLiteHelper.getInstanceQuerry(mContext).rawQuerryCompany(CompanyProfileBean.class, SqlCompany, null);
            catebeans.addAll(rawQuerryCompany);
        }
        
        return catebeans;
    }
    
    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote, so O'Neil becomes O''Neil inside a '...' literal. Null stays
        // null, which string concatenation then writes as the text null.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Builds WHERE clauses that combine the edition, undeleted and published conditions with
     * optional venue, VIP, new and category filters. Without venues a single clause is returned.
     * With venues, the matching stand refs are split into batches of 501, one clause each, and
     * venues with no stands yield one empty string.
     */
    private ArrayList<String> formatConditionStr(Context mContext,String[] venueIds,
            String[] cateIds, boolean isvip, boolean isnew,String EventEditionId){
        ArrayList<String> rawSqls = new ArrayList<String>();
        String rawSql = "";
        List<String> conds = new ArrayList<String>();
        
        
        // The edition id is escaped because it is written into the SQL text rather than bound.
        conds.add("(CompanyProfileBean.EventEditionId = '"+ escapeSql(EventEditionId) + "')");
        conds.add("(CompanyProfileBean.IsDeleted ='0')");
        conds.add("(CompanyProfileBean.IsPublished ='1')");

        
        // A null or empty venue array skips the stand filter and leaves a single clause.
        if(venueIds!=null){
            if(venueIds.length>0){
                String venueStr = "(";
                for (String id : venueIds) {
                    venueStr += "'"+escapeSql(id)+"'" +",";
                }
                // Replaces the trailing comma with ")", so ids v1 and v2 give ('v1','v2').
                venueStr = venueStr.substring(0, venueStr.length()-1)+")";
               
                String StandSql = "select StandBean.StandRef from StandBean where StandBean.IsDeleted='0' AND StandBean.FloorPlanId in(select  FloorPlanBean.FloorPlanId from FloorPlanBean  where FloorPlanBean.VenueId in " + venueStr + "  )" ;
                // No arguments are bound, since the venue ids are already in the SQL text.
                List<StandBean> rawQuerry = SQLiteHelper.getInstanceQuerry(mContext).rawQuerry(StandBean.class, StandSql, null);
                String catStrStand = "(";
                if(rawQuerry!=null&&rawQuerry.size()>0){
                
                int i = 0;
                int count = 0;
                
                while(true){
                    if(i>=rawQuerry.size()){
                        break;
                    }
                    StandBean stand = rawQuerry.get(i);
                    String StandRef = stand.getStandRef();
                    StandRef = StandRef.replace("'","");
                    String catSelStand = " (CompanyProfileBean.StandRef like '%\"" + StandRef + "\"%') ";//    and(xx or xx or xxx
                    catStrStand += catSelStand + "or";
                    
                    // count reaches 500 after 501 patterns. So 1,200 stands yield two clauses of
                    // 501 stands here and one clause for the remaining 198 after the loop.
                    if(count==500){
                        // Each batch clause is rebuilt from the three base conditions plus its own
                        // stand list and the same VIP, new and category filters as the final
                        // clause.
                        conds = new ArrayList<String>();
                        conds.add("(CompanyProfileBean.EventEditionId = '"+ escapeSql(EventEditionId) + "')");
                        conds.add("(CompanyProfileBean.IsDeleted ='0')");
                        conds.add("(CompanyProfileBean.IsPublished ='1')");
                        count=0;
                        if(!catStrStand.equals("(")){
                            String standCond = catStrStand.substring(0, catStrStand.length()-2) + ")";
                            conds.add(standCond);
                        }
                        
                        if(isvip){
                            String isvipCond = " (CompanyProfileBean.IsVip = 1) ";
                            conds.add(isvipCond);
                        }
                        
                        if(isnew){
                            String isnewCond = " (CompanyProfileBean.IsNew = 1) ";
                            conds.add(isnewCond);
                        }
                        
                        if(cateIds!=null){
                            if(cateIds.length>0){
                                // The category filter ORs one LIKE for each id that
                                // CategoryDao.extendCategoryIds returns; a null result adds no
                                // category condition.
                                List<String> targetCateIds = new CategoryDao().extendCategoryIds(mContext, cateIds);
                                if(targetCateIds!=null){
                                    String catStr = "(";
                                    for (String id : targetCateIds) {
                                        String catSel = " (CompanyProfileBean.CompanyCategoryIds like '%"+escapeSql(id)+"%') " ;//    and(xx or xx or xxx
                                        catStr += catSel + "or";
                                    }
                                    if(!catStr.equals("(")){
                                        conds.add(catStr.substring(0, catStr.length()-2)+")");
                                    }
                                }
                            }
                        }
                        
                        if(conds!=null&&conds.size()>0){
                            // Conditions are joined with AND inside a single "where (...)".
                            rawSql += "where (";
                            for (int j = 0; j < conds.size(); j++) {
                                rawSql += conds.get(j)+(j<conds.size()-1?" AND ":"");
                            }
                            rawSql += ")";
                        }
                        // The finished clause is stored, then the builder and the pending stand
                        // list are cleared for the next batch.
                        rawSqls.add(rawSql);
                        rawSql = "";
                        catStrStand = "(";
                        // The next batch, or the last clause, starts again from the base conditions.
                        conds = new ArrayList<String>(conds.subList(0, 3));
                    }else{
                        count++;
                    }
                    
                    i++;
                }
                    
                // Stands pending from the last partial batch join the base conditions, and the
                // filters below complete the final clause.
                if(!catStrStand.equals("(")){
                    conds.add(catStrStand.substring(0, catStrStand.length()-2)+")");
                }else{
                    // A stand count that is an exact multiple of 501 leaves nothing pending, so
                    // only the batch clauses are returned.
                    return rawSqls;
                }
                
                }else{
                    // Venues with no stands give a single empty string, which the caller treats as
                    // no result.
                    rawSqls.add("");
                    return  rawSqls;
                }
            }
        }
        
        
            // These filters apply to the single clause, or to the last stand batch when venues are
            // given.
            if(isvip){
                String isvipCond = " (CompanyProfileBean.IsVip = 1) ";
                conds.add(isvipCond);
            }
            
            if(isnew){
                String isnewCond = " (CompanyProfileBean.IsNew = 1) ";
                conds.add(isnewCond);
            }
        
            if(cateIds!=null){
                if(cateIds.length>0){
                    List<String> targetCateIds = new CategoryDao().extendCategoryIds(mContext, cateIds);
                    if(targetCateIds!=null){
                        String catStr = "(";
                        for (String id : targetCateIds) {
                            String catSel = " (CompanyProfileBean.CompanyCategoryIds like '%"+escapeSql(id)+"%') " ;//    and(xx or xx or xxx
                            catStr += catSel + "or";
                        }
                        if(!catStr.equals("(")){
                            conds.add(catStr.substring(0, catStr.length()-2)+")");
                        }
                    }
                }
            }
            
            // conds always holds at least the three base conditions here, so a where clause is
            // always produced.
            if(conds!=null&&conds.size()>0){
                rawSql += "where (";
                for (int i = 0; i < conds.size(); i++) {
                    rawSql += conds.get(i)+(i<conds.size()-1?" AND ":"");
                }
                rawSql += ")";
            }
    rawSqls.add(rawSql);
        
    return  rawSqls;
    }
}
