/*
 * Holds a login reply as read-only fields: a status, a message and a list of user records. There
 * are no setters, so the fields can only be filled by deserialization that writes them directly.
 */
package com.norridor.mlmmjs.loginManager.model;

import java.util.List;

/*******************************************************************************
 * Description: 登录model
 *******************************************************************************/
public class UserLoginModel {

    /**
     * Other screens in this code treat status 1 as a successful reply.
     */
    private int status;
    private String message;
    /**
     * The user records arrive as a list, so callers read an index into it rather than a single
     * object.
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

        private String ID;
        private String Account;
        private String F_RealName;
        private String F_NickName;
        private String F_HeadIcon;
        /**
         * Gender arrives as an integer code, unlike the other fields, which are all strings.
         */
        private int F_Gender;
        private String MobilePhone;
        private String InviteCode;

        public String getID() {
            return ID;
        }

        public String getAccount() {
            return Account;
        }

        public String getF_RealName() {
            return F_RealName;
        }

        public String getF_NickName() {
            return F_NickName;
        }

        public String getF_HeadIcon() {
            return F_HeadIcon;
        }

        public int getF_Gender() {
            return F_Gender;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public String getInviteCode() {
            return InviteCode;
        }
    }
}
