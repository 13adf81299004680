/*
 * Holds a news list response: a status code, a message and a list of DataBean entries. Each entry
 * describes one article with its ID, title, cover image, read count, summary, web address and
 * creation date. All values are reached through plain getters and setters, with no checks or
 * conversion. The outer class and DataBean both implement Serializable, so a whole response or a
 * single entry can travel in an Intent or Bundle.
 */
package com.norridor.mlmmjs.newsManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询资讯
 */
public class NewsListModel implements Serializable {

    private int status;
    private String message;
    /**
     * Null until setData is called; callers that loop over it must handle that.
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

    /**
     * One article; nested static so it can be created and serialised without an outer instance.
     */
    public static class DataBean implements Serializable {
        /**
         * ID : 153605244561
         * MainTitle : 职业女性要化妆更要保养
         * CoverImg
         * ReadNum : 69
         * Brief : 职业女性要化妆更要保养
         * webaddr
         * F_CreateDate
         */

        private String ID;
        private String MainTitle;
        private String CoverImg;
        /**
         * The read count is the only numeric field; the rest, including the creation date, are
         * kept as text exactly as set.
         */
        private int ReadNum;
        private String Brief;
        /**
         * Unlike the other fields it starts with a lower-case letter, and its accessors are
         * getWebaddr and setWebaddr.
         */
        private String webaddr;
        private String F_CreateDate;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getMainTitle() {
            return MainTitle;
        }

        public void setMainTitle(String MainTitle) {
            this.MainTitle = MainTitle;
        }

        public String getCoverImg() {
            return CoverImg;
        }

        public void setCoverImg(String CoverImg) {
            this.CoverImg = CoverImg;
        }

        public int getReadNum() {
            return ReadNum;
        }

        public void setReadNum(int ReadNum) {
            this.ReadNum = ReadNum;
        }

        public String getBrief() {
            return Brief;
        }

        public void setBrief(String Brief) {
            this.Brief = Brief;
        }

        public String getWebaddr() {
            return webaddr;
        }

        public void setWebaddr(String webaddr) {
            this.webaddr = webaddr;
        }

        public String getF_CreateDate() {
            return F_CreateDate;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this prefix.
         */
        public void setF_CreateDate(String f_CreateDate) {
            F_CreateDate = f_CreateDate;
        }

    }
}
