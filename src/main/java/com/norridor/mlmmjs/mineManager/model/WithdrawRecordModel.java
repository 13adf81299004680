/*
 * Holds one response as an int status, a message and a list of records. Each record carries an ID,
 * an order code, amount fields, a check status as both raw and display text, card owner, phone,
 * bank name and card, and three date strings. Every record field is a String, so money and dates
 * arrive unparsed and callers must parse them before comparing or computing. Both classes
 * implement Serializable, which the whole response needs to pass through Java serialization.
 */
package com.norridor.mlmmjs.mineManager.model;

import java.io.Serializable;
import java.util.List;

/*******************************************************************************
 * Description: 提现记录model
 *******************************************************************************/
public class WithdrawRecordModel implements Serializable {

    private int status;
    private String message;
    /**
     * Stored as the given reference and null until set. Null and an empty list are distinct states
     * that callers must each handle.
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

        private String ID;
        private String orderCode;
        /**
         * Amount, RealyAmount and sxf are separate strings; nothing here computes one from the
         * others or checks that they agree.
         */
        private String Amount;
        private String RealyAmount;
        /**
         * The raw check status sits beside the display text in CheckStatuStr, and each setter
         * updates only its own field. A caller changing one must also set the other to keep them
         * in step.
         */
        private String F_CheckStatus;
        private String sxf;
        private String CheckStatuStr;
        private String CardOwner;
        private String Phone;
        private String BankName;
        private String BankCard;
        /**
         * Dates are plain text with no enforced format. Ordering them by string comparison works
         * only if every value shares one fixed-width layout.
         */
        private String F_CreateDate;
        private String F_TrueDate;
        private String F_ApplyDate;

        public String getID() {
            return ID;
        }

        public void setID(String value) {
            ID = value;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String value) {
            Amount = value;
        }

        public String getRealyAmount() {
            return RealyAmount;
        }

        public void setRealyAmount(String value) {
            RealyAmount = value;
        }

        public String getF_CheckStatus() {
            return F_CheckStatus;
        }

        public void setF_CheckStatus(String value) {
            F_CheckStatus = value;
        }

        public String getSxf() {
            return sxf;
        }

        public void setSxf(String sxf) {
            this.sxf = sxf;
        }

        public String getCheckStatuStr() {
            return CheckStatuStr;
        }

        public void setCheckStatuStr(String value) {
            CheckStatuStr = value;
        }

        public String getCardOwner() {
            return CardOwner;
        }

        public void setCardOwner(String value) {
            CardOwner = value;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String value) {
            Phone = value;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String value) {
            BankName = value;
        }

        public String getBankCard() {
            return BankCard;
        }

        public void setBankCard(String value) {
            BankCard = value;
        }

        public String getF_CreateDate() {
            return F_CreateDate;
        }

        public void setF_CreateDate(String value) {
            F_CreateDate = value;
        }

        public String getF_TrueDate() {
            return F_TrueDate;
        }

        public void setF_TrueDate(String value) {
            F_TrueDate = value;
        }

        public String getF_ApplyDate() {
            return F_ApplyDate;
        }

        public void setF_ApplyDate(String value) {
            F_ApplyDate = value;
        }
    }
}
