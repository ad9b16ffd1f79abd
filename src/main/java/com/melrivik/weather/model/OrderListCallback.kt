/*
 * Stores an order-list response in WalletModel.orders, copied into a new ArrayList and sorted by
 * create_time.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.common.runIfNull
import com.melrivik.weather.data.bean.OrderDetailBean
import com.melrivik.weather.net.CallResult

class OrderListCallback(private val model: WalletModel) : CallResult<Any?>() {
    override fun ok(bean: Any?) {
        val list = bean as List<OrderDetailBean>?
        super.ok(list)
        val orderList = ArrayList<OrderDetailBean>()
        orderList.addAll(list.runIfNull())
        // newest orders first
        if (orderList.size > 1){
            orderList.sortWith(object : java.util.Comparator<OrderDetailBean> {
                override fun compare(o1: OrderDetailBean?, o2: OrderDetailBean?): Int {
                    // The arguments are swapped so the sort is descending: times 3 and 7 end up as
                    // 7, 3. compareValues ranks null lowest, so orders without a create_time go
                    // last.
                    return compareValues(o2?.create_time,o1?.create_time)
                }

            })
        }
        model.orders.value = orderList
    }
}
