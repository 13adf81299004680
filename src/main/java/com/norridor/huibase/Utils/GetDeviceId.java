package com.norridor.huibase.Utils;

/**
 * 设备标识工具（登录页只持有它的引用，设备标识由 CommonUtils.getOrderTime 生成）
 */
public class GetDeviceId {
}
