/*
 * Shows the user's avatar, nickname, invite id and the phone and WeChat binding buttons,
 * refetching them from the server each time the screen resumes. onResume requests the brief user
 * info, stores a matching InfoBean in userInfo and posts the list's first bean to
 * userInfoLiveData, which UserInfoObserver turns into view updates. WechatLoginObserver watches
 * the repository's shared WeChat result and, on code 0, sends a binding request and then disables
 * the WeChat button. Both observers are registered in initViews with this activity as the owner.
 */
package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.valueOrElse
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.weather.R
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.launch
import com.melrivik.weather.config.onClick
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.net.bean.None
import com.melrivik.weather.util.UserInfoRepository
import com.melrivik.weather.util.livedata.SingleLiveData
import com.whxxcy.mango.core.ui.shapeview.ShapeView

/**
 * 类描述:个人信息页面
 */
class PersonInfoActivity : BaseActivity() {
    companion object {
        /**
         * Nested in the companion, it receives the activity through its constructor and still
         * reaches the activity's private userInfo field and jump.
         */
        private class UserInfoObserver(val activity: PersonInfoActivity) : Observer<UserInfoBean> {
            override fun onChanged(t: UserInfoBean?) {
                // A null value is read as a default UserInfoBean, and the views are only touched
                // when its info list has at least one entry.
                val userInfoBean = t ?: UserInfoBean()
                if (userInfoBean.info.runIfNull().isNotEmpty()) {
                    // The InfoBean picked in onResume wins; without one, the first entry of the
                    // info list supplies the avatar and nickname.
                    val info = (activity.userInfo ?: userInfoBean.info.runIfNull()[0])
                    Glide.with(activity)
                            .load(info.figureurl)
                            .placeholder(R.mipmap.icon_default_head)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .into(activity.findViewById<ImageView>(R.id.img_head))
                    activity.findViewById<TextView>(R.id.tv_name).text = info.nickname
                    // With no mobile number, tapping the button opens BindPhoneActivity; otherwise
                    // the button shows the number in grey and is disabled.
                    if (userInfoBean.mobile.isEmpty()) {
                        activity.findViewById<ShapeView>(R.id.bind_phone).onClick("") {
                            activity.jump(BindPhoneActivity::class.java)
                        }
                    } else {
                        activity.findViewById<ShapeView>(R.id.bind_phone).resetStyle()
                        activity.findViewById<ShapeView>(R.id.bind_phone).text = userInfoBean.mobile
                        activity.findViewById<ShapeView>(R.id.bind_phone).isEnabled = false
                        activity.findViewById<ShapeView>(R.id.bind_phone).setTextColor(Color.parseColor("#999999"))
                    }
                    // When usertype is 2 the WeChat button is emptied, greyed and disabled; for
                    // any other type the repository is refreshed on every update and a tap calls
                    // unbindWechat.
                    if (info.usertype == 2) {
                        activity.findViewById<ShapeView>(R.id.bind_wechat).resetStyle()
                        activity.findViewById<ShapeView>(R.id.bind_wechat).text = ""
                        activity.findViewById<ShapeView>(R.id.bind_wechat).isEnabled = false
                        activity.findViewById<ShapeView>(R.id.bind_wechat).setTextColor(Color.parseColor("#999999"))
                    } else {
                        UserInfoRepository.refreshUserInfo()
                        activity.findViewById<ShapeView>(R.id.bind_wechat).onClick("") {
                            UserInfoRepository.unbindWechat()
                        }
                    }
                }
            }
        }

        private class WechatLoginObserver(private val activity: PersonInfoActivity) : Observer<WXUserInfo> {
            override fun onChanged(t: WXUserInfo?) {
                // A null event is read as a default WXUserInfo and only its code picks the branch;
                // codes without a case do nothing.
                when ((t ?: WXUserInfo()).code) {
                    -4 -> {
                        valueOrElse("")
                    }
                    -3 -> {
                        valueOrElse("")
                    }
                    -2 -> {
                        valueOrElse("")
                    }
                    // Sends the event's unionid, openid, the literal "2", sex, avatar URL and
                    // nickname to the binding request.
                    0 -> {
                        launch({
                            with(RetrofitFactory.create()) {
                                绑定三方登录((t ?: WXUserInfo()).unionid, (t ?: WXUserInfo()).openid, "2",
                                        (t ?: WXUserInfo()).sex, (t ?: WXUserInfo()).headimgurl,
                                        (t ?: WXUserInfo()).nickname)
                            }
                        }, activity, object : CallResult<Any?>() {
                            override fun ok(t: Any?) {
                                super.ok(t as None?)
                                // On success the device's userType is set to
                                // Constants.Tab.tabThree and the WeChat button is disabled the
                                // same way UserInfoObserver does for usertype 2.
                                DeviceInfo.userType = Constants.Tab.tabThree
                                activity.findViewById<ShapeView>(R.id.bind_wechat).resetStyle()
                                activity.findViewById<ShapeView>(R.id.bind_wechat).text = ""
                                activity.findViewById<ShapeView>(R.id.bind_wechat).isEnabled = false
                                activity.findViewById<ShapeView>(R.id.bind_wechat).setTextColor(Color.parseColor("#999999"))
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Server entry whose usertype equals Constants.Tab.tabThree; it stays null when no entry
     * matches, so UserInfoObserver falls back to the first entry.
     */
    private var userInfo: UserInfoBean.InfoBean? = null

    private val userInfoLiveData = SingleLiveData<UserInfoBean>()

    override fun getLayoutId() = R.layout.activity_person_info


    override fun initData(instance: Bundle?) {
        showDialog("")
        // Replaces any earlier WeChat result held by the repository with a default WXUserInfo.
        UserInfoRepository.wechatLiveData.value = WXUserInfo()
        // The invite id comes from the cached UserState, not from the request in onResume, and
        // falls back to a default bean's inviteid when nothing is cached.
        findViewById<TextView>(R.id.tv_invest_code).text = (UserState.userInfo ?: UserInfoBean()).inviteid
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from BindPhoneActivity refetches the data and
        // redraws the binding state.
        launch({
            RetrofitFactory.create().获取用户简略信息()
        }, this@PersonInfoActivity, object : CallResult<Any?>() {
            override fun ok(t: Any?) {
                super.ok(t as List<UserInfoBean>?)
                // The last entry with usertype tabThree is kept, and an earlier match survives
                // when none matches; for types [1, tabThree] userInfo becomes the second entry.
                t.runIfNull()[0].info.runIfNull().forEach {
                    userInfo = when (it.usertype) {
                        Constants.Tab.tabThree -> it
                        else -> userInfo
                    }
                }
                userInfoLiveData.value = (t.runIfNull()[0] ?: UserInfoBean())//用户手机号绑定状态和用户第三方登录信息都挂在列表第一的对象上
            }
        }, false)
    }

    override fun initViews() {
        // Both observers get this activity as their owner.
        userInfoLiveData.observeSingle(this, UserInfoObserver(this))
        UserInfoRepository.wechatLiveData.observeSingle(this, WechatLoginObserver(this))
    }
}
