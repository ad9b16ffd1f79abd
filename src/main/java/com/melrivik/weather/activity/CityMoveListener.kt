/*
 * Keeps drag reordering in step with the shared weather list. When a move is allowed, the two
 * entries are swapped in WeatherDisplayHelper.weatherList and the adapter is told. Row 0 can
 * neither move nor be moved onto.
 */
package com.melrivik.weather.activity

import android.support.v7.widget.RecyclerView
import com.melrivik.weather.util.WeatherDisplayHelper
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener
import kotlinx.android.synthetic.main.activity_city_list.*
import java.util.Collections

class CityMoveListener(val activity: CityListActivity) : OnItemMoveListener {

    /**
     * Swipe-to-dismiss does nothing here, and rows are removed only through the delete controls.
     */
    override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {

    }

    override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
        if (srcHolder.adapterPosition == 0 || targetHolder.adapterPosition == 0) {
            return false
        }

        // Header rows are subtracted so the indexes address weatherList rather than adapter
        // positions. With no headers, both are the same.
        val fromPosition = srcHolder.adapterPosition - activity.recycler_view.headerItemCount
        val toPosition = targetHolder.adapterPosition - activity.recycler_view.headerItemCount

        Collections.swap(WeatherDisplayHelper.weatherList, fromPosition, toPosition)

        activity.getOrCreateAdapter().notifyItemMoved(fromPosition, toPosition)
        return true//返回true表示处理了并可以换位置
    }
}
