/*
 * Holds a reply envelope: an error code, an error message, a has-value flag, an untyped rows list
 * and one RowsObjectBean carrying editionTitle, editionDescribe, editionNum and isEdition. Every
 * field is private with a plain getter and setter, so the class only stores values and checks none
 * of them.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

public class Bean {

    private RowsObjectBean rowsObject;
    private int errorCode;
    private String errorInfo;
    private boolean hasValueFlag;
    /**
     * Declared as List<?>, so elements come back typed as Object, and nothing but null can be
     * added through this reference.
     */
    private List<?> rows;

    public RowsObjectBean getRowsObject() {
        return rowsObject;
    }

    public void setRowsObject(RowsObjectBean rowsObject) {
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

    public List<?> getRows() {
        return rows;
    }

    public void setRows(List<?> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so it can be created on its own without an enclosing Bean instance.
     */
    public static class RowsObjectBean {

        private String editionTitle;
        private String editionDescribe;
        private String editionNum;
        private boolean isEdition;

        public String getEditionTitle() {
            return editionTitle;
        }

        public void setEditionTitle(String editionTitle) {
            this.editionTitle = editionTitle;
        }

        public String getEditionDescribe() {
            return editionDescribe;
        }

        public void setEditionDescribe(String editionDescribe) {
            this.editionDescribe = editionDescribe;
        }

        public String getEditionNum() {
            return editionNum;
        }

        public void setEditionNum(String editionNum) {
            this.editionNum = editionNum;
        }

        /**
         * The getter name comes from putting "is" in front of the field name isEdition. A mapper
         * that binds by field name still matches the key isEdition.
         */
        public boolean isIsEdition() {
            return isEdition;
        }

        public void setIsEdition(boolean isEdition) {
            this.isEdition = isEdition;
        }
    }
}
