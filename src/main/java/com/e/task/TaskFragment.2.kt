/*
 * Drives a task screen in which tapping a task passes a login check and then either starts the
 * task's action or claims its reward, with each server completion followed by a task-list reload
 * through the view model. A WeChat login result seen by WxLoginObserver is bound to the account,
 * and only then is the task whose id routeTaskClick stored in bindTaskId marked done. The reminder
 * switch runs from ToggleReminderLambda through a calendar permission request to
 * ReminderPermissionListener, which schedules the reminder, completes a task and saves the shared
 * calendar field. A countdown observer shows or hides a badge and counts down a label.
 */
package com.e.task

import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.app.ui.base.BaseFragment
import com.melrivik.baselibray.base.navigation.jump
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.PermissionUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.baselibray.wegdit.SwitchButton
import com.melrivik.weather.R
import com.melrivik.weather.activity.DrawActivity
import com.melrivik.weather.activity.SlotMachineActivity
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.Tab
import com.melrivik.weather.config.request
import com.melrivik.weather.data.bean.CalendarBean
import com.melrivik.weather.data.bean.SlotMachineSimpleInfoBean
import com.melrivik.weather.data.bean.SyscBean
import com.melrivik.weather.data.bean.TaskBean
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.model.TaskModel
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.net.bean.None
import com.melrivik.weather.util.ReminderManager
import com.melrivik.weather.util.WeatherDialogs
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import com.whxxcy.mango.core.wegdit.shapeview.listener.OnCountdownFinishListener
import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.internal.Ref

class TaskFragment : BaseFragment<TaskModel>() {

    /**
     * Shared by the toggle and the permission callbacks. The toggle replaces it before asking for
     * permission, and both paths reset its time fields and persist it under AppConfig.calendarKey.
     */
    private var calendar = CalendarBean()

    /**
     * Empty until a task with action "wx" is tapped. BindWxResultCallback completes whatever id is
     * held here, so that tap has to come before the login result.
     */
    private var bindTaskId = ""

    /**
     * Created with the fragment and passed to the toggle's permission request. As an inner
     * instance it reads the calendar field as it stands when the result arrives, not as it stood
     * at construction.
     */
    @JvmField
    val adListener: PermissionUtils.PermissionCallback = ReminderPermissionListener()

    /**
     * Reached only from TaskClickLambda for tasks with status 0. A "wx" task just records its id
     * here, and actions other than "wx" and "draw" are ignored.
     */
    private fun routeTaskClick(view: ShapeView, task: TaskBean.DataBean, position: Int) {
        when (task.action) {
            "wx" -> {
                bindTaskId = task.taskid
            }
            "draw" -> {
                jump(DrawActivity::class.java)
            }
        }
    }

    /**
     * Claims the reward of a task with status 1, passing flag "1" and true, and reloads the list
     * inside the completion callback.
     */
    private fun receiveTaskReward(view: ShapeView, task: TaskBean.DataBean, position: Int) {
        viewModel.completeTask(task.taskid, "1", true) {
            viewModel.loadTaskList()
        }
    }

    inner class WxLoginObserver<T> : Observer<Any?> {
        /**
         * A null result is replaced by a freshly built WXUserInfo, so the code comes from that
         * instance's default. Codes other than -4, -3, -2 and 0 do nothing.
         */
        override fun onChanged(data: Any?) {
            val info = data as WXUserInfo?
            when ((info ?: WXUserInfo::class.java.newInstance()).code) {
                -4 -> {
                    //拒绝授权登陆
                    showToast("")
                }
                -3 -> {
                    //wxSendAuth调用失败。
                    showToast("")
                }
                -2 -> {
                    //发送取消通知。即request被用户取消。
                    showToast("")
                }
                // Sends the union id, open id, sex, avatar URL and nickname to the bind call with
                // the fixed type "2"; the outcome goes to BindWxResultCallback.
                0 -> {
                    request({
                        RetrofitFactory.create().绑定三方登录(
                            (info ?: WXUserInfo::class.java.newInstance()).unionid,
                            (info ?: WXUserInfo::class.java.newInstance()).openid,
                            "2",
                            (info ?: WXUserInfo::class.java.newInstance()).sex,
                            (info ?: WXUserInfo::class.java.newInstance()).headimgurl,
                            (info ?: WXUserInfo::class.java.newInstance()).nickname
                        )
                    }, this@TaskFragment, BindWxResultCallback())
                }
            }
        }

        /**
         * Runs only when the bind succeeds: it sets the user type, then completes the stored
         * bindTaskId with flag "0" and reloads the list.
         */
        inner class BindWxResultCallback : CallResult<None>() {
            override fun ok(data: None) {
                super.ok(data)
                DeviceInfo.userType = Tab.tabThree
                viewModel.completeTask(bindTaskId, "0") {
                    viewModel.loadTaskList()
                }
            }
        }
    }

    /**
     * Opens the slot machine screen, but only once requireLogin lets the action through.
     */
    inner class OpenSlotMachineLambda : () -> Unit {
        override fun invoke() {
            requireLogin {
                jump(SlotMachineActivity::class.java)
            }
        }

    }

    /**
     * Unlike the other actions it skips the login check, and it holds an explicit fragment
     * reference instead of being inner.
     */
    class OpenDrawLambda(private val fragment: TaskFragment) : () -> Unit {
        override fun invoke() {
            fragment.jump(DrawActivity::class.java)
        }
    }

    /**
     * calendarRef.element is the calendar handed in by the caller and may be null.
     */
    inner class ToggleReminderLambda(private val calendarRef: Ref.ObjectRef<CalendarBean?>) : () -> Unit {
        override fun invoke() {
            requireLogin {
                // The switch's current state decides the direction: a checked switch means the
                // user is turning the reminder off.
                if (requireView().findViewById<SwitchButton>(R.id.btn_switch).isChecked) {
                    WeatherDialogs.showCheckDialog(
                        activity ?: FragmentActivity::class.java.newInstance(),
                        "关闭提醒，可能让你漏签哦！",
                        ""
                    ) {
                        // After the user confirms, the reminder is removed by title and the
                        // calendar resets to 8:00 with openCalendarDate 0; then the switch is
                        // unchecked and the calendar is saved.
                        ReminderManager.removeReminder(calendar.title)
                        calendar.apply {
                            hour = 8
                            minute = 0
                            openCalendarDate = 0
                        }
                        requireView().findViewById<SwitchButton>(R.id.btn_switch).isChecked = false
                        SpUtils2.save(AppConfig.calendarKey, calendar)
                    }
                } else {
                    // Fall back to the synced calendar settings when none was handed over
                    calendar = calendarRef.element
                        ?: (UserState.syscLiveData.value ?: SyscBean::class.java.newInstance()).calendar
                        ?: CalendarBean::class.java.newInstance()
                    // Turning on does not check the switch here. That happens only in
                    // onAllGranted, after the reminder is scheduled.
                    PermissionUtils.firstRequest = false
                    PermissionUtils.requestPermissions(
                        activity ?: FragmentActivity::class.java.newInstance(),
                        AppConfig.calendarPermissions,
                        null,
                        adListener
                    )
                }
            }
        }

    }

    inner class ReminderPermissionListener : PermissionUtils.PermissionCallback {
        override fun onAllGranted(passed: Boolean) {
            // An empty title skips everything, so the switch stays unchecked and no task is
            // completed.
            if (calendar.title.isNotEmpty()) {
                // Any reminder under this title is removed before the new one is scheduled at the
                // fixed 8:00.
                ReminderManager.removeReminder(calendar.title)
                calendar.hour = 8
                calendar.minute = 0
                // Today at the reminder's hour and minute, China Standard Time
                val remindTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
                // Example: called at 14:30 in GMT+8, the fields set below give 08:00:00.000 of
                // that same day, which is passed as the time alongside calendar.days.
                remindTime.timeInMillis = System.currentTimeMillis()
                remindTime.set(Calendar.HOUR_OF_DAY, calendar.hour)
                remindTime.set(Calendar.MINUTE, calendar.minute)
                remindTime.set(Calendar.SECOND, 0)
                remindTime.set(Calendar.MILLISECOND, 0)
                ReminderManager.scheduleReminder(
                    calendar.days,
                    calendar.title,
                    calendar.message,
                    remindTime.timeInMillis
                )
                requireView().findViewById<SwitchButton>(R.id.btn_switch).isChecked = true
                // Completes a task with an empty id, flag "0" and false. The open date is stamped
                // and the calendar saved only inside the completion callback.
                viewModel.completeTask("", "0", false) {
                    calendar.openCalendarDate = System.currentTimeMillis()
                    SpUtils2.save(AppConfig.calendarKey, calendar)
                    viewModel.loadTaskList()
                }
            }
        }

        /**
         * Shows a confirmation dialog. Its OK button asks for the permissions again when allDeny
         * is true and opens this app's system settings page when it is false; cancel only
         * dismisses.
         */
        override fun onDenied(allDeny: Boolean) {
            val context: Activity = activity ?: FragmentActivity::class.java.newInstance()
            val func: () -> Unit = {
                if (allDeny) {
                    // Passes this same listener, so the next grant or denial comes back here.
                    PermissionUtils.requestPermissions(
                        activity ?: FragmentActivity::class.java.newInstance(),
                        AppConfig.calendarPermissions,
                        null,
                        this@ReminderPermissionListener
                    )
                } else {
                    // Open this app's system settings page
                    val uri = Uri.parse("package:" + (activity ?: FragmentActivity::class.java.newInstance()).packageName)
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri)
                    (activity ?: FragmentActivity::class.java.newInstance()).startActivity(intent)
                }
            }
            val alert = AlertDialog.Builder(context, R.style.ScaleDialogAnim).create()
            // The custom layout is put on the window after show(), since AlertDialog installs its
            // own content when first shown; the width is then stretched to match the parent.
            alert.show()
            // Not cancelable, so only the two buttons close it.
            alert.setCancelable(false)
            val window = alert.window ?: Window::class.java.newInstance()
            window.setContentView(R.layout.dialog_sign_perimission_allow)
            window.setWindowAnimations(R.style.ScaleDialogAnim)
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes
            val cancelView = window.findViewById(R.id.tv_cancel) as TextView
            val okView = window.findViewById(R.id.tv_ok) as ShapeView
            cancelView.setOnClickListener {
                alert.dismiss()
            }
            okView.setOnClickListener {
                alert.dismiss()
                // Dismisses first, then runs the follow-up chosen by allDeny.
                func()
            }
        }
    }

    /**
     * A nested click action for one task row. It holds the fragment, task, view and position so
     * that it can call the fragment's private handlers after the login check.
     */
    class TaskClickLambda(
        private val fragment: TaskFragment,
        private val task: TaskBean.DataBean,
        private val view: ShapeView,
        private val position: Int
    ) : () -> Unit {
        override fun invoke() {
            fragment.requireLogin {
                // Status 0 routes to the task's action and 1 claims its reward; any other status
                // does nothing.
                when (task.missionstatus.toInt()) {
                    0 -> {
                        fragment.routeTaskClick(view, task, position)
                    }
                    1 -> {
                        fragment.receiveTaskReward(view, task, position)
                    }
                }
            }
        }

    }

    /**
     * A resttime of zero shows the active_circle badge and clears the label; any other value
     * starts a countdown on active_time.
     */
    inner class ActiveCountdownObserver<T> : Observer<Any?> {
        override fun onChanged(data: Any?) {
            val countdown = data as SlotMachineSimpleInfoBean?
            requireView().findViewById<ShapeView>(R.id.active_circle)
                .setVisible((countdown ?: SlotMachineSimpleInfoBean::class.java.newInstance()).resttime == 0L)
            // Cancels any running countdown before the new value is applied.
            requireView().findViewById<ShapeView>(R.id.active_time).cancelCountdown()
            if ((countdown ?: SlotMachineSimpleInfoBean::class.java.newInstance()).resttime != 0L) {
                // Example: a resttime of 90 starts a 90000 ms countdown that ticks every 1000 ms.
                requireView().findViewById<ShapeView>(R.id.active_time)
                    .startCountdown((countdown ?: SlotMachineSimpleInfoBean::class.java.newInstance()).resttime * 1000, 1000L)
                requireView().findViewById<ShapeView>(R.id.active_time)
                    .setOnCountdownFinishListener(CountdownFinishListener())
            } else {
                requireView().findViewById<ShapeView>(R.id.active_time).text = ""
            }
        }

        /**
         * When the countdown ends, the label gets fixed text and the badge is hidden, then the
         * label is invalidated and laid out again so that the new text is measured.
         */
        inner class CountdownFinishListener : OnCountdownFinishListener {
            override fun onFinish() {
                requireView().findViewById<ShapeView>(R.id.active_time).cancelCountdown()
                requireView().findViewById<ShapeView>(R.id.active_time).text = "领取"
                requireView().findViewById<ShapeView>(R.id.active_circle).visibility = View.GONE
                requireView().findViewById<ShapeView>(R.id.active_time).apply {
                    invalidate()
                    requestLayout()
                }
                requireView().findViewById<ShapeView>(R.id.active_time).invalidate()
            }

        }
    }
}
