/*
 * Holds the user-profile reply: an error code and message, plus a nested record with phone,
 * nickname, icon address, birthday and sex. The class has no setters and no constructor, so the
 * fields are filled from outside by reflection, as a JSON parser does. Any field missing from the
 * parsed data keeps its Java default: null for strings, 0 for the ints.
 */
package com.lanreno.douyanapp.minemodel.bean;

/**
 * 用户基本信息的返回。sex：1 男，2 女。
 */
public class MyInfoShow {

    /**
     * A missing errorCode reads as 0, the same value the order screens treat as success.
     */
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

        private String phone;
        private String nickName;
        private String iconAddress;
        private String birthday;
        private int sex;

        public String getPhone() {
            return phone;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIconAddress() {
            return iconAddress;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getSex() {
            return sex;
        }
    }
}
