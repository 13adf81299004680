/*
 * Holds an order list reply: a status, a message and a list of orders. Each order has ids, a
 * status code with its display text, a project name, image and price, contact details, a work date
 * and an address, all read-only.
 */
package com.norridor.mlmmjs.orderManager.model;

import java.util.List;

/*******************************************************************************
 * Description: 订单列表model
 *******************************************************************************/
public class OrderListModel {

    /**
     * This is the status of the reply as a whole, separate from each order's own status below.
     */
    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ID;
        private String OrderCode;
        /**
         * The order's numeric status; statusStr carries the text to show for it.
         */
        private int status;
        private String statusStr;
        private String smallimg;
        private String F_ProjectName;
        /**
         * The price is a string, so any arithmetic needs parsing by the caller.
         */
        private String F_ProjectPrice;
        private String LinkName;
        private String LinkPhone;
        /**
         * The work date stays a string and is not parsed here.
         */
        private String workDate;
        private String SHAddress;

        public String getID() {
            return ID;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getSmallimg() {
            return smallimg;
        }

        public String getF_ProjectName() {
            return F_ProjectName;
        }

        public String getF_ProjectPrice() {
            return F_ProjectPrice;
        }

        public String getLinkName() {
            return LinkName;
        }

        public String getLinkPhone() {
            return LinkPhone;
        }

        public String getWorkDate() {
            return workDate;
        }

        public String getSHAddress() {
            return SHAddress;
        }
    }
}
