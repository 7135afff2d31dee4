/*
 * Parses the profile summary as one rowsObject with nickname, avatar address and three int
 * counters, read-only after parsing. The counters stay 0 when their keys are absent, so a missing
 * count shows the same as an empty one.
 */
package com.lanreno.douyanapp.minemodel.bean;

/**
 * 个人中心的返回：昵称、头像和各项计数。
 */
public class MyInfoBean {

    private RowsObjectBean rowsObject;

    public RowsObjectBean getRowsObject() {
        return rowsObject;
    }

    public static class RowsObjectBean {

        private String nickName;
        private String iconAddress;
        private int couponCount;
        private int followCount;
        private int collectionCount;

        public String getNickName() {
            return nickName;
        }

        public String getIconAddress() {
            return iconAddress;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        public int getCollectionCount() {
            return collectionCount;
        }
    }
}
