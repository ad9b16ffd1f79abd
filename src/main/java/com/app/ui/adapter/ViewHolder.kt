/*
 * Inflates one list row and caches its child views by id, so an adapter can reuse a recycled row
 * instead of inflating it again. The companion get either returns the holder stored in the
 * recycled view's tag, updating its position, or builds a new holder that inflates the layout and
 * tags the view with itself. The setters look views up through getView's cache and return the
 * holder so calls can be chained.
 */
package com.app.ui.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

class ViewHolder(context: Context, parent: ViewGroup, layoutId: Int, mPosition: Int) {
    /**
     * Maps view id to found view; a null result is stored as null, so the next lookup for that id
     * searches the item view again.
     */
    private val views: SparseArray<View?> = SparseArray()
    private var mPosition = 0
    val itemView: View
    val mItemView: View get() = itemView
    fun <T : View> getView(id: Int): T {
        var view = views[id]
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        // The cast to the caller's T is unchecked, so the caller must ask for the type the layout
        // actually declares for that id.
        return view as T
    }

    fun setText(id: Int, text: String): ViewHolder {
        getView<TextView>(id)!!.text = text
        return this
    }

    fun setImageResource(context: Context, id: Int, resId: Int): ViewHolder {
        val imageView = getView<ImageView>(id)
        if (imageView != null) {
            // Glide loads the drawable resource into the view asynchronously, tied to the given
            // context.
            Glide.with(context).load(resId).into(imageView)
        }
        return this
    }

    companion object {
        /** The holder kept on convertView, or a new one with its own item view. */
        operator fun get(context: Context, convertView: View?, parent: ViewGroup, layoutId: Int, position: Int): ViewHolder {
            // A null convertView, or a tag that is not a ViewHolder, yields a freshly inflated
            // holder; otherwise the cached holder and its child views are reused.
            val holder = convertView?.tag as? ViewHolder ?: return ViewHolder(context, parent, layoutId, position)
            holder.mPosition = position
            return holder
        }
    }

    init {
        this.mPosition = mPosition
        // attachToRoot is false, so the parent's layout params are applied but the adapter
        // attaches the view; the tag lets get find this holder when the row is recycled.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
        itemView.tag = this
    }
}
