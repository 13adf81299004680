/*
 * Holds one response with an int status, a text message and a list of DataBean records, each a
 * flat set of order fields with one getter and one setter per field. Nothing here computes, checks
 * or converts a value. Every setter stores its argument as given and every getter returns the
 * stored field, so unset object fields stay null and unset ints stay 0. Both classes implement
 * Serializable, so an instance can pass through Java serialization as long as the list it holds is
 * serializable too.
 */
package com.norridor.mlmmjs.orderManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and older serialized streams then fail to deserialize with
 * InvalidClassException; the same holds for DataBean.
 */
public class OrderDetailModel implements Serializable {

    /**
     * This top-level status is separate from DataBean.status, and nothing here links or reads
     * either. It is 0 until setStatus is called.
     */
    private int status;
    private String message;
    /**
     * Java serialization writes this list object itself, so the List implementation given to
     * setData must also be serializable, as ArrayList is. Otherwise writing the model throws
     * NotSerializableException.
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

    /**
     * Returns the stored reference, not a copy, so adding or removing items through the result
     * changes this model. It returns null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference, so later edits the caller makes to that list show up
     * through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be built and serialized without any OrderDetailModel
     * instance. Each element of data is one of these.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field except Nums, status, appraisestatus, TechnicianGrade and ProjectGrade is a
         * String, so values such as payMoney, payDate and CustomerLatitude are kept as raw text.
         * Callers must parse them and handle null or malformed values themselves.
         */
        private String ID;
        private String sheng;
        private String shi;
        private String qu;
        private String SHAddress;
        private String SHAddressRemark;
        private String LinkName;
        private String LinkPhone;
        private String CustomerLongitude;
        private String CustomerLatitude;
        private String workDate;
        private String OrderCode;
        private String F_ProjectName;
        private String ArtificerName;
        private String F_Description;
        private String smallimg;
        private String F_ProjectPrice;
        private String payMoney;
        private String VIPPointAmount;
        private String VIPDiscount;
        private String cutAmount;
        /**
         * Nums is a primitive int, so a count that was never set reads as 0. That cannot be told
         * apart from an explicit 0.
         */
        private int Nums;
        /**
         * status and statusStr are set separately and nothing keeps them in step, so changing one
         * leaves the other as it was.
         */
        private int status;
        private String statusStr;
        private String ArtificerHeadICon;
        /**
         * appraisestatus and appraisestatusStr are likewise independent; setting the int does not
         * update the text.
         */
        private int appraisestatus;
        private String appraisestatusStr;
        private String payDate;
        private String WorkOrderPayment;
        private String receivelDate;
        private String agreeRefundAmount;
        private String agreeRefundCutAmount;
        private String agreeRefundDate;
        private String confirmDate;
        private String refuseDate;
        private String refundDate;
        private String refuseRefundDate;
        private String appraiseDate;
        /**
         * TechnicianGrade and ProjectGrade have no range check, so any int, including a negative
         * one, is stored as given. An unset grade reads as 0.
         */
        private int TechnicianGrade;
        private int ProjectGrade;
        private String appraiseContent;
        private String appraiseImg;

        private String MobilePhone;

        /**
         * Under JavaBeans naming, property names come from the accessor name, not the field. getID
         * gives ID and getSHAddress gives SHAddress, because two leading capitals are kept, while
         * getLinkName gives linkName and getF_ProjectName gives f_ProjectName. Tools that read
         * properties therefore see different names from tools that read fields, so rename a field
         * and its accessors together.
         */
        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSheng() {
            return sheng;
        }

        public void setSheng(String sheng) {
            this.sheng = sheng;
        }

        public String getShi() {
            return shi;
        }

        public void setShi(String shi) {
            this.shi = shi;
        }

        public String getQu() {
            return qu;
        }

        public void setQu(String qu) {
            this.qu = qu;
        }

        public String getSHAddress() {
            return SHAddress;
        }

        public void setSHAddress(String SHAddress) {
            this.SHAddress = SHAddress;
        }

        public String getSHAddressRemark() {
            return SHAddressRemark;
        }

        public void setSHAddressRemark(String SHAddressRemark) {
            this.SHAddressRemark = SHAddressRemark;
        }

        public String getLinkName() {
            return LinkName;
        }

        public void setLinkName(String LinkName) {
            this.LinkName = LinkName;
        }

        public String getLinkPhone() {
            return LinkPhone;
        }

        public void setLinkPhone(String LinkPhone) {
            this.LinkPhone = LinkPhone;
        }

        public String getCustomerLongitude() {
            return CustomerLongitude;
        }

        public void setCustomerLongitude(String CustomerLongitude) {
            this.CustomerLongitude = CustomerLongitude;
        }

        public String getCustomerLatitude() {
            return CustomerLatitude;
        }

        public void setCustomerLatitude(String CustomerLatitude) {
            this.CustomerLatitude = CustomerLatitude;
        }

        public String getWorkDate() {
            return workDate;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }

        public String getF_ProjectName() {
            return F_ProjectName;
        }

        public void setF_ProjectName(String F_ProjectName) {
            this.F_ProjectName = F_ProjectName;
        }

        public String getArtificerName() {
            return ArtificerName;
        }

        public void setArtificerName(String ArtificerName) {
            this.ArtificerName = ArtificerName;
        }

        public String getF_Description() {
            return F_Description;
        }

        public void setF_Description(String F_Description) {
            this.F_Description = F_Description;
        }

        public String getSmallimg() {
            return smallimg;
        }

        public void setSmallimg(String smallimg) {
            this.smallimg = smallimg;
        }

        public String getF_ProjectPrice() {
            return F_ProjectPrice;
        }

        public void setF_ProjectPrice(String F_ProjectPrice) {
            this.F_ProjectPrice = F_ProjectPrice;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getVIPPointAmount() {
            return VIPPointAmount;
        }

        public void setVIPPointAmount(String VIPPointAmount) {
            this.VIPPointAmount = VIPPointAmount;
        }

        public String getVIPDiscount() {
            return VIPDiscount;
        }

        public void setVIPDiscount(String VIPDiscount) {
            this.VIPDiscount = VIPDiscount;
        }

        public String getCutAmount() {
            return cutAmount;
        }

        public void setCutAmount(String cutAmount) {
            this.cutAmount = cutAmount;
        }

        public int getNums() {
            return Nums;
        }

        public void setNums(int Nums) {
            this.Nums = Nums;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getArtificerHeadICon() {
            return ArtificerHeadICon;
        }

        public void setArtificerHeadICon(String ArtificerHeadICon) {
            this.ArtificerHeadICon = ArtificerHeadICon;
        }

        public int getAppraisestatus() {
            return appraisestatus;
        }

        public void setAppraisestatus(int appraisestatus) {
            this.appraisestatus = appraisestatus;
        }

        public String getAppraisestatusStr() {
            return appraisestatusStr;
        }

        public void setAppraisestatusStr(String appraisestatusStr) {
            this.appraisestatusStr = appraisestatusStr;
        }

        public String getPayDate() {
            return payDate;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public String getWorkOrderPayment() {
            return WorkOrderPayment;
        }

        /**
         * The parameter is spelled workOrderPayment with a lower-case w, so it does not shadow the
         * field and the bare assignment reaches WorkOrderPayment. Renaming the parameter to match
         * the field would make this line assign the parameter to itself and leave the field
         * unchanged.
         */
        public void setWorkOrderPayment(String workOrderPayment) {
            WorkOrderPayment = workOrderPayment;
        }

        public String getReceivelDate() {
            return receivelDate;
        }

        public void setReceivelDate(String receivelDate) {
            this.receivelDate = receivelDate;
        }

        public String getAgreeRefundAmount() {
            return agreeRefundAmount;
        }

        public void setAgreeRefundAmount(String agreeRefundAmount) {
            this.agreeRefundAmount = agreeRefundAmount;
        }

        public String getAgreeRefundCutAmount() {
            return agreeRefundCutAmount;
        }

        public void setAgreeRefundCutAmount(String agreeRefundCutAmount) {
            this.agreeRefundCutAmount = agreeRefundCutAmount;
        }

        public String getAgreeRefundDate() {
            return agreeRefundDate;
        }

        public void setAgreeRefundDate(String agreeRefundDate) {
            this.agreeRefundDate = agreeRefundDate;
        }

        public String getConfirmDate() {
            return confirmDate;
        }

        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }

        public String getRefuseDate() {
            return refuseDate;
        }

        public void setRefuseDate(String refuseDate) {
            this.refuseDate = refuseDate;
        }

        public String getRefundDate() {
            return refundDate;
        }

        public void setRefundDate(String refundDate) {
            this.refundDate = refundDate;
        }

        public String getRefuseRefundDate() {
            return refuseRefundDate;
        }

        public void setRefuseRefundDate(String refuseRefundDate) {
            this.refuseRefundDate = refuseRefundDate;
        }

        public String getAppraiseDate() {
            return appraiseDate;
        }

        public void setAppraiseDate(String appraiseDate) {
            this.appraiseDate = appraiseDate;
        }

        public int getTechnicianGrade() {
            return TechnicianGrade;
        }

        public void setTechnicianGrade(int TechnicianGrade) {
            this.TechnicianGrade = TechnicianGrade;
        }

        public int getProjectGrade() {
            return ProjectGrade;
        }

        public void setProjectGrade(int ProjectGrade) {
            this.ProjectGrade = ProjectGrade;
        }

        public String getAppraiseContent() {
            return appraiseContent;
        }

        public void setAppraiseContent(String appraiseContent) {
            this.appraiseContent = appraiseContent;
        }

        public String getAppraiseImg() {
            return appraiseImg;
        }

        public void setAppraiseImg(String appraiseImg) {
            this.appraiseImg = appraiseImg;
        }

        /**
         * Returns exactly what setMobilePhone stored, or null if the setter was never called.
         */
        public String getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(String MobilePhone) {
            this.MobilePhone = MobilePhone;
        }
    }

}
