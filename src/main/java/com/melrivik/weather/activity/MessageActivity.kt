/*
 * Inflates the message layout and opens a dialog during data setup; no views are wired in
 * initViews.
 */
package com.melrivik.weather.activity

import android.os.Bundle
import com.app.ui.base.BaseActivity
import com.melrivik.weather.R

/**
 * 类描述:消息中心页面
 */
class MessageActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_message

    override fun initData(instance: Bundle?) {
        showDialog("")
    }

    override fun initViews() {

    }

}
