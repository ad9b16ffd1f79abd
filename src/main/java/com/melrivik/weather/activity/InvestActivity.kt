/*
 * Runs the invite screen: it shows the user's invite code and reads a reward setting from the
 * shared control data to fill a coin label and choose a share type. It also wires buttons that
 * copy the code or share it to one of two scenes. The "from" extra and the parsed share type are
 * kept in fields because the click handlers run later and build their share payload from them.
 */
package com.melrivik.weather.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.app.ui.cache.ViewCacheActivity
import com.melrivik.baselibray.common.logMessage
import com.melrivik.baselibray.common.runSafely
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.clickAction
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.data.bean.ShareBean
import com.melrivik.weather.data.bean.UserInfoBean
import com.melrivik.weather.model.InvestModel
import com.melrivik.weather.util.ShareHelper
import com.melrivik.weather.util.UserInfoRepository
import com.melrivik.weather.util.livedata.SingleLiveData
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class InvestActivity : ViewCacheActivity<InvestModel>() {

    override val viewModel: InvestModel by viewModel { parametersOf(this) }

    /**
     * Source value from the launching intent's "from" extra; it stays empty until initData reads
     * it and goes into every share payload.
     */
    private var pe: String = ""
    /**
     * Share type sent with each share; it keeps "0" unless the control setting parses with a
     * second part.
     */
    private var share_type: String = "0"
    override fun getLayoutId() = R.layout.activity_invest

    override fun initViews() {
        UserInfoRepository.wxUserInfoLiveData.observeSingle(this, UserInfoObserver)
    }

    override fun initData(bundle: Bundle?) {
        runSafely {
            pe = intent.getStringExtra("from")
            logMessage("fromUrl:$pe")
        }
        initTitle("", "")
        // With no cached user info, a default bean created by reflection supplies the invite code
        // instead of a null receiver.
        this.findViewById<TextView>(R.id.code).text = (UserState.userInfo ?: UserInfoBean::class.java.newInstance()).inviteid

        // An empty share_type hides the coin row; missing live data or a missing value fall back
        // to default instances so the check still runs.
        if ((((UserState.controlLiveData ?: SingleLiveData::class.java.newInstance()).value
                        ?: ControlBean::class.java.newInstance()) as ControlBean).share_type.isEmpty()) {
            this.findViewById<LinearLayout>(R.id.ll_coin).visibility = View.INVISIBLE
        } else {
            runSafely {
                val shareType = (((UserState.controlLiveData ?: SingleLiveData::class.java.newInstance()).value
                        ?: ControlBean::class.java.newInstance()) as ControlBean).share_type.split(",")

                // The setting is read as "type,coins", so "3,50" shows 50 and sets share_type to
                // 3; index 1 is read first, so a value without a comma never reaches the
                // assignment below.
                this.findViewById<TextView>(R.id.coin).text = shareType[1]
                share_type = shareType[0]
            }
        }


        this.findViewById<ShapeView>(R.id.copy).clickAction("") {
            val cm = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            val invideCopy = ClipData.newPlainText(null, "${(UserState.userInfo ?: UserInfoBean::class.java.newInstance()).inviteid}")
            cm.setPrimaryClip(invideCopy)
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        }

        // Asks the repository to refresh user info; the handlers below read UserState only when
        // clicked.
        UserInfoRepository.fetchUserInfo()
        this.findViewById<TextView>(R.id.btn_wechat).clickAction("") {
            val sb = ShareBean()
            // Query-style payload: with pe "home" and invite id "AB12" it becomes
            // "from=home&investCode=AB12".
            sb.from = "from=${pe}&investCode=${(UserState.userInfo ?: UserInfoBean::class.java.newInstance()).inviteid}"
            sb.shareType = share_type
            // Scene 0 here and scene 1 in the next handler are the only difference between the two
            // share buttons.
            sb.scence = 0
            ShareHelper.share(this, sb)
        }

        this.findViewById<TextView>(R.id.btn_pyq).clickAction("") {
            val sb = ShareBean()
            sb.from = "from=${pe}&investCode=${(UserState.userInfo ?: UserInfoBean::class.java.newInstance()).inviteid}"
            sb.shareType = share_type
            sb.scence = 1
            ShareHelper.share(this, sb)
        }

        this.findViewById<ImageView>(R.id.rule).clickAction("", action = RuleClickAction)
    }


}
