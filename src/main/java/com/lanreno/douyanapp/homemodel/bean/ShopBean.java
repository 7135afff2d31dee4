/*
 * Parses one shop's detail: name, icon, cover picture, follower count, description and follow
 * state, all read-only after parsing.
 */
package com.lanreno.douyanapp.homemodel.bean;

/**
 * 店铺详情的返回。isFollow 为 1 表示已关注。
 */
public class ShopBean {

    private RowsObjectBean rowsObject;

    public RowsObjectBean getRowsObject() {
        return rowsObject;
    }

    public static class RowsObjectBean {

        private String shopName;
        private String shopIcon;
        private String firstPicture;
        private int followCount;
        private String description;
        /**
         * An int flag rather than a boolean; any value other than 1, including the 0 left when the
         * key is absent, reads as not followed under a check against 1.
         */
        private int isFollow;

        public String getShopName() {
            return shopName;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        public String getFirstPicture() {
            return firstPicture;
        }

        public int getFollowCount() {
            return followCount;
        }

        public String getDescription() {
            return description;
        }

        public int getIsFollow() {
            return isFollow;
        }
    }
}
