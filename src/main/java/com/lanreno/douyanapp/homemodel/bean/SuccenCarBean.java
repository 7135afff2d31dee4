/*
 * Both fields default when absent: errorCode to 0 and errorInfo to null.
 */
package com.lanreno.douyanapp.homemodel.bean;

/**
 * 删除购物车商品的返回，只看 errorCode 和 errorInfo。
 */
public class SuccenCarBean {

    private int errorCode;
    private String errorInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
