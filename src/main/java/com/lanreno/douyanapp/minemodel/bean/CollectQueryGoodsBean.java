/*
 * Parses collected goods rows with id, name, cover picture and two prices; the shape matches
 * BuyingSpreeBean rows field for field, but the two classes are separate, so a change to one does
 * not reach the other.
 */
package com.lanreno.douyanapp.minemodel.bean;

import java.util.List;

/**
 * 收藏的商品列表的返回。
 */
public class CollectQueryGoodsBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int goodsId;
        private String goodsName;
        private String firstPicture;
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
