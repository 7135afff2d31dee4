/*
 * Holds a reply that carries a single receiving address in rowsObject, together with the reply's
 * errorCode, errorInfo and hasValueFlag. The nested fields have the same names as the keys
 * NewAddresActivity writes into its add request and the extras the list adapter passes to the edit
 * screen. Both classes are plain getter and setter holders with no logic of their own beyond
 * toString.
 */
package com.lanreno.douyanapp.minemodel.address;

public class AddressdeFaultBean {

    private RowsObjectBean rowsObject;
    /**
     * NewAddresActivity treats 0 as success for its own reply bean, and a nonzero code comes with
     * a message in errorInfo.
     */
    private int errorCode;
    private String errorInfo;
    /**
     * This stays at Java's default of false until it is set.
     */
    private boolean hasValueFlag;

    /**
     * rowsObject is printed through RowsObjectBean's toString. That class does not override it, so
     * the output shows the class name and hash rather than the address fields.
     */
    @Override
    public String toString() {
        return "AddressdeFaultBean{" +
                "rowsObject=" + rowsObject +
                ", errorCode=" + errorCode +
                ", errorInfo='" + errorInfo + '\'' +
                ", hasValueFlag=" + hasValueFlag +
                '}';
    }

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

    /**
     * One address with the same fields the list adapter shows and forwards to the edit screen.
     */
    public static class RowsObjectBean {

        /**
         * Kept as an int here. The list adapter sends the equivalent id to the edit screen as a
         * String extra.
         */
        private int receivingId;
        private String takeOverPhone;
        private String takeOverProvince;
        private String takeOverCity;
        private String takeOverArea;
        /**
         * Kept as text, so postcodes that begin with zeros keep them.
         */
        private String postcode;
        private String homeAddress;
        /**
         * 0 marks an ordinary address and any other value marks the default one, as the list
         * adapter decides its button background. NewAddresActivity sends 1 when its checkbox is
         * checked.
         */
        private int defaultFlag;
        private String takeOverName;

        public int getReceivingId() {
            return receivingId;
        }

        public void setReceivingId(int receivingId) {
            this.receivingId = receivingId;
        }

        public String getTakeOverPhone() {
            return takeOverPhone;
        }

        public void setTakeOverPhone(String takeOverPhone) {
            this.takeOverPhone = takeOverPhone;
        }

        public String getTakeOverProvince() {
            return takeOverProvince;
        }

        public void setTakeOverProvince(String takeOverProvince) {
            this.takeOverProvince = takeOverProvince;
        }

        public String getTakeOverCity() {
            return takeOverCity;
        }

        public void setTakeOverCity(String takeOverCity) {
            this.takeOverCity = takeOverCity;
        }

        public String getTakeOverArea() {
            return takeOverArea;
        }

        public void setTakeOverArea(String takeOverArea) {
            this.takeOverArea = takeOverArea;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }

        public int getDefaultFlag() {
            return defaultFlag;
        }

        public void setDefaultFlag(int defaultFlag) {
            this.defaultFlag = defaultFlag;
        }

        public String getTakeOverName() {
            return takeOverName;
        }

        public void setTakeOverName(String takeOverName) {
            this.takeOverName = takeOverName;
        }
    }
}
