/*
 * Holds parsed category rows for the shop page header; each row adds an icon address to the same
 * typeId and typeName pair used by the parent category list.
 */
package com.lanreno.douyanapp.Shopingmodel.bean;

import java.util.List;

/**
 * 商城页顶部推荐分类的返回。
 */
public class ShopingClassifyBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int typeId;
        private String typeName;
        private String typeIcon;

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTypeIcon() {
            return typeIcon;
        }
    }
}
