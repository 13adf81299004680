/*
 * Names server endpoints as paths relative to a base address that is not held here; they have no
 * scheme or host. Most point to .ashx handlers, some at the root and others under folders such as
 * Technician/, User/, Order/, Article/, Shop/, Video/ and My/. Three point to .html pages for the
 * merchant agreement, privacy policy and user agreement. A request address is the base followed by
 * one of these strings.
 */
package com.norridor.mlmmjs.Utils;

/**
 * Only static fields, and none are final, so assigning a new value anywhere changes the path for
 * every later caller in the process. Field names do not always follow one prefix: some start with
 * request, others with get or change, so look for an endpoint by its path as well as by its name.
 */
public class CommonUrl {

    //网络请求文件地址集合

    //地区列表
    public static String requestGetAreaListUrl = "GetAreaList.ashx";
    //地区列表
    public static String requestGetQuListUrl = "GetQuList.ashx";

    //发送验证码
    public static String requestSendMsgCodeUrl = "SendVerificationCode.ashx";
    //获取验证码
    public static String requestSendMsgCodeInfoUrl = "GetVerificationCode.ashx";

    //判断手机号是否被注册
    public static String requestPhoneHasExist = "Technician/IsExistTechnicianTel.ashx";

    //注册账号
    public static String requestRegisterInfoUrl = "Technician/CreateTechnicianAccount.ashx";
    //修改密码
    public static String requestEditPasswordUrl = "Technician/EditorTechnicianPassword.ashx";
    //密码登录
    public static String requestLoginInfoUrl = "Technician/TechnicianLoginByPassword.ashx";
    //修改头像
    public static String requestEditUserInfoUrl = "Technician/UploadTechnicianHeadImg.ashx";
    //修改手机号码
    public static String changeAccountPhoneUrl = "User/EditAccount.ashx";
    //重置登录密码
    public static String requestForgetPasswordUrl = "User/resetPassword.ashx";
    //新闻列表
    public static String requestGetNewsListUrl = "Article/GetArticleList.ashx";
    //新闻详情
    public static String requestGetNewsDetailUrl = "Article/GetArticleEntity.ashx";

    //消息登录
    public static String requestLoginMesUrl = "Technician/TechnicianLoginByPhone.ashx";
    //获取登录码
    public static String requestGetLoginMacIdUrl = "User/GetLoginMacId.ashx";

    //商户协议
    public static String requestShopAgreementUrl = "shanghuxieyi.html";
    //隐私政策
    public static String requestPrivacyUrl = "yinsi168.html";
    //用户协议
    public static String requestUserAgreementUrl = "yonghuxieyi.html";

    //新增技师意见反馈
    public static String requestAddFeedBackUrl = "My/AddFeedBack.ashx";
    //获取提现设置
    public static String requestWithdrawalSettingUrl = "GetTXSetting.ashx";

    //新增技师提现
    public static String requestAddWithdrawalUrl = "Technician/AddNewTechnicianTX.ashx";
    //上传技师信息（认证）
    public static String requestAddUploadInformationUrl = "Technician/UploadTechnicianInfo.ashx";

    /**
     * No description, unlike its neighbours; it sits at the root like GetAreaList.ashx, with no
     * folder prefix.
     */
    public static String getTrainFreeProjectUrl = "AddApplyTranHistory.ashx";
    //按地区获取门店列表
    public static String getAreaShopListUrl = "Shop/GetAreaShopList.ashx";
    //获取视频列表
    public static String getVideoListUrl = "Video/GetVideoList.ashx";

    //获取技师账户信息-余额等信息
    public static String requestGetBalanceUrl = "Technician/GetTechnicianBalanceEntity.ashx";
    //获取技师个人信息*
    public static String requestGetUserInformationUrl = "Technician/GetTechnicianCenterInfo.ashx";
    //获取技师审核状态
    public static String requestCheckUploadUrl = "Technician/GetTechnicianCheckStatus.ashx";

    //获取技师客户列表
    public static String requestGetCustomerMangeListUrl = "Technician/GetTechnicianCustomerList.ashx";
    //获取技师提现记录
    public static String requestWithdrawalRecordUrl = "Technician/GetTechnicianApplyHistoryList.ashx";
    //获取技师获取订单收益记录
    public static String requestProfitsRecordUrl = "Technician/GetTechnicianOrderRevnueList.ashx";

    //技师获取所有指定状态订单列表
    public static String requestOrderListUrl = "Order/GetTechnicianOrderList.ashx";
    //获取技师服务订单详情
    public static String getOrderDetailsUrl = "Order/GetTechnicianOrderDetailsInfo.ashx";
    //删除订单处理
    public static String requestOrderDeleteUrl = "Order/DeleteOrder.ashx";

    //确认订单完成
    public static String requestOrderFinishUrl = "Order/ConfirmOrder.ashx";
    //同意接单
    public static String requestOrderReceiveUrl = "Order/TechnicianReceiveOrder.ashx";
    //拒绝接单
    public static String requestOrderRefuseUrl = "Order/TechnicianRefuseOrder.ashx";

    //获取已经评价列表（专用）
    public static String requestOrderEvaluationListUrl = "Technician/GetTechnicianOrderApprase.ashx";
    //删除订单评论
    public static String requestOrderEvaluationDeleteUrl = "Order/DeleteOrderApprase.ashx";

    //获取技师银行卡列表
    public static String getBankCardsListUrl = "User/GetBankList.ashx";
    //新增技师银行卡
    public static String requestAddBankCardUrl = "User/AddBank.ashx";
    //删除技师银行卡
    public static String requestDeleteBankcardUrl = "User/DelBank.ashx";
    //修改技师银行卡
    public static String requestEditBankCardUrl = "User/EditBank.ashx";
    //设置默认技师银行卡
    public static String requestEditBankDefaultUrl = "User/DoDefaultBank.ashx";
    //判断银行卡是否存在
    public static String requestIsExistBankCardUrl = "User/IsExistCustomerBankCard.ashx";

}
