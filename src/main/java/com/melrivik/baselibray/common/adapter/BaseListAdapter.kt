/*
 * Base for list adapters: a subclass supplies a row layout id and fills each row in convert.
 * Count, items and ids all come from the items list the adapter holds.
 */
package com.melrivik.baselibray.common.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.app.ui.adapter.ViewHolder

abstract class BaseListAdapter<DATA>(protected var mContext: Context,
                             protected var items: List<DATA>,
                             protected var layoutId : Int) : BaseAdapter() {


    /**
     * Ids are positions, so a row's id changes when items are inserted or removed before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): DATA {
        return items[position]
    }

    override fun getView(position: Int, view: View?, group: ViewGroup): View {
        var view = view
        // The returned row is always the holder's view, built from the recycled view, the parent
        // group and layoutId.
        val holder = ViewHolder[mContext, view, group, layoutId, position]
        view = holder.mItemView

        convert(holder, getItem(position), position)

        return view
    }

    abstract fun convert(holder: ViewHolder, data: DATA, position: Int)
}
