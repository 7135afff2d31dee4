/*
 * A false rowsObject covers both an unpaid order and a missing key, because a primitive boolean
 * defaults to false under Gson.
 */
package com.lanreno.douyanapp.homemodel.bean;

/**
 * 支付结果查询的返回。rowsObject 为 true 表示已支付。
 */
public class PayBean {

    private int errorCode;
    private String errorInfo;
    private boolean rowsObject;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public boolean isRowsObject() {
        return rowsObject;
    }
}
