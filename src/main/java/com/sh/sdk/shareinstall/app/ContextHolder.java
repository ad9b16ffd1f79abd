/*
 * Process-wide singleton that starts the SDK. init checks the context and the manifest app key,
 * then runs one-time setup: lifecycle and activity tracking, the clipboard monitor, the
 * notification receiver, a daily task-time reset, a 15-minute stats timer, and wiring for the HTTP
 * sender and info provider. It then hands control to ShareInstallSdk.init. Results arrive through
 * ConfigManager listeners, which report to the caller's SuccessErrorCallback and to the
 * ParamsCallback that ShareInstallSdk supplies through setParamsCallback. The requester's start
 * and fetchInstallData both resolve install parameters from stored install info first, and both
 * need init to have stored the context and app key.
 */
package com.sh.sdk.shareinstall.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.business.helper.ClipboardInstallFlow;
import com.sh.sdk.shareinstall.business.helper.InstallInfoManager;
import com.sh.sdk.shareinstall.business.helper.WebGlInstallFlow;
import com.sh.sdk.shareinstall.business.helper.model.InstallInfo;
import com.sh.sdk.shareinstall.business.install.ActivityTracker;
import com.sh.sdk.shareinstall.business.install.ConfigManager;
import com.sh.sdk.shareinstall.business.install.ReceiverRegistrar;
import com.sh.sdk.shareinstall.business.install.SdkLifecycle;
import com.sh.sdk.shareinstall.business.install.StatsTimer;
import com.sh.sdk.shareinstall.business.install.callback.ConfigListener;
import com.sh.sdk.shareinstall.business.util.AppInfoUtils;
import com.sh.sdk.shareinstall.business.util.AppUtil;
import com.sh.sdk.shareinstall.business.util.CheckUtil;
import com.sh.sdk.shareinstall.business.util.ClipboardMonitor;
import com.sh.sdk.shareinstall.business.util.SpUtils;
import com.sh.sdk.shareinstall.business.util.ValueUtils;
import com.sh.sdk.shareinstall.callback.PairCallback;
import com.sh.sdk.shareinstall.callback.SuccessErrorCallback;
import com.sh.sdk.shareinstall.callback.TextCallback;
import com.sh.sdk.shareinstall.cache.ParamCache;
import com.sh.sdk.shareinstall.config.loader.ShareInstallLoader;
import com.sh.sdk.shareinstall.config.provider.ProviderFactory;
import com.sh.sdk.shareinstall.core.ShareInstallSdk;
import com.sh.sdk.shareinstall.core.config.ConfigBuilder;
import com.sh.sdk.shareinstall.core.http.HttpClientHolder;
import com.sh.sdk.shareinstall.core.http.HttpSender;
import com.sh.sdk.shareinstall.core.info.InfoProvider;
import com.sh.sdk.shareinstall.core.info.InfoProviderHolder;
import com.sh.sdk.shareinstall.core.params.ParamsCallback;
import com.sh.sdk.shareinstall.core.params.ParamsRequester;
import com.sh.sdk.shareinstall.model.AppCredential;

import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ContextHolder {
    /**
     * True until init runs its one-time setup, which sets it false; isInitialized reads it, and a
     * later init call then only adds another config listener.
     */
    private AtomicBoolean started = new AtomicBoolean(true);
    /**
     * Holds the persisted "is_si_first" preference as read during setup, defaulting to true when
     * nothing is stored.
     */
    protected AtomicBoolean firstLaunch = new AtomicBoolean(true);
    /**
     * Supplied by ShareInstallSdk through the ParamsRequester registered in init and null until
     * then, which is why every use checks it for null first.
     */
    ParamsCallback paramsCallback;
    /**
     * Set by init to the application context, so holding it does not keep a passed-in activity
     * alive.
     */
    protected Context context;
    protected String appKey;
    private static ContextHolder instance;

    // 构造函数
    private ContextHolder() {
    }

    /**
     * Creates the holder lazily; the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static ContextHolder getInstance() {
        if (instance == null) {
            // Locks on the SDK entry class, so any other code that synchronizes on that class shares
            // this lock.
            synchronized (com.sh.sdk.shareinstall.ShareInstallSdk.class) {
                if (instance == null) {
                    instance = new ContextHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化方法
     * 
     * @param context 上下文
     * @param channel 渠道
     * @param callback 回调函数
     */
    public final void init(Context context, String channel, final SuccessErrorCallback callback) {
        // A null context fails at once through the callback, before any field is touched.
        if (CheckUtil.isNull((Object) context)) {
            this.notifyError(callback, "context不能为空");
        } else {
            // Switches to the application context before storing it, because the holder outlives
            // any activity that was passed in.
            context = context.getApplicationContext();
            this.context = context;
            this.appKey = AppUtil.getAppKey(this.context);
            // Without a manifest app key nothing is set up and no config listener is added.
            if (TextUtils.isEmpty(this.appKey)) {
                this.notifyError(callback, "请在AndroidManifest.xml中配置ShareInstall提供的AppKey");
            } else {
                // 判断started是否为空,如果是空则初始化
                if (CheckUtil.isNull(this.started)) {
                    this.started = new AtomicBoolean(true);
                }

                // The setup below runs only on the first init call that reaches this point; later
                // calls skip straight to adding the config listener.
                if (this.started.get()) {
                    this.started.set(false);
                    context = this.context;
                    if (!CheckUtil.isNull((Object) context)) {

                        SdkLifecycle.getInstance().attach(context);
                        ActivityTracker.register(context);

                        if (CheckUtil.isNull(this.firstLaunch)) {
                            this.firstLaunch = new AtomicBoolean(true);
                        }

                        // The success listener later writes this preference as false once the
                        // config loads.
                        this.firstLaunch.set(SpUtils.getBoolean(context, "is_si_first", true));
                        AppInfoUtils.setChannel(channel);

                        // Gives the clipboard monitor the application context and the system
                        // clipboard service it reads from.
                        ClipboardMonitor clipboardMonitor = ClipboardMonitor.getInstance();
                        clipboardMonitor.context = context.getApplicationContext();
                        clipboardMonitor.clipboardManager = (ClipboardManager) clipboardMonitor.context
                                .getSystemService(Context.CLIPBOARD_SERVICE);

                        ReceiverRegistrar receiverRegistrar = ReceiverRegistrar.getInstance();
                        Context receiverContext = this.context;
                        // The registered flag keeps the "shareinstall_notification" receiver from
                        // being registered more than once.
                        if (!CheckUtil.isNull(receiverContext) && !receiverRegistrar.registered.get()) {
                            receiverRegistrar.registered.set(true);
                            receiverContext.getApplicationContext().registerReceiver(
                                    receiverRegistrar.new NotificationReceiver(),
                                    new IntentFilter("shareinstall_notification"));
                        }

                        // 轮询任务
                        if (!CheckUtil.isNull(context)) {
                            // Time saved by the polling task; 0 means nothing is stored, and the
                            // day check is skipped.
                            long stasTime = SpUtils.getLong(context, "sp_task_save_time", 0L);
                            if (stasTime > 0L) {
                                // 获取calendar 对象
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(stasTime);
                                int calYear = calendar.get(Calendar.YEAR);
                                int calDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

                                // new calendar 对象
                                Calendar newCalendar = Calendar.getInstance();
                                // 获取当前年份
                                int year = newCalendar.get(Calendar.YEAR);
                                int newAay = newCalendar.get(Calendar.DAY_OF_YEAR);

                                // 判断年份
                                if (year > calYear) {
                                    SpUtils.resetTaskSaveTime(context);
                                }
                                // 判断天
                                if(year == calYear && newAay > calDayOfYear ){
                                    SpUtils.resetTaskSaveTime(context);
                                }
                            }

                            // initStats
                            StatsTimer statsTimer = StatsTimer.getInstance();
                            if (CheckUtil.isNull(context)) context = ContextHolder.getInstance().getContext();
                            if (!CheckUtil.isNull(context)) {
                                Context applicationContext = context.getApplicationContext();
                                // Cancels any previously scheduled task while keeping the Timer,
                                // then builds a fresh task, so the schedule call adds one new
                                // task.
                                if (statsTimer.timer != null && statsTimer.timerTask != null) {
                                    statsTimer.timerTask.cancel();
                                    statsTimer.timerTask = null;
                                }
                                if (statsTimer.timer == null) {
                                    statsTimer.timer = new Timer();
                                }
                                if (statsTimer.timerTask == null) {
                                    statsTimer.timerTask = statsTimer.new StatsTask(
                                            applicationContext);
                                }
                                // Runs the stats task immediately, then every 900000 ms, which is
                                // 15 minutes.
                                statsTimer.timer.schedule(statsTimer.timerTask, 0L, 900000L);
                            }

                        }

                    }

                    ConfigBuilder configBuilder = ConfigBuilder.getInstance();
                    configBuilder.build(false, false).prefix("main_");
                    ParamCache paramCache = ParamCache.getInstance();
                    // When the parameter cache holds an entry under key "1", it becomes the shared
                    // HTTP sender; otherwise the holder's current sender is left unchanged.
                    if (paramCache.hasValue("1")) {
                        HttpClientHolder httpClient = HttpClientHolder.getInstance();
                        httpClient.sender = (HttpSender) paramCache.getOrCreate("1");
                    }

                    ProviderFactory providerFactory = ProviderFactory.getInstance();
                    boolean flagIsNull;
                    // flagIsNull is true only when key "1" is valid and its provider is non-null,
                    // and only then is that provider installed.
                    if (!providerFactory.isInvalidKey("1") && !CheckUtil.isNull(providerFactory.get("1"))) {
                        flagIsNull = true;
                    } else {
                        flagIsNull = false;
                    }

                    if (flagIsNull) {
                        InfoProviderHolder holder = InfoProviderHolder.getInstance();
                        holder.infoProvider = (InfoProvider) providerFactory.get("1");
                    }

                    // Registers the config loader, then a ParamsRequester; the requester stores
                    // the ParamsCallback it is given in this holder, so the listeners can report
                    // to it.
                    ShareInstallSdk.getInstance().setCallback(new ShareInstallLoader());
                    ShareInstallSdk.getInstance().setCallback(new ParamsRequester() {
                        @Override
                        public void setParamsCallback(ParamsCallback paramsCallback) {
                            ContextHolder.this.paramsCallback = paramsCallback;
                        }

                        @Override
                        public void start() {
                            // Waits for the config; this listener removes itself on success or
                            // failure, so it fires once.
                            ConfigManager.getInstance().addListener(ContextHolder.this.context
                                    , new ConfigListener() {
                                        @Override
                                        public void onSuccess(AppCredential credential) {
                                            if (!CheckUtil.isNull(this)) {
                                                ConfigManager.getInstance().removeListener(this);
                                            }

                                            ClipboardInstallFlow clipboardInstallFlow = new ClipboardInstallFlow();
                                            Context context = ContextHolder.this.context;
                                            PairCallback callback = new PairCallback() {
                                                @Override
                                                public void onPair(String channel, String cpdata) {
                                                    // A null channel is reported as empty and any other
                                                    // channel is delivered; nothing is reported while no
                                                    // ParamsCallback is set.
                                                    if (!CheckUtil.isNull(paramsCallback)) {
                                                        if (CheckUtil.isNull(channel)) {
                                                            paramsCallback.onEmpty();
                                                        } else {
                                                            paramsCallback.onResult(channel);
                                                        }
                                                    }
                                                }
                                            };
                                            // With no context, or when
                                            // ClipboardInstallFlow.sourceType is already nonzero,
                                            // an empty result is reported. Otherwise sourceType is
                                            // set to 1, and stored install info is preferred over
                                            // the clipboard.
                                            if (CheckUtil.isNull((Object) context)) {
                                                clipboardInstallFlow.notifyResult("", "", callback);
                                            } else {
                                                int installType = ClipboardInstallFlow.sourceType;
                                                if (installType != 0) {
                                                    clipboardInstallFlow.notifyResult("", "", callback);
                                                } else {
                                                    ClipboardInstallFlow.sourceType = 1;
                                                    InstallInfoManager installInfoManager = InstallInfoManager.getInstance();
                                                    InstallInfo installInfo = installInfoManager.findInstallInfo(context);
                                                    boolean flag = CheckUtil.isNull(installInfo);
                                                    if (flag) {
                                                        clipboardInstallFlow.checkClipboard(context, callback);
                                                    } else {
                                                        Map<String, String> params = installInfo.params;
                                                        // Falls back to the clipboard when the install info
                                                        // has no params or no "shareInstallCode". A code
                                                        // that is present but blank is reported as an empty
                                                        // code with type "apk".
                                                        if (params == null || params.size() <= 0 || !params.containsKey("shareInstallCode")) {
                                                            clipboardInstallFlow.checkClipboard(context, callback);
                                                        } else {
                                                            String shareInstallCode = params.get("shareInstallCode");
                                                            flag = ValueUtils.isBlank(shareInstallCode);
                                                            if (flag) {
                                                                clipboardInstallFlow.notifyResult("", "apk", callback);
                                                            } else {
                                                                clipboardInstallFlow.notifyResult(shareInstallCode, "apk"
                                                                        , callback);

                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                        }

                                        @Override
                                        public void onFailed() {
                                            if (!CheckUtil.isNull(this)) {
                                                ConfigManager.getInstance().removeListener(this);
                                            }
                                            if (!CheckUtil.isNull(paramsCallback)) {
                                                paramsCallback.onEmpty();
                                            }

                                        }
                                    });
                        }

                    });
                    // Hands the application context and app key to the core SDK, which drives the
                    // callbacks registered above.
                    ShareInstallSdk.getInstance().init(this.context, this.appKey);
                }

                // Added on every init call that passes the app key check, including calls after
                // setup has already run, so each such call gets its own success or failure report.
                ConfigManager.getInstance().addListener(this.context
                        , new ConfigListener() {
                            @Override
                            public void onLoaded(AppCredential credential) {
                                ShareInstallSdk.getInstance().startFirstLaunch();
                                if (CheckUtil.isNull(credential)) {
                                    onFailed();
                                } else {
                                    if (!CheckUtil.isNull(paramsCallback)) {
                                        paramsCallback.onError(credential.timeoutMs + "");
                                    }

                                }

                            }

                            @Override
                            public void onSuccess(AppCredential credential) {
                                if (!CheckUtil.isNull(this)) {
                                    ConfigManager.getInstance().removeListener(this);
                                }

                                // On success it starts the first-launch flow, notifies both
                                // callbacks, and stores "is_si_first" as false. The firstLaunch
                                // field keeps the value read during setup.
                                ShareInstallSdk.getInstance().startFirstLaunch();
                                if (CheckUtil.isNull(credential)) {
                                    onFailed();
                                } else {
                                    if (!CheckUtil.isNull(paramsCallback)) {
                                        paramsCallback.onSuccess();
                                    }

                                    if (!CheckUtil.isNull(callback)) {
                                        callback.onSuccess();
                                    }

                                    SpUtils.putBoolean(ContextHolder.this.context, "is_si_first", false);
                                }

                            }

                            @Override
                            public void onFailed() {
                                if (!CheckUtil.isNull(this)) {
                                    ConfigManager.getInstance().removeListener(this);
                                }

                                // On failure the ParamsCallback gets onFail and then onFinish, and
                                // the init callback receives an error message.
                                ShareInstallSdk.getInstance().startFirstLaunch();
                                if (!CheckUtil.isNull(paramsCallback)) {
                                    paramsCallback.onFail();
                                    paramsCallback.onFinish();
                                }

                                notifyError(callback, "云控参数获取失败");
                            }
                        });
            }
        }
    }

    /** True once init has run its setup with a context. */
    public final boolean isInitialized() {
        return !CheckUtil.isNull(this.started) && !this.started.get() && this.context != null;
    }

    public final boolean isFirstLaunch() {
        // A missing flag is treated as a first launch.
        return CheckUtil.isNull(this.firstLaunch) ? true : this.firstLaunch.get();
    }

    /**
     * Resolves install data once the config is available. The callback receives the result through
     * WebGlInstallFlow, or an empty string on config failure or a null credential.
     */
    public final void fetchInstallData(final TextCallback callback) {
        ConfigManager.getInstance().addListener(this.context
                , new ConfigListener() {
                    @Override
                    public void onSuccess(AppCredential credential) {
                        if (CheckUtil.isNull(credential)) {
                            onFailed();
                        } else {
                            // The listener is removed here only on the non-null path; a null
                            // credential goes through onFailed, which removes it as well.
                            ConfigManager.getInstance().removeListener(this);
                            WebGlInstallFlow taskManager = new WebGlInstallFlow();
                            Context context = ContextHolder.this.context;
                            String appKey = ContextHolder.this.appKey;
                            String appId = credential.appId;
                            TextCallback textCallback = callback;
                            if (CheckUtil.isNull((Object) context)) {
                                context = ContextHolder.getInstance().getContext();
                            }

                            int shareSdkSourceType = 1;
                            // Sets the WebGl flow's static source type to 1 before resolving.
                            WebGlInstallFlow.sourceType = shareSdkSourceType;
                            InstallInfoManager installInfoManager = InstallInfoManager.getInstance();
                            InstallInfo installInfo = installInfoManager.findInstallInfo(context);
                            // With no install info, or no "shareInstallCode" param, a full install
                            // request is made with the credential's appId. Otherwise the stored
                            // code is reported with type "apk", and a blank code is sent as an
                            // empty string.
                            if (installInfo == null) {
                                taskManager.install(context, appKey, appId, textCallback);
                            } else {
                                Map<String, String> params = installInfo.params;

                                if (params != null && params.size() > 0 && params.containsKey("shareInstallCode")) {
                                    String shareInstallCode = params.get("shareInstallCode");
                                    if (ValueUtils.isBlank(shareInstallCode)) {
                                        taskManager.reportInstallData(context, appKey, "", "apk", textCallback);
                                    } else {
                                        taskManager.reportInstallData(context, appKey, shareInstallCode, "apk", textCallback);
                                    }
                                } else {
                                    taskManager.install(context, appKey, appId, textCallback);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailed() {
                        ConfigManager.getInstance().removeListener(this);
                        if (!CheckUtil.isNull(callback)) {
                            callback.onText("");
                        }

                    }
                });
    }

    /**
     * Ignores a null callback, so init may be called without one.
     */
    final void notifyError(SuccessErrorCallback callback, String err) {
        if (CheckUtil.isNull(callback)) {
            return;
        }
        callback.onError(err);
    }

    public final Context getContext() {
        return this.context;
    }
}
