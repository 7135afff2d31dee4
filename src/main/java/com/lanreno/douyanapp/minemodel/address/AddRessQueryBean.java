/*
 * Parses address rows; each row carries a receiving id, recipient name and phone, province, city
 * and area, street address and postcode, all read-only after parsing.
 */
package com.lanreno.douyanapp.minemodel.address;

import java.util.List;

/**
 * 收货地址列表的返回。行的字段与 AddressdeFaultBean.RowsObjectBean 相同，defaultFlag 非 0 为默认地址。
 */
public class AddRessQueryBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        /**
         * The only numeric id on a row; 0 when the key is absent.
         */
        private int receivingId;
        private String takeOverName;
        /**
         * Phone and postcode are strings, so leading zeros survive parsing.
         */
        private String takeOverPhone;
        private String takeOverProvince;
        private String takeOverCity;
        private String takeOverArea;
        private String homeAddress;
        private String postcode;
        private int defaultFlag;

        public int getReceivingId() {
            return receivingId;
        }

        public String getTakeOverName() {
            return takeOverName;
        }

        public String getTakeOverPhone() {
            return takeOverPhone;
        }

        public String getTakeOverProvince() {
            return takeOverProvince;
        }

        public String getTakeOverCity() {
            return takeOverCity;
        }

        public String getTakeOverArea() {
            return takeOverArea;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public String getPostcode() {
            return postcode;
        }

        /**
         * Test as != 0, not == 1; with flags 0, 2 and 0 the second row is the default.
         */
        public int getDefaultFlag() {
            return defaultFlag;
        }
    }
}
