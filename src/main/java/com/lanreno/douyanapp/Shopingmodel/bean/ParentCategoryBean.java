/*
 * Parses parent category rows, each pairing an int typeId with its typeName; rows is null if the
 * response has no rows key.
 */
package com.lanreno.douyanapp.Shopingmodel.bean;

import java.util.List;

/**
 * 父分类列表的返回。
 */
public class ParentCategoryBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int typeId;
        private String typeName;

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
