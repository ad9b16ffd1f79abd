/*
 * When invoked, fills the dialog window's hour and minute wheels. Cancel is wired to
 * DialogDismissClick, and OK to TimePickerConfirmClick, which gets this setup, both wheels and the
 * dialog.
 */
package com.melrivik.weather.util

import android.app.AlertDialog
import android.view.Window
import com.melrivik.weather.R
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import com.zyyoona7.wheel.WheelView

class TimePickerSetup(private val hourStart: Int, private val hourEnd: Int, val callback: (AlertDialog, Window) -> Unit) :
    (AlertDialog, Window) -> Unit {
    override fun invoke(dialog: AlertDialog, window: Window) {
        val tv_cancel = window.findViewById<ShapeView>(R.id.tv_cancel)
        val tv_ok = window.findViewById<ShapeView>(R.id.tv_ok)
        val hour = window.findViewById<WheelView<Int>>(R.id.picker_hour)
        val minute = window.findViewById<WheelView<Int>>(R.id.picker_minute)
        val hourDatas = arrayListOf<Int>()
        val minuteDatas = arrayListOf<Int>()

        // Both bounds are included, so a range of 6..22 gives 17 hours.
        for (ih in hourStart..hourEnd) hourDatas.add(ih)
        hour.setData(hourDatas)


        // Yields six entries: 0, 10, 20, 30, 40, 50.
        for (im in 0..50 step 10) minuteDatas.add(im)

        // Position 8 is an index into hourDatas, not an hour; with hourStart 0 it selects hour 8.
        hour.setSelectedItemPosition(8)

        minute.setData(minuteDatas)

        tv_cancel.setOnClickListener(DialogDismissClick(dialog))

        tv_ok.setOnClickListener(
            TimePickerConfirmClick(
                this,
                hour,
                minute,
                dialog
            )
        )

    }
}
