/*
 * A wildcard element type lets any element shape parse; the list is null when absent.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 购物车数量查询。只用到 rowsObject 列表的长度，所以元素不做解析。
 */
public class CarNumBean {

    private List<?> rowsObject;

    public List<?> getRowsObject() {
        return rowsObject;
    }
}
