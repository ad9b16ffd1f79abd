/*
 * Lets the user enter an invite code and binds it through a network request. On success it records
 * the bind type, clears the stored share-install value, fires the follow-up task requests and
 * closes the screen. An empty field only shows a toast and sends nothing.
 */
package com.melrivik.weather.activity

import android.os.Bundle
import android.widget.Toast
import com.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.baselibray.wegdit.ClearEditText
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.clickAction
import com.melrivik.weather.config.request
import com.melrivik.weather.config.requestSilently
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.whxxcy.mango.core.ui.shapeview.ShapeView

class InvestCodeActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_invest_code
    override fun initViews() {
    }


    override fun initData(bundle: Bundle?) {
        jump()
        findViewById<ShapeView>(R.id.invest).clickAction("") {
            // Empty text is rejected locally; any other text, spaces included, is sent as typed.
            if (findViewById<ClearEditText>(R.id.et_invest).text.toString().length == 0) {
                Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show()
            } else {
                // Sends the field text with the fixed value "10101" to 完成关系绑定.
                request({
                    RetrofitFactory.create().完成关系绑定(findViewById<ClearEditText>(R.id.et_invest).text.toString(), "10101")
                }, this, object : CallResult<JsonObject>() {
                    override fun ok(data: JsonObject?) {
                        super.ok(data)
                        Toast.makeText(this@InvestCodeActivity, "", Toast.LENGTH_SHORT).show()
                        // These stored values change only after the server accepts the bind,
                        // before the task calls start and the screen finishes.
                        SpUtils2.putInt2(AppConfig.bindTypeKey, 1)
                        SpUtils2.putString(AppConfig.shareInstallKey, "")
                        dispatchInvestTasks(this@InvestCodeActivity)
                        finish()
                    }
                }, false)
            }
        }
    }

    companion object {

        /**
         * 调用进贡分发并完成任务
         */
        @JvmStatic
        public fun dispatchInvestTasks(activity: InvestCodeActivity) {
            // Both calls are issued back to back with no callback, so neither depends on the
            // other's result.
            requestSilently({
                RetrofitFactory.create().进贡分发()
            })


            requestSilently({
                RetrofitFactory.create().完成任务("200000412", "0")
            })
        }
    }

}
