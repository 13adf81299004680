/*
 * Holds one response with an int status, a message and a list of records. Each record keeps a user
 * ID, nick name, phone, icon, shop ID, order count and amount, all as text. Neither class
 * implements Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package com.norridor.mlmmjs.mineManager.model;

import java.util.List;

/*******************************************************************************
 * Description: 我的客户model
 *******************************************************************************/
public class CustomerManagerModle {

    private int status;
    private String message;
    /**
     * Stored by reference, not copied. It is null until setData runs, so iterating an unset
     * response throws NullPointerException.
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

        private String F_UserId;
        private String F_NickName;
        private String F_Telephone;
        private String F_HeadIcon;
        private String ShopId;
        /**
         * Order count and amount are text. Integer.parseInt("12") yields 12, but a null value
         * throws NumberFormatException.
         */
        private String OrderCount;
        private String Amount;

        public String getF_UserId() {
            return F_UserId;
        }

        /**
         * Field names start with capitals, so each setter's parameter is named value to keep the
         * bare name pointing at the field.
         */
        public void setF_UserId(String value) {
            F_UserId = value;
        }

        public String getF_NickName() {
            return F_NickName;
        }

        public void setF_NickName(String value) {
            F_NickName = value;
        }

        public String getF_Telephone() {
            return F_Telephone;
        }

        public void setF_Telephone(String value) {
            F_Telephone = value;
        }

        public String getF_HeadIcon() {
            return F_HeadIcon;
        }

        public void setF_HeadIcon(String value) {
            F_HeadIcon = value;
        }

        public String getShopId() {
            return ShopId;
        }

        public void setShopId(String value) {
            ShopId = value;
        }

        public String getOrderCount() {
            return OrderCount;
        }

        public void setOrderCount(String value) {
            OrderCount = value;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String value) {
            Amount = value;
        }
    }
}
