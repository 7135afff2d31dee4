/*
 * Models the cart response as shops, each with its cart goods rows; both levels carry a local
 * checked flag that setters change, and goodsNumber is the only other field with a setter. A
 * shop's checked state and its goods' checked states are separate fields, so any link between them
 * has to be kept by the caller.
 */
package com.lanreno.douyanapp.cartmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车查询的返回：按店铺分组的购物车商品。checked 只在本地记录勾选状态。
 */
public class CartQueryBean {

    private int errorCode;
    /**
     * Declared as ArrayList rather than List, so callers get the concrete type directly; Gson
     * creates an ArrayList for it.
     */
    private ArrayList<RowsBean> rows;

    public int getErrorCode() {
        return errorCode;
    }

    public ArrayList<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int shopId;
        private String shopName;
        /**
         * Not linked to the goods rows below; setting it does not touch their own checked flags.
         */
        private boolean checked;
        private List<CartGoodsVOSBean> cartGoodsVOS;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<CartGoodsVOSBean> getCartGoodsVOS() {
            return cartGoodsVOS;
        }

        public static class CartGoodsVOSBean {

            private int cartId;
            private int goodsId;
            private int skuId;
            private String goodsName;
            private String skuColor;
            private String skuSize;
            private String firstPicture;
            /**
             * A double, so summing prices across rows can show floating-point rounding, for
             * example 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double preferentialPrice;
            private int goodsNumber;
            /** 1 表示失效商品，不计入结算 */
            private int status;
            private boolean checked;

            public int getCartId() {
                return cartId;
            }

            public int getGoodsId() {
                return goodsId;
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

            public String getFirstPicture() {
                return firstPicture;
            }

            public double getPreferentialPrice() {
                return preferentialPrice;
            }

            public int getGoodsNumber() {
                return goodsNumber;
            }

            /**
             * Overwrites the parsed quantity in place; nothing here bounds it, so any limit on the
             * count has to be checked by the caller.
             */
            public void setGoodsNumber(int goodsNumber) {
                this.goodsNumber = goodsNumber;
            }

            public int getStatus() {
                return status;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
