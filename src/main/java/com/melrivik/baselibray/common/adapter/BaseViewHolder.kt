package com.melrivik.baselibray.common.adapter

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView

/**
 * RecyclerView holder that finds its item's views by id once and keeps them.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    fun getView(id: Int): View {
        var view = views[id]
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T = getView(id) as T

    fun setText(id: Int, text: CharSequence): BaseViewHolder {
        findView<TextView>(id).text = text
        return this
    }
}
