/*
 * Parses shop rows with id, name and description, read-only after parsing; unlike ShopBean there
 * is no follow flag or follower count.
 */
package com.lanreno.douyanapp.minemodel.bean;

import java.util.List;

/**
 * 关注的店铺列表的返回。
 */
public class AttentionBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int shopId;
        private String shopName;
        private String description;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getDescription() {
            return description;
        }
    }
}
