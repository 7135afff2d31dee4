/*
 * Parses shop rows with id, name and activityPics; activityPics is a single string, so any split
 * into several pictures happens outside this class.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 店铺列表的返回。
 */
public class StoreQueryBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int shopId;
        private String shopName;
        private String activityPics;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getActivityPics() {
            return activityPics;
        }
    }
}
