/*
 * Holds the same error code, message and has-value flag envelope as Bean, but without a rows list
 * and with rowsObject kept as a plain Object.
 */
package com.lanreno.douyanapp.homemodel.bean;

public class SuccesBean {

    private Object rowsObject;
    private int errorCode;
    private String errorInfo;
    private boolean hasValueFlag;

    public Object getRowsObject() {
        return rowsObject;
    }

    public void setRowsObject(Object rowsObject) {
        this.rowsObject = rowsObject;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public boolean isHasValueFlag() {
        return hasValueFlag;
    }

    public void setHasValueFlag(boolean hasValueFlag) {
        this.hasValueFlag = hasValueFlag;
    }

    /**
     * A fresh instance prints SuccesBean{rowsObject=null, errorCode=0, errorInfo='null',
     * hasValueFlag=false}; only errorInfo is wrapped in quotes.
     */
    @Override
    public String toString() {
        return "SuccesBean{" +
                "rowsObject=" + rowsObject +
                ", errorCode=" + errorCode +
                ", errorInfo='" + errorInfo + '\'' +
                ", hasValueFlag=" + hasValueFlag +
                '}';
    }
}
