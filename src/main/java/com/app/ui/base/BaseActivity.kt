/*
 * Base screen that makes the status bar translucent, sets the layout and then calls initData,
 * initViews and initObserver in that order. It keeps the loading dialog, an optional LoadSir page
 * state and the coroutine jobs passed to showDialog(job), cancelling those jobs in onDestroy. The
 * title-bar helpers find views through findCachedView's lazy id map, and jump starts screens from
 * the application context.
 */
package com.app.ui.base

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.melrivik.baselibray.R
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.utils.StatusBarUtil
import com.melrivik.baselibray.utils.TaskQueue
import com.melrivik.baselibray.utils.ViewStyler
import com.melrivik.baselibray.wegdit.callback.NetErrorCallback
import kotlinx.coroutines.Job

/**
 *activity的基类
 */
abstract class BaseActivity : FragmentActivity(), ActivityNavigator {

    /**
     * Created on first findCachedView call; entries are never removed.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Stays null until setReloadAction runs; every use goes through ?., so loading and error calls
     * before then skip the page-state switch.
     */
    var loadService: LoadService<*>? = null
    private var loadingView: AlertDialog? = null
    /**
     * Filled by showDialog(job); each job removes itself when it completes.
     */
    private var jobs: ArrayList<Job>? = null
    private var statusBarHelper: TaskQueue? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        StatusBarUtil.setRootViewFitsSystemWindows(activity, false)
        StatusBarUtil.setTranslucentStatus(activity)
        StatusBarUtil.setStatusBarMode(activity, 3, true)
        // The content view is set before initData and initViews, so those hooks can already find
        // views.
        setContentView(getLayoutId())

        statusBarHelper = TaskQueue()
        initData(savedInstanceState)
        initViews()
        initObserver()
    }

    /**
     * 设置画面重载时触发的方法
     */
    protected fun setReloadAction(reload: () -> Unit) {
        // Wraps this activity's content in a LoadSir container and shows the real content at once;
        // the reload lambda runs when a state page is tapped.
        loadService = LoadSir.getDefault().register(this, ReloadCallback(reload))
        loadService?.showSuccess()
    }

    private class ReloadCallback(private val reload: () -> Unit) : Callback.OnReloadListener {
        override fun onReload(v: View) {
            reload.invoke()
        }
    }

    abstract fun initData(savedInstanceState: Bundle?)


    /**
     * Shows the top bar and applies the title and its color.
     */
    protected fun initTitle(
        title: String = "",
        themeColor: String = ""
    ) {
        // The layout must contain ll_topbar, status_bar, back and tv_title, since the casts and !!
        // here throw if any is missing.
        setVisible(findCachedView(R.id.ll_topbar) as LinearLayout, true)
        // The spacer view takes the system status bar height, so the bar sits below the
        // translucent status bar; this runs only when its params are margin params.
        if (findCachedView(R.id.status_bar)!!.layoutParams is ViewGroup.MarginLayoutParams) {
            val statusBarParams =
                findCachedView(R.id.status_bar)!!.layoutParams as ViewGroup.MarginLayoutParams
            statusBarParams.height = StatusBarUtil.getStatusBarHeight(BaseApplication.context)
            findCachedView(R.id.status_bar)!!.requestLayout()
        }
        (findCachedView(R.id.back) as ImageView).setOnClickListener({ finish() })
        // An empty title keeps whatever text the layout already has.
        if (title.length > 0) {
            (findCachedView(R.id.tv_title) as TextView).setText(title)
        }
        // A non-empty themeColor must parse with Color.parseColor, for example "#3F51B5"; an empty
        // one colours both the title and the back icon "#222222".
        if (themeColor.length > 0) {
            (findCachedView(R.id.tv_title) as TextView).setTextColor(Color.parseColor(themeColor))
            ViewStyler
                .tintImage(findCachedView(R.id.back) as ImageView, themeColor)
        } else {
            (findCachedView(R.id.tv_title) as TextView).setTextColor(Color.parseColor("#222222"))
            ViewStyler
                .tintImage(findCachedView(R.id.back) as ImageView, "#222222")
        }

    }

    /** initTitle under the names some screens call it by. */
    protected fun jump() = initTitle()

    protected fun showDialog(title: String) = initTitle(title)

    protected fun setTitleBar(title: String) = initTitle(title)

    /**
     * Like setReloadAction, this registers a new LoadSir service each time it is called.
     */
    protected fun reloadWith(reload: () -> Unit) = setReloadAction(reload)

    /** Registers the screen's observers, after initViews; initObserve is the same hook under another name. */
    open fun initObserver() = initObserve()

    open fun initObserve() {}

    fun setTopBarColor(color: String) {
        (findCachedView(R.id.ll_topbar) as LinearLayout).setBackgroundColor(Color.parseColor(color))
    }

    final override fun onLoadingStarted() {
        // The first call builds and shows the dialog; later calls show the existing dialog again
        // only if it is hidden.
        loadingView.let { if (it == null) showLoadingDialog() else if (!it.isShowing) it.show() }
    }


    final override fun onLoadingFinished() {
        loadingView.let { if (it != null && it.isShowing) it.dismiss() }
        // Any error or empty page is replaced by the content once loading ends.
        loadService?.showSuccess()
    }

    final override fun finishActivity(resultCode: Int, resultData: Intent?) {
        if (resultData != null) {
            setResult(resultCode, resultData)
        } else {
            // -2 finishes without setting a result
            if (resultCode != -2) {
                // With no data and any code other than -2, the intent that started this screen is
                // returned as the result data.
                setResult(resultCode, getIntent())
            }
        }
        finish()
    }

    private fun showLoadingDialog() {
        if (loadingView == null) {
            loadingView = AlertDialog.Builder(this, R.style.ScaleDialogAnim).create()
            // The window is set up after show(), so the custom loading layout replaces the
            // dialog's default content.
            loadingView!!.show()
            loadingView!!.setCancelable(false)
            val window = loadingView!!.window!!
            val params = window.attributes
            // A dim amount of 0 leaves the screen behind the loading dialog undimmed.
            params.dimAmount = 0f
            window.attributes = params
            window.setContentView(R.layout.layout_loading)
            window.setWindowAnimations(R.style.ScaleDialogAnim)
            window.decorView.setPadding(0, 0, 0, 0)
        }
    }


    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun onError(code: Int, error: String) {
        // Hides loading first, so an error never leaves the dialog showing.
        onLoadingFinished()
        if (error.length > 0) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        }
        // Only code 404 switches to the network-error page, and only if a LoadSir service was
        // registered.
        if (code == 404) {
            loadService?.showCallback(NetErrorCallback::class.java)
        }
    }


    final override fun showDialog(job: Job) {
        if (jobs == null) {
            jobs = ArrayList()
        }
        jobs!!.add(job)
        // Removal is posted to the main thread because completion can fire on another thread and
        // the list is a plain ArrayList.
        job.invokeOnCompletion { runOnMainThread { jobs?.remove(job) } }
    }

    // Cancels every tracked job that is still running and forgets them all
    private class ClearJobsAction(private val activity: BaseActivity) : () -> Unit {
        override fun invoke() {
            // Walks a copy, so completion handlers that remove jobs while they are being cancelled
            // cannot change the list being iterated.
            activity.jobs?.toList()?.forEachIndexed { _, job ->
                if (!job.isCancelled) {
                    job.cancel()
                }
            }
            if (activity.jobs != null) {
                activity.jobs!!.clear()
            }
        }
    }

    override fun onDestroy() {
        // Jobs are cancelled through the main-thread helper, the same way they are removed on
        // completion.
        runOnMainThread(ClearJobsAction(this))

        statusBarHelper?.clear()
        statusBarHelper = null

        super.onDestroy()
    }

    /**
     * Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and setFlags replaces
     * any flags the caller set; with a null intent, this activity's own intent is replaced by a
     * new one that is then launched.
     */
    final override fun <T> jump(clazz: Class<T>, intent: Intent?) {
        if (null == intent) {
            setIntent(Intent())
            getIntent().setClass(BaseApplication.context, clazz)
            getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseApplication.context.startActivity(getIntent())
        } else {
            intent.setClass(BaseApplication.context, clazz)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseApplication.context.startActivity(intent)
        }
    }

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cache: View? = viewCache!![id]
        // The first lookup of an id calls findViewById and later ones read the map; a missing view
        // is stored as null and searched again next time.
        if (cache == null) {
            cache = findViewById(id)
            viewCache!![id] = cache
        }
        return cache
    }

    override fun <T> postResult(code: Int, extras: T) {

    }

    /**
     * Same as ReloadCallback, but public so other classes can build it.
     */
    class ReloadCallbackAlt(private val reload: () -> Unit) : Callback.OnReloadListener {
        override fun onReload(v: View) {
            reload.invoke()
        }
    }

}
