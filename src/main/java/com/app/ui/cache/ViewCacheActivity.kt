/*
 * Adds a required viewModel to BaseActivity and keeps its own id-to-view map for findCachedView,
 * filled from findViewById on the first lookup of each id.
 */
package com.app.ui.cache

import android.arch.lifecycle.ViewModel
import android.view.View
import com.app.ui.base.BaseActivity

abstract class ViewCacheActivity<VM : ViewModel> : BaseActivity() {

    private var viewCache: HashMap<Int, View>? = null

    abstract val viewModel: VM


    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cache = viewCache!![id]
        if (cache == null) {
            cache = findViewById(id)
            viewCache!![id] = cache
        }
        return cache
    }
}
