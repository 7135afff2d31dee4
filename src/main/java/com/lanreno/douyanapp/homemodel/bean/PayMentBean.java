/*
 * Carries the payment data as raw text, so a second parsing step must succeed before the data can
 * be used; null when absent.
 */
package com.lanreno.douyanapp.homemodel.bean;

/**
 * 提交支付的返回。rowsObject 是支付数据的 JSON 字符串，调用方再自行解析。
 */
public class PayMentBean {

    private int errorCode;
    private String errorInfo;
    private String rowsObject;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getRowsObject() {
        return rowsObject;
    }
}
