/*
 * Chains server calls for an exchange flow, each callback starting the next request.
 * sendExchangeCode fetches the user's phone number, stores it in accountName, then requests a
 * verification code and runs the caller's function once that succeeds. createOrder sends
 * accountName with the order, so the phone lookup should finish first. A successful order triggers
 * a task-completion call, after which a toast is shown and the activity is closed through the
 * navigator.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.common.showToast
import com.melrivik.weather.config.request
import com.melrivik.weather.data.bean.PhoneBean
import com.melrivik.weather.data.bean.TaskRewardBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.net.bean.None

class DrawModel(view: ActivityNavigator) : BaseViewModel(view) {

    private val navigator: ActivityNavigator = view

    //用户手机号
    var accountName = ""

    // Sends the verification code to the stored phone number
    private fun sendSmsCode(function: () -> Unit) {
        request({ RetrofitFactory.create().发送短息验证码(accountName, "exchange") }, navigator,
            ExchangeCallback(function))
    }

    class PhoneNumberCallback(private val model: DrawModel, val function: () -> Unit) : CallResult<PhoneBean>() {

        override fun ok(o: PhoneBean?) {
            super.ok(o)
            // A null response is replaced by a fresh PhoneBean and a null accountname by an empty
            // string, so accountName is never null before the code request starts.
            model.accountName = (o ?: PhoneBean::class.java.newInstance()).accountname ?: ""
            model.sendSmsCode(function)
        }
    }

    fun createOrder(productId: String, amount: Float, payType: String, remark: String) {
        request({
            // accountName is sent twice, along with device id and channel; the amount goes both
            // divided by 10000 and truncated to an integer, e.g. 25000 gives "2.5" and "25000".
            RetrofitFactory.create().创建订单(productId, accountName,
                DeviceInfo.getSmDeviceId().toString(), DeviceInfo.getChannel(), accountName,
                (amount / 10000).toString(), amount.toInt().toString(),
                payType, remark)
        }, navigator, ExchangeSuccessCallback(this))
    }

    class ExchangeCallback(private val function: () -> Unit) : CallResult<None>() {
        override fun ok(o: None?) {
            super.ok(o)
            function()
        }
    }

    class ExchangeSuccessCallback(private val model: DrawModel) : CallResult<None>() {
        override fun ok(o: None?) {
            super.ok(o)
            request({ RetrofitFactory.create().完成任务("200000404", "0") }, model.navigator, CompleteTaskCallback(model))
        }
    }

    class CompleteTaskCallback(private val model: DrawModel) : CallResult<TaskRewardBean>() {
        override fun ok(o: TaskRewardBean?) {
            super.ok(o)
            showToast("")
            model.navigator.finishActivity()
        }

        /**
         * Failure is handled exactly like success, so the screen closes whether or not the task
         * completion is accepted.
         */
        override fun failed(code: Int, msg: String) {
            super.failed(code, msg)
            showToast("")
            model.navigator.finishActivity()
        }
    }

    // Looks up the user's phone number first, then sends the verification code
    fun sendExchangeCode(function: () -> Unit) {
        request({ RetrofitFactory.create().获取用户手机号() }, navigator,
            PhoneNumberCallback(this, function))
    }
}
