/*
 * Holds app-wide integer codes for activity results and network requests, plus gallery, camera and
 * settings codes and a fixed bank-name list. A lazily created shared instance carries a
 * five-second click guard and a province list. Many codes share one value, so any comparison
 * against a received code matches every name with that value.
 */
package com.norridor.mlmmjs.Utils;

import com.norridor.mlmmjs.loginManager.model.CityListModel;

import java.util.ArrayList;
import java.util.List;

public class CommonCode {

    /**
     * Per instance, not static, so only callers using the same CommonCode object share one guard.
     */
    private long lastClickTime;

    /**
     * Returns true for a call less than 5000 ms after the last accepted one, without resetting the
     * clock. With the last accepted call at T, T+3000 returns true, and T+5000 returns false and
     * makes T+5000 the new base. A negative gap, from the clock going back, counts as accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD < 5000) {//5秒之内的单击无效
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Public and static, so it is created on the first getInstance call and can also be replaced
     * by direct assignment.
     */
    public static CommonCode code;
    public static CommonCode getInstance() {
        if (code == null) {
            code = new CommonCode();
        }
        return code;
    }

    /**
     * Starts empty; every caller that goes through getInstance sees the same list object.
     */
    public List<CityListModel.DataBean> listProvince = new ArrayList<>();

    /**
     * 跳转对应界面返回码
     */
    public static final int REQUESTCODE_Login = 4001;
    /**
     * Shared values: 4008 for Certification and City_Choose, 4009 for BIND_INVITE, Phone and
     * Feedback, 4011 for four names, 4025 for Bank_Details and Withdrawal, and 4051 for all four
     * order codes.
     */
    public static final int REQUESTCODE_Register = 4002;
    public static final int REQUESTCODE_MesLogin = 4003;
    public static final int REQUESTCODE_PwdReset = 4004;
    public static final int REQUESTCODE_Setting = 4005;
    public static final int REQUESTCODE_Personal = 4006;
    public static final int REQUESTCODE_Nick_Name = 4007;
    public static final int REQUESTCODE_Certification = 4008;
    public static final int REQUESTCODE_BIND_INVITE = 4009;
    public static final int REQUESTCODE_Phone = 4009;
    public static final int REQUESTCODE_Feedback = 4009;
    public static final int REQUESTCODE_City_Choose = 4008;
    public static final int REQUESTCODE_Merchants_In = 4011;
    public static final int REQUESTCODE_Notice_Details = 4011;
    public static final int REQUESTCODE_Shop_Details = 4011;
    public static final int REQUESTCODE_Upgrade_Details = 4011;
    public static final int REQUESTCODE_Address_List = 4021;
    public static final int REQUESTCODE_Address_Edit = 4022;
    public static final int REQUESTCODE_Bank_List = 4023;
    public static final int REQUESTCODE_Bank_Add = 4024;
    public static final int REQUESTCODE_Bank_Details = 4025;
    public static final int REQUESTCODE_Withdrawal = 4025;
    public static final int REQUESTCODE_Technician_List = 4026;
    public static final int REQUESTCODE_Coupon_List = 4027;
    public static final int REQUESTCODE_CustomMana_List = 4028;
    public static final int REQUESTCODE_Order_Details = 4051;
    public static final int REQUESTCODE_Order_Payment = 4051;
    public static final int REQUESTCODE_Buy_Result = 4051;
    public static final int REQUESTCODE_Order_Evaluation = 4051;


    //网络请求的节点参数
    public static final int REQUEST_IS_REGISTER = 1001;
    /**
     * The values are not in numeric order: 1015 is below 1016, and 1013 belongs to SHOP_ENTITY,
     * ADD_FEEDBACK and GET_KE_FU, while NEWS_LIST's 1081 equals REQUEST_ORDER_RECEIVE.
     */
    public static final int REQUEST_SEND_CODE = 1002;
    public static final int REQUEST_REGISTER = 1003;
    public static final int REQUEST_LOGIN = 1004;
    public static final int REQUEST_LOGIN_MES = 1005;
    public static final int REQUEST_EDIT_HEAD_PHOTO = 1006;
    public static final int REQUEST_PERSONAL_GET = 1007;
    public static final int REQUEST_NICK_NAME = 1008;
    public static final int REQUEST_EDIT_PWD = 1009;
    public static final int REQUEST_EDIT_PHONE = 1011;
    public static final int REQUEST_BIND_INVITE = 1012;
    public static final int REQUEST_SHOP_ENTITY = 1013;
    public static final int REQUEST_ADD_FEEDBACK = 1013;
    public static final int REQUEST_GET_KE_FU = 1013;
    public static final int REQUEST_CITY_LIST = 1016;
    public static final int REQUEST_UPDATE_CODE = 1015;
    public static final int REQUEST_NEWS_LIST = 1081;

    /**
     * 1021 and 1022 each appear twice in this group: UPDATE_CERTIFICATION with BANNER_INFO, and
     * UPDATE_IN with ADV_INFO.
     */
    public static final int REQUEST_UPDATE_IN = 1022;
    public static final int REQUEST_UPDATE_CERTIFICATION = 1021;
    public static final int REQUEST_NOTICE_LIST = 1020;
    public static final int REQUEST_BANNER_INFO = 1021;
    public static final int REQUEST_ADV_INFO = 1022;
    public static final int REQUEST_TYPE_LIST = 1023;
    public static final int REQUEST_RECOMMEND_LIST = 1024;

    public static final int REQUEST_SPEED_DOOR_LIST = 1025;
    public static final int REQUEST_SHOP_LIST = 1026;
    public static final int REQUEST_SHOP_DETAILS = 1027;
    public static final int REQUEST_SHOP_PROJECT = 1028;
    public static final int REQUEST_SHOP_EVALUATE = 1029;

    /**
     * 1025 to 1029 repeat the shop codes just above one for one, for example BANK_LIST and
     * SPEED_DOOR_LIST are both 1025.
     */
    public static final int REQUEST_BANK_LIST = 1025;
    public static final int REQUEST_BANK_EXIST = 1026;
    public static final int REQUEST_BANK_ADD = 1027;
    public static final int REQUEST_BANK_EDIT = 1028;
    public static final int REQUEST_BANK_DELETE = 1029;

    public static final int REQUEST_BANK_TOP = 1030;
    public static final int REQUEST_SHOP_COUPON = 1030;
    public static final int REQUEST_ADD_COUPON = 1031;
    public static final int REQUEST_GET_COUPON = 1032;

    /**
     * 1023, 1024 and 1043 repeat earlier values: ADD_ORDER with TYPE_LIST, ORDER_INFO with
     * RECOMMEND_LIST, and TECHNICIAN_LIST with COLLECTION_LIST.
     */
    public static final int REQUEST_ORDER_INFO = 1024;
    public static final int REQUEST_TECHNICIAN_LIST = 1043;
    public static final int REQUEST_ADD_ORDER = 1023;
    public static final int REQUEST_COLLECT = 1041;
    public static final int REQUEST_COLLECTION_CANCEL = 1042;
    public static final int REQUEST_COLLECTION_LIST = 1043;

    /**
     * From 1061 to 1070 most values are used by two names, such as 1062 for MY_BALANCE,
     * ORDER_DETAILS and WXCHAT_KEY.
     */
    public static final int REQUEST_INTEGRAL_RECORD = 1061;
    public static final int REQUEST_ORDER_LIST = 1061;
    public static final int REQUEST_MY_BALANCE = 1062;
    public static final int REQUEST_ORDER_DETAILS = 1062;
    public static final int REQUEST_WXCHAT_KEY = 1062;
    public static final int REQUEST_BALANCE_RECORD = 1063;
    public static final int REQUEST_ORDER_CANCEL = 1063;
    public static final int REQUEST_ALIPAY_KEY = 1063;
    public static final int REQUEST_WITHDRAWAL_SETTING = 1064;
    public static final int REQUEST_ORDER_REFUND = 1064;
    public static final int REQUEST_ADD_WITHDRAWAL = 1065;
    public static final int REQUEST_ORDER_FINISH = 1065;
    public static final int REQUEST_RECORD_WITHDRAWAL = 1066;
    public static final int REQUEST_ORDER_EVALUATION = 1066;
    public static final int REQUEST_ORDER_SIGN = 1067;
    public static final int REQUEST_SHOP_BALANCE = 1067;
    public static final int REQUEST_SHOP_BALANCE_RECORD = 1068;
    public static final int REQUEST_ORDER_DELETE = 1068;
    public static final int REQUEST_ORDER_LOGISTICS = 1069;
    public static final int REQUEST_SHOP_WITHDRAWAL = 1069;
    public static final int REQUEST_SHOP_RECORD_WITHDRAWAL = 1070;
    public static final int REQUEST_ORDER_EVALUATION_LIST = 1071;
    public static final int REQUEST_ORDER_EVALUATION_DELETE = 1072;

    public static final int REQUEST_ORDER_RECEIVE = 1081;
    public static final int REQUEST_ORDER_REFUSED = 1082;
    public static final int REQUEST_ORDER_REFUND_REFUSED = 1083;
    public static final int REQUEST_ORDER_REFUND_CONFIRM = 1084;

    /**
     * 调用系统相机和相册
     */
    public static final int REQUEST_CODE_GALLERY = 160;
    /**
     * 160, 161, 11 and 12 lie outside the 1xxx and 4xxx ranges above, so they do not collide with
     * those codes.
     */
    public static final int REQUEST_CODE_CAMERA = 161;
    public static final int SETTINGS_LOCATION_SOURCE = 11;
    public static final int SETTINGS_APPLICATION_DETAILS = 12;


    /**
     * 银行卡名称列表数据
     */
    public static ArrayList<String> getBankNameList(){
        // Builds a new list of 18 names on each call, so a caller may change its copy without
        // affecting others.
        ArrayList<String> bankList = new ArrayList<String>();
        bankList.add("中国银行");bankList.add("建设银行");bankList.add("交通银行");bankList.add("农业银行");bankList.add("邮政银行");
        bankList.add("招商银行");bankList.add("工商银行");bankList.add("华夏银行");bankList.add("民生银行");bankList.add("兴业银行");
        bankList.add("平安银行");bankList.add("浦发银行");bankList.add("青岛银行");bankList.add("北京银行");bankList.add("上海银行");
        bankList.add("广州银行");bankList.add("光大银行");bankList.add("中信银行");
        return bankList;
    }

}
