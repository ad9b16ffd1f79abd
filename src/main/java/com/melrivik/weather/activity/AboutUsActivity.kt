/*
 * Builds the about screen: a titled header, the app version, taps that call openUrl with the
 * service agreement and privacy policy URLs, and a QQ group contact line whose visibility comes
 * from isQqVisible.
 */
package com.melrivik.weather.activity

import android.os.Bundle
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.valueOrDefault
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.isQqVisible
import com.melrivik.weather.config.openUrl
import com.melrivik.weather.config.throttleClick
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.util.AppInfo

/*
 * 介绍
 */

class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initViews() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        initTitle("关于我们")
        // Prefixes the version name with V, so 1.2.0 shows as V1.2.0.
        findViewById<TextView>(R.id.ver).text = "V${AppInfo.getVersionName()}"
        //跳转
        findViewById<TextView>(R.id.service).throttleClick {
            openUrl(AppConfig.serviceAgreementUrl, "服务协议")
        }
        findViewById<TextView>(R.id.privacy).throttleClick {
            openUrl(AppConfig.privacyAgreementUrl, "隐私政策")
        }
        findViewById<TextView>(R.id.qq).setVisible(isQqVisible())
        // Uses the loaded control data, or a ControlBean created by reflection when none is
        // loaded, and passes "123456789" to valueOrDefault as the fallback for set_qq.
        findViewById<TextView>(R.id.qq).text = "联系我们：QQ群${(UserState.controlLiveData.value ?: ControlBean::class.java.newInstance()).set_qq.valueOrDefault("123456789")}"

    }
}
