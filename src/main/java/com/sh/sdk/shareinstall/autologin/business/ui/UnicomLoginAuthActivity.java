/*
 * Builds a full-screen one-tap login confirmation screen that shows the number held in LoginState
 * and styles its views from LoginState's DialogAuthUiConfig when one is present. Back navigation,
 * the login button and the "other" text each lead to a single outcome guarded by the busy flag.
 * Login and cancel go to the AuthListener stored in LoginState, while the other text posts a
 * result through MainThreadNotifier. When the privacy box is unchecked, a login tap instead builds
 * a confirmation dialog whose listener can call login later. Clause links in both the screen and
 * the dialog open UnicomWebActivity with the address in the "extra_unicom_url" extra.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.bean.DialogAuthUiConfig;
import com.sh.sdk.shareinstall.autologin.bean.ResultCode;
import com.sh.sdk.shareinstall.autologin.business.DotLogger;
import com.sh.sdk.shareinstall.autologin.business.LoginState;
import com.sh.sdk.shareinstall.autologin.business.MainThreadNotifier;
import com.sh.sdk.shareinstall.autologin.business.NotifyRunnable;
import com.sh.sdk.shareinstall.autologin.business.callback.AuthListener;
import com.sh.sdk.shareinstall.autologin.business.util.CheckUtils;
import com.sh.sdk.shareinstall.autologin.business.util.ClickSpan;
import com.sh.sdk.shareinstall.autologin.business.util.ResourceUtils;

public class UnicomLoginAuthActivity extends Activity implements OnClickListener {
    /**
     * Set in onCreate to the most recently created screen and cleared in onDestroy when it still
     * refers to the screen being destroyed.
     */
    private static UnicomLoginAuthActivity instance;
    private RelativeLayout rootLayout;// 根布局
    private RelativeLayout titleBarLayout;// 标题栏布局
    private TextView navText;
    private ImageView goBackImage;
    private ImageView logoImage;
    private TextView mobileText;
    private TextView sloganText;
    private Button loginButton;
    private TextView otherText;
    private RelativeLayout authLayout;// 协议RelativeLayout
    private CheckBox privacyCheckBox;// 协议选框
    private TextView privacyText;
    /**
     * Created on the first unchecked login tap and reused afterwards; its view references, Dialog
     * and listener are rebuilt on every such tap, and dismissDialog nulls its dialog.
     */
    private AutoLoginDialog privacyDialog;
    /**
     * Points at this activity; the clause spans and dialogListener start UnicomWebActivity through
     * it.
     */
    Context context;

    /**
     * Set by login, cancelLogin and the other-text click and never cleared in this class, so only
     * the first of those outcomes reaches the caller; later taps on back, login or other are
     * ignored.
     */
    private boolean busy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.unicom_login_auth_activity);
        context = this;
        // Locks the class object, which is the same lock the static synchronized getInstance uses,
        // so readers on other threads see the new reference.
        synchronized (UnicomLoginAuthActivity.class) {
            instance = this;
        }
        rootLayout = findViewById(R.id.unicom_rel_root);
        titleBarLayout = findViewById(R.id.unicom_title_bar_layout);
        authLayout = findViewById(R.id.unicom_auth_rel);
        navText = findViewById(R.id.unicom_nav_text);
        mobileText = findViewById(R.id.unicom_mobile_text);
        sloganText = findViewById(R.id.unicom_slogan_text);
        otherText = findViewById(R.id.unicom_text_other);
        logoImage = findViewById(R.id.unicom_logo);
        goBackImage = findViewById(R.id.unicom_nav_goback);
        loginButton = findViewById(R.id.unicom_btn_login);
        privacyCheckBox = findViewById(R.id.unicom_auth_privacy_checkbox);
        privacyText = findViewById(R.id.unicom_auth_privacy_text);
        goBackImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        otherText.setOnClickListener(this);
        // The number is shown even when no UI config exists; everything below depends on the
        // config.
        mobileText.setText(LoginState.getInstance().mobile);

        final DialogAuthUiConfig authUiConfig = LoginState.getInstance().dialogConfig;
        // Without a config the layout's own styling stays and the agreement text gets no link
        // spans.
        if (authUiConfig != null) {
            // Alpha 0 hides the whole bar, including its title and back icon, but the views stay
            // in the layout.
            titleBarLayout.setAlpha(authUiConfig.authNavTransparent ? 0f : 1f);
            titleBarLayout.setBackgroundColor(authUiConfig.navColor);
            navText.setText(authUiConfig.navText);
            navText.setTextColor(authUiConfig.navTextColor);
            navText.setTextSize(TypedValue.COMPLEX_UNIT_SP, authUiConfig.navTextSize);

            // 根布局背景图
            String navBackImage = authUiConfig.navBackImage;
            String navIcon = authUiConfig.navIcon;
            int imageId = 0;
            // Each image here is named by one config string and typed by another: "mipmap" or
            // "drawable" selects the lookup, while an empty string or any other type leaves
            // imageId at 0 and keeps the layout default. For example, navIcon "drawable" with a
            // name that resolves to a nonzero id sets that image as the root background.
            if (!TextUtils.isEmpty(navBackImage) && !TextUtils.isEmpty(navIcon)) {
                if ("mipmap".equals(navIcon)) {
                    imageId = ResourceUtils.getMipmapId(context, navBackImage);// 获取图片id
                }
                if ("drawable".equals(navIcon)) {
                    imageId = ResourceUtils.getDrawableId(context, navBackImage);// 获取图片id
                }
                if (imageId != 0) {
                    rootLayout.setBackgroundResource(imageId);
                }
            }
            // 标题栏左侧的返回图标
            String logoImage = authUiConfig.logoImage;
            String logoIcon = authUiConfig.logoIcon;
            imageId = 0;
            // Same lookup, but logoImage and logoIcon set the back arrow in the title bar, not the
            // logo view.
            if (!TextUtils.isEmpty(logoImage) && !TextUtils.isEmpty(logoIcon)) {
                if ("mipmap".equals(logoIcon)) {
                    imageId = ResourceUtils.getMipmapId(context, logoImage);// 获取图片id
                }
                if ("drawable".equals(logoIcon)) {
                    imageId = ResourceUtils.getDrawableId(context, logoImage);// 获取图片id
                }
                if (imageId != 0) {
                    goBackImage.setImageResource(imageId);
                }
            }
            // The logo view's visibility, size and top offset come from the logo* fields converted
            // with CheckUtils.toPx, while its image comes from the number* fields below.
            this.logoImage.setVisibility(authUiConfig.logoHidden ? View.GONE : View.VISIBLE);

            // The casts rely on these views having RelativeLayout parents; any other parent type
            // in the layout would throw ClassCastException.
            LayoutParams layoutParams = (LayoutParams) this.logoImage.getLayoutParams();
            layoutParams.width = CheckUtils.toPx(this, authUiConfig.logoWidth);
            layoutParams.height = CheckUtils.toPx(this, authUiConfig.logoHeight);
            layoutParams.setMargins(0, CheckUtils.toPx(this, authUiConfig.logoOffsetY), 0, 0);
            this.logoImage.setLayoutParams(layoutParams);
            // logo 图片
            String numberPrefix = authUiConfig.numberPrefix;
            String numberSuffix = authUiConfig.numberSuffix;
            imageId = 0;
            // numberPrefix is the image name and numberSuffix its resource type; the result goes
            // to the logo view.
            if (!TextUtils.isEmpty(numberPrefix) && !TextUtils.isEmpty(numberSuffix)) {
                if ("mipmap".equals(numberSuffix)) {
                    imageId = ResourceUtils.getMipmapId(context, numberPrefix);// 获取图片id
                }
                if ("drawable".equals(numberSuffix)) {
                    imageId = ResourceUtils.getDrawableId(context, numberPrefix);// 获取图片id
                }
                if (imageId != 0) {
                    this.logoImage.setImageResource(imageId);
                }
            }
            // The number and the slogan only get a configurable top margin; their other margins
            // are set to 0.
            mobileText.setTextColor(authUiConfig.numberColor);
            mobileText.setTextSize(TypedValue.COMPLEX_UNIT_SP, authUiConfig.numberSize);
            layoutParams = (LayoutParams) mobileText.getLayoutParams();
            layoutParams.setMargins(0, CheckUtils.toPx(this, authUiConfig.numFieldOffsetY), 0, 0);
            mobileText.setLayoutParams(layoutParams);
            sloganText.setTextColor(authUiConfig.sloganTextColor);
            sloganText.setTextSize(TypedValue.COMPLEX_UNIT_SP, authUiConfig.sloganTextSize);
            layoutParams = (LayoutParams) sloganText.getLayoutParams();
            layoutParams.setMargins(0, CheckUtils.toPx(this, authUiConfig.sloganOffsetY), 0, 0);
            sloganText.setLayoutParams(layoutParams);

            // 登录按钮
            loginButton.setText(authUiConfig.logBtnText);
            loginButton.setTextColor(authUiConfig.logBtnTextColor);
            loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, authUiConfig.logBtnTextSize);
            layoutParams = (LayoutParams) loginButton.getLayoutParams();
            // The side margins are a fixed 20 converted through toPx; only the top margin comes
            // from the config.
            layoutParams.setMargins(CheckUtils.toPx(this, 20), CheckUtils.toPx(this, authUiConfig.logBtnOffsetY), CheckUtils.toPx(this, 20), 0);
            loginButton.setLayoutParams(layoutParams);
            String switchAccText = authUiConfig.switchAccText;
            imageId = 0;
            // switchAccText names a drawable for the login button background; only the drawable
            // type is tried here.
            if (!TextUtils.isEmpty(switchAccText)) {
                imageId = ResourceUtils.getDrawableId(context, switchAccText);// 获取图片id
                if (imageId != 0) {
                    loginButton.setBackgroundResource(imageId);
                }
            }

            otherText.setText(authUiConfig.otherLoginText);
            otherText.setTextColor(authUiConfig.otherLoginTextColor);
            otherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, authUiConfig.otherLoginTextSize);
            layoutParams = (LayoutParams) otherText.getLayoutParams();
            layoutParams.setMargins(0, CheckUtils.toPx(this, authUiConfig.otherLoginOffsetY), 0, 0);
            otherText.setLayoutParams(layoutParams);

            // 隐私协议
            privacyText.setTextColor(authUiConfig.CLAUSE_BASE_COLOR);
            privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, authUiConfig.privacyTextSize);
            // The box starts in the configured state; while it is unchecked, a login tap opens the
            // confirmation dialog instead.
            privacyCheckBox.setChecked(authUiConfig.privacyState);

            // RelativeLayout auth的布局位置
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) authLayout.getLayoutParams();
            // Only the bottom margin positions the agreement row; the side margins are fixed at 20
            // through toPx.
            layoutParams1.setMargins(CheckUtils.toPx(this, 20), 0, CheckUtils.toPx(this, 20), CheckUtils.toPx(this, authUiConfig.privacyOffsetY_B));
            authLayout.setLayoutParams(layoutParams1);
            // 设置隐私协议前面的选择框图片
            final String privacyPrefix = authUiConfig.privacyPrefix;
            // A nonzero drawable id replaces the check box's button image.
            if (!TextUtils.isEmpty(privacyPrefix)) {
                imageId = ResourceUtils.getDrawableId(context, privacyPrefix);// 获取图片id
                if (imageId != 0) {
                    privacyCheckBox.setButtonDrawable(imageId);
                }
            }
            // 设置隐私协议
            String privacySuffix = authUiConfig.privacyText;
            // The agreement text gets up to three link spans, each with offsets read from integer
            // config fields: privacyTextColor/privacyLinkColor for the first,
            // privacyBoxColor/privacyCheckColor for the second, and
            // privacyCheckSize/privacyCheckPadding for the third. A clause is skipped only when
            // its start or end is -1. Other offsets go straight to setSpan, which throws when they
            // fall outside the text or the end precedes the start. Example: with a 20-character
            // text and first offsets 5 and 12, characters 5 to 11 become tappable and colored.
            if (!TextUtils.isEmpty(privacySuffix)) {
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                spannable.append(privacySuffix);
                int CLAUSE_ONE_START = authUiConfig.privacyTextColor;// 隐私协议第一部分开始的下标
                int CLAUSE_ONE_END = authUiConfig.privacyLinkColor;// 隐私协议第一部分结束的下标
                if (CLAUSE_ONE_START != -1 && CLAUSE_ONE_END != -1) {
                    // The first clause always opens the same fixed address, whatever the config
                    // holds.
                    spannable.setSpan(new ClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            // 跳转至 运营商页面
                            final String unicomUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                            Intent intent = new Intent(context, UnicomWebActivity.class);
                            intent.putExtra("extra_unicom_url", unicomUrl);
                            context.startActivity(intent);
                        }
                    }, CLAUSE_ONE_START, CLAUSE_ONE_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The color span covers exactly the click span's range, so the colored part
                    // matches the tappable part.
                    spannable.setSpan(new ForegroundColorSpan(authUiConfig.CLAUSE_COLOR), CLAUSE_ONE_START, CLAUSE_ONE_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                int CLAUSE_TWO_START = authUiConfig.privacyBoxColor;// 隐私协议第二部分开始的下标
                int CLAUSE_TWO_END = authUiConfig.privacyCheckColor;// 隐私协议第二部分结束的下标
                if (CLAUSE_TWO_START != -1 && CLAUSE_TWO_END != -1) {
                    // The second clause opens privacyCheckIcon, read from the captured config at
                    // the moment of the tap.
                    spannable.setSpan(new ClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            // 跳转至 运营商页面
                            final String unicomUrl = authUiConfig.privacyCheckIcon;
                            Intent intent = new Intent(context, UnicomWebActivity.class);
                            intent.putExtra("extra_unicom_url", unicomUrl);
                            context.startActivity(intent);
                        }
                    }, CLAUSE_TWO_START, CLAUSE_TWO_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(authUiConfig.CLAUSE_COLOR), CLAUSE_TWO_START, CLAUSE_TWO_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                int last_START = authUiConfig.privacyCheckSize;// 隐私协议第三部分开始的下标
                int last_END = authUiConfig.privacyCheckPadding;// 隐私协议第三部分结束的下标
                if (last_START != -1 && last_END != -1) {
                    // The third clause opens thirdClauseUrl, which is also read when tapped.
                    spannable.setSpan(new ClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            // 跳转至 运营商页面
                            final String unicomUrl = authUiConfig.thirdClauseUrl;
                            Intent intent = new Intent(context, UnicomWebActivity.class);
                            intent.putExtra("extra_unicom_url", unicomUrl);
                            context.startActivity(intent);
                        }
                    }, last_START, last_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(authUiConfig.CLAUSE_COLOR), last_START, last_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The transparent highlight stops the tapped range from being tinted;
                // LinkMovementMethod delivers taps to the spans, and without it their onClick
                // would not run.
                privacyText.setHighlightColor(Color.TRANSPARENT);
                privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                privacyText.setText(spannable);
            }

        }
        // Reported on every creation, whether or not a config exists.
        DotLogger.report(getApplicationContext(), "3", "10004");
    }

    /*
     * 获取当前实例对象
     */
    public synchronized static UnicomLoginAuthActivity getInstance() {
        // Null before the first onCreate and after the newest screen's onDestroy, so callers must
        // handle null.
        return instance;
    }

    @Override
    public void onClick(View v) {
        // One handler serves the back icon, the login button and the other text, and picks a
        // branch by view id.
        final int id = v.getId();
        if (id == R.id.unicom_nav_goback) {
            cancelLogin();
        } else if (id == R.id.unicom_btn_login) {
            // Once any outcome has been sent, login taps do nothing, not even the report or the
            // dialog.
            if (busy)
                return;
            DotLogger.report(getApplicationContext(), "3", "10005");
            // A checked box goes straight to login(); an unchecked one builds and shows the
            // confirmation dialog and returns.
            if (!privacyCheckBox.isChecked()) {
                if (privacyDialog == null) {
                    privacyDialog = new AutoLoginDialog(context);
                }
                // 未勾选隐私协议时弹出确认框
                View dialogView = LayoutInflater.from(privacyDialog.context).inflate(R.layout.dialog_operator, null);
                privacyDialog.privacyText = (TextView) dialogView.findViewById(R.id.text_privacy);
                privacyDialog.cancelButton = (Button) dialogView.findViewById(R.id.btn_cancle);
                privacyDialog.loginButton = (Button) dialogView.findViewById(R.id.btn_login);
                if (!CheckUtils.isNull(privacyDialog.privacyText)) {
                    DialogAuthUiConfig authUiConfig = LoginState.getInstance().dialogConfig;
                    // Defaults, used when there is no config or its dialogPrivacyText is empty:
                    // built-in text, size 12, first clause from offset 5 to 17, and fixed colors.
                    int textSize = 12;
                    int clauseOneStart = 5;
                    int textColor = -10066330;
                    int clauseOneEnd;
                    int clauseColor;
                    String dialogPrivacyText;
                    // Config values for the first clause are taken only together with non-empty
                    // custom text, so a config with empty dialogPrivacyText still uses all of the
                    // defaults.
                    if (!CheckUtils.isNull(authUiConfig) && !TextUtils.isEmpty(authUiConfig.dialogPrivacyText)) {
                        dialogPrivacyText = authUiConfig.dialogPrivacyText;
                        textSize = authUiConfig.dialogPrivacyTextSize;
                        clauseOneStart = authUiConfig.dialogClauseOneStart;
                        clauseOneEnd = authUiConfig.dialogClauseOneEnd;
                        textColor = authUiConfig.dialogPrivacyTextColor;
                        clauseColor = authUiConfig.dialogClauseColor;
                    } else {
                        // 默认协议文案
                        dialogPrivacyText = "\u767b\u5f55\u5373\u540c\u610f\u300a\u4e2d\u56fd\u8054\u901a\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e\u300b";
                        clauseOneEnd = 17;
                        clauseColor = -16742960;
                    }
                    privacyDialog.privacyText.setTextColor(textColor);
                    // The single-argument setTextSize uses sp, so the default 12 means 12sp.
                    privacyDialog.privacyText.setTextSize(textSize);
                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                    spannable.append(dialogPrivacyText);
                    // With the defaults the span covers characters 5 through 16 of the built-in
                    // text, since the end offset is exclusive.
                    if (clauseOneStart != -1 && clauseOneEnd != -1) {
                        spannable.setSpan(new AutoLoginDialog$1(privacyDialog), clauseOneStart, clauseOneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(clauseColor), clauseOneStart, clauseOneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The second and third clauses come from the config whenever it exists, even
                    // when the default text is used, so their offsets must fit whichever text is
                    // shown. Without a config they are -1 and skipped.
                    int clauseTwoStart = CheckUtils.isNull(authUiConfig) ? -1 : authUiConfig.dialogClauseTwoStart;
                    int clauseTwoEnd = CheckUtils.isNull(authUiConfig) ? -1 : authUiConfig.dialogClauseTwoEnd;
                    if (clauseTwoStart != -1 && clauseTwoEnd != -1) {
                        spannable.setSpan(new AutoLoginDialog$2(privacyDialog, authUiConfig), clauseTwoStart, clauseTwoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Every dialog clause uses the same clauseColor.
                        spannable.setSpan(new ForegroundColorSpan(clauseColor), clauseTwoStart, clauseTwoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    int clauseThreeStart = CheckUtils.isNull(authUiConfig) ? -1 : authUiConfig.dialogClauseThreeStart;
                    int clauseThreeEnd = CheckUtils.isNull(authUiConfig) ? -1 : authUiConfig.dialogClauseThreeEnd;
                    if (clauseThreeStart != -1 && clauseThreeEnd != -1) {
                        spannable.setSpan(new AutoLoginDialog$3(privacyDialog, authUiConfig), clauseThreeStart, clauseThreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(clauseColor), clauseThreeStart, clauseThreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    privacyDialog.privacyText.setHighlightColor(Color.TRANSPARENT);
                    privacyDialog.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                    privacyDialog.privacyText.setText(spannable);
                }
                // Button listeners are attached only when both buttons were found in the inflated
                // layout.
                if (!CheckUtils.isNull(privacyDialog.loginButton) && !CheckUtils.isNull(privacyDialog.cancelButton)) {
                    privacyDialog.loginButton.setOnClickListener(new AutoLoginDialog$4(privacyDialog));
                    privacyDialog.cancelButton.setOnClickListener(new AutoLoginDialog$5(privacyDialog));
                }
                // The minimum width is the width reported by privacyDialog.display, so the content
                // spans the screen horizontally.
                dialogView.setMinimumWidth(privacyDialog.display.getWidth());
                // A new Dialog is created on each unchecked tap and assigned over the previous
                // reference.
                privacyDialog.dialog = new Dialog(privacyDialog.context, R.style.ActionSheetDialogStyle);
                privacyDialog.dialog.setContentView(dialogView);
                Window window = privacyDialog.dialog.getWindow();
                // Centered, with zero x and y offsets.
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.x = 0;
                attributes.y = 0;
                window.setAttributes(attributes);
                // The back key dismisses the dialog, but a touch outside it does not.
                privacyDialog.dialog.setCancelable(true);
                privacyDialog.dialog.setCanceledOnTouchOutside(false);
                // Connects the dialog's link, accept and decline actions to dialogListener below.
                privacyDialog.listener = dialogListener;
                if (privacyDialog.dialog != null) {
                    privacyDialog.dialog.show();
                }
                DotLogger.report(context, "3", "10012");
                // Returning here keeps login() from running until the user accepts in the dialog.
                return;
            }
            login();
        } else if (id == R.id.unicom_text_other) {
            if (busy)
                return;
            // Marked busy before posting, so repeated taps on other, login or back are ignored.
            busy = true;
            // 切换账号，告诉前端
            MainThreadNotifier notifier = MainThreadNotifier.getInstance();
            ResultCode result = new ResultCode();
            // The result with code 1 goes through MainThreadNotifier's handler, not through the
            // AuthListener.
            result.code = 1;
            notifier.handler.post(new NotifyRunnable(notifier, result));
            DotLogger.report(getApplicationContext(), "3", "10009");
        }
    }

    /*
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends cancel, at most once because of busy; every key then returns false without
        // calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelLogin();
        }

        return false;

    }

    // 处理登录事件
    private void login() {
        // The check-and-set makes login one-shot, and a null listener still uses up the single
        // attempt.
        if (busy)
            return;
        busy = true;
        final AuthListener authListener = LoginState.getInstance().listener;
        if (authListener != null) {
            authListener.onLogin("3");
        }
    }

    // 处理取消登录事件
    private void cancelLogin() {
        // Same one-shot rule as login: after any outcome, back does nothing, and no cancel report
        // is sent.
        if (busy)
            return;
        busy = true;
        final AuthListener authListener = LoginState.getInstance().listener;
        if (authListener != null) {
            authListener.onCancel("3");
        }
        DotLogger.report(getApplicationContext(), "3", "10007");
    }

    // 关闭隐私协议确认框
    private void dismissDialog() {
        // Only a dialog that is showing gets dismissed and nulled; one that exists but is hidden
        // keeps its reference.
        if (privacyDialog != null && privacyDialog.dialog != null && privacyDialog.dialog.isShowing()) {
            privacyDialog.dialog.dismiss();
            privacyDialog.dialog = null;
        }
    }

    /**
     * Runs on this activity. Link taps open UnicomWebActivity, and accept calls login(), whose
     * report is sent even when busy makes login() return early. Decline closes the dialog.
     */
    private AutoLoginDialog.DialogListener dialogListener = new AutoLoginDialog.DialogListener() {
        @Override
        public void onOpenUrl(String url) {
            Intent intent = new Intent(context, UnicomWebActivity.class);
            intent.putExtra("extra_unicom_url", url);
            context.startActivity(intent);
        }

        @Override
        public void onAccept() {
            login();
            DotLogger.report(context, "3", "10014");
        }

        @Override
        public void onDecline() {
            dismissDialog();
            DotLogger.report(context, "3", "10013");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a confirmation dialog that is still showing when the screen goes away.
        dismissDialog();
        synchronized (UnicomLoginAuthActivity.class) {
            // The identity check keeps a newer screen registered when an older one is destroyed
            // later: if A is created, then B, then A is destroyed, instance stays B.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
