/*
 * Shared string constants: a method channel name, the WX app id, and two pay-result action names.
 */
package com.dorrerex.contanst;

/**
 * 常量配置类
 */
public class ConstansBean {
    public static final  String nativeChannelName = "com.dorrerex.plugins/androidNative";

    public static final String  WX_APPID = "YOUR_WX_APPID";
    public static final String WX_PAY_SUCCESS = "com.wx.pay.success";
    public static final String WX_PAY_FAIL = "com.wx.pay.fail";




}
