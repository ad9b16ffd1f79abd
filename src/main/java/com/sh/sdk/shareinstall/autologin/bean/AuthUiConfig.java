package com.sh.sdk.shareinstall.autologin.bean;

import android.graphics.Color;

/**
 * 授权页面配置
 */
 public final class AuthUiConfig {

    // 返回上一个界面
    public String navBackImage = "";
    // 授权页导航栏是否透明
    public boolean authNavTransparent = false;
    // 标题栏背景颜色
    public int navColor = 0xff0086d0;
    // 标题栏文字
    public String navText ="登录";
    // 标题颜色
    public int navTextColor = Color.WHITE;

    // logo图标
    public String logoImage = "";
    // 是否隐藏logo  默认不隐藏
    public boolean logoHidden = false;
    // default logo 宽度
    public int logoWidth = 70;
    // default logo 高度
    public int logoHeight = 70;
    // logo距屏幕上侧距离
    public int logoOffsetY = 100;
    /**
     * Each OffsetY has a matching _B field. For the logo, number, slogan, button and switch rows,
     * the _B value defaults to 0.
     */
    public int logoOffsetY_B = 0;

    // 号码栏前缀
    public String numberPrefix = "";
    // 号码栏颜色
    public int numberColor = Color.parseColor("#333333");
    // 号码栏字体大小
    public int numberSize = 18;
    // 号码栏距屏幕上侧距离
    public int numFieldOffsetY = 170;
    public int numFieldOffsetY_B = 0;

    // 标语栏字体颜色
    public int sloganTextColor = Color.parseColor("#999999");
    // 标语栏距屏幕上侧距离
    public int sloganOffsetY = 230;
    public int sloganOffsetY_B = 0;

    // 登录按钮文字
    public String logBtnText = "本机号码一键登录";
    // 登录按钮文字颜色
    public int logBtnTextColor = Color.WHITE;
    // 登录按钮距屏幕上侧距离
    public int logBtnOffsetY = 254;
    public int logBtnOffsetY_B = 0;

    // 切换登录方式文字
    public String switchAccText = "";
    // 切换登录方式文字颜色
    public int switchAccTextColor = 0xff329af3;
    // 切换登录方式距屏幕上侧距离
    public int switchOffsetY = 310;
    /**
     * switchAccText defaults to empty, so the switch row starts with no text.
     */
    public int switchOffsetY_B = 0;

    //协议基础文字颜色
    public int CLAUSE_BASE_COLOR= 0xff666666;
    //协议内容文字颜色
    public int CLAUSE_COLOR=-16742960;
    //协议是否勾选
    public boolean privacyState = false;  // 默认未选中
    /**
     * Both privacy offsets exist. Only the _B one is nonzero by default (30), which is the reverse
     * of the other rows.
     */
    public int privacyOffsetY = 0;   //协议 距底部距离

    public int privacyOffsetY_B = 30;
    //协议前缀
    public String privacyPrefix = "";
    //运营商协议名称一
    public String privacyName1 = "";
    //运营商协议url一
    public String privacyUrl1 = "";
    //运营商协议名称二
    public String privacyName2 = "";
    //运营商协议url二
    public String privacyUrl2 = "";
    //协议后缀
    public String privacySuffix = "";


}
