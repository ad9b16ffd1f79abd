/*
 * Holds the settings for the dialog-style authorisation page: texts, colours, sizes and vertical
 * offsets for the navigation bar, logo, number field, slogan, login button, other-login text and
 * privacy clause. A second group of fields configures the secondary privacy dialog. Every field is
 * public and mutable and starts with a default, so callers change only the fields they need.
 */
package com.sh.sdk.shareinstall.autologin.bean;

import android.graphics.Color;

/**
 * 弹窗授权页面配置
 */
 public final class DialogAuthUiConfig {

    // 返回上一个界面
    public String navBackImage = "";
    // 导航栏图标
    public String navIcon = "";
    // 授权页导航栏是否透明
    public boolean authNavTransparent = false;
    // 标题栏背景颜色
    public int navColor = 0xff0086d0;
    // 标题栏文字
    public String navText ="登录";
    // 标题颜色
    public int navTextColor = Color.WHITE;
    public int navTextSize = 15;

    // logo图标
    public String logoImage = "";
    // logo图标
    public String logoIcon = "";
    // 是否隐藏logo  默认不隐藏
    public boolean logoHidden = false;
    // default logo 宽度
    public int logoWidth = 70;
    // default logo 高度
    public int logoHeight = 70;
    // logo距屏幕上侧距离
    public int logoOffsetY = 50;

    // 号码栏前缀
    public String numberPrefix = "";
    /**
     * Text shown after the number, the counterpart of numberPrefix; it is empty by default.
     */
    public String numberSuffix = "";
    // 号码栏颜色
    public int numberColor = Color.parseColor("#333333");
    // 号码栏字体大小
    public int numberSize = 18;
    // 号码栏距屏幕上侧距离
    public int numFieldOffsetY = 150;

    // 标语栏字体颜色
    public int sloganTextColor = Color.parseColor("#999999");
    // 标语栏字体大小
    public int sloganTextSize = 13;
    // 标语栏距屏幕上侧距离
    public int sloganOffsetY = 187;

    // 登录按钮文字
    public String logBtnText = "本机号码一键登录";
    // 登录按钮文字颜色
    public int logBtnTextColor = Color.WHITE;
    public int logBtnTextSize = 18;
    // 登录按钮距屏幕上侧距离
    public int logBtnOffsetY = 210;

    // 切换登录方式文字
    public String switchAccText = "";

    // 其他登录方式文字

    public String otherLoginText = "其他方式登录";
    public int otherLoginTextColor = Color.parseColor("#999999");
    public int  otherLoginTextSize = 14;
    /**
     * With the defaults, the elements stack downward in this order: logo at 50, number field at
     * 150, slogan at 187, login button at 210 and other-login text at 260.
     */
    public int  otherLoginOffsetY = 260;

    //协议文字
    public String privacyText = "";
    public int privacyTextSize= 12;
    public int privacyTextColor= Color.WHITE;
    public int privacyLinkColor= Color.WHITE;
    public int privacyBoxColor= Color.WHITE;
    public int privacyCheckColor= Color.WHITE;
    public String privacyCheckIcon = "";
    public int  privacyCheckSize= -1;
    public int  privacyCheckPadding= -1;
    public String privacyPrefix = "";
    //协议基础文字颜色
    public int CLAUSE_BASE_COLOR= 0xff666666;
    //协议内容文字颜色
    public int CLAUSE_COLOR= -16742960;
    //协议是否勾选
    public boolean privacyState = false;  // 默认未选中
    public int privacyOffsetY_B = 20;   //协议 距底部距离
    public String privacySuffix = "";

    // 二次弹窗隐私
    public String dialogPrivacyText= "";
    /**
     * The secondary dialog's privacy text has its own size and colours, separate from the
     * privacyText settings above, so changing one dialog does not affect the other.
     */
    public int dialogPrivacyTextSize=15;
    public int dialogPrivacyTextColor =Color.WHITE;
    public int dialogPrivacyLinkColor =Color.WHITE;
    public int dialogPrivacyBoxColor =Color.WHITE;
    public int dialogPrivacyCheckColor =Color.WHITE;
    public String dialogPrivacySuffix = "";
    public int dialogTitleColor =Color.WHITE;
    public int dialogButtonColor =Color.WHITE;
    public String dialogPrivacyPrefix = "";

    public int dialogClauseBaseColor = 0xff666666;
    /**
     * The defaults of these two fields equal CLAUSE_BASE_COLOR and CLAUSE_COLOR, so the secondary
     * dialog's clause colours match the main clause until they are set.
     */
    public int dialogClauseColor= -16742960;

    // 协议第三部分链接
    public String thirdClauseUrl = "";
    // 二次弹窗协议各部分的起止下标, -1 表示不加链接
    public int dialogClauseOneStart = -1;
    /**
     * Start and end indexes come in pairs, one pair for each clause part; each index stays at -1
     * until it is set.
     */
    public int dialogClauseOneEnd = -1;
    public int dialogClauseTwoStart = -1;
    public int dialogClauseTwoEnd = -1;
    public int dialogClauseThreeStart = -1;
    public int dialogClauseThreeEnd = -1;


}
