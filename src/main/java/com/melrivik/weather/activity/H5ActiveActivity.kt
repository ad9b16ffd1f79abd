/*
 * Shows a web page in a WebView and gives its script a native bridge named xyWeather, through
 * which the page closes the screen or sends JSON commands to callApp. initData reads the url and
 * title extras, configures the WebView and its clients, then loads the page. callApp runs each
 * command on the main thread, and only when the current page's origin equals trustedOrigin.
 * Command results go back to the page as javascript: calls on window.NativeH5Cb.cb. A 406 reply
 * starts launchLoginFlow, which either logs in again and reloads the page, or opens LoginActivity
 * with request code 888, whose result onActivityResult handles.
 */
package com.melrivik.weather.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.support.shadow.dialog.ValueListener
import android.support.shadow.rewardvideo.controller.RewardVideoLoader
import android.util.Base64
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.app.ui.cache.ViewCacheActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadSir
import com.melrivik.baselibray.common.logDebug
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.baselibray.wegdit.callback.LoadingCallback
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.clearLoginInfo
import com.melrivik.weather.config.click
import com.melrivik.weather.config.hasLoginInfo
import com.melrivik.weather.config.launch
import com.melrivik.weather.config.report
import com.melrivik.weather.data.bean.LoginBean
import com.melrivik.weather.data.bean.ShareBean
import com.melrivik.weather.model.H5ActiveModel
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.AppPararmsUtils
import com.melrivik.weather.util.ShareHelper
import com.melrivik.weather.util.UserInfoRepository
import com.melrivik.weather.util.WeatherDialogs
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.melrivik.baselibray.R as BaseR
import com.xulaoshi.weatherapp.R as ShareR

/**
 * 活动H5页面，通过 xyWeather 向网页提供 JS 接口
 */
class H5ActiveActivity : ViewCacheActivity<H5ActiveModel>() {

    /**
     * Set from the "url" extra in initData; used by every full reload and, while no page has
     * started, as the page address for the origin check.
     */
    private var url = ""
    private var title = ""
    /**
     * Cleared by the first onPageFinished, so onResume only calls window.refresh() on a page that
     * has finished loading at least once.
     */
    private var isFirstLoad = true
    /**
     * When non-empty, a load sends it as a UTF-8 POST body to url instead of doing a plain GET.
     */
    private var postData = ""
    /** The page the web view shows, as it starts loading; empty until the first page starts. */
    private var pageUrl = ""
    /** Only pages of this origin may use the bridge: the origin this screen was opened for, or that of the page that opened it. */
    private val trustedOrigin by lazy { intent.getStringExtra("origin") ?: originOf(url) }

    /**
     * Keeps only the scheme and authority (host, port, user info) and drops path, query and
     * fragment; a missing part prints as the text null.
     */
    private fun originOf(url: String) = Uri.parse(url).run { "$scheme://$authority" }
    override val viewModel: H5ActiveModel by viewModel { parametersOf(this) }

    override fun initViews() {
        // Subscribes the shared observer with this activity as lifecycle owner, so it only
        // receives updates while the activity is active.
        UserInfoRepository.userInfo.subscribe(this@H5ActiveActivity, UserInfoObserver)
    }

    override fun initData(savedInstance: Bundle?) {
        runSafely {
            // getStringExtra gives null for a missing extra, and assigning that to these non-null
            // fields throws at the assignment; if url throws, title is not read.
            url = intent.getStringExtra("url")
            title = intent.getStringExtra("title")
        }
        // Repeats the initial load; LoadSir calls it when the user taps retry on its error view.
        val reload: () -> Unit = {
            if (postData.isNotEmpty()) findViewById<WebView>(R.id.webView).postUrl(url, postData.toByteArray(Charsets.UTF_8)) else findViewById<WebView>(R.id.webView).loadUrl(url)
        }
        // Registers only once per activity instance; the loading view stays up until
        // onPageFinished calls showSuccess.
        if (loadService == null) {
            loadService = LoadSir.getDefault().register(this, Callback.OnReloadListener { reload() })
        }
        loadService?.apply { showCallback(LoadingCallback::class.java) }
        //改标题
        setTitleBar(title)
        //webview配置
        findViewById<WebView>(R.id.webView).settings.run {
            // JavaScript is required both for the xyWeather bridge and for the javascript: URLs
            // this class loads.
            this.javaScriptEnabled = true
            defaultTextEncodingName = "UTF-8"
            //如果此WebView使用window.open()打开新窗口就必须使用JavaScript。
            javaScriptCanOpenWindowsAutomatically = true
            //将图片调整到适合webview的大小
            useWideViewPort = true
            //不管是否超过屏幕都自动重新编排
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setDisplayZoomControls(false)
            allowFileAccess = true
            setBuiltInZoomControls(true)
            setSupportZoom(true)
            val dir = applicationContext.getDir("cache", 0)
            setAppCachePath(dir.path)
            // LOAD_NO_CACHE sends every load to the network instead of the HTTP cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            databaseEnabled = true//数据库缓存
            setAppCacheEnabled(false)
        }
        runSafely {
            findViewById<WebView>(R.id.webView).overScrollMode = WebView.OVER_SCROLL_NEVER
        }
        // These three names are objects that older system WebViews expose to page script by
        // default, so they are removed before the bridge is added.
        findViewById<WebView>(R.id.webView).removeJavascriptInterface("accessibility")
        findViewById<WebView>(R.id.webView).removeJavascriptInterface("accessibilityTraversal")
        findViewById<WebView>(R.id.webView).removeJavascriptInterface("searchBoxJavaBridge_")
        // Page script calls it as window.xyWeather; its annotated methods run on a WebView thread,
        // not the main thread.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(JsBridge(this@H5ActiveActivity), "xyWeather")


        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Updated as each navigation begins, so callApp checks the page now showing rather
                // than the first URL; a null url becomes empty and the check falls back to url.
                pageUrl = url ?: ""
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after every page, including links followed inside the WebView, so the bar
                // shows the page's document title.
                setTitleBar(findViewById<WebView>(R.id.webView).title)
                isFirstLoad = false
                loadService?.apply { showSuccess() }
            }

            @SuppressLint("JavascriptInterface")
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Defers to the default, so the WebView follows links itself.
                return super.shouldOverrideUrlLoading(view, request)
            }

            @SuppressLint("JavascriptInterface")
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The default handler cancels the load on any certificate error.
                super.onReceivedSslError(view, handler, error)
            }
        }
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            @SuppressLint("JavascriptInterface")
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // For example, progress 40 shows the bar at 40, and 100 hides it.
                if (newProgress >= 100) {
                    findViewById<ProgressBar>(R.id.progress).setVisible(false)
                } else {
                    findViewById<ProgressBar>(R.id.progress).setVisible(true)
                    findViewById<ProgressBar>(R.id.progress).progress = newProgress//设置初始加载进度
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        // Handles only ACTION_DOWN of the back key: with web history it goes back and consumes the
        // event; without history it returns false so the activity handles back itself.
        findViewById<WebView>(R.id.webView).setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                //表示按返回键 时的操作
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        when {
                            findViewById<WebView>(R.id.webView).canGoBack() -> findViewById<WebView>(R.id.webView).goBack()//后退
                            else -> return@setOnKeyListener false
                        }
                        return@setOnKeyListener true//已处理
                    }
                }
            }
            return@setOnKeyListener false
        }
        // Same choice as reload: POST when postData is set, otherwise GET.
        if (postData.isNotEmpty()) {
            findViewById<WebView>(R.id.webView).postUrl(url, postData.toByteArray(Charsets.UTF_8))
        } else {
            findViewById<WebView>(R.id.webView).loadUrl(url)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstLoad) {
            // Asks the page to refresh its own state each time the screen comes back to the front,
            // e.g. after a screen opened by openUrl or the login screen closes.
            findViewById<WebView>(R.id.webView).loadUrl("javascript:window.refresh()")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The clients are detached before destroy so that no later page callback reaches this
        // activity; the WebView must not be used after destroy.
        findViewById<WebView>(R.id.webView).setWebChromeClient(null)
        findViewById<WebView>(R.id.webView).setWebViewClient(null)
        findViewById<WebView>(R.id.webView).removeAllViews()
        findViewById<WebView>(R.id.webView).destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 888 is the request code launchLoginFlow uses when it opens LoginActivity.
        if (requestCode == 888) {
            if (resultCode == 200) {
                // Result 200 reloads the page with the new login; any other result closes this
                // screen after a 500 ms delay.
                findViewById<WebView>(R.id.webView).loadUrl(url)
            } else {
                findViewById<WebView>(R.id.webView)?.postDelayed({ finish() }, 500)
            }
        }
    }

    /**
     * Constructed with the outer activity, so hostActivity and the outer instance are the same
     * object.
     */
    inner class JsBridge(val hostActivity: H5ActiveActivity) {

        @JavascriptInterface
        fun backApp() {
            finish()
        }

        @JavascriptInterface
        fun callApp(json: String) {
            runOnMainThread {
                // Drops the whole message when the showing page's origin differs from
                // trustedOrigin; pageUrl is empty only before the first page starts, so url stands
                // in then.
                if (originOf(pageUrl.ifEmpty { url }) != trustedOrigin) return@runOnMainThread
                logDebug("callApp->body:$json ")
                // Expects an object like {"action": ..., "params": {...}, "callBack": "name"}; a
                // non-object body fails the cast and a missing action fails at asString.
                val obj = JsonParser().parse(json) as JsonObject
                val action = obj["action"].asString
                // 再判断action
                when (action) {
                    Constants.JsAction.actionRequest -> {
                        val reqParamsObj = obj["params"].asJsonObject
                        // 请求数据
                        viewModel.request(reqParamsObj) {
                            if ((JsonParser().parse(it) as JsonObject)["ret"].asString == "406") {
                                //重新登录
                                launchLoginFlow()
                            } else
                                findViewById<WebView>(R.id.webView).loadUrl("javascript:window.NativeH5Cb.cb.${obj["callBack"].asString}($it)")
                        }
                    }
                    // Opens another instance of this screen on params.url and passes on
                    // trustedOrigin, so the new screen's bridge accepts the same origin instead of
                    // the new URL's.
                    Constants.JsAction.actionOpenUrl -> {
                        // 打开原生web页
                        jump(H5ActiveActivity::class.java, Intent().apply { putExtra("url", obj["params"].asJsonObject["url"].asString); putExtra("origin", trustedOrigin) })
                    }
                    Constants.JsAction.actionPlayVideo -> {
                        RewardVideoLoader.loadRewardAd(hostActivity, obj["params"].asJsonObject["videoId"].asString, object : ValueListener {
                            // The page callback is called with no arguments each time the listener
                            // reports a value, whatever that value is.
                            override fun onValueChanged(value: Int) {
                                findViewById<WebView>(R.id.webView).loadUrl("javascript:window.NativeH5Cb.cb.${obj["callBack"].asString}()")
                            }
                        })
                    }
                    Constants.JsAction.actionImgText -> {
                        // All six fields must be present strings; a missing one fails at asString
                        // before the dialog opens.
                        val params = obj["params"].asJsonObject
                        // 图文触发
                        WeatherDialogs
                                .showMessageDialog(hostActivity, params["scene"].asString,
                                        params["title"].asString,
                                        params["content"].asString,
                                        params["btnText"].asString,
                                        params["type"].asString,
                                        params["videoId"].asString) {
                                    findViewById<WebView>(R.id.webView).loadUrl("javascript:window.NativeH5Cb.cb.${obj["callBack"].asString}()")
                                }
                    }
                    Constants.JsAction.actionClickReport -> {
                        // Both actentryid and materialid are required for the report to be sent.
                        report(obj["params"].asJsonObject["actentryid"].asString, obj["params"].asJsonObject["materialid"].asString)
                    }
                    Constants.JsAction.actionShare -> {
                        // 分享
                        val viewFunc: (AlertDialog, Window) -> Unit = { dialog: AlertDialog, window: Window ->
                            window.findViewById<View>(ShareR.id.btn_wechat).click {
                                // Fields are read from the captured message when the button is
                                // tapped; btn_wechat sends scence 0 and btn_pyq sends scence 1,
                                // the beans being otherwise the same.
                                val bean = ShareBean()
                                bean.shareType = obj["params"].asJsonObject["shareType"].asString
                                bean.des = obj["params"].asJsonObject["des"].asString
                                bean.title = obj["params"].asJsonObject["title"].asString
                                bean.from = obj["params"].asJsonObject["from"].asString
                                bean.scence = 0
                                ShareHelper.share(hostActivity, bean)
                            }
                            window.findViewById<View>(ShareR.id.btn_pyq).click {
                                val bean = ShareBean()
                                bean.shareType = obj["params"].asJsonObject["shareType"].asString
                                bean.des = obj["params"].asJsonObject["des"].asString
                                bean.title = obj["params"].asJsonObject["title"].asString
                                bean.from = obj["params"].asJsonObject["from"].asString
                                bean.scence = 1
                                ShareHelper.share(hostActivity, bean)
                            }
                            window.findViewById<View>(ShareR.id.cancel).click {
                                dialog.dismiss()
                            }
                        }
                        // 底部分享弹窗
                        val alert = AlertDialog.Builder(hostActivity, BaseR.style.ShareDialogAnim).create()
                        // The dialog is shown before its window is set up because AlertDialog
                        // installs its own layout when first shown; setting the content view
                        // afterwards replaces it.
                        alert.show()
                        alert.setCancelable(true)
                        val dialogWindow = alert.window ?: Window::class.java.newInstance()
                        dialogWindow.setWindowAnimations(BaseR.style.ShareDialogAnim)
                        val attributes = dialogWindow.attributes
                        // 0.9 darkens almost all of the screen behind the dialog.
                        attributes.dimAmount = 0.9f
                        dialogWindow.setGravity(Gravity.BOTTOM)
                        dialogWindow.attributes = attributes
                        dialogWindow.setContentView(R.layout.dialog_share)
                        val layoutParams = dialogWindow.attributes
                        // The window fills the screen with no decor padding, so the layout itself
                        // decides where the sheet appears.
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                        dialogWindow.decorView.setPadding(0, 0, 0, 0)
                        dialogWindow.attributes = layoutParams
                        // Buttons are bound only after setContentView, since their views exist
                        // only then.
                        viewFunc(alert, dialogWindow)
                    }
                }
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_h5_active

    /**
     * Reached when a request returns ret "406"; the path depends on whether stored login info
     * exists.
     */
    private fun launchLoginFlow() {
        if (hasLoginInfo()) {
            clearLoginInfo()
            launch({
                // The device parameters go as Base64 text; Base64.DEFAULT inserts line breaks
                // every 76 output characters.
                RetrofitFactory.create().游客登录(
                        Base64.encodeToString(
                                AppPararmsUtils.getShumeiParams().toString().toByteArray(),
                                Base64.DEFAULT
                        )
                )
            }, this, object : CallResult<LoginBean>() {
                override fun ok(data: LoginBean?) {
                    super.ok(data)
                    // With a null response each field comes from a freshly constructed LoginBean,
                    // and that same empty bean is saved below.
                    DeviceInfo.accid = (data ?: LoginBean::class.java.newInstance()).accid
                    DeviceInfo.mid = (data ?: LoginBean::class.java.newInstance()).mid
                    DeviceInfo.token = (data ?: LoginBean::class.java.newInstance()).token
                    DeviceInfo.userType = Constants.Tab.tabHome
                    SpUtils2.saveObject(AppConfig.loginInfoKey, data
                            ?: LoginBean::class.java.newInstance())
                    // 重新登录后重新请求一遍
                    findViewById<WebView>(R.id.webView).loadUrl(url)
                }
            })
        } else {
            clearLoginInfo()
            showToast("")
            val intent = Intent()
            intent.setClass(this, LoginActivity::class.java)
            // The result arrives in onActivityResult under request code 888.
            startActivityForResult(intent, 888)
        }
    }
}
