/*
 * Integer result codes grouped into numeric bands: 0 to 400 counts as success, the 500s hold basic
 * failures, 1100s business extensions, 1200s network problems and 1500s channel failures. Only
 * constants are declared here; nothing in this class checks which band a code falls in.
 */
package com.mk.game.union.sdk.common.utils_base.config;

import com.mk.game.union.sdk.common.utils_base.parse.proguard.ProguardObject;

/**
 * 错误码
 */
public class ErrCode extends ProguardObject {

    /**
     * 基本正确域
     */
    public static final int SUCCESS_MIN = 0; // 成功错误码范围最小值
    /**
     * Lies inside the SUCCESS_MIN..SUCCESS_MAX band, so a range check treats it as success, as it
     * would any value from 0 to 400.
     */
    public static final int SUCCESS = 201;   // 正确
    public static final int SUCCESS_MAX = 400; // 成功错误码范围最大值

    /**
     * 基本错误域
     */
    public static final int FAILED = 500;     // 失败
    public static final int CANCEL = 510;     // 取消
    public static final int PARAMS_ERROR = 512; // 参数错误
    /**
     * Numbered below PARAMS_ERROR although declared after it; compare codes by constant, not by
     * declaration order.
     */
    public static final int UNKNOWN = 511;    // 未知

    /**
     * 扩展域
     */
    public static final int NO_LOGIN = 1100;   // 未登录
    public static final int CREATE_ORDER_ID_FAILED = 1101;   // 获取订单id失败
    public static final int NO_PAY_RESULT = 1102;   // "订单号不存在或订单未支付"
    public static final int NO_EXIT_DIALOG = 1103; // 无退出确认弹窗
    public static final int CHANNEL_LOGIN_CLOSE = 1104;  // 登录页面关闭
    public static final int CHANNEL_PAY_CLOSE = 1105;  // 支付页面关闭

    /**
     * 网络错误
     */
    public static final int NET_DISCONNET = 1201; // 手机无网络
    public static final int NET_ERROR = 1202; // 网络错误或无网络
    public static final int NET_TIME_OUT = 1203; // 网络超时
    public static final int NET_DATA_NULL = 1204; // 数据为空
    public static final int NET_DATA_ERROR = 1205; // 数据错误
    public static final int NET_DATA_EXCEPTION = 1206; // 数据异常

    /**
     * 渠道错误范围
     */
    public static final int CHANNEL_INIT_FAILED = 1500;  //初始化失败
    public static final int CHANNEL_LOGIN_FAILED = 1501;  //登录失败
    public static final int CHANNEL_LOGIN_CANCEL = 1502; // 登录取消
    public static final int CHANNEL_LOGOUT_FAILED = 1505;  //登出失败
    public static final int CHANNEL_PAY_FAILED = 1511;  //支付失败
    public static final int CHANNEL_PAY_CANCEL = 1512; // 支付取消
}
