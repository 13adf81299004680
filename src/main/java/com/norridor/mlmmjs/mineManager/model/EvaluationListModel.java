/*
 * Holds a customer review list reply: a status, a message and a list of reviews, each with the
 * reviewer's avatar and nickname, a date, a shop grade, text and an image, all read-only.
 */
package com.norridor.mlmmjs.mineManager.model;

import java.util.List;

/*******************************************************************************
 * Description: 客户评价model
 *******************************************************************************/
public class EvaluationListModel {

    private int status;
    private String message;
    /**
     * Other screens in this code check the status for 1 before reading a list like this one.
     */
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

        private String HeadIcon;
        private String F_NickName;
        private String F_CreateDate;
        /**
         * The only numeric review field; the rest, including the date and the image, are strings.
         */
        private int ShopGrade;
        private String Contenet;
        private String Img;

        public String getHeadIcon() {
            return HeadIcon;
        }

        public String getF_NickName() {
            return F_NickName;
        }

        public String getF_CreateDate() {
            return F_CreateDate;
        }

        public int getShopGrade() {
            return ShopGrade;
        }

        public String getContenet() {
            return Contenet;
        }

        public String getImg() {
            return Img;
        }
    }
}
