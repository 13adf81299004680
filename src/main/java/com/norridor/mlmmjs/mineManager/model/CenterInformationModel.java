/*
 * Holds one response as an int status, a message and a list of per-person records. Each record
 * keeps gender both as an int and as text, plus name, phone, icon text, work time, and order and
 * confirmation counts and amounts, all as text. Values go in through the setters and come out
 * through the getters with no checking or conversion. The outer class and DataBean both implement
 * Serializable, which Java serialization needs once data holds records.
 */
package com.norridor.mlmmjs.mineManager.model;

import java.io.Serializable;
import java.util.List;

/*******************************************************************************
 * Description: 个人中心model
 *******************************************************************************/
public class CenterInformationModel implements Serializable  {

    private int status;
    private String message;
    /**
     * The setter keeps the caller's list reference rather than a copy, so later edits to that list
     * show through getData. It stays null until set.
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

    public static class DataBean implements Serializable {

        /**
         * Defaults to 0, while the text Gender defaults to null, and nothing here keeps the two in
         * step.
         */
        private int F_Gender;
        private String Gender;
        private String MobilePhone;
        private String F_RealName;
        /**
         * Counts and amounts are text, so arithmetic needs parsing. For example, Integer.parseInt
         * on an orderCount of "3" gives 3, but on an unset null value it throws
         * NumberFormatException.
         */
        private String confirmAmount;
        private String confirmCount;
        private String F_HeadIcon;
        private String orderAmount;
        private String orderCount;
        private String workTime;

        public String getF_RealName() {
            return F_RealName;
        }

        /**
         * The parameter is named value so that the bare name refers to the field. If the parameter
         * were named F_RealName, this line would assign the parameter to itself.
         */
        public void setF_RealName(String value) {
            F_RealName = value;
        }

        public String getWorkTime() {
            return workTime;
        }

        public void setWorkTime(String workTime) {
            this.workTime = workTime;
        }

        public String getF_HeadIcon() {
            return F_HeadIcon;
        }

        public void setF_HeadIcon(String value) {
            F_HeadIcon = value;
        }

        public int getF_Gender() {
            return F_Gender;
        }

        public void setF_Gender(int value) {
            F_Gender = value;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String value) {
            Gender = value;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(String value) {
            MobilePhone = value;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getConfirmCount() {
            return confirmCount;
        }

        public void setConfirmCount(String confirmCount) {
            this.confirmCount = confirmCount;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getConfirmAmount() {
            return confirmAmount;
        }

        public void setConfirmAmount(String confirmAmount) {
            this.confirmAmount = confirmAmount;
        }

    }
}
