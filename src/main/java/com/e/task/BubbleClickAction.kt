/*
 * Runs a bubble tap from WeatherFragment as a no-argument function. It reads popCoinControl's
 * isCoin flag and calls request with an empty argument. It then either opens the selected
 * bubble_popup entry through onCoinClick, or, when isCoin is set, passes the activity and 0 to
 * viewModel4.onTaskClicked inside launch.
 */
package com.e.task

import android.support.v4.app.FragmentActivity
import com.melrivik.baselibray.common.orEmptyList
import com.melrivik.weather.config.launch
import com.melrivik.weather.config.request

class BubbleClickAction(private val fragment: WeatherFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.popCoinControl.isCoin) {
            request("")
            // position must be a valid index into bubble_popup; a null list is treated as empty,
            // so any position then throws. The entry's is_login only decides whether onCoinClick
            // runs inside launch or directly, with the same url and title.
            if (fragment.popCoinControl.bubble_popup.orEmptyList()[fragment.popCoinControl.position].is_login == "") {
                launch {
                    fragment.onCoinClick(
                        fragment.popCoinControl.bubble_popup.orEmptyList()[fragment.popCoinControl.position].url,
                        fragment.popCoinControl.bubble_popup.orEmptyList()[fragment.popCoinControl.position].title
                    )
                }
            } else {
                fragment.onCoinClick(
                    fragment.popCoinControl.bubble_popup.orEmptyList()[fragment.popCoinControl.position].url,
                    fragment.popCoinControl.bubble_popup.orEmptyList()[fragment.popCoinControl.position].title
                )
            }
        } else {
            request("")
            launch {
                fragment.viewModel4.onTaskClicked(
                    fragment.activity ?: FragmentActivity::class.java.newInstance(),
                    0
                )
            }

        }
    }
}
