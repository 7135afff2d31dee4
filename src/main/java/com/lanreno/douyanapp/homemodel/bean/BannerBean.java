/*
 * Parses carousel rows; each row carries only a picture address, so the list order is the only
 * ordering available.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 首页轮播图的返回，每行一张图片地址。
 */
public class BannerBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String pictureUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
