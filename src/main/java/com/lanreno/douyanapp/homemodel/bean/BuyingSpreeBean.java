/*
 * Parses flash-sale goods rows with id, name, cover picture and both prices.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 抢购商品列表的返回。goodsPrice 是划线原价，preferentialPrice 是抢购价。
 */
public class BuyingSpreeBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int goodsId;
        private String goodsName;
        private String firstPicture;
        /**
         * Both prices are doubles from the response; 199.0 minus 99.0 gives 100.0, but other pairs
         * can carry floating-point rounding, e.g. 0.3 - 0.1 gives 0.19999999999999998.
         */
        private double goodsPrice;
        private double preferentialPrice;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getFirstPicture() {
            return firstPicture;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public double getPreferentialPrice() {
            return preferentialPrice;
        }
    }
}
