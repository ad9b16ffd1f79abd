/*
 * Drives an events screen with three parts. Two grids list event entries from the shared
 * UserState.controlLiveData, split by event_level. A panel built from viewModel.activeInfo shows
 * the issue name, bonus, a countdown and a status prompt. A feed ad is requested each time the
 * page is shown. initViews2 wires the observers and pull-to-refresh. ControlDataObserver refills
 * activeList and hotList in place, and the lazily created adapters read those same lists. onShow
 * loads the ad and the active info, which ActiveInfoObserver then renders.
 */
package com.melrivik.weather.active

import android.arch.lifecycle.Observer
import android.support.shadow.view.TouchInterceptLinearLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.widget.SwipeRefreshLayout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ots.flavor.gdt.MediationContainer
import com.app.ui.adapter.ViewHolder
import com.app.ui.base.StatefulFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.requireView
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.utils.DateUtils2 as DateUtils
import com.melrivik.baselibray.utils.StatusBarUtil
import com.melrivik.baselibray.wegdit.callback.LoadingCallback
import com.melrivik.baselibray.wegdit.callback.NetErrorCallback
import com.melrivik.weather.R
import com.melrivik.weather.activity.ClockInActivity
import com.melrivik.weather.ad.FeedAdLoader
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.click
import com.melrivik.weather.config.clickWithEvent
import com.melrivik.weather.config.openWeb
import com.melrivik.weather.config.reportEvent
import com.melrivik.weather.config.requireLogin
import com.melrivik.weather.data.bean.ActiveInfoBean
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.model.ActiveModel
import com.melrivik.weather.wegdit.ScrollGridView
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import com.whxxcy.mango.core.wegdit.shapeview.listener.CountDownListener
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat

class ActiveFragment : StatefulFragment<ActiveModel>() {


    /**
     * The view model is resolved through Koin with this fragment passed as its construction
     * parameter.
     */
    override val viewModel : ActiveModel by viewModel { parametersOf(this) }

    /**
     * Set to false on the first visible onShow and never reset, so the loading placeholder appears
     * only once per fragment instance, even if the view is recreated.
     */
    private var firstLoad = true

    /**
     * Holds entries whose event_level is "1". ActiveImageAdapter is built on this same list
     * object, so it must be cleared and refilled in place, never reassigned.
     */
    private val activeList: ArrayList<ControlBean.Active>   = arrayListOf()
    /**
     * Holds entries whose event_level is "2" and backs HotActiveAdapter the same way. Entries with
     * any other level appear in neither grid.
     */
    private val hotList:ArrayList<ControlBean.Active>   = arrayListOf()
    override fun initViews2() {
        requireView().findViewById<View>(R.id.statusbar).apply {
            // Sizes the spacer view to the device status bar height so the content starts below
            // it.
            layoutParams.height = StatusBarUtil.getStatusBarHeight(BaseApplication.context)
        }
        requireView().findViewById<ShapeView>(R.id.status).apply {
            clickWithEvent("") {
                jump(ClockInActivity::class.java)
            }
        }
        // The control data is shared app state, so the grids render from whatever value it already
        // holds or receives later.
        UserState.controlLiveData.observeSingle(this, ControlDataObserver())
        viewModel.activeInfo.observeSingle(this, ActiveInfoObserver())
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The swipe layout is handed to the view model, which owns ending the refresh
                // indicator.
                viewModel.refresh(requireView().findViewById(R.id.swipeRefreshLayout))

            }
        })
        // A fetch is started only when no event list is cached, whether the value is null or its
        // list is empty. Otherwise the observer renders the cached list.
        if((UserState.controlLiveData.value ?: ControlBean()).event_index.orEmpty().isEmpty()) {
            viewModel.refresh(requireView().findViewById(R.id.swipeRefreshLayout))
        }


    }


    /**
     * Rebuilds both grids from the control data. A null or empty event list returns early, so the
     * grids keep their previous contents. For example, entries with levels 1, 2, 1 give activeList
     * two items and hotList one, and both section titles become visible.
     */
    private inner class ControlDataObserver : Observer<ControlBean?>{
        override fun onChanged(bean: ControlBean?) {
            val it = bean?: ControlBean()
            if(it.event_index.orEmpty().isEmpty()) return
            activeList.clear()
            hotList.clear()
            // A null list element is replaced by a default Active before its level is compared.
            activeList.addAll(it.event_index.orEmpty().filter { (it ?: ControlBean.Active()).event_level == "1" })
            hotList.addAll(it.event_index.orEmpty().filter { (it ?: ControlBean.Active()).event_level == "2" })
            requireView().findViewById<TextView>(R.id.hot_title).setVisible(hotList.isNotEmpty())
            requireView().findViewById<TextView>(R.id.active_title).setVisible(activeList.isNotEmpty())
            // The first call creates each adapter and attaches it to its grid, and later calls
            // reuse it.
            getActiveAdapter().notifyDataSetChanged()
            getHotAdapter().notifyDataSetChanged()

        }
    }
    /**
     * Besides the base handling, a 404 switches the load service to the network-error page.
     */
    override fun onError(code: Int, error: String) {
        super.onError(code, error)
        if(code == 404){
            loadService.showCallback(NetErrorCallback::class.java)
        }
    }
    private var hotAdapter : HotActiveAdapter? = null

    // Creates the adapter on first use and attaches it to its grid
    private fun getHotAdapter(): HotActiveAdapter {
        if (hotAdapter == null) {
            hotAdapter = HotActiveAdapter()
            requireView().findViewById<ScrollGridView>(R.id.gv_hot).adapter = hotAdapter
        }
        return hotAdapter!!
    }

    private var activeAdapter : ActiveImageAdapter? = null

    // Creates the adapter on first use and attaches it to its grid
    private fun getActiveAdapter(): ActiveImageAdapter {
        if (activeAdapter == null) {
            activeAdapter = ActiveImageAdapter()
            requireView().findViewById<ScrollGridView>(R.id.gv).adapter = activeAdapter
        }
        return activeAdapter!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // the adapters belong to the old grids: the new view's grids get their own
        hotAdapter = null
        activeAdapter = null
    }
    override fun getLayoutId() = R.layout.fragment_active

    /**
     * Renders the event panel. A null bean falls back to a default ActiveInfoBean, and a missing
     * info or user falls back to a default too. The breathing animation is cleared first, so it
     * runs only when the non-mode branch below starts it again.
     */
    private inner class ActiveInfoObserver : Observer<ActiveInfoBean>{
        override fun onChanged(bean: ActiveInfoBean?) {
            val it = bean?: ActiveInfoBean()
            requireView().findViewById<ShapeView>(R.id.status).clearAnimation()
             val info = it.info ?: ActiveInfoBean.InfoBean()
             // Dashes are removed and the first two characters dropped. For example, an
             // eight-digit year-month-day value becomes six digits followed by the issue suffix.
             val time = info.active_date.replace("-","")
             // Values of two characters or fewer leave the previous name text untouched.
             if(time.length > 2){
                 requireView().findViewById<TextView>(R.id.name).text = time.substring(2) +"期"

             }
            requireView().findViewById<TextView>(R.id.sum_coin).text = info.bonus.toString()
            val user = it.user ?: ActiveInfoBean.UserBean()

            // resttime is in seconds and is converted to milliseconds with one tick per second, so
            // 90 gives a 90000 ms countdown. Lookups use view?, so ticks after the view is gone do
            // nothing.
            if(user.resttime > 0){
                view?.findViewById<ShapeView>(R.id.join_time)?.startCountDown(user.resttime * 1000L, 1000L)
                view?.findViewById<ShapeView>(R.id.join_time)?.setCountDownListener(object : CountDownListener {
                    override fun onTick(millisUntilFinished: Long) {
                        // Reaching zero reloads the active info instead of drawing the remaining
                        // time.
                        if(millisUntilFinished == 0L){
                            viewModel.loadActiveInfo()
                        }else
                        view?.findViewById<ShapeView>(R.id.join_time)?.text = DateUtils.formatDuration(millisUntilFinished).toString()


                    }

                })
            }
            // When the user status equals Constants.ViewMode.mode, the label depends on whether
            // the current time falls between start_time and end_time on active_date.
            if(user.status == Constants.ViewMode.mode){
                requireView().findViewById<ShapeView>(R.id.status).apply {
                    text = ""
                }
                // The server time (seconds ×1000) is formatted and reparsed to drop seconds, so it
                // compares at the same minute precision as the start and end values.
                val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(DateUtils.formatMillis(it.currentTime * 1000,
                        "yyyy-MM-dd HH:mm"))
                val startDate = SimpleDateFormat("yyyy-MM-dd HH:mm").parse("${info.active_date} ${info.start_time}")
                val endDate = SimpleDateFormat("yyyy-MM-dd HH:mm").parse("${info.active_date} ${info.end_time}")
                // Inside the window the label introduces the clock-in end countdown. Outside it
                // the label is cleared.
                if(DateUtils.isBetweenDates(currentDate, startDate, endDate)) {
                    requireView().findViewById<TextView>(R.id.time_describe).setText("距打卡结束倒计时: ")
                    requireView().findViewById<ShapeView>(R.id.status).apply {
                        text = ""
                    }

                }else{
                    requireView().findViewById<TextView>(R.id.time_describe).setText("")
                }
            }else{
                // For any other status the button breathes and the label introduces the time left
                // before registration closes.
                requireView().findViewById<ShapeView>(R.id.status).startAnimation(AnimationUtils.loadAnimation(activity ?: FragmentActivity(), R.anim.clockin_breath))
                requireView().findViewById<ShapeView>(R.id.status).setText( "")
                requireView().findViewById<TextView>(R.id.time_describe).setText("离报名截止还有: ")
            }
        }
    }
    /**
     * Binds activeList items as rounded images. A click first reports an event for positions 0 to
     * 3 only, then opens the entry's url.
     */
    inner class ActiveImageAdapter  : BaseListAdapter<ControlBean.Active>(activity ?: FragmentActivity(),activeList,R.layout.item_active_img){
        override fun convert(holder: ViewHolder, active: ControlBean.Active, position: Int) {
            val imageView = holder.getView<ImageView>(com.xulaoshi.weatherapp.R.id.active)
            (active ?: ControlBean.Active()).apply {
                if (img.isNotEmpty()){
                    // Glide loads the image only for a non-empty img, rounding its corners with a
                    // radius of 24 px.
                    Glide.with(this@ActiveFragment.activity ?: FragmentActivity()).load(img).apply(RequestOptions.bitmapTransform(RoundedCorners(24)).override(0,0)).into(imageView)
                }
                imageView.click {
                    when (position) {
                        0 -> {
                            reportEvent("")
                        }
                        1 -> {
                            reportEvent("")
                        }
                        2 -> {
                            reportEvent("")
                        }
                        3 -> {
                            reportEvent("")
                        }
                    }
                    // An is_login of "2" routes the open through requireLogin. Any other value
                    // opens directly, and an empty url opens nothing.
                    if(is_login == "2"){
                        requireLogin {

                            if(url.isNotEmpty())
                                openWeb(url, title)
                        }
                    }else{
                        if(url.isNotEmpty())
                            openWeb(url,title)

                    }

                }
            }
        }
    }

    /**
     * Binds hotList items the same way as ActiveImageAdapter. Every position reports its index
     * plus 6, so position 0 reports "6" and position 5 reports "11".
     */
    inner class HotActiveAdapter  : BaseListAdapter<ControlBean.Active>(activity ?: FragmentActivity(),hotList,R.layout.item_active_hot){
        override fun convert(holder: ViewHolder, active: ControlBean.Active, position: Int) {
            val imageView = holder.getView<ImageView>(com.xulaoshi.weatherapp.R.id.active)
            (active ?: ControlBean.Active()).apply {
                if (img.isNotEmpty()){
                    Glide.with(this@ActiveFragment.activity ?: FragmentActivity()).load(img).apply(RequestOptions.bitmapTransform(RoundedCorners(24)).override(0,0)).into(imageView)
                }
                imageView.click {
                    when (position) {
                        0,1,2,3 -> {
                            reportEvent("${position + 6}")
                        }
                        else -> {
                            reportEvent("${position + 6}")
                        }
                    }

                    // The same login gate as the active grid: "2" requires login before opening,
                    // and an empty url opens nothing.
                    if(is_login == "2"){
                        requireLogin {

                            if(url.isNotEmpty())
                                openWeb(url, title)
                        }
                    }else{
                        if(url.isNotEmpty())
                            openWeb(url,title)
                    }
                }
            }
        }
    }


    /**
     * Acts only once the view exists. It wires the ad holder to this page's views, requests the
     * "bigactive" feed ad, shows the loading placeholder on the first visit and reloads the active
     * info, which arrives through ActiveInfoObserver.
     */
    override fun onShow(position: Int) {
        super.onShow(position)
        if(viewCreated){
            val holder  = FeedAdLoader.AdViewHolder()
            holder.apply {
                fragment = this@ActiveFragment
                // Lookups use view?, so any of these entries may be null.
                clickViews = arrayListOf<View?>(this@ActiveFragment.view?.findViewById<LinearLayout>(R.id.ll_ad),this@ActiveFragment.view?.findViewById<TextView>(R.id.ad_title),this@ActiveFragment.view?.findViewById<ImageView>(R.id.ad_image),this@ActiveFragment.view?.findViewById<FrameLayout>(R.id.rl_ad))
                container = this@ActiveFragment.view?.findViewById<MediationContainer>(R.id.gdt_container)
                coverImage = this@ActiveFragment.view?.findViewById<ImageView>(R.id.ad_image)
                titleView =this@ActiveFragment.view?.findViewById<TextView>(R.id.ad_title)
                iconImage = this@ActiveFragment.view?.findViewById<ImageView>(R.id.ad_logo)
                coverContainer = this@ActiveFragment.view?.findViewById<FrameLayout>(R.id.rl_ad)
                adSlot = android.support.shadow.news.AdTouchListener(this@ActiveFragment.view?.findViewById<TouchInterceptLinearLayout>(R.id.touch_intercept_layout))
                expressContainer = this@ActiveFragment.view?.findViewById<LinearLayout>(R.id.template_ad_container)
                adRoot =  this@ActiveFragment.view?.findViewById<TouchInterceptLinearLayout>(R.id.touch_intercept_layout)
                // Places the container at the bottom-right with an 18 dp right margin, converted
                // to pixels.
                containerParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.BOTTOM or Gravity.RIGHT
                    rightMargin = android.support.shadow.ads.NewsAdUtils.dipToPx(18)
                }
            }
            FeedAdLoader.loadFeedAd("bigactive",holder)
            if(firstLoad){
                loadService.showCallback(LoadingCallback::class.java)
                firstLoad = false
            }
            viewModel.loadActiveInfo()

        }
    }
}
