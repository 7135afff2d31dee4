/*
 * Read-only holder for the order-creation reply; nothing is set after parsing.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 生成订单的返回：新订单的 id 列表和创建时间（"yyyy-MM-dd HH:mm:ss"）；被拒时看 errorCode / errorInfo。
 */
public class OrderBeanTwo {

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

        /**
         * Kept as text; parsing it with SimpleDateFormat and the stated pattern gives a Date.
         */
        private String createTime;
        /**
         * Boxed Integer elements, so each id unboxes when read into an int; a null element would
         * throw NullPointerException on unboxing.
         */
        private List<Integer> orderIdList;

        public String getCreateTime() {
            return createTime;
        }

        public List<Integer> getOrderIdList() {
            return orderIdList;
        }
    }
}
