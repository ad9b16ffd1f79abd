/*
 * Shows the user's profile header, coin balance, invite code and a feed ad, and opens other
 * screens from its entries. initViews subscribes to bind status, user info and coin LiveData, so
 * those views refresh whenever new values arrive. Once viewCreated is true, onShow reloads the ad
 * and resets visibility. It then either requests user info or puts placeholder values in the views
 * for a logged-out user. initListeners wires each entry through debounced clicks, and two local
 * helpers send users who fail a login check to LoginActivity instead.
 */
package com.e.task

import android.arch.lifecycle.Observer
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.news.AdTouchListener
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.ui.base.StatefulFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.melrivik.baselibray.common.listOrDefault as listOrEmpty
import com.melrivik.baselibray.common.logInfo
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.wegdit.callback.NetErrorCallback
import com.melrivik.weather.MainActivity
import com.melrivik.weather.R
import com.melrivik.weather.ad.FeedAdLoader
import com.melrivik.weather.ad.FeedAdLoader.AdViewHolder
import com.melrivik.weather.activity.DrawActivity
import com.melrivik.weather.activity.InvestCodeActivity
import com.melrivik.weather.activity.LoginActivity
import com.melrivik.weather.activity.PersonInfoActivity
import com.melrivik.weather.activity.SettingActivity
import com.melrivik.weather.activity.WalletActivity
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.formatMoney
import com.melrivik.weather.config.isGuest
import com.melrivik.weather.config.isLoggedIn
import com.melrivik.weather.config.openUrl
import com.melrivik.weather.config.setClickAction
import com.melrivik.weather.config.setDebouncedClick
import com.melrivik.weather.config.trackEvent
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.model.UserModel
import com.melrivik.weather.util.BindManager
import kotlinx.android.synthetic.main.fragment_mine.*
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * 类描述：我的
 */
class MineFragment : StatefulFragment<UserModel>() {

    /**
     * Koin builds the view model with this fragment passed as its parameter.
     */
    override val viewModel: UserModel by viewModel { parametersOf(this) }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun initViews() {
        super.initViews()

        // The invite entry is shown only when the emitted bind status is 0; a null status is read
        // as -1 and hides it.
        BindManager.bindStatus.observeSingle(this, Observer {
            invest.setVisible((it ?: -1) == 0)
        })

        // The header is filled only when the emitted bean holds a non-empty info list and the user
        // is logged in; name and avatar come from viewModel.currentUser, not from the emitted
        // value, with an empty InfoBean as fallback.
        viewModel.userInfoLiveData.observeSingle(this, Observer {
            val info = (it ?: UserInfoBean()).info
            if (info.listOrEmpty().isNotEmpty() && isLoggedIn) {
                val work = viewModel.currentUser ?: UserInfoBean.InfoBean()
                name.text = work.nickname
                if (isLoggedIn) {
                    // An empty figureurl loads the bundled default head instead; both paths
                    // circle-crop the image into head.
                    if (work.figureurl.isNotEmpty()) {
                        Glide.with(activity ?: FragmentActivity()).load(work.figureurl).apply(RequestOptions.bitmapTransform(CircleCrop())).into(head)
                    } else {
                        Glide.with(activity ?: FragmentActivity()).load(R.mipmap.icon_default_head).apply(RequestOptions.bitmapTransform(CircleCrop())).into(head)
                    }
                }
            }
        })

        // Both labels derive from the same balance, and a null emission reads as a default
        // CoinBean; the money label is that balance passed through formatMoney.
        UserState.coinLiveData.observeSingle(this, Observer {
            tv_coin_count.text = (it ?: CoinBean()).balance.toString()

            tv_money.text = formatMoney((it ?: CoinBean()).balance).toString()
        })
    }

    override fun onShow(type: Int) {
        super.onShow(type)
        // Everything below touches views, so it runs only after the views exist; otherwise only
        // the base onShow runs.
        if (viewCreated) {
            (activity as MainActivity).loadExchangeIfMissing()
            loadFeedAd()
            // This sets visibility from getBindAvailable(); a later bindStatus emission can
            // override it through the observer in initViews.
            invest.setVisible(BindManager.getBindAvailable())
            copy.setVisible(!isGuest && isLoggedIn)
            if (isLoggedIn) {
                // getUserInfo feeds userInfoLiveData, which the observer in initViews turns into
                // the name and avatar.
                viewModel.getUserInfo()

                // Guests see an empty invite code; other users see the inviteid of the cached
                // UserState.userInfo, or of a default bean when it is null.
                invest_code.text = if (isGuest) "" else "" + (UserState.userInfo ?: UserInfoBean()).inviteid
                logInfo("invest:onshow：->" + (UserState.userInfo ?: UserInfoBean()).inviteid)
            } else {
                // The logged-out branch overwrites every header field, so values shown for an
                // earlier login do not stay on screen.
                tv_coin_count.text = "- -"
                tv_money.text = "- -"
                name.text = ""
                invest_code.text = "开启美好生活"
                head.setImageResource(R.mipmap.icon_outlogin_head)
            }
        }
    }

    override fun initListeners() {

        // 个人资料
        ll_push.setLoggedInClick {
            trackEvent("")
            jump(PersonInfoActivity::class.java)
        }

        // 攻略
        ll_gonglue.setDebouncedClick {
            trackEvent("")
            openUrl(AppConfig.guideUrl, "")
        }

        ll_invest.setDebouncedClick {
            trackEvent("")
            openUrl(AppConfig.faqUrl, "")
        }

        // 头像
        head.setLoggedInClick {
            trackEvent("")
            jump(PersonInfoActivity::class.java)
        }
        name.setLoggedInClick {
            trackEvent("")
            jump(PersonInfoActivity::class.java)
        }

        // 邀请码
        invest.setClickAction("") {
            // This entry has no login check of its own in this class.
            jump(InvestCodeActivity::class.java)
        }

        // 钱包
        ll_wallet.setLoginRequiredClick {
            // Wallet and withdraw use setLoginRequiredClick, which lets guest accounts through and
            // blocks only users who are not logged in.
            trackEvent("")
            jump(WalletActivity::class.java)
        }

        // 提现
        ll_price.setLoginRequiredClick {
            trackEvent("")
            jump(DrawActivity::class.java)
        }

        // 设置
        ll_setting.setDebouncedClick {
            trackEvent("")
            jump(SettingActivity::class.java)
        }

        // 复制邀请码
        copy.setClickAction("") {
            // Copies the cached inviteid as plain text with a null label; a null userInfo copies
            // the default bean's inviteid.
            val manager = (activity ?: FragmentActivity()).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.setPrimaryClip(ClipData.newPlainText(null, (UserState.userInfo ?: UserInfoBean()).inviteid.toString()))
            showToast("")
        }
    }

    /**
     * Wraps action in a debounced click that opens LoginActivity when the user is not logged in or
     * is a guest.
     */
    private fun View.setLoggedInClick(action: () -> Unit) {
        setDebouncedClick {
            if (!isLoggedIn || isGuest) {
                jump(LoginActivity::class.java)
            } else {
                action()
            }
        }
    }

    /**
     * Same as setLoggedInClick but checks only isLoggedIn, so a logged-in guest reaches action.
     */
    private fun View.setLoginRequiredClick(action: () -> Unit) {
        setDebouncedClick {
            if (!isLoggedIn) {
                jump(LoginActivity::class.java)
            } else {
                action()
            }
        }
    }

    override fun onError(code: Int, error: String) {
        super.onError(code, error)
        // Only code 404 switches the load service to NetErrorCallback; other codes get just the
        // base handling.
        if (code == 404) {
            loadService.showCallback(NetErrorCallback::class.java)
        }
    }

    override fun onReloadView(view: View?) {
        super.onReloadView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fills an AdViewHolder with this fragment's ad views and asks FeedAdLoader for an ad in the
     * "bighome" slot.
     */
    private fun loadFeedAd() {
        // These four views are handed over as the ad's click targets.
        val clickViews = mutableListOf<View>().apply {
            add(ll_ad)
            add(ad_title)
            add(ad_image)
            add(rl_ad)
        }
        FeedAdLoader.loadFeedAd(
            "bighome",
            AdViewHolder().apply {
                fragment = this@MineFragment
                this.clickViews = clickViews
                container = gdt_container
                coverImage = ad_image
                titleView = ad_title
                iconImage = ad_logo
                coverContainer = rl_ad
                // touch_intercept_layout serves both as the view given to AdTouchListener and as
                // adRoot.
                adSlot = AdTouchListener(touch_intercept_layout)
                expressContainer = template_ad_container
                adRoot = touch_intercept_layout
                // The container is sized to wrap content, with gravity 85 and a right margin of 18
                // dp converted to pixels by NewsAdUtils.dipToPx.
                containerParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = 85
                    rightMargin = NewsAdUtils.dipToPx(18)
                }
            }
        )
    }
}
