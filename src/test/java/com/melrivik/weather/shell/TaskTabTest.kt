package com.melrivik.weather.shell

import android.support.v7.widget.RecyclerView
import android.widget.ListView
import android.widget.TextView
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.TaskBean
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import android.support.shadow.R as AdR

@RunWith(RobolectricTestRunner::class)
class TaskTabTest : ShellTest() {

    private fun coins() = UserState.coinLiveData.value?.balance

    @Test
    fun signingInCreditsTheDayWithItsDialogAndATaskRowClaimsItsReward() {
        val main = startToMain()
        waitFor("the coin balance") { coins() != null }
        val start = coins()!!

        tap(main.findViewById(R.id.tab3))
        // today's sign-in is taken as the strip arrives: the first day's 10 coins and the reward pop-up
        waitFor("the sign-in") { coins() == start + 10 }
        waitFor("the sign-in's reward pop-up") {
            ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(AdR.id.sign_tip)?.text?.toString() == "签到第1天，获得10金币" }
        }
        val tab = main.fragments[2].view!!
        assertEquals(7, tab.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        waitFor("the balance on the tab") { main.findViewById<TextView>(R.id.coin_balance).text.toString() == "${start + 10}" }

        // the task list: the new user's reward waits to be claimed from its row
        val list = tab.findViewById<ListView>(R.id.lv)
        waitFor("the task list") { (list.adapter?.count ?: 0) > 0 }
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as TaskBean.DataBean).missionname == "新人登录奖励" }
        assertEquals(1, (list.adapter.getItem(row) as TaskBean.DataBean).missionstatus)
        tap(list.getChildAt(row - list.firstVisiblePosition).findViewById<ShapeView>(R.id.btn_task))

        waitFor("the task's coins") { coins() == start + 10 + 300 }
        waitFor("the list to show it done") {
            (0 until list.adapter.count).map { list.adapter.getItem(it) as TaskBean.DataBean }
                .any { it.missionname == "新人登录奖励" && it.missionstatus == 2 }
        }
        val done = (0 until list.adapter.count).first { (list.adapter.getItem(it) as TaskBean.DataBean).missionname == "新人登录奖励" }
        assertFalse(list.adapter.getView(done, null, list).findViewById<ShapeView>(R.id.btn_task).isEnabled)
    }
}
