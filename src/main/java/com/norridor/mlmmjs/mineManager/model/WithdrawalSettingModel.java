/*
 * Holds one response as an int status, a message and a list of settings records. Each record
 * stores minimum and maximum money, time text, a status, a close remark, an ID and further amount
 * fields, all as String. Several fields such as TXWeekday sit beside a twin of the same name
 * ending in Str. Neither class implements Serializable, so these objects cannot go through Java
 * serialization.
 */
package com.norridor.mlmmjs.mineManager.model;

import java.util.List;

/*******************************************************************************
 * Description: 提现设置model
 *******************************************************************************/
public class WithdrawalSettingModel {

    private int status;
    private String message;
    /**
     * Kept by reference and null until set. Nothing here guarantees an element, so a caller taking
     * get(0) must first check that the list is non-empty.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * MinMoney and MaxMoney are text with no ordering check, so comparing them needs parsing.
         * new BigDecimal("100").compareTo(new BigDecimal("50")) is positive, yet the string "100"
         * sorts before "50".
         */
        private String MinMoney;
        private String MaxMoney;
        private String TXWeekday;
        /**
         * Each Str field is set on its own: changing TXWeekday does not update TXWeekdayStr, so
         * callers must set both to keep them in step.
         */
        private String TXWeekdayStr;
        private String TXTimeStr;
        private String LJMoney;
        private String TXTimeSpan;
        private String TXSXF;
        private String TXSXFlv;
        private String TXSXFStr;
        /**
         * This String is distinct from the outer class's int status. DataBean is a static nested
         * class with no link to an enclosing response, so the two never share a value.
         */
        private String status;
        private String CloseRemark;
        private String ID;
        private String DongShiFreeTXE;
        private String DongShiFreeTXEStr;
        private String FreeTXE;
        private String BusinessTXSXFlv;
        private String BusinessTXSXFlvStr;

        public String getID() {
            return ID;
        }

        /**
         * Setters for capitalised fields take a parameter named value so the bare name refers to
         * the field. Lower-case fields such as status use this to tell field from parameter.
         */
        public void setID(String value) {
            ID = value;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMinMoney() {
            return MinMoney;
        }

        public void setMinMoney(String value) {
            MinMoney = value;
        }

        public String getMaxMoney() {
            return MaxMoney;
        }

        public void setMaxMoney(String value) {
            MaxMoney = value;
        }

        public String getTXWeekday() {
            return TXWeekday;
        }

        public void setTXWeekday(String value) {
            TXWeekday = value;
        }

        public String getTXWeekdayStr() {
            return TXWeekdayStr;
        }

        public void setTXWeekdayStr(String value) {
            TXWeekdayStr = value;
        }

        public String getTXTimeStr() {
            return TXTimeStr;
        }

        public void setTXTimeStr(String value) {
            TXTimeStr = value;
        }

        public String getLJMoney() {
            return LJMoney;
        }

        public void setLJMoney(String value) {
            LJMoney = value;
        }

        public String getTXTimeSpan() {
            return TXTimeSpan;
        }

        public void setTXTimeSpan(String value) {
            TXTimeSpan = value;
        }

        public String getTXSXF() {
            return TXSXF;
        }

        public void setTXSXF(String value) {
            TXSXF = value;
        }

        public String getTXSXFlv() {
            return TXSXFlv;
        }

        public void setTXSXFlv(String value) {
            TXSXFlv = value;
        }

        public String getTXSXFStr() {
            return TXSXFStr;
        }

        public void setTXSXFStr(String value) {
            TXSXFStr = value;
        }

        public String getCloseRemark() {
            return CloseRemark;
        }

        public void setCloseRemark(String value) {
            CloseRemark = value;
        }

        public String getDongShiFreeTXE() {
            return DongShiFreeTXE;
        }

        public void setDongShiFreeTXE(String value) {
            DongShiFreeTXE = value;
        }

        public String getDongShiFreeTXEStr() {
            return DongShiFreeTXEStr;
        }

        public void setDongShiFreeTXEStr(String value) {
            DongShiFreeTXEStr = value;
        }

        public String getFreeTXE() {
            return FreeTXE;
        }

        public void setFreeTXE(String value) {
            FreeTXE = value;
        }

        public String getBusinessTXSXFlv() {
            return BusinessTXSXFlv;
        }

        public void setBusinessTXSXFlv(String value) {
            BusinessTXSXFlv = value;
        }

        public String getBusinessTXSXFlvStr() {
            return BusinessTXSXFlvStr;
        }

        public void setBusinessTXSXFlvStr(String value) {
            BusinessTXSXFlvStr = value;
        }
    }
}
