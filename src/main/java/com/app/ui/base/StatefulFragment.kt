/*
 * Fragment base that wraps its inflated layout in a LoadSir service and hands the wrapper to the
 * system as the fragment's view. Content is shown when the view is created and again when loading
 * finishes. Tapping a state page calls onReloadView and then onNetReload, which by default cancels
 * running jobs. View lookups are cached per id against the current view and cleared in
 * onDestroyView, so a recreated view never serves views from the old one.
 */
package com.app.ui.base

import android.arch.lifecycle.ViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadSir

/**
 * 封装Loadsir 不需要在包装一次
 */
abstract class StatefulFragment<VM : ViewModel> : BaseFragment<VM>() {
    private var viewCache: HashMap<Int, View>? = null
    abstract override val viewModel: VM
    protected final override fun inflateContent(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(getLayoutId(), container, false)
        loadService = LoadSir.getDefault().register(rootView,
            Callback.OnReloadListener { v -> this@StatefulFragment.onReloadView(v) })
        // Returning loadLayout rather than rootView puts the state pages around the content.
        return loadService.loadLayout
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is shown right away; page states appear only when something asks for them.
        loadService.showSuccess()
    }

    open fun onNetReload(v: View?) {
        clearJobs()
    }

    /** A tap on a state page; onNetReload under another name. */
    open fun onReloadView(view: View?) = onNetReload(view)

    final override fun onLoadingFinished() {
        super.onLoadingFinished()
        loadService.showSuccess()
    }


    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cache = viewCache!![id]
        if (cache == null) {
            // With no view yet, or once it is destroyed, the lookup returns null and caches
            // nothing.
            val view = view ?: return null
            cache = view.findViewById(id)
            viewCache!![id] = cache
        }
        return cache
    }

    final override fun <T> postResult(code: Int, extras: T) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed, so lookups made after the view is recreated reach
        // the new view.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
