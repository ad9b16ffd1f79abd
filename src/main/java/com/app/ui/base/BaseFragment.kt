/*
 * Base for the app's fragments. It keeps the host context, inflates the layout from getLayoutId,
 * and runs the set-up hooks once the view exists: initViews first, then initViews2, which calls
 * initView and initListeners. Navigation, loading and error calls go to the host activity, which
 * onActivityCreated stores as a BaseActivity; until then those calls do nothing. Jobs passed to
 * showDialog are tracked until they complete, and onDestroy hands their cancellation to
 * runOnMainThread. Views found by id are cached until onDestroyView empties the cache.
 */
package com.app.ui.base

import android.app.Activity
import android.arch.lifecycle.ViewModel
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.kingja.loadsir.core.LoadService
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.utils.TaskQueue
import kotlinx.coroutines.Job
import java.util.HashMap
import java.util.Vector

abstract class BaseFragment<VM : ViewModel> : Fragment(), ActivityNavigator {

    /** The screen's view model, for the screens that have one. */
    open val viewModel: VM? get() = null

    /** The state pages over the content, for the fragments that register one. */
    lateinit var loadService: LoadService<*>


    /**
     * Keyed by view id. An entry may hold null when the lookup found nothing, and such ids are
     * searched again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var helper: TaskQueue? = null
    private var listener: BaseActivity? = null

    /**
     * Created on the first showDialog call and never reset to null, so the handler in showDialog
     * can rely on it.
     */
    private var jobs: Vector<Job>? = null
    /**
     * Set in onViewCreated before the init hooks run, and never reset in this class.
     */
    protected var viewCreated: Boolean = false
    var rootView: View? = null
    protected lateinit var mContext: Context

    fun getHostContext(): Context = mContext

    fun obtainContext(): Context = mContext

    fun requireLoadService(): LoadService<*> = loadService

    val isFragmentVisible: Boolean get() = !isHidden

    val isPrepared: Boolean get() = viewCreated

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateContent(inflater, container, savedInstanceState)
    }

    protected open fun inflateContent(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Inflates with no parent, so the container's layout params are not applied. The default
        // layoutId of 0 names no layout, so a subclass must override layoutId, getLayoutId or
        // inflateContent.
        rootView = View.inflate(activity, getLayoutId(), null)
        return rootView
    }

    final override fun finishActivity(requestCode: Int, intent: Intent?) {
        listener?.finishActivity(requestCode, intent)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachContext(context)
    }


    /**
     * Only before API 23 does this overload set mContext. On later releases the Context overload
     * above sets it.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (Build.VERSION.SDK_INT < 23) {
            attachContext(activity)
        }
    }

    private fun attachContext(context: Context) {
        this.mContext = context
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        helper = TaskQueue()
        // Throws ClassCastException if the host activity is not a BaseActivity.
        listener = activity as BaseActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        initViews()
        initViews2()
    }

    final override fun <T> jump(clazz: Class<T>, intent: Intent?) {
        listener?.jump(clazz, intent)
    }

    fun <T> launch(clazz: Class<T>, intent: Intent?) = jump(clazz, intent)

    /**
     * Each job removes itself once it completes, cancellation included, so the list holds only
     * unfinished jobs.
     */
    final override fun showDialog(job: Job) {
        (this.jobs ?: Vector<Job>().also { this.jobs = it }).add(job)
        job.invokeOnCompletion {
            //完成就将此任务移除
            jobs!!.remove(job)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancellation goes through runOnMainThread here, whereas clearJobs runs it directly on
        // the calling thread.
        runOnMainThread(CancelJobsAction(this))
        this.helper?.clear()
        this.helper = null
    }

    final override fun onLoadingStarted() {
        listener?.onLoadingStarted()
    }

    override fun onLoadingFinished() {
        listener?.onLoadingFinished()
    }

    /**
     * Ends the loading state first. No toast is shown for an empty message or once the fragment
     * has no activity.
     */
    override fun onError(code: Int, error: String) {
        onLoadingFinished()
        if (error.isNotEmpty()) {
            activity?.let {
                val toast = Toast.makeText(it, error, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    /**
     * Example: the first call for an id runs findViewById on this.view and stores the result, and
     * a later call returns the stored view. Before the view exists it returns null and caches
     * nothing.
     */
    open fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * The code defaults to 0, so refresh() ends up calling onTabShow(0).
     */
    open fun onShow(code: Int = 0) = onTabShow(code)

    /** onShow under the weather tab's name. */
    open fun onTabShow(tabIndex: Int) {}

    /** Shows the screen again, as when its tab is selected. */
    fun refresh() = onShow()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /** The content layout; the weather tab names it layoutId(). */
    open fun getLayoutId(): Int = layoutId()

    protected open fun layoutId(): Int = 0

    /** Observers, once the view is created; subscribeObserver is the weather tab's name for it. */
    open fun initViews() = subscribeObserver()

    open fun subscribeObserver() {}

    /** View set-up after initViews; initView and initListeners are the names other screens give it. */
    open fun initViews2() {
        initView()
        initListeners()
    }

    open fun initView() {}

    open fun initListeners() {}

    override fun <T> postResult(code: Int, extras: T) {}

    /** Cancels the tracked jobs that are still running. */
    protected fun clearJobs() = CancelJobsAction(this).invoke()


    open fun clearViewCache() {
        viewCache?.clear()
    }

    private class CancelJobsAction(private val fragment: BaseFragment<*>) : () -> Unit {
        override fun invoke() {
            fragment.jobs?.apply {
                // a copy, as each job that ends removes itself from the list
                for (it in toList()) {
                    // Jobs already cancelled are skipped, so each job is cancelled at most once
                    // here.
                    if (!it.isCancelled) {
                        it.cancel()
                    }
                }
            }
            // Empties the list even for jobs whose completion handlers have not yet run.
            fragment.jobs?.clear()
        }
    }


}
