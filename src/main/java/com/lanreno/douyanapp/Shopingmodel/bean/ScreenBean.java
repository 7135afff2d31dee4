/*
 * Describes filter groups parsed from a response, each holding a title, display limits and a list
 * of selectable values. Only defaultOpen on a group and checked on a value have setters, so these
 * two fields are the state the screen changes after parsing; everything else is read-only once
 * filled.
 */
package com.lanreno.douyanapp.Shopingmodel.bean;

import java.util.List;

/**
 * 筛选条件的返回。每组有标题和可选值；defaultOpen 和 checked 由界面改写，记录展开和勾选状态。
 * Gson 按字段名取值，所以 JSON 键是 "isInput" 和 "isSingleChoice"。
 */
public class ScreenBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String title;
        /**
         * The first value comes from the response; after that setDefaultOpen replaces it, so the
         * parsed value only matters for the first display.
         */
        private boolean defaultOpen;
        /** 收起时最多显示的值个数 */
        private int defaultCount;
        private boolean isInput;
        private boolean allowOpen;
        private boolean isSingleChoice;
        private List<ValuesBean> values;

        public boolean isAllowOpen() {
            return allowOpen;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDefaultOpen() {
            return defaultOpen;
        }

        public void setDefaultOpen(boolean defaultOpen) {
            this.defaultOpen = defaultOpen;
        }

        public int getDefaultCount() {
            return defaultCount;
        }

        public boolean isIsInput() {
            return isInput;
        }

        public boolean isIsSingleChoice() {
            return isSingleChoice;
        }

        public List<ValuesBean> getValues() {
            return values;
        }

        public static class ValuesBean {

            /** 作为商品查询请求里的键名使用 */
            private String id;
            private String value;
            /**
             * False unless the response sets it, since a primitive boolean stays false when its
             * key is absent.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public String getValue() {
                return value;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
