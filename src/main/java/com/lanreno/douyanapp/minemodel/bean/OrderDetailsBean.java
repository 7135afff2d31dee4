/*
 * Holds the reply for a single order: receiver details, the three money amounts, the order number
 * and the goods lines in goodsList. The class has no setters, so every value comes from parsing
 * the reply. Unlike the other replies, it has no errorCode or errorInfo field, so any error fields
 * in the reply are not kept here.
 */
package com.lanreno.douyanapp.minemodel.bean;

import java.util.List;

/**
 * 订单详情的返回：收货信息、金额、订单号和商品行。
 */
public class OrderDetailsBean {

    /**
     * Stays null if the parsed reply has no rowsObject, so callers should check it before reading
     * order fields.
     */
    private RowsObjectBean rowsObject;

    public RowsObjectBean getRowsObject() {
        return rowsObject;
    }

    public static class RowsObjectBean {

        private int orderId;
        private String orderNo;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String createTime;
        private String shopName;
        private String takeOverName;
        private String takeOverPhone;
        private String homeAddress;
        /**
         * The three amounts are doubles, so they carry binary floating-point rounding. Format them
         * for display rather than comparing them exactly. No sum between them is computed or
         * checked here.
         */
        private double sumPrice;
        private double freight;
        private double orderPrice;
        /**
         * This field has no initializer, so it stays null when the reply carries no goodsList.
         * Loops over it need a null check.
         */
        private List<GoodsListBean> goodsList;

        public int getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTakeOverName() {
            return takeOverName;
        }

        public String getTakeOverPhone() {
            return takeOverPhone;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public double getSumPrice() {
            return sumPrice;
        }

        public double getFreight() {
            return freight;
        }

        public double getOrderPrice() {
            return orderPrice;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean {

            private String goodsName;
            private String skuColor;
            private String skuSize;
            private double goodsPrice;
            /**
             * The quantity of this line, separate from goodsPrice. Any line total has to be
             * computed by the caller.
             */
            private int goodsNumber;
            private String firstPicture;

            public String getGoodsName() {
                return goodsName;
            }

            public String getSkuColor() {
                return skuColor;
            }

            public String getSkuSize() {
                return skuSize;
            }

            public double getGoodsPrice() {
                return goodsPrice;
            }

            public int getGoodsNumber() {
                return goodsNumber;
            }

            public String getFirstPicture() {
                return firstPicture;
            }
        }
    }
}
