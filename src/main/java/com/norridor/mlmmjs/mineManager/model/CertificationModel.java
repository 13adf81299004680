/*
 * Holds one response with an int status, a message and a single record rather than a list. The
 * record keeps identity, contact, location and document fields, plus its own Status and
 * RefuseReason, all as text. Setters store values and getters return them without validation or
 * conversion. Both classes implement Serializable, so the whole response can pass through Java
 * serialization.
 */
package com.norridor.mlmmjs.mineManager.model;

import java.io.Serializable;

/*******************************************************************************
 * Description: 实名认证model
 *******************************************************************************/
public class CertificationModel implements Serializable  {

    /**
     * Unrelated to DataBean.Status: this one is an int defaulting to 0, that one is text
     * defaulting to null, and no code here links them.
     */
    private int status;
    /**
     * A single object, not a list. It is null until setData is called, so callers must check it
     * before reading its fields.
     */
    private DataBean data;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class's members. Adding,
     * removing or retyping a field therefore makes data serialized with the earlier shape
     * unreadable.
     */
    public static class DataBean implements Serializable {

        private String ID;
        private String NickName;
        private String Gender;
        private String HeadImg;
        private String RealName;
        private String MobilePhone;
        private String Province;
        private String City;
        private String Area;
        /**
         * Coordinates are text and must be parsed by the caller, e.g. Double.parseDouble("31.2")
         * gives 31.2. A null or empty value throws instead.
         */
        private String Longitude;
        private String Latitude;
        private String Address;
        private String IDCardFront;
        private String IDCardBack;
        private String HealthCard;
        private String Certificate;
        /**
         * The record's own text status: getStatus on DataBean returns this String, while getStatus
         * on the outer class returns the int.
         */
        private String Status;
        /**
         * Stays null unless set, and nothing here clears it when Status changes.
         */
        private String RefuseReason;

        public String getID() {
            return ID;
        }

        public void setID(String value) {
            ID = value;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String value) {
            NickName = value;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String value) {
            Gender = value;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String value) {
            HeadImg = value;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String value) {
            RealName = value;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(String value) {
            MobilePhone = value;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String value) {
            Province = value;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String value) {
            City = value;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String value) {
            Area = value;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String value) {
            Longitude = value;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String value) {
            Latitude = value;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String value) {
            Address = value;
        }

        public String getIDCardFront() {
            return IDCardFront;
        }

        public void setIDCardFront(String value) {
            IDCardFront = value;
        }

        public String getIDCardBack() {
            return IDCardBack;
        }

        public void setIDCardBack(String value) {
            IDCardBack = value;
        }

        public String getHealthCard() {
            return HealthCard;
        }

        public void setHealthCard(String value) {
            HealthCard = value;
        }

        public String getCertificate() {
            return Certificate;
        }

        public void setCertificate(String value) {
            Certificate = value;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String value) {
            Status = value;
        }

        public String getRefuseReason() {
            return RefuseReason;
        }

        public void setRefuseReason(String value) {
            RefuseReason = value;
        }
    }
}
