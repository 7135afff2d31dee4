/*
 * Parses an order preview: errorCode and errorInfo report the outcome, and rowsObject holds the
 * totals plus goods grouped by shop. Nothing here computes totals; orderPrice, realPrice, freight
 * and goodsCount come as sent, so callers can show them without summing the SKU rows.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 确认订单（预览）的返回：价格合计和按店铺分组的 SKU。
 */
public class OrderBean {

    private int errorCode;
    private String errorInfo;
    private RowsObjectBean rowsObject;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public RowsObjectBean getRowsObject() {
        return rowsObject;
    }

    public static class RowsObjectBean {

        /**
         * All three amounts are doubles taken as sent; no relation among them is enforced here, so
         * realPrice need not equal orderPrice plus freight.
         */
        private double orderPrice;
        private double realPrice;
        private double freight;
        /**
         * Taken as sent, not counted from the rows; two SKU rows with goodsNumber 2 and 3 would
         * add up to 5 items.
         */
        private int goodsCount;
        private List<ShopListBean> shopList;

        public double getOrderPrice() {
            return orderPrice;
        }

        public double getRealPrice() {
            return realPrice;
        }

        public double getFreight() {
            return freight;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public List<ShopListBean> getShopList() {
            return shopList;
        }

        public static class ShopListBean {

            private String shopName;
            private List<SkuListBean> skuList;

            public String getShopName() {
                return shopName;
            }

            public List<SkuListBean> getSkuList() {
                return skuList;
            }

            public static class SkuListBean {

                private String goodsName;
                private String skuColor;
                private String skuSize;
                /**
                 * Unit price as sent; nothing here multiplies it by goodsNumber.
                 */
                private double goodsPrice;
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
}
