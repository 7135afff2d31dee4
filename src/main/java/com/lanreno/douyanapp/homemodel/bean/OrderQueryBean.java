/*
 * Parses the order list response: errorCode and errorInfo report the outcome, and each row is one
 * order with its shop, count, price, status code, creation time and goods rows. Everything is
 * read-only after parsing, so a change of status is seen only by fetching the list again.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 订单列表的返回，每行是一个店铺的订单及其商品。
 */
public class OrderQueryBean {

    private int errorCode;
    private String errorInfo;
    private List<RowsBean> rows;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int orderId;
        private String shopName;
        /**
         * sumNumer is the spelling the JSON key must match; the getter keeps it.
         */
        private int sumNumer;
        private double orderPrice;
        /** 10 待付款，20 待发货，30 待收货，40 待评价，50 已完成，60 已取消 */
        private int orderStatus;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String createTime;
        private List<GoodsListBean> goodsList;

        public int getOrderId() {
            return orderId;
        }

        public String getShopName() {
            return shopName;
        }

        public int getSumNumer() {
            return sumNumer;
        }

        public double getOrderPrice() {
            return orderPrice;
        }

        /**
         * The codes step by 10 in the listed order; a value outside that list has no meaning here,
         * and 0 is what parsing leaves when the key is absent.
         */
        public int getOrderStatus() {
            return orderStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean {

            /**
             * Repeats the parent order's id inside each goods row, so a goods row can be handled
             * without its parent.
             */
            private int orderId;
            private int skuId;
            private String goodsName;
            private String skuColor;
            private String skuSize;
            /**
             * Unit price per SKU; orderPrice on the parent row is sent separately, not summed
             * here.
             */
            private double goodsPrice;
            private int goodsNumber;
            private String firstPicture;

            public int getOrderId() {
                return orderId;
            }

            public int getSkuId() {
                return skuId;
            }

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
