/*
 * Carries the SKUs chosen at checkout. Gson turns it into {"list":[{"skuId":…,"goodsNumber":…}]},
 * so the JSON key comes from the goodsNumber field, not from the getNum and setNum names.
 */
package com.lanreno.douyanapp.cartmodel;

import java.util.ArrayList;

public class Dingdan {
    @Override
    public String toString() {
        return "Dingdan{" +
                "list=" + list +
                '}';
    }

    private ArrayList<skuList> list;

    /**
     * One selected line, holding its SKU id and quantity.
     */
    public static class skuList {
        private int skuId;
        private int goodsNumber;

        public int getSkuId() {
            return skuId;
        }

        @Override
        public String toString() {
            return "skuList{" +
                    "skuId=" + skuId +
                    ", goodsNumber=" + goodsNumber +
                    '}';
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public int getNum() {
            return goodsNumber;
        }

        public void setNum(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }
    }

    public ArrayList<skuList> getList() {
        return list;
    }

    public void setList(ArrayList<skuList> list) {
        this.list = list;
    }
}
