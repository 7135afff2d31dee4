/*
 * Read-only holder for the login or register reply, with the token nested one level down. Check
 * getRowsObject() for null before reading the token, because a reply without rowsObject leaves it
 * unset.
 */
package com.ralravan.ming.base;

/**
 * 登录/注册的返回。rowsObject.authorization 是之后请求头里用的 token。
 */
public class LoginBean {

    private int errorCode;
    private String errorInfo;
    private RowsObjectBean rowsObject;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public RowsObjectBean getRowsObject() {
        return rowsObject;
    }

    public static class RowsObjectBean {

        private String authorization;

        public String getAuthorization() {
            return authorization;
        }
    }
}
