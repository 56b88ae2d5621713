/*
 * Names the database file and lists the bean classes kept in it. The static block fills
 * DB_ENTITIES once, when the class is first loaded, with sixteen classes in a fixed order. The
 * beans in this list mark their stored fields with @Column and their key field with @Primarykey.
 */
package com.obvetor.axon.application;

import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.bean.BehaviorMessageBean;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.bean.EventBean;
import com.obvetor.axon.common.bean.EventEditionBean;
import com.obvetor.axon.common.bean.FloorPlanBean;
import com.obvetor.axon.common.bean.HistoryBean;
import com.obvetor.axon.common.bean.InboxBean;
import com.obvetor.axon.common.bean.PersonBean;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.bean.ProductHistoryBean;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.bean.SessionTypeBean;
import com.obvetor.axon.common.bean.StandBean;
import com.obvetor.axon.common.bean.VenueBean;

import java.util.ArrayList;
import java.util.List;

public class DbConfig {

    public static final String DB_NAME = "reedex.db"; // 保存的数据库文件名
    /**
     * The list is public and can be changed, so any add or remove is seen by every later reader of
     * DB_ENTITIES.
     */
    public static final List<Class<?>> DB_ENTITIES = new ArrayList<Class<?>>();

    static {
        // The order of these adds is the order in which anyone iterating the list sees the
        // classes.
        DbConfig.DB_ENTITIES.add(CategoryBean.class);
        DbConfig.DB_ENTITIES.add(CompanyProfileBean.class);
        DbConfig.DB_ENTITIES.add(EventBean.class);
        DbConfig.DB_ENTITIES.add(EventEditionBean.class);
        DbConfig.DB_ENTITIES.add(FloorPlanBean.class);
        DbConfig.DB_ENTITIES.add(PersonBean.class);
        DbConfig.DB_ENTITIES.add(ProductBean.class);
        DbConfig.DB_ENTITIES.add(SessionBean.class);
        DbConfig.DB_ENTITIES.add(StandBean.class);
        DbConfig.DB_ENTITIES.add(VenueBean.class);
        DbConfig.DB_ENTITIES.add(HistoryBean.class);
        DbConfig.DB_ENTITIES.add(InboxBean.class);
        DbConfig.DB_ENTITIES.add(SessionTypeBean.class);
        DbConfig.DB_ENTITIES.add(ProductHistoryBean.class);
        DbConfig.DB_ENTITIES.add(AdvertisementBean.class);
        DbConfig.DB_ENTITIES.add(BehaviorMessageBean.class);

    }

}
