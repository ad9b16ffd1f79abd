package com.melrivik.weather.model

import com.melrivik.weather.BackendTest
import com.melrivik.weather.config.UserState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskModelTest : BackendTest() {

    @Test
    fun taskListHidesTheInviteTaskUntilBindingAndATaskPaysCoins() {
        loginAsGuest()
        val model = screen.getViewModel(TaskModel::class) { parametersOf(screen) }

        model.loadTaskList()
        waitFor("the task list") { model.taskList.value != null }
        val ids = model.taskList.value!!.data!!.map { it.appmissionid }
        assertTrue(ids.toString(), "200000411" in ids)
        assertFalse("the invite-code task shows only when binding is open", "200000412" in ids)

        var reward = -1
        model.completeTask("200000411", "0") { reward = it }
        waitFor("the task reward") { reward >= 0 }
        assertEquals(50, reward)
        assertEquals(50, UserState.coinLiveData.value!!.balance)
    }
}
