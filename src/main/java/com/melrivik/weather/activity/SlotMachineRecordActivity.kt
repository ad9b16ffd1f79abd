/*
 * Lists the user's slot machine win records, with each row showing its time, coin reward and three
 * prize icons, plus a date header for the first row of each day. The activity fetches the records
 * once in initData and swaps the new list into records, which RecordAdapter also reads. It then
 * notifies the adapter so the ListView rebinds, and getPrizeIcon turns each prize code into a
 * drawable.
 */
package com.melrivik.weather.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.adapter.ViewHolder
import com.app.ui.base.BaseActivity
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.adjustStatusBar
import com.melrivik.weather.config.requestResultEntity
import com.melrivik.weather.data.bean.SlotMachineRecordBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.wegdit.LoadMoreListView

class SlotMachineRecordActivity : BaseActivity() {


    /**
     * Shared with RecordAdapter, which takes this same list in its constructor and reads
     * neighbouring rows from it.
     */
    private val records=ArrayList<SlotMachineRecordBean.ListBean>()

    /**
     * Must stay below records, because the adapter's constructor receives records and property
     * initializers run in declaration order.
     */
    private val adapter =RecordAdapter()
    override fun getLayoutId(): Int {
        return R.layout.activity_slot_machine_record
    }

    override fun initViews() {

    }

    override fun initData(bundle: Bundle?) {
        adjustStatusBar(findViewById<RelativeLayout>(R.id.topbar))
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // A null response is replaced by an empty bean, so it still clears the old rows rather
        // than leaving them on screen.
        requestResultEntity({RetrofitFactory.create().中奖记录() },this,object :CallResult<SlotMachineRecordBean>(){
            override fun ok(t: SlotMachineRecordBean?) {
                super.ok(t)
                records.clear()
                records.addAll((t ?: SlotMachineRecordBean()).list.runIfNull())
                adapter.notifyDataSetChanged()
            }
        },false)

        findViewById<LoadMoreListView>(R.id.lv).adapter=adapter

    }


    /**
     * Maps a prize code to its record icon; codes without an icon of their own show the sun.
     */
    private fun SlotMachineRecordActivity.getPrizeIcon(prize: Int): Int {
        // The starting value also covers any code that no branch below matches, so an unknown code
        // falls back to the sun icon as well.
        var icon = R.mipmap.icon_slot_machine_record_sun
        when (prize) {
            0 -> icon =R.mipmap.icon_slot_machine_record_sun
            5 -> icon =R.mipmap.icon_slot_machine_record_5
            8 -> icon =R.mipmap.icon_slot_machine_record_8
            10 -> icon =R.mipmap.icon_slot_machine_record_10
            12 -> icon =R.mipmap.icon_slot_machine_record_12
            15 -> icon =R.mipmap.icon_slot_machine_record_15
        }
        return icon
    }


    inner class RecordAdapter:BaseListAdapter<SlotMachineRecordBean.ListBean>(this@SlotMachineRecordActivity,records,R.layout.item_slot_machine_record){
        override fun convert(holder: ViewHolder, bean: SlotMachineRecordBean.ListBean, position: Int) {
            val ll =holder.getView<LinearLayout>(R.id.ll)
            holder.getView<TextView>(R.id.data).setText(DateUtils2.convertDateFormat(bean.date,"yyyy-MM-dd","yyyy-MM-dd"))
            holder.setText(R.id.time,bean.time)
            holder.setText(R.id.coin,"+${bean.rewards}")
            // The date header shows on row 0 and on any row whose day differs from the row above,
            // so three rows dated day A, day A and day B show headers on rows 0 and 2 only.
            ll.setVisible(if (position==0)true else !DateUtils2.isSameDay(DateUtils2.parseMillis(bean.date,"yyyy-MM-dd"),DateUtils2.parseMillis(records[position-1].date,"yyyy-MM-dd")) )
            // Each record's prize list is read at indexes 0, 1 and 2, so the three reward slots
            // show its first three prize codes in order.
            holder .setImageResource(this@SlotMachineRecordActivity,R.id.reward1,this@SlotMachineRecordActivity.getPrizeIcon(bean.prize.runIfNull()[0]))
            holder .setImageResource(this@SlotMachineRecordActivity,R.id.reward2,this@SlotMachineRecordActivity.getPrizeIcon(bean.prize.runIfNull()[1]))
            holder .setImageResource(this@SlotMachineRecordActivity,R.id.reward3,this@SlotMachineRecordActivity.getPrizeIcon(bean.prize.runIfNull()[2]))
        }

    }
}
