package com.melrivik.baselibray.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Told which row of a BaseRecyclerAdapter was tapped. */
interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}

/** Holder of a BaseRecyclerAdapter row: its views by id, typed by the caller. */
class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /** The same row seen as a BaseViewHolder, for convert; it keeps the views found. */
    val holder: BaseViewHolder by lazy { BaseViewHolder(itemView) }

    fun <V : View> getView(id: Int): V = holder.findView(id)
}

/**
 * RecyclerView adapter over a list with one item layout. A subclass fills a row in convert or in
 * onBindItem, the two names its screens use; a tap on a row goes to onItemClickListener.
 */
abstract class BaseRecyclerAdapter<T>(protected val data: List<T>, private val layoutId: Int) :
    RecyclerView.Adapter<RecyclerViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder =
        RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.adapterPosition) }
        convert(holder.holder, data[position], position)
        onBindItem(holder, data[position], position)
    }

    open fun convert(holder: BaseViewHolder, item: T?, position: Int) {}

    open fun onBindItem(holder: RecyclerViewHolder, bean: T, position: Int) {}
}
