/*
 * Parses rows of goods with id, name, brand, cover picture and preferential price, all read-only
 * after parsing. Because several listings share this one shape, renaming a field changes the JSON
 * key that every one of them reads.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 商品列表（猜你喜欢、分类、店铺商品）的返回，rows 是商品行。
 */
public class GuessYouLikeBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int goodsId;
        private String goodsName;
        private String brandName;
        private String firstPicture;
        private double preferentialPrice;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getFirstPicture() {
            return firstPicture;
        }

        public double getPreferentialPrice() {
            return preferentialPrice;
        }
    }
}
