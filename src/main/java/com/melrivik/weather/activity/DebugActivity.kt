/*
 * Shows the stored current-city JSON from UserState as one "key:-> value" line per top-level
 * entry.
 */
package com.melrivik.weather.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState

class DebugActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        // Gson turns the JSON object into a HashMap, so nested objects and arrays appear in their
        // toString form.
        val map = Gson().fromJson(UserState.currentCity, HashMap::class.java)
        val sb = StringBuilder()
        for ((key, value) in map) {
            sb.append(key.toString() + ":-> " + value + " \n")
        }

        val tv = findViewById<TextView>(R.id.text)
        tv.text = sb.toString()
    }
}
