package com.melrivik.baselibray.base.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melrivik.baselibray.common.adapter.BaseViewHolder

/**
 * RecyclerView adapter over a list, one item layout for every row; subclasses fill a row in convert.
 */
abstract class BaseAdapter<T>(protected val items: List<T>, private val layoutId: Int) :
    RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = convert(holder, items[position], position)

    abstract fun convert(holder: BaseViewHolder, item: T, position: Int)
}
