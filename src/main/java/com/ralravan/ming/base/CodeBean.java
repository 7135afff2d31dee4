/*
 * Read-only holder for the verification-code reply. It has no setters, so its values come from
 * deserialization; errorCode and errorInfo carry the server's status and message.
 */
package com.ralravan.ming.base;

/**
 * 发送验证码的返回。rowsObject 为 true 表示已发送。
 */
public class CodeBean {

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
