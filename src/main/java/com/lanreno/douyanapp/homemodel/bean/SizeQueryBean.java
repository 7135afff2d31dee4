/*
 * Parses the SKU rows for one color, each with its size, color, picture, stock and two prices.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 按颜色查询 SKU（尺码）的返回。
 */
public class SizeQueryBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int skuId;
        private String skuSize;
        private String skuColor;
        private String skuPicture;
        /**
         * Stock per SKU; a row with 0 here has nothing to sell even if the color as a whole has
         * stock.
         */
        private int skuStock;
        /**
         * goodsPrice and preferentialPrice are separate doubles; neither is derived from the other
         * here.
         */
        private double goodsPrice;
        private double preferentialPrice;

        public int getSkuId() {
            return skuId;
        }

        public String getSkuSize() {
            return skuSize;
        }

        public String getSkuColor() {
            return skuColor;
        }

        public String getSkuPicture() {
            return skuPicture;
        }

        public int getSkuStock() {
            return skuStock;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public double getPreferentialPrice() {
            return preferentialPrice;
        }
    }
}
