/*
 * Sets a ListView's layout height to its rows' total measured height plus the dividers between
 * them, building each row through the adapter.
 */
package com.melrivik.baselibray.utils

import android.widget.ListView

object ListViewUtils {

    fun fitListViewHeight(listView: ListView) {
        val adapter = listView.adapter ?: return

        val count = adapter.count
        var height = 0

        (0 until count).forEach { i ->
            val view = adapter.getView(i, null, listView)
            view.measure(0, 0)

            height += view.measuredHeight
        }

        val layoutParams = listView.layoutParams
        // Three 40px rows with a 2px divider give 120 + 2 * 2 = 124; an empty adapter gives 0
        // because -1 is clamped to 0.
        layoutParams.height = height + listView.dividerHeight * (adapter.count - 1).coerceAtLeast(0)
        listView.layoutParams = layoutParams
    }

}
