/*
 * Parses category rows into name-only holders, so the home page gets no id from this response.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 首页分类，只用到每行的分类名。
 */
public class HomePageClassiFicationBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String typeName;

        public String getTypeName() {
            return typeName;
        }
    }
}
