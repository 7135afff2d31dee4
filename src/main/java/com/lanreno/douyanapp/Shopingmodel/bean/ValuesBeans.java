/*
 * A plain mutable pair of strings with setters for both fields, so it can be built field by field
 * rather than parsed.
 */
package com.lanreno.douyanapp.Shopingmodel.bean;

/**
 * 已勾选的一个筛选值，由商城页在本地拼出，id 是请求键名，value 是值。
 */
public class ValuesBeans {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
